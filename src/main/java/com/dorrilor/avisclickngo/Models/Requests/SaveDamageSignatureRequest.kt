/*
 * Bundles agreement, reservation, signature image and a checked flag as strings for Gson
 * serialization.
 */
package com.dorrilor.avisclickngo.Models.Requests

import com.google.gson.annotations.SerializedName

/**
 * IsChecked is typed as String rather than Boolean, so Gson writes it as quoted text.
 */
data class SaveDamageSignatureRequest(
    @SerializedName("AgreementID")
    var agreementID: String,
    @SerializedName("DamageSignatureImage")
    var damageSignatureImage: String,
    @SerializedName("IsChecked")
    var isChecked: String,
    @SerializedName("ReservationID")
    var reservationID: String,
)
