/*
 * Holds four string fields, each written by Gson under the capitalized key named in its
 * annotation.
 */
package com.dorrilor.avisclickngo.Models.Requests

import com.google.gson.annotations.SerializedName

/**
 * Both responses are typed as plain strings, so Gson writes them as quoted text.
 */
data class LstApplicantIdWithDataType(
    @SerializedName("ApplicantId")
    var applicantId: String,
    @SerializedName("CheckResponse")
    var checkResponse: String,
    @SerializedName("ReportResponse")
    var reportResponse: String,
    @SerializedName("VerificationDataType")
    var verificationDataType: String
)
