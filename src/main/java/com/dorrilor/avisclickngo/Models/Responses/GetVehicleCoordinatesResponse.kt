/*
 * Gson reads a vehicle position reply into these classes: a description, a state flag and a Result
 * holding latitude and longitude as doubles.
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

/**
 * result stays null when the "Result" key is absent.
 */
data class GetVehicleCoordinatesResponse(
    @SerializedName("Description")
    var description: String,
    @SerializedName("Result")
    var result: Result?,
    @SerializedName("State")
    var state: Boolean
) {
    data class Result(
        @SerializedName("Latitude")
        var latitude: Double,
        @SerializedName("Longitude")
        var longitude: Double
    )
}
