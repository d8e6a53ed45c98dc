package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

data class GetAddOnsResponse(
    @SerializedName("Description")
    var descriptoin: String,
    @SerializedName("Result")
    @JvmField
    var getAddOnsResult: GetAddOnsResult,
    @SerializedName("State")
    var state: Boolean
) {
    // Both call forms compile: the field as a property, these as getters.
    fun getGetAddOnsResult() = getAddOnsResult
}
