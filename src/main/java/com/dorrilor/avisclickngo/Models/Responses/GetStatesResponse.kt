/*
 * Gson-mapped response whose Result array becomes GetStatesResult entries, beside a State flag and
 * Description text.
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

data class GetStatesResponse(
        @SerializedName("Description")
        var descriptoin: String,
        @SerializedName("Result")
        var getStatesResult: List<GetStatesResult>,
        @SerializedName("State")
        var state: Boolean
)
