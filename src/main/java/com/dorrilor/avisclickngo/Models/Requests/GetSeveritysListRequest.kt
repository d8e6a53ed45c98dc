/*
 * Holds six integer identifiers that Gson writes under the capitalized JSON keys given in each
 * SerializedName annotation, forming a request body for a severity list.
 */
package com.dorrilor.avisclickngo.Models.Requests

import com.google.gson.annotations.SerializedName

/**
 * Every field is a non-null Int, so each key is always written with a number.
 */
data class GetSeveritysListRequest(
    @SerializedName("AgreementId")
    var agreementId: Int,
    @SerializedName("DamageConditionId")
    var damageConditionId: Int,
    @SerializedName("DamageLocationId")
    var damageLocationId: Int,
    @SerializedName("DamageSectionId")
    var damageSectionId: Int,
    @SerializedName("LocationId")
    var locationId: Int,
    @SerializedName("VehicleId")
    var vehicleId: Int
)
