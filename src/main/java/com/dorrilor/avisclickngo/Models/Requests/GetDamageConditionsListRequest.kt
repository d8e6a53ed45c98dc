/*
 * Request body for the damage conditions at one damage location within a section, scoped by
 * agreement, location and vehicle ids.
 */
package com.dorrilor.avisclickngo.Models.Requests

import com.google.gson.annotations.SerializedName

/**
 * All five ids are non-null Ints, so each one is always present in the JSON.
 */
data class GetDamageConditionsListRequest(

	@SerializedName("AgreementId")
	var	agreementId: Int,

	@SerializedName("DamageLocationId")
	var	damageLocationId: Int,

	@SerializedName("DamageSectionId")
	var	damageSectionId: Int,

	@SerializedName("LocationId")
	var	locationId: Int,

	@SerializedName("VehicleId")
	var	vehicleId: Int
)
