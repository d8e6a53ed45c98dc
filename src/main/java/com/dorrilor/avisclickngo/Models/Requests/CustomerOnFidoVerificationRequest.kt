package com.dorrilor.avisclickngo.Models.Requests

import com.google.gson.annotations.SerializedName

/**
 * Body of APIs.customerOnFidoVerification: the customer and, for each document checked, its
 * applicant id, the check and report as the identity service returned them, and the document kind
 * (the keys SignupActivity.onCreateCheckCallBack writes at sign-up).
 */
data class CustomerOnFidoVerificationRequest(
    @SerializedName("CustomerId")
    var customerId: Int,
    @SerializedName("LstApplicantIdWithDataType")
    var lstApplicantIdWithDataType: List<LstApplicantIdWithDataType>
)
