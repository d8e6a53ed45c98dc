/*
 * Gson maps the Description and State keys of a reservation-owner change reply onto these two
 * fields.
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

data class ChangeReservationOwnerResponse(
    @SerializedName("Description")
    var description: String,
    @SerializedName("State")
    var state: Boolean
)
