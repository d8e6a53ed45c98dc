/*
 * Gson reads a damage section list reply into these classes; Result holds one entry per section,
 * pairing its id and name with a location id.
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

data class GetDamageSectionListResponse (

	@SerializedName("Description") var description : String,
	@SerializedName("ExceptionMessage") var exceptionMessage : String,
	@SerializedName("Result") var result : List<Result>,
	@SerializedName("State") var state : Boolean
){
	data class Result(

		@SerializedName("DamageSectionId") var damageSectionId : Int,
		@SerializedName("DamageSectionName") var damageSectionName : String,
		@SerializedName("LocationId") var locationId : Int
	)
}
