/*
 * Gson maps a JSON object's "DropOffLocations" array and "PickUpLocation" object onto these
 * fields. @JvmField turns each property into a public Java field with no generated getter, so the
 * functions below provide get-style accessors.
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields by reflection, so a reply without one of the keys leaves that field null
 * even though its type is non-null.
 */
data class GetOneWayOffsiteLocationsResult(
		@field:SerializedName("DropOffLocations")
		@JvmField
		var getOneWayOffsiteLocationsDropOffLocations: ArrayList<GetOneWayOffsiteLocationsDropOffLocation>,
		@field:SerializedName("PickUpLocation")
		@JvmField
		var getOneWayOffsiteLocationsPickUpLocation: GetOneWayOffsiteLocationsPickUpLocation
) {
    // Both call forms compile: the field as a property, these as getters.
    fun getGetOneWayOffsiteLocationsDropOffLocations() = getOneWayOffsiteLocationsDropOffLocations
    fun getGetOneWayOffsiteLocationsPickUpLocation() = getOneWayOffsiteLocationsPickUpLocation
}
