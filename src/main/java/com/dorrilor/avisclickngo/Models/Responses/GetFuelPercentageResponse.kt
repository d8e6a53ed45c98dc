/*
 * Gson reads a fuel percentage reply, whose Result is a single Int rather than a list of entries.
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

data class GetFuelPercentageResponse (

	@SerializedName("Description") var description : String,
	@SerializedName("ExceptionMessage") var exceptionMessage : String,
	@SerializedName("Result") var result : Int,
	@SerializedName("State") var state : Boolean
)
