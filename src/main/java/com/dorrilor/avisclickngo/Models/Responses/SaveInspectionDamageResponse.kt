/*
 * Gson maps a JSON reply's Description, Result and State keys onto this class, with Result nesting
 * the reported damage id.
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

data class SaveInspectionDamageResponse(
    @SerializedName("Description")
    var description: String,
    @SerializedName("Result")
    var result: Result,
    @SerializedName("State")
    var state: Boolean
) {
    data class Result(
        @SerializedName("ReportedDamageId")
        var reportedDamageId: Int
    )
}
