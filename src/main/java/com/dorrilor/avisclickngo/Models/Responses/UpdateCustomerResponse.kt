/*
 * Gson maps the Description and State keys of a JSON reply onto these two mutable properties.
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

data class UpdateCustomerResponse(
    @SerializedName("Description")
    var description: String,
    @SerializedName("State")
    var state: Boolean
)
