/*
 * Gson fills these fields from the JSON keys Description, ExceptionMessage, Result and State; the
 * class is not Parcelable.
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

data class LockAndImmobilizeVehicleResponse(
    @SerializedName("Description")
    var description: String,
    @SerializedName("ExceptionMessage")
    var exceptionMessage: String,
    @SerializedName("Result")
    var result: Boolean,
    @SerializedName("State")
    var state: Boolean
)
