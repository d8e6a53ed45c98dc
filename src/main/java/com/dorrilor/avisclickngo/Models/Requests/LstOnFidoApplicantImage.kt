/*
 * Pairs one applicant id with several document id strings for Gson serialization.
 */
package com.dorrilor.avisclickngo.Models.Requests

import com.google.gson.annotations.SerializedName

/**
 * Gson writes the list as a JSON array.
 */
data class LstOnFidoApplicantImage(
    @SerializedName("ApplicantId")
    var applicantId: String,
    @SerializedName("LstDocumentId")
    var lstDocumentId: List<String>
)
