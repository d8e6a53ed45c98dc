/*
 * Gson writes each property under its annotated JSON key, which differs from the Kotlin name.
 */
package com.dorrilor.avisclickngo.Models.Requests

import com.google.gson.annotations.SerializedName

/**
 * The three ID lists become JSON arrays under keys ending in IDs, such as TaxesIDs.
 */
data class UpdateReservationRequest (
    @SerializedName("DropOffDateTime") var dropOffDateTime: String,
    @SerializedName("PickUpDateTime") var pickUpDateTime: String,
    @SerializedName("ReservationId") var reservationId: Int,
    @SerializedName("InsurancesIDs") var insuranceIdList: List<Int>,
    @SerializedName("MiscChargesIDs") var miscChargeIdList: List<Int>,
    @SerializedName("TaxesIDs") var taxIdList: List<Int>,
    @SerializedName("Cvv") var cvv: String
)
