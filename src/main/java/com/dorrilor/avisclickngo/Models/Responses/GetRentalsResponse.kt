/*
 * Gson maps a JSON reply with Description, Result and State onto GetRentalsResponse, whose Result
 * is a list of rentals. The outer class is a plain data class and not Parcelable, so only single
 * Result objects can go into a parcel. Result takes Location, Vehicle and VehicleType from
 * GetActiveReservationResponse.Result, so those parcel layouts are shared. Its QuoteCalculateDTO
 * and ChargeSummaryDTO are separate Kotlin classes that still reuse the Java QuoteCalculateCharge.
 * Every property is nullable, so keys missing from the JSON leave null.
 */
package com.dorrilor.avisclickngo.Models.Responses

import android.os.Parcel
import android.os.Parcelable

import com.dorrilor.avisclickngo.Models.Responses.GetActiveReservationResponse.Result.Location
import com.dorrilor.avisclickngo.Models.Responses.GetActiveReservationResponse.Result.Vehicle
import com.dorrilor.avisclickngo.Models.Responses.GetActiveReservationResponse.Result.VehicleType
import com.dorrilor.avisclickngo.Models.Responses.GetActiveReservationResponse.Result.QuoteCalculateDTO.QuoteCalculateCharge
import com.google.gson.annotations.SerializedName

data class GetRentalsResponse(
    @SerializedName("Description")
    var description: String?,
    @SerializedName("Result")
    var result: List<Result>?,
    @SerializedName("State")
    var state: Boolean?
) {
    /**
     * One rental. Passed between screens as the "responseRental" extra, so it and every nested
     * object are Parcelable; reads follow writeToParcel's order.
     */
    data class Result(
        @SerializedName("RaNumber")
        var raNumber: String?,
        @SerializedName("PickUpDateTime")
        var pickUpDateTime: String?,
        @SerializedName("DropOffDateTime")
        var dropOffDateTime: String?,
        @SerializedName("PickUpLocation")
        var pickUpLocation: Location?,
        @SerializedName("DropOffLocation")
        var dropOffLocation: Location?,
        @SerializedName("Vehicle")
        var vehicle: Vehicle?,
        @SerializedName("VehicleType")
        var vehicleType: VehicleType?,
        @SerializedName("QuoteCalculateDTO")
        var quoteCalculateDTO: QuoteCalculateDTO?
    ) : Parcelable {
        /**
         * Reads three strings, then five parcelables, matching writeToParcel. The class loaders
         * let readParcelable find each CREATOR, including those of the Java classes shared with
         * GetActiveReservationResponse.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable(Location::class.java.classLoader),
            parcel.readParcelable(Location::class.java.classLoader),
            parcel.readParcelable(Vehicle::class.java.classLoader),
            parcel.readParcelable(VehicleType::class.java.classLoader),
            parcel.readParcelable(QuoteCalculateDTO::class.java.classLoader)
        ) {
        }

        /**
         * Any of the eight properties may be null; writeString and writeParcelable write null
         * forms that the secondary constructor turns back into null.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(raNumber)
            parcel.writeString(pickUpDateTime)
            parcel.writeString(dropOffDateTime)
            parcel.writeParcelable(pickUpLocation, flags)
            parcel.writeParcelable(dropOffLocation, flags)
            parcel.writeParcelable(vehicle, flags)
            parcel.writeParcelable(vehicleType, flags)
            parcel.writeParcelable(quoteCalculateDTO, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR makes Kotlin emit a static CREATOR field on Result, which
         * is where Android's Parcel looks for it.
         */
        companion object CREATOR : Parcelable.Creator<Result> {
            override fun createFromParcel(parcel: Parcel): Result {
                return Result(parcel)
            }

            override fun newArray(size: Int): Array<Result?> {
                return arrayOfNulls(size)
            }
        }




        /**
         * Unlike the Java QuoteCalculateDTO, this one has no rate id. Its parcel holds only the
         * charge parcelable followed by the typed summary list.
         */
        data class QuoteCalculateDTO(
            @SerializedName("QuoteCalculateCharge")
            var quoteCalculateCharge: QuoteCalculateCharge?,
            @SerializedName("ChargeSummaryDTO")
            var chargeSummaryDTO: List<ChargeSummaryDTO?>?
        ) : Parcelable {
            /**
             * createTypedArrayList returns an ArrayList that may hold null entries, which the
             * List<ChargeSummaryDTO?> type allows.
             */
            constructor(parcel: Parcel) : this(
                parcel.readParcelable(QuoteCalculateCharge::class.java.classLoader),
                parcel.createTypedArrayList(ChargeSummaryDTO.CREATOR)
            ) {
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeParcelable(quoteCalculateCharge, flags)
                parcel.writeTypedList(chargeSummaryDTO)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<QuoteCalculateDTO> {
                override fun createFromParcel(parcel: Parcel): QuoteCalculateDTO {
                    return QuoteCalculateDTO(parcel)
                }

                override fun newArray(size: Int): Array<QuoteCalculateDTO?> {
                    return arrayOfNulls(size)
                }
            }


            /**
             * The JSON key Tax lands in the property IVA. writeToParcel writes it third, between
             * rate and total, and the parcel constructor reads it third.
             */
            data class ChargeSummaryDTO(
                @SerializedName("Charge")
                var charge: String?,
                @SerializedName("Rate")
                var rate: String?,
                @SerializedName("Tax")
                var IVA: String?,
                @SerializedName("Total")
                var total: String?
            ) : Parcelable {
                constructor(parcel: Parcel) : this(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                ) {
                }

                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    parcel.writeString(charge)
                    parcel.writeString(rate)
                    parcel.writeString(IVA)
                    parcel.writeString(total)
                }

                override fun describeContents(): Int {
                    return 0
                }

                /**
                 * Passed explicitly to createTypedArrayList above, since writeTypedList stores no
                 * class name for the elements.
                 */
                companion object CREATOR : Parcelable.Creator<ChargeSummaryDTO> {
                    override fun createFromParcel(parcel: Parcel): ChargeSummaryDTO {
                        return ChargeSummaryDTO(parcel)
                    }

                    override fun newArray(size: Int): Array<ChargeSummaryDTO?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }
    }
}
