/*
 * Gson maps each property to the capitalized JSON key named in its annotation.
 */
package com.dorrilor.avisclickngo.Models.Requests

import com.google.gson.annotations.SerializedName

data class UpdateRentalRequest (
    @SerializedName("Cvv") var cvv: String,
    @SerializedName("DropOffDateTime") var dropOffDateTime: String,
    @SerializedName("RentalId") var rentalId: Int
)
