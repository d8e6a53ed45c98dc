/*
 * Gson reads a damage locations reply into these classes, binding each property to the JSON key
 * named in its SerializedName, so renaming a property keeps the mapping. A key missing from the
 * JSON leaves its field null or zero despite the non-null types.
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

data class GetDamageLocationsListResponse (

	@SerializedName("Description") var description : String,
	@SerializedName("ExceptionMessage") var exceptionMessage : String,
	@SerializedName("Result") var result : List<Result>,
	@SerializedName("State") var state : Boolean
){
	data class Result(

		@SerializedName("BodyId") var bodyId : Int,
		@SerializedName("DamageLocation") var damageLocation : String,
		@SerializedName("DamageLocationId") var damageLocationId : Int,
		@SerializedName("DamageSectionId") var damageSectionId : Int,
		@SerializedName("LocationId") var locationId : Int,
		@SerializedName("Memo") var memo : String,
		@SerializedName("XLocationOnImage") var xLocationOnImage : Int,
		@SerializedName("YLocationOnImage") var yLocationOnImage : Int
	)
}
