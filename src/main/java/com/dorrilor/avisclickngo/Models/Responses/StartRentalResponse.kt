/*
 * Describes the JSON body of a start-rental reply as nested Kotlin data classes that Gson fills by
 * reflection, with each @SerializedName mapping a PascalCase JSON key onto a camelCase property.
 * The tree runs from the outer envelope through Result to the device state and the quote, and then
 * down to charge lines and options. The envelope keys Description, ExceptionMessage and State
 * recur in DeviceState, so both levels are read the same way. Nothing here computes values, and
 * every property is a var, so callers can change a parsed object in place.
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

/**
 * No constructor here has defaults, so Gson builds these objects without calling one. A key
 * missing from the JSON can then leave a non-null property, such as description, holding null.
 */
data class StartRentalResponse(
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
     * Result nests DeviceState and QuoteCalculateCharge beside plain ids. rentalId and vehicleId
     * are read as Int, so a JSON number with a fraction, or one beyond Int range, makes the parse
     * fail.
     */
    data class Result(
        @SerializedName("DeviceState")
        var deviceState: DeviceState,
        @SerializedName("QuoteCalculateCharge")
        var quoteCalculateCharge: QuoteCalculateCharge,
        @SerializedName("RaNumber")
        var raNumber: String,
        @SerializedName("RentalId")
        var rentalId: Int,
        @SerializedName("TotalAmount")
        var totalAmount: Double,
        @SerializedName("VehicleId")
        var vehicleId: Int
    ) {
        /**
         * The keys match the outer envelope, but here Result is a Boolean rather than an object.
         */
        data class DeviceState(
            @SerializedName("Description")
            var description: String,
            @SerializedName("ExceptionMessage")
            var exceptionMessage: String,
            @SerializedName("Result")
            var result: Boolean,
            @SerializedName("State")
            var state: Boolean
        )

        /**
         * Holds the rate figures and one nested object whose JSON key is QuoteCalculateCharge, the
         * same as this class's name. That object is read into QuoteCalculateCharge_2.
         */
        data class QuoteCalculateCharge(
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
            var quoteCalculateCharge: QuoteCalculateCharge_2,
            @SerializedName("RateId")
            var rateId: Int
        ) {
            /**
             * The JSON key Tax is read into iVA. All four amounts arrive as strings, so they must
             * be parsed before any arithmetic.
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

            /**
             * Declaring toString in the body stops the data class from generating its own, while
             * equals, hashCode and copy are still generated.
             */
            data class QuoteCalculateCharge_2(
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
                // Printed under the JSON object's name rather than the class name
                override fun toString(): String =
                    "QuoteCalculateCharge(netTotal=$netTotal, quoteCalculateOptions=$quoteCalculateOptions, " +
                        "subTotal=$subTotal, totalAmount=$totalAmount, totalBalance=$totalBalance, " +
                        "totalInsurances=$totalInsurances, totalMischarges=$totalMischarges, " +
                        "totalTaxes=$totalTaxes, totalTimeAndMileage=$totalTimeAndMileage)"

                /**
                 * Unlike the Double totals above, optionTotalAmount is a String, so comparing
                 * option sums with totalAmount needs a conversion first.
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
}
