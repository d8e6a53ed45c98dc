package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Only SerializedName keys bind JSON; "Result" carries the array of location results.
 */
data class GetOneWayOffsiteLocationsResponse(
    @SerializedName("Description")
    var descriptoin: String,
    @SerializedName("Result")
    @JvmField
    var getOneWayOffsiteLocationsResult: ArrayList<GetOneWayOffsiteLocationsResult>,
    @SerializedName("State")
    var state: Boolean
) {
    // Both call forms compile: the field as a property, these as getters.
    fun getGetOneWayOffsiteLocationsResult() = getOneWayOffsiteLocationsResult
}
