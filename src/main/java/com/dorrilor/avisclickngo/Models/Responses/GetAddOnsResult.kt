package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

/**
 * If a key is missing from the JSON, Gson leaves that list null rather than empty.
 */
data class GetAddOnsResult(
    @SerializedName("Insurances")
    var getAddOnsInsurances: List<GetAddOnsInsurance>,
    @SerializedName("MiscCharges")
    var getAddOnsMiscCharges: List<GetAddOnsMiscCharge>,
    @SerializedName("Taxes")
    var getAddOnsTaxes: List<GetAddOnsTaxe>
)
