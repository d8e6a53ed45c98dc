/*
 * Gson request body that reports vehicle damage against an agreement, using PascalCase JSON keys.
 */
package com.dorrilor.avisclickngo.Models.Requests

import com.google.gson.annotations.SerializedName

/**
 * The fields are immutable vals, and the damage condition, location, section and severity are each
 * sent as integer ids.
 */
data class AddReportedDamageRequest(
    @SerializedName("AgreementId")
    val agreementId: Int,
    @SerializedName("Cvv")
    val cvv: String,
    @SerializedName("DamageConditionId")
    val damageConditionId: Int,
    @SerializedName("DamageLocationId")
    val damageLocationId: Int,
    @SerializedName("DamageSectionId")
    val damageSectionId: Int,
    @SerializedName("Notes")
    val notes: String,
    @SerializedName("SeverityId")
    val severityId: Int,
    @SerializedName("VehicleId")
    val vehicleId: Int
)
