/*
 * Gson maps a JSON reply listing damage conditions onto these classes, and each @SerializedName
 * fixes the capitalised key.
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

data class GetDamageConditionsListResponse(
    @SerializedName("Description")
    var description: String,
    @SerializedName("ExceptionMessage")
    var exceptionMessage: String,
    @SerializedName("Result")
    var result: List<Result>,
    @SerializedName("State")
    var state: Boolean
) {
    data class Result(
        @SerializedName("DamageCondition")
        var damageCondition: String,
        @SerializedName("DamageConditionId")
        var damageConditionId: Int,
        @SerializedName("DamageImage")
        var damageImage: String,
        @SerializedName("Memo")
        var memo: String
    )
}
