package com.dorrilor.avisclickngo.Models.Requests

/**
 * Body of APIs.createCheck. Nothing builds it yet, so it declares no fields.
 */
class CheckRequest
