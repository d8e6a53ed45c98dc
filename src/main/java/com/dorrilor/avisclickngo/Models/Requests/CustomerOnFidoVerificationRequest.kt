package com.dorrilor.avisclickngo.Models.Requests

/**
 * Body of APIs.customerOnFidoVerification. Nothing builds it yet, so it declares no fields.
 */
class CustomerOnFidoVerificationRequest
