/*
 * Holds a pay method's name and id, which Gson serialises as the nested PayMethod object.
 */
package com.dorrilor.avisclickngo.Models.Requests

import com.google.gson.annotations.SerializedName

data class CustomerRegistrationPayMethod (

    @SerializedName("PayMethod")
    var payMethod: String,

    @SerializedName("PayMethodId")
    var payMethodId: Int
)
