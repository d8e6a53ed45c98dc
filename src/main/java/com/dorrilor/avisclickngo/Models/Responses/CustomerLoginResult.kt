/*
 * Holds the customer fields that Gson reads from the Result object of a login reply, each bound to
 * its capitalised JSON key.
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

/**
 * Keys match case-sensitively, and Gson sets fields by reflection, so a key absent from the JSON
 * can leave a non-null String as null and an Int as 0.
 */
data class CustomerLoginResult (
    @SerializedName("CanMakeRes")
    var canMakeRes: Boolean,

    @SerializedName("CustomerId")
    var customerId: Int,

    @SerializedName("DrivingCredit")
    var drivingCredit: Double,

    @SerializedName("FirstName")
    var firstName: String,

    @SerializedName("Gender")
    var gender: String,

    @SerializedName("IsActive")
    var isActive: Boolean,

    @SerializedName("IsOnFidoVerified")
    var isOnFidoVerified: Boolean,

    @SerializedName("IsFreeFloatStyle")
    var isFreeFloatStyle: Boolean,

    @SerializedName("IsRegistrationCompleted")
    var isRegistrationCompleted: Boolean,

    @SerializedName("IsOnFidoResponse")
    var isOnFidoResponse: Boolean,

    @SerializedName("LastName")
    var lastName: String,

    @SerializedName("LocationId")
    var locationId: Int,

    @SerializedName("Token")
    var token: String
)
