/*
 * Gson fills this record from one JSON object, pairing each capitalized key with the property
 * carrying the matching SerializedName, which yields a location's address parts, contact details,
 * image, two integer ids, a point and four boundary objects.
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

/**
 * Each property is non-null in Kotlin, but Gson can build the object without running this
 * constructor, so a key absent from the JSON leaves that property null.
 */
data class GetOffsiteLocationsResult(
    @SerializedName("IsOffsiteLocation")
    var isOffsiteLocation: Boolean,
    @SerializedName("LocationAddress")
    var locationAddress: String,
    @SerializedName("LocationBoundary1")
    var locationBoundary1: LocationBoundary1,
    @SerializedName("LocationBoundary2")
    var locationBoundary2: LocationBoundary2,
    @SerializedName("LocationBoundary3")
    var locationBoundary3: LocationBoundary3,
    @SerializedName("LocationBoundary4")
    var locationBoundary4: LocationBoundary4,
    @SerializedName("LocationCity")
    var locationCity: String,
    @SerializedName("LocationCountry")
    var locationCountry: String,
    @SerializedName("LocationDescription")
    var locationDescription: String,
    @SerializedName("LocationId")
    var locationId: Int,
    @SerializedName("LocationImage")
    var locationImage: String,
    @SerializedName("LocationName")
    var locationName: String,
    @SerializedName("LocationPhone")
    var locationPhone: String,
    @SerializedName("LocationPoint")
    var locationPoint: LocationPoint,
    @SerializedName("LocationState")
    var locationState: String,
    @SerializedName("LocationZip")
    var locationZip: String,
    @SerializedName("OwningLocationId")
    var owningLocationId: Int
)
