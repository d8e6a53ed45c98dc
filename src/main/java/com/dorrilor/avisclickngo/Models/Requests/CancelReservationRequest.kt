/*
 * Gson request body that cancels a reservation and records an admin id and a reason.
 */
package com.dorrilor.avisclickngo.Models.Requests

import com.google.gson.annotations.SerializedName

/**
 * AdminID is sent as a String, while ReservationID is sent as an Int.
 */
data class CancelReservationRequest(
    @SerializedName("AdminID")
    var adminID: String,
    @SerializedName("CancellationReason")
    var cancellationReason: String,
    @SerializedName("ReservationID")
    var reservationID: Int
)
