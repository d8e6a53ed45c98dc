package com.dorrilor.avisclickngo.Models.Requests

import com.google.gson.annotations.SerializedName

/**
 * Body of APIs.customerOnFidoVerification: the customer and, for each document checked, its
 * applicant id and report type (the map keys IdApplicantID/reportIDType and
 * DriverLicenseApplicantID/reportDriverLicenseType at sign-up).
 */
data class CustomerOnFidoVerificationRequest(
    @SerializedName("CustomerId")
    var customerId: Int,
    @SerializedName("LstOnFidoApplicant")
    var lstOnFidoApplicant: List<LstOnFidoApplicant>
)
