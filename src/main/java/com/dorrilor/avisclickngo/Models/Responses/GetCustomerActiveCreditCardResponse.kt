/*
 * Gson maps a JSON reply about a customer's active credit card onto these nested classes, and each
 * @SerializedName gives the exact capitalised JSON key. The outer object carries the call's status
 * fields, Result holds the single card record, and PayMethod sits inside Result.
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

data class GetCustomerActiveCreditCardResponse(
    @SerializedName("Description")
    var description: String,
    @SerializedName("ExceptionMessage")
    var exceptionMessage: String,
    @SerializedName("Result")
    var result: Result,
    @SerializedName("State")
    var state: Boolean
)
{
    /**
     * Result here is one object, not a list, so the JSON Result value must be an object for Gson
     * to parse it into this class.
     */
    data class Result(
        @SerializedName("CardHolder")
        var cardHolder: String,
        @SerializedName("CustomerCreditCardId")
        var customerCreditCardId: Int,
        @SerializedName("CustomerCreditCardNumber")
        var customerCreditCardNumber: String,
        @SerializedName("CustomerId")
        var customerId: Int,
        @SerializedName("Cvv")
        var cvv: String,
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
         * The class and its text field share the name PayMethod, so the method's text is read as
         * payMethod.payMethod.
         */
        data class PayMethod(
            @SerializedName("PayMethod")
            var payMethod: String,
            @SerializedName("PayMethodId")
            var payMethodId: Int
        )
    }

}
