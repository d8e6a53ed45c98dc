/*
 * Gson maps a password-change reply: the Description, an ExceptionMessage string and the State
 * success flag.
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

data class CustomerChangePasswordResponse(
    @SerializedName("Description")
    var description: String,
    @SerializedName("ExceptionMessage")
    var exceptionMessage: String,
    @SerializedName("State")
    var state: Boolean
)
