package com.dorrilor.avisclickngo.Models.Requests

import com.google.gson.annotations.SerializedName

/**
 * One checked document in CustomerOnFidoVerificationRequest.
 */
data class LstOnFidoApplicant(
    @SerializedName("ApplicantId")
    var applicantId: String,
    @SerializedName("ReportType")
    var reportType: String
)
