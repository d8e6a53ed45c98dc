/*
 * Holds one tax entry for an add-on as Gson parses it, with each property bound to its JSON key;
 * taxId is exposed as a plain JVM field, and getTaxId gives it a getter form.
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

data class GetAddOnsTaxe(

    @field:SerializedName("CalculationType")
    var calculationType: String,

    @field:SerializedName("DailyRate")
    var dailyRate: Double,

    @field:SerializedName("HourlyRate")
    var hourlyRate: Double,

    @field:SerializedName("IsDefault")
    var isDefault: Boolean,

    @field:SerializedName("Rate")
    var rate: Double,

    @field:SerializedName("Memo")
    var memo: String,

    @field:SerializedName("TaxCode")
    var taxCode: String,

    @field:SerializedName("TaxId")
    @JvmField
    var taxId: Int,

    @field:SerializedName("TaxName")
    var taxName: String,

    @field:SerializedName("IsMandatory")
    var isMandatory: Boolean
) {
    // Both call forms compile: the field as a property, these as getters.
    fun getTaxId() = taxId
}
