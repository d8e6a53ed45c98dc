/*
 * Gson fills this from a JSON object holding a Description string and State boolean.
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

data class AddCustomerCreditCardResponse (
    @SerializedName("Description") var description: String,
    @SerializedName("State") var state: Boolean
)
