/*
 * Gson reads a reply whose "Result" is one boolean, kept as isPhoneExistResult, beside a
 * description and a state flag.
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

data class IsPhoneExistResponse(
    @SerializedName("Description") var descriptoin: String,
    @SerializedName("Result") var isPhoneExistResult: Boolean,
    @SerializedName("State") var state: Boolean
)
