/*
 * Holds a quote's charge totals parsed by Gson, including a nullable list of QuoteCalculateOption
 * entries, and passes them between Android components as a Parcelable. A Parcel stores values by
 * position, not name, so the Parcel constructor and writeToParcel must handle all eight fields in
 * the same order, with the option list second. The companion CREATOR rebuilds an instance through
 * that constructor, and each option inside the list is rebuilt by QuoteCalculateOption.CREATOR.
 */
package com.dorrilor.avisclickngo.Models.Responses

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class QuoteCalculateCharge(
    @SerializedName("NetTotal")
    @JvmField
    var netTotal: Double,
    @SerializedName("QuoteCalculateOptions")
    var quoteCalculateOptions: List<QuoteCalculateOption>?,
    @SerializedName("SubTotal")
    var subTotal: Double,
    @SerializedName("TotalAmount")
    @JvmField
    var totalAmount: Double,
    @SerializedName("TotalInsurances")
    var totalInsurances: Double,
    @SerializedName("TotalMischarges")
    var totalMischarges: Double,
    @SerializedName("TotalTaxes")
    var totalTaxes: Double,
    @SerializedName("TotalTimeAndMileage")
    var totalTimeAndMileage: Double
)  : Parcelable {
    // Both call forms compile: the field as a property, these as getters.
    fun getNetTotal() = netTotal
    fun getTotalAmount() = totalAmount

    /**
     * If the list was written as null, createTypedArrayList returns null, which the nullable
     * quoteCalculateOptions field accepts.
     */
    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.createTypedArrayList(QuoteCalculateOption.CREATOR),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(netTotal)
        // writeTypedList writes the element count and then each option through its own
        // writeToParcel; a null list is written as -1.
        parcel.writeTypedList(quoteCalculateOptions)
        parcel.writeDouble(subTotal)
        parcel.writeDouble(totalAmount)
        parcel.writeDouble(totalInsurances)
        parcel.writeDouble(totalMischarges)
        parcel.writeDouble(totalTaxes)
        parcel.writeDouble(totalTimeAndMileage)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuoteCalculateCharge> {
        override fun createFromParcel(parcel: Parcel): QuoteCalculateCharge {
            return QuoteCalculateCharge(parcel)
        }

        override fun newArray(size: Int): Array<QuoteCalculateCharge?> {
            return arrayOfNulls(size)
        }
    }
}
