/*
 * Gson builds this from JSON, nesting the Result object as a CustomerLoginResult beside the
 * Description and State values.
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

data class CustomerLoginResponse (
    @SerializedName("Result")
    var customerLoginResult: CustomerLoginResult,

    @SerializedName("Description")
    var descriptoin: String,

    @SerializedName("State")
    var state: Boolean
)
