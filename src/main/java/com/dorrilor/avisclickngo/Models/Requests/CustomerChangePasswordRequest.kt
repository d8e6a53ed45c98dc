package com.dorrilor.avisclickngo.Models.Requests

/**
 * Body of APIs.customerChangePassword. Nothing builds it yet, so it declares no fields.
 */
class CustomerChangePasswordRequest
