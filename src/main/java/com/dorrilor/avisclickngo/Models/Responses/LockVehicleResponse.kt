/*
 * Gson fills these fields from the JSON keys Description, Result and State; the class is not
 * Parcelable.
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

data class LockVehicleResponse(
    @SerializedName("Description")
    var description: String,
    @SerializedName("Result")
    var result: Boolean,
    @SerializedName("State")
    var state: Boolean
)
