/*
 * Card record serialized by Gson with PascalCase keys matching the property names. The expiry is
 * split into a numeric month and year, and the payment method travels as a nested object.
 */
package com.dorrilor.avisclickngo.Models.Requests

import com.google.gson.annotations.SerializedName

/**
 * Card sent under the "CustomerCreditCardDto" key of UpdateCustomerCredit.
 */
data class CustomerCreditCardDto(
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
    @SerializedName("IsActive")
    var isActive: Boolean,
    @SerializedName("IsAuthorized")
    var isAuthorized: Boolean,
    @SerializedName("IsDefault")
    var isDefault: Boolean,
    @SerializedName("PayMethod")
    var payMethod: PayMethod
) {
    /**
     * The JSON key PayMethod appears at both levels: as this nested object and as its name string
     * inside it.
     */
    data class PayMethod(
        @SerializedName("PayMethod")
        var payMethod: String,
        @SerializedName("PayMethodId")
        var payMethodId: Int
    )
}
