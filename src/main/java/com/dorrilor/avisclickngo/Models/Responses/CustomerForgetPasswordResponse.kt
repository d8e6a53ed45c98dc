/*
 * Gson maps a JSON reply with Description and State keys onto this mutable pair.
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

data class CustomerForgetPasswordResponse (
    @SerializedName("Description")
    var description: String,

    @SerializedName("State")
    var state: Boolean
)
