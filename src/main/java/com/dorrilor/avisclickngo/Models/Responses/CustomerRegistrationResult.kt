/*
 * Holds what Gson reads from a customer registration response: each capitalized JSON key maps onto
 * one mutable property, including the returned Token string.
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

data class CustomerRegistrationResult(
	@SerializedName("CustomerId")
	var customerId: Int,
	@SerializedName("FirstName")
	var firstName: String,
	@SerializedName("IsActive")
	var isActive: Boolean,
	@SerializedName("LastName")
	var lastName: String,
	@SerializedName("LocationId")
	var locationId: Int,
	@SerializedName("Token")
	var token: String
)
