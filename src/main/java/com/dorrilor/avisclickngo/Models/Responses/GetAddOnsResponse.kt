package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

data class GetAddOnsResponse(
    @SerializedName("Description")
    var descriptoin: String,
    @SerializedName("Result")
    var getAddOnsResult: GetAddOnsResult,
    @SerializedName("State")
    var state: Boolean
)
