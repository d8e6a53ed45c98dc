package com.dorrilor.avisclickngo.Models.Requests

import com.google.gson.annotations.SerializedName

/**
 * Applicant body for the identity-check service; the keys are its snake_case names.
 */
data class ApplicatnRequest(
    @SerializedName("first_name")
    var firstName: String?,
    @SerializedName("last_name")
    var lastName: String?
)
