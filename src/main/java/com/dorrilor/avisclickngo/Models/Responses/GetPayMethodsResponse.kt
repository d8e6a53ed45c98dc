/*
 * Gson reads the reply envelope: a "Description" text, a "Result" list of pay methods, and a
 * "State" flag.
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

data class GetPayMethodsResponse(
    @field:SerializedName("Description")
    var descriptoin: String,
    @field:SerializedName("Result")
    var getPayMethodsResult: List<GetPayMethodsResult>,
    @field:SerializedName("State")
    var state: Boolean
)
