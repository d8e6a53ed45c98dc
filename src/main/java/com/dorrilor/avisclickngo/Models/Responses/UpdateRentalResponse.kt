/*
 * Gson reads just the Description and State keys of the JSON reply into this class.
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

data class UpdateRentalResponse(
        @SerializedName("Description")
        var description: String,
        @SerializedName("State")
        var state: Boolean
)
