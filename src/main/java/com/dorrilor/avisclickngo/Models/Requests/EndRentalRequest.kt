/*
 * Request body for ending a rental, serialised by Gson under the annotated keys.
 */
package com.dorrilor.avisclickngo.Models.Requests

import com.google.gson.annotations.SerializedName

/**
 * Gson serialises fields by reflection, so the private continueProseeding value is still sent.
 */
data class EndRentalRequest(

    @SerializedName("CVV")
    var cVV: String,

    @SerializedName("IsCarClean")
    var isCarClean: Boolean,

    @SerializedName("RentalId")
    var rentalId: Int,

    @SerializedName("ContinueProseeding")
    private val continueProseeding: Boolean

)
