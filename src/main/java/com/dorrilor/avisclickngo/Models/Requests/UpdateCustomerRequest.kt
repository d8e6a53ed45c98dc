/*
 * Gson request body for a customer's contact and license details; licenseExpiry is a plain String,
 * so no date format is enforced here.
 */
package com.dorrilor.avisclickngo.Models.Requests

import com.google.gson.annotations.SerializedName

data class UpdateCustomerRequest(
    @SerializedName("CustomerId")
    var customerId: Int,
    @SerializedName("Email")
    var email: String,
    @SerializedName("LicenseExpiry")
    var licenseExpiry: String,
    @SerializedName("LicenseNumber")
    var licenseNumber: String,
    @SerializedName("Phone")
    var phone: String
)
