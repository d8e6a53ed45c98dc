/*
 * Login body of an email and a password, sent under the keys Email and Password.
 */
package com.dorrilor.avisclickngo.Models.Requests

import com.google.gson.annotations.SerializedName

data class CustomerLoginRequest(
    @SerializedName("Email")
    var email: String,
    @SerializedName("Password")
    var password: String
)
