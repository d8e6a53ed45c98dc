/*
 * Request body for the customer credit update; Gson writes each field under its SerializedName
 * key.
 */
package com.dorrilor.hertz.callBacks

import com.google.gson.annotations.SerializedName
import com.dorrilor.avisclickngo.Models.Requests.CustomerCreditCardDto

data class UpdateCustomerCredit (
    @SerializedName("CustomerId")
    var customerId:Int,
    @SerializedName("Cvv")
    var Cvv:String,
    @SerializedName("CustomerCreditCardDto")
    var dto:CustomerCreditCardDto
)
