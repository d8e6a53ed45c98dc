package com.dorrilor.avisclickngo.Models.Requests

import com.google.gson.annotations.SerializedName

/**
 * Body of APIs.createCheck: the kind of check and the reports it runs on the applicant's captures.
 */
data class CheckRequest(
    @SerializedName("type")
    var type: String,
    @SerializedName("reports")
    var reports: List<Report>
) {
    data class Report(
        @SerializedName("name")
        var name: String,
        @SerializedName("variant")
        var variant: String? = null
    )
}
