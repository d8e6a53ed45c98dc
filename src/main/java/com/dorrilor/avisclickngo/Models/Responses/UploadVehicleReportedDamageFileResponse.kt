/*
 * Gson reads the Description and State flag of a damage upload reply here.
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

data class UploadVehicleReportedDamageFileResponse(
	@SerializedName("Description")
	var description: String,
	@SerializedName("State")
	var state: Boolean
)
