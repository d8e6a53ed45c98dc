/*
 * Gson maps one pay method entry: its "PayMethod" name and numeric "PayMethodId".
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

data class GetPayMethodsResult(
    @field:SerializedName("PayMethod")
    var payMethod: String,
    @field:SerializedName("PayMethodId")
    var payMethodId: Int
)
