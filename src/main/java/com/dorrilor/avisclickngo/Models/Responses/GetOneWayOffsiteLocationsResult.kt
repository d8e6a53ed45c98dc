package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

/**
 * Gson binds fields by their SerializedName keys, so properties can be renamed but the keys
 * cannot.
 */
data class GetOneWayOffsiteLocationsResult(
		@field:SerializedName("DropOffLocations")
		var getOneWayOffsiteLocationsDropOffLocations: ArrayList<GetOneWayOffsiteLocationsDropOffLocation>,
		@field:SerializedName("PickUpLocation")
		var getOneWayOffsiteLocationsPickUpLocation: GetOneWayOffsiteLocationsPickUpLocation
)
