/*
 * One Result entry for Gson, pairing a StateCode with its StateName.
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

data class GetStatesResult(
        @SerializedName("StateCode")
        var stateCode: String,
        @SerializedName("StateName")
        var stateName: String
)
