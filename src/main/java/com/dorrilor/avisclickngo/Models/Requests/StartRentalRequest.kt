/*
 * Single-field Gson request body that serializes to one JSON key, ReservationId.
 */
package com.dorrilor.avisclickngo.Models.Requests

import com.google.gson.annotations.SerializedName

data class StartRentalRequest(
    @SerializedName("ReservationId")
    var reservationId: Int
)
