/*
 * Gson request body that asks which vehicle types and rates are available between a pickup and a
 * dropoff.
 */
package com.dorrilor.avisclickngo.Models.Requests

import com.google.gson.annotations.SerializedName

/**
 * The date-times are plain strings, so the caller must supply them in the server's expected
 * format.
 */
data class AvailableVehicleTypesAndRatesRequest(
    @SerializedName("DropoffDateTime")
    var dropoffDateTime: String,
    @SerializedName("DropoffLocationId")
    var dropoffLocationId: Int,
    @SerializedName("PickupDateTime")
    var pickupDateTime: String,
    @SerializedName("PickupLocationId")
    var pickupLocationId: Int,
    @SerializedName("CustomerId")
    var customerId: Int
)
