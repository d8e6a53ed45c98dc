/*
 * Gson fills this from a cancellation reply: the Description text, the State flag and a nested
 * Result object that holds the reservation number as text and its integer id.
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

data class CancelReservationResponse(
    @SerializedName("Description")
    var description: String,
    @SerializedName("Result")
    var result: Result,
    @SerializedName("State")
    var state: Boolean
) {
    data class Result(
        @SerializedName("ResNumber")
        var resNumber: String,
        @SerializedName("ReservationId")
        var reservationId: Int
    )
}
