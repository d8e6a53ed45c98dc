/*
 * Gson fills this from a JSON reply keyed Description, ExceptionMessage, Result and State, where
 * Result and State are separate booleans.
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

data class UnLockVehicleResponse(
    @SerializedName("Description")
    var description: String,
    @SerializedName("ExceptionMessage")
    var exceptionMessage: String,
    @SerializedName("Result")
    var result: Boolean,
    @SerializedName("State")
    var state: Boolean
)
