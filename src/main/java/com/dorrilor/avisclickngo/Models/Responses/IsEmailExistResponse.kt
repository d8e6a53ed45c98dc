/*
 * Gson reads a reply whose "Result" is one boolean, kept as isEmailExistResult, beside a
 * description and a state flag.
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

data class IsEmailExistResponse(
    @SerializedName("Description") var descriptoin: String,
    @SerializedName("Result") var isEmailExistResult: Boolean,
    @SerializedName("State") var state: Boolean
)
