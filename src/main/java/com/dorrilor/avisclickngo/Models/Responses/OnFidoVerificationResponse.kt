/*
 * Gson maps the JSON keys Description and State onto descriptoin and state.
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

data class OnFidoVerificationResponse(
    @SerializedName("Description")
    var descriptoin: String,
    @SerializedName("State")
    var state: Boolean
)
