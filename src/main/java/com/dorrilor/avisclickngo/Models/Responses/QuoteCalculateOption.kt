/*
 * Holds one quote option's description and amount, both as nullable strings, and parcels them so
 * that QuoteCalculateCharge can write and read its list of options. The two strings must be read
 * back in the order they are written.
 */
package com.dorrilor.avisclickngo.Models.Responses

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class QuoteCalculateOption(
    @SerializedName("OptionDescription")
    var optionDescription: String?,
    @SerializedName("OptionTotalAmount")
    var optionTotalAmount: String?
) : Parcelable {
    /**
     * readString can return null, which both nullable fields accept, so an option written with
     * null fields comes back with null fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(optionDescription)
        parcel.writeString(optionTotalAmount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuoteCalculateOption> {
        override fun createFromParcel(parcel: Parcel): QuoteCalculateOption {
            return QuoteCalculateOption(parcel)
        }

        override fun newArray(size: Int): Array<QuoteCalculateOption?> {
            return arrayOfNulls(size)
        }
    }
}
