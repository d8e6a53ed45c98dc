/*
 * Gson request body for adding a customer credit card, where each @SerializedName maps a property
 * to its PascalCase JSON key.
 */
package com.dorrilor.avisclickngo.Models.Requests

import com.google.gson.annotations.SerializedName

/**
 * Every property is a non-null var, so the constructor needs all values, and any of them can still
 * be changed before serialization.
 */
data class AddCustomerCreditCardRequest(
    @SerializedName("CardHolder")
    var cardHolder: String,
    @SerializedName("CustomerCreditCardId")
    var customerCreditCardId: Int,
    @SerializedName("CustomerCreditCardNumber")
    var customerCreditCardNumber: String,
    @SerializedName("CustomerId")
    var customerId: Int,
    @SerializedName("ExpiryMonth")
    var expiryMonth: Int,
    @SerializedName("ExpiryYear")
    var expiryYear: Int,
    @SerializedName("Cvv")
    var cvv: String,
    @SerializedName("IsActive")
    var isActive: Boolean,
    @SerializedName("IsDefault")
    var isDefault: Boolean,
    @SerializedName("PayMethod")
    var payMethod: PayMethod
) {
    /**
     * Serialized as a nested JSON object under the PayMethod key, with its own PayMethod and
     * PayMethodId keys.
     */
    data class PayMethod(
        @SerializedName("PayMethod")
        var payMethod: String,
        @SerializedName("PayMethodId")
        var payMethodId: Int
    )
}
