/*
 * Gson-mapped response carrying severity id and name pairs, alongside a State flag and Description
 * and ExceptionMessage text.
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

data class GetSeveritysListResponse(
    @SerializedName("Description")
    var description: String,
    @SerializedName("ExceptionMessage")
    var exceptionMessage: String,
    @SerializedName("Result")
    var result: List<Result>,
    @SerializedName("State")
    var state: Boolean
) {
    /**
     * One SeverityId and SeverityName entry of the Result array.
     */
    data class Result(
        @SerializedName("SeverityId")
        var severityId: Int,
        @SerializedName("SeverityName")
        var severityName: String
    )
}
