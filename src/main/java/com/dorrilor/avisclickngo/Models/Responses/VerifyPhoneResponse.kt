/*
 * Gson maps the JSON keys named in @SerializedName onto these properties when a phone verification
 * reply is parsed.
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

data class VerifyPhoneResponse(
    @SerializedName("Description")
    var description: String,
    @SerializedName("Result")
    var result: String,
    @SerializedName("State")
    var state: Boolean
)
