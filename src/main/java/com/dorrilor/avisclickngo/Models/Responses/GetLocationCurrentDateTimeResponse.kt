/*
 * Gson reads a reply whose Result is the date and time as an unparsed String, with no
 * ExceptionMessage key.
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

data class GetLocationCurrentDateTimeResponse (

	@SerializedName("Description") var description : String,
	@SerializedName("Result") var result : String,
	@SerializedName("State") var state : Boolean
)
