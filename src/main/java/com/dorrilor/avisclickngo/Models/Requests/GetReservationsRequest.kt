/*
 * Holds a reservation lookup that Gson serializes under PascalCase keys, with every field
 * nullable.
 */
package com.dorrilor.avisclickngo.Models.Requests

import com.google.gson.annotations.SerializedName

/**
 * resNumber and lastName default to null, so callers may leave them out.
 */
data class GetReservationsRequest(
    @SerializedName("CustomerId") var customerId: Int?,
    @SerializedName("IsCancelled") var isCancelled: Boolean?,
    @SerializedName("IsCheckedIn") var isCheckedIn:Boolean?,
    @SerializedName("IsCheckedOut") var isCheckedOut:Boolean?,
    @SerializedName("ResNumber") var resNumber: String? = null,
    @SerializedName("LastName") var lastName: String? = null
)
