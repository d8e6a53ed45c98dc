/*
 * Gson fills this class from one misc-charge object of the add-ons response, matching each
 * capitalized JSON key through its SerializedName annotation.
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

/**
 * As a data class, equals, hashCode and copy use all fourteen constructor properties, and every
 * one is a var, so a parsed charge can be changed afterwards.
 */
data class GetAddOnsMiscCharge(
    @SerializedName("CalculationType")
    var calculationType: String,
    @SerializedName("DailyRate")
    var dailyRate: Double,
    @SerializedName("HourlyRate")
    var hourlyRate: Double,
    @SerializedName("IsDefault")
    var isDefault: Boolean,
    @SerializedName("MiscChargeCode")
    var miscChargeCode: String,
    @SerializedName("Memo")
    var memo: String,
    @SerializedName("MiscChargeId")
    @JvmField
    var miscChargeId: Int,
    @SerializedName("MiscChargeName")
    var miscChargeName: String,
    @SerializedName("Rate")
    var rate: Double,
    @SerializedName("IsMandatory")
    var isMandatory: Boolean,
    @SerializedName("IsUnderAge")
    var isUnderAge: Boolean,
    @SerializedName("IsCleaningFee")
    var isCleaningFee: Boolean,
    @SerializedName("IsCancellationFee")
    var isCancellationFee: Boolean,
    @SerializedName("IsAdditionalDriver")
    @JvmField
    var isAdditionalDriver: Boolean

) {
    // Both call forms compile: the field as a property, these as getters.
    fun getMiscChargeId() = miscChargeId
    /**
     * With JvmField there is no generated accessor, so this supplies isAdditionalDriver() and
     * returns the field's current value.
     */
    fun isAdditionalDriver() = isAdditionalDriver
}
