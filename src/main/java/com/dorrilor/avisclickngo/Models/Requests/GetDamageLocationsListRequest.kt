/*
 * Request body listing the damage locations within one damage section for an agreement, location
 * and vehicle.
 */
package com.dorrilor.avisclickngo.Models.Requests

import com.google.gson.annotations.SerializedName

/**
 * Uses the same keys as the conditions request, except DamageLocationId.
 */
data class GetDamageLocationsListRequest(

	@SerializedName("AgreementId")
	var	agreementId: Int,

	@SerializedName("DamageSectionId")
	var	damageSectionId: Int,

	@SerializedName("LocationId")
	var	locationId: Int,

	@SerializedName("VehicleId")
	var	vehicleId: Int
)
