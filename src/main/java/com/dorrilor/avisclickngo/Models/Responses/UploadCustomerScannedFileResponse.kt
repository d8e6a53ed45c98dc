/*
 * Gson reads the Description text and State flag of an upload reply into this class.
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

data class UploadCustomerScannedFileResponse(
	@SerializedName("Description")
	var descriptoin: String,
	@SerializedName("State")
	var state: Boolean
)
