/*
 * Gson maps the JSON keys Description, Result and State onto this reply's three properties.
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

data class GetMinimumAgeResponse(
    @SerializedName("Description")
    var description: String,
    @SerializedName("Result")
    var result: Int,
    @SerializedName("State")
    var state: Boolean
)
