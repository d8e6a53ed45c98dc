package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

/**
 * If a key is missing from the JSON, Gson leaves that list null rather than empty.
 */
data class GetAddOnsResult(
    @SerializedName("Insurances")
    @JvmField
    var getAddOnsInsurances: List<GetAddOnsInsurance>,
    @SerializedName("MiscCharges")
    @JvmField
    var getAddOnsMiscCharges: List<GetAddOnsMiscCharge>,
    @SerializedName("Taxes")
    @JvmField
    var getAddOnsTaxes: List<GetAddOnsTaxe>
) {
    // Both call forms compile: the field as a property, these as getters.
    fun getGetAddOnsInsurances() = getAddOnsInsurances
    fun getGetAddOnsMiscCharges() = getAddOnsMiscCharges
    fun getGetAddOnsTaxes() = getAddOnsTaxes
}
