/*
 * Maps the JSON body of an end-rental reply onto nested Kotlin data classes that Gson fills by
 * reflection. Each property is bound to its JSON key through @SerializedName, so renaming a
 * property is harmless but changing an annotation string breaks the mapping. The nesting follows
 * the payload: envelope, then rental result, then quote, then the charge totals and line items.
 * Properties are var, so callers can change a parsed reply in place.
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

/**
 * Top-level envelope: the State flag, Description and ExceptionMessage sit beside the Result
 * payload rather than inside it.
 */
data class EndRentalResponse(
    @SerializedName("Description")
    var description: String,
    @SerializedName("ExceptionMessage")
    var exceptionMessage: String,
    @SerializedName("Result")
    var result: Result,
    @SerializedName("State")
    var state: Boolean
) {
    /**
     * Rental outcome holding identifiers, the fuel and km readings, and the overall TotalAmount;
     * both date-times stay raw strings that Gson does not parse.
     */
    data class Result(
        @SerializedName("AssignedId")
        var assignedId: String,
        @SerializedName("ChargeSummary")
        var chargeSummary: String,
        @SerializedName("ContarctUrl")
        var contarctUrl: String,
        @SerializedName("DropOffDateTime")
        var dropOffDateTime: String,
        @SerializedName("Fuel")
        var fuel: Double,
        @SerializedName("Km")
        var km: Double,
        @SerializedName("LocationId")
        var locationId: Int,
        @SerializedName("PickUpDateTime")
        var pickUpDateTime: String,
        @SerializedName("QuoteCalculateDTO")
        var quoteCalculateDTO: QuoteCalculateDTO,
        @SerializedName("RaNumber")
        var raNumber: String,
        @SerializedName("RentalId")
        var rentalId: Int,
        @SerializedName("ResNumber")
        var resNumber: String,
        @SerializedName("ReservationId")
        var reservationId: Int,
        @SerializedName("TotalAmount")
        var totalAmount: Double
    ) {
        /**
         * Rate terms of the quote, with the per-row ChargeSummaryDTO list kept apart from the
         * numeric totals in QuoteCalculateCharge.
         */
        data class QuoteCalculateDTO(
            @SerializedName("ChargeSummary")
            var chargeSummary: String,
            @SerializedName("ChargeSummaryDTO")
            var chargeSummaryDTO: List<ChargeSummaryDTO>,
            @SerializedName("DailyRate")
            var dailyRate: Double,
            @SerializedName("HourlyRate")
            var hourlyRate: Double,
            @SerializedName("IncludedMileage")
            var includedMileage: Double,
            @SerializedName("KmExceedRate")
            var kmExceedRate: Double,
            @SerializedName("QuoteCalculateCharge")
            var quoteCalculateCharge: QuoteCalculateCharge,
            @SerializedName("RateId")
            var rateId: Int
        ) {
            /**
             * Numeric breakdown of the quote, with every total a Double.
             */
            data class QuoteCalculateCharge(
                @SerializedName("NetTotal")
                var netTotal: Double,
                @SerializedName("QuoteCalculateOptions")
                var quoteCalculateOptions: List<QuoteCalculateOption>,
                @SerializedName("SubTotal")
                var subTotal: Double,
                @SerializedName("TotalAmount")
                var totalAmount: Double,
                @SerializedName("TotalBalance")
                var totalBalance: Double,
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
                 * OptionTotalAmount is a String, unlike the Double totals around it, so it must be
                 * parsed before any arithmetic.
                 */
                data class QuoteCalculateOption(
                    @SerializedName("OptionDescription")
                    var optionDescription: String,
                    @SerializedName("OptionTotalAmount")
                    var optionTotalAmount: String
                )
            }

            /**
             * All four columns arrive as strings, and the JSON key "Tax" fills the property iVA.
             */
            data class ChargeSummaryDTO(
                @SerializedName("Charge")
                var charge: String,
                @SerializedName("Tax")
                var iVA: String,
                @SerializedName("Rate")
                var rate: String,
                @SerializedName("Total")
                var total: String
            )
        }
    }
}
