/*
 * Holds a quote calculation result whose JSON keys are mapped by Gson's SerializedName, and makes
 * it Parcelable so Android can pass it between components. The Parcel constructor and
 * writeToParcel must handle the same eight values in the same order. The CREATOR companion
 * rebuilds instances through that constructor.
 */
package com.dorrilor.avisclickngo.Models.Responses

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetQuoteCalculateResult(
    @SerializedName("DailyRate")
    var dailyRate: Double,
    @SerializedName("HourlyRate")
    var hourlyRate: Double,
    @SerializedName("IncludedMileage")
    var includedMileage: Double,
    @SerializedName("KmExceedRate")
    var kmExceedRate: Double,
    @SerializedName("ChargeSummary")
    var chargeSummary: String,
    @SerializedName("QuoteCalculateCharge")
    @JvmField
    var quoteCalculateCharge: QuoteCalculateCharge,
    @SerializedName("RateId")
    var rateId: Int,
    @SerializedName("ChargeSummaryDTO")
    @JvmField
    var chargeSummaryDTO: List<ChargeSummaryDTO>
) : Parcelable {
    // Both call forms compile: the field as a property, these as getters.
    fun getQuoteCalculateCharge() = quoteCalculateCharge
    fun getChargeSummaryDTO() = chargeSummaryDTO
    /**
     * Reads values in exactly the order writeToParcel writes them; reordering either side
     * misaligns the values. Each !! throws if the parcel holds null there.
     */
    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readString()!!,
        parcel.readParcelable(QuoteCalculateCharge::class.java.classLoader)!!,
        parcel.readInt(),
        parcel.createTypedArrayList(ChargeSummaryDTO)!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(dailyRate)
        parcel.writeDouble(hourlyRate)
        parcel.writeDouble(includedMileage)
        parcel.writeDouble(kmExceedRate)
        parcel.writeString(chargeSummary)
        // writeParcelable stores the class name first, which is why the reader supplies a class
        // loader.
        parcel.writeParcelable(quoteCalculateCharge, flags)
        parcel.writeInt(rateId)
        // Writes the size and then each element; the reader rebuilds them with ChargeSummaryDTO's
        // companion creator.
        parcel.writeTypedList(chargeSummaryDTO)
    }

    /**
     * Zero because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetQuoteCalculateResult> {
        override fun createFromParcel(parcel: Parcel): GetQuoteCalculateResult {
            return GetQuoteCalculateResult(parcel)
        }

        override fun newArray(size: Int): Array<GetQuoteCalculateResult?> {
            return arrayOfNulls(size)
        }
    }
}
