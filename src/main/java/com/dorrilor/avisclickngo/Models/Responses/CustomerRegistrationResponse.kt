/*
 * Gson maps a registration reply here, nesting Result as a CustomerRegistrationResult beside
 * Description and State.
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

data class CustomerRegistrationResponse (

    @SerializedName("Result")
    var customerRegistrationResult: CustomerRegistrationResult,

    @SerializedName("Description")
    var descriptoin: String,

    @SerializedName("State")
    var state: Boolean
)
