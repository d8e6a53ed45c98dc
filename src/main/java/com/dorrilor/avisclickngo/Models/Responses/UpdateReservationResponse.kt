/*
 * Gson reads the JSON reply to a reservation update into these nested data classes, binding each
 * property to its capitalized JSON key through SerializedName. The reservation result holds a
 * charge breakdown, which in turn holds a list of option lines.
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

data class UpdateReservationResponse(
	@SerializedName("Description")
	var description: String,
	@SerializedName("Result")
	var result: Result,
	@SerializedName("State")
	var state: Boolean
) {
	/**
	 * Identifies the updated reservation by number and id, and gives its total amount next to the
	 * detailed charge breakdown.
	 */
	data class Result(
		@SerializedName("QuoteCalculateCharge")
		var quoteCalculateCharge: QuoteCalculateCharge,
		@SerializedName("ResNumber")
		var resNumber: String,
		@SerializedName("ReservationId")
		var reservationId: Int,
		@SerializedName("TotalAmount")
		var totalAmount: Double
	) {
		data class QuoteCalculateCharge(
			@SerializedName("NetTotal")
			var netTotal: Double,
			@SerializedName("QuoteCalculateOptions")
			var quoteCalculateOptions: List<QuoteCalculateOption>,
			@SerializedName("SubTotal")
			var subTotal: Double,
			@SerializedName("TotalAmount")
			var totalAmount: Double,
			@SerializedName("TotalInsurances")
			var totalInsurances: Double,
			@SerializedName("TotalMischarges")
			var totalMischarges: Double,
			@SerializedName("TotalTaxes")
			var totalTaxes: Double,
			@SerializedName("TotalTimeAndMileage")
			var totalTimeAndMileage: Double
		) {
			/**
			 * Holds one line per option, with its amount kept as a String while every other amount
			 * in this response is a Double.
			 */
			data class QuoteCalculateOption(
				@SerializedName("OptionDescription")
				var optionDescription: String,
				@SerializedName("OptionTotalAmount")
				var optionTotalAmount: String
			)
		}
	}
}
