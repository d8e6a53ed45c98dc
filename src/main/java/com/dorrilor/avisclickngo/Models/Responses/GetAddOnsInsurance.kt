/*
 * Holds one insurance add-on that Gson reads from a response, with capitalized JSON keys mapped
 * onto mutable properties for its identifiers, rate figures and selection flags.
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

data class GetAddOnsInsurance(
	@SerializedName("CalculationType")
	var calculationType: String,
	@SerializedName("DailyRate")
	var dailyRate: Double,
	@SerializedName("HourlyRate")
	var hourlyRate: Double,
	@SerializedName("InsuranceCode")
	var insuranceCode: String,
	@SerializedName("InsuranceId")
	@JvmField
	var insuranceId: Int,
	@SerializedName("InsuranceName")
	var insuranceName: String,
	@SerializedName("Memo")
	var memo: String,
	@SerializedName("IsDefault")
	var isDefault: Boolean,
	@SerializedName("IsDefaultOnSelfService")
	var isDefaultOnSelfService: Boolean,
	@SerializedName("Rate")
	var rate: Double,
	@SerializedName("IsMandatory")
	var isMandatory: Boolean
) {
    // Both call forms compile: the field as a property, these as getters.
    fun getInsuranceId() = insuranceId
}
