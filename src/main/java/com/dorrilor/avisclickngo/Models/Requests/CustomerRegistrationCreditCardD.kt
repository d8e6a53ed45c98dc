/*
 * Describes a customer's stored payment card as a data class that Gson writes and reads. Each
 * property uses the capitalised JSON key named in its @SerializedName annotation, not its Kotlin
 * name.
 */
package com.dorrilor.avisclickngo.Models.Requests

import com.google.gson.annotations.SerializedName

/**
 * The pay method is serialised as a nested JSON object under the key "PayMethod".
 */
data class CustomerRegistrationCreditCardD (

    @SerializedName("CardHolder")
    var cardHolder: String,

    @SerializedName("CustomerCreditCardId")
    var customerCreditCardId: Int,

    @SerializedName("CustomerCreditCardNumber")
    var customerCreditCardNumber: String,

    @SerializedName("CustomerId")
    var customerId: Int,

    @SerializedName("PayMethod")
    var customerRegistrationPayMethod: CustomerRegistrationPayMethod,

    @SerializedName("ExpiryMonth")
    var expiryMonth: Int,

    @SerializedName("ExpiryYear")
    var expiryYear: Int,

    @SerializedName("IsActive")
    var isActive: Boolean,

    @SerializedName("IsDefault")
    var isDefault: Boolean
)
