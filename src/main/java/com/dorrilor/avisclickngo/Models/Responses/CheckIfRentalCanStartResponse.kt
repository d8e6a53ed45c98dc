/*
 * Gson maps a reply that checks whether a rental can start: the Description, an ExceptionMessage
 * string and the State flag.
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

data class CheckIfRentalCanStartResponse(
    @SerializedName("Description")
    var description: String,
    @SerializedName("ExceptionMessage")
    var exceptionMessage: String,
    @SerializedName("State")
    var state: Boolean
)
