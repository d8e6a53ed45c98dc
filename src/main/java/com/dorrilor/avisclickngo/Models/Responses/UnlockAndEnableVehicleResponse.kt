/*
 * Holds a Gson-parsed JSON reply with four keys, Description, ExceptionMessage, Result and State,
 * with Result and State both booleans.
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

data class UnlockAndEnableVehicleResponse(
    @SerializedName("Description")
    var description: String,
    @SerializedName("ExceptionMessage")
    var exceptionMessage: String,
    @SerializedName("Result")
    var result: Boolean,
    @SerializedName("State")
    var state: Boolean
)
