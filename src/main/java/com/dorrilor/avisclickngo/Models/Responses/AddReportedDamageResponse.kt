/*
 * Gson reads the outer Description and State keys plus a nested Result object.
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

data class AddReportedDamageResponse (
    @SerializedName("Description") var description: String,
    @SerializedName("Result") var `result`: Result,
    @SerializedName("State") var state: Boolean
){
    /**
     * Holds only the nested object's ReportedDamageId integer.
     */
    data class Result (
        @SerializedName("ReportedDamageId") var reportedDamageId: Int
    )
}
