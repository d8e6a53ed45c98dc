/*
 * Holds a customer id and cancelled and checked-in flags, sent through Gson under PascalCase keys.
 */
package com.dorrilor.avisclickngo.Models.Requests

import com.google.gson.annotations.SerializedName

data class GetRentalsRequest(
    @SerializedName("CustomerId") var customerId: Int,
    @SerializedName("IsCancelled") var isCancelled: Boolean,
    @SerializedName("IsCheckedIn") var isCheckedIn: Boolean
)
