/*
 * Gson reads the Description, String Result and State flag of an email check reply.
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

data class VerifyEmailResponse(
	@SerializedName("Description")
	var description: String,
	@SerializedName("Result")
	var result: String,
	@SerializedName("State")
	var state: Boolean
)
