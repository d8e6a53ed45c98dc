/*
 * Request body that names a reservation by id and number, together with a customer id and a CVV,
 * using PascalCase keys.
 */
package com.dorrilor.avisclickngo.Models.Requests

import com.google.gson.annotations.SerializedName

data class ChangeReservationOwnerRequest(
    @SerializedName("CustomerId")
    var customerId: Int,
    @SerializedName("ResNumber")
    var resNumber: String,
    @SerializedName("ReservationId")
    var reservationId: Int,
    @SerializedName("Cvv")
    var cvv: String
)
