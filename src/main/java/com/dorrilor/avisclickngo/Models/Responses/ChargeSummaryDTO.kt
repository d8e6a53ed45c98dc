/*
 * Carries one charge line from a reply; Gson reads it, and it is passed between Android components
 * as a Parcelable. The parcel constructor and writeToParcel must handle the four strings in the
 * same order (charge, IVA, rate, total), or values end up in the wrong fields.
 */
package com.dorrilor.avisclickngo.Models.Responses

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The JSON key "Tax" is stored in IVA. All four values stay strings, so nothing is parsed as a
 * number.
 */
data class ChargeSummaryDTO(

    @SerializedName("Charge")
    var charge: String,
    @SerializedName("Tax")
    var IVA: String,
    @SerializedName("Rate")
    var rate: String,
    @SerializedName("Total")
    var total: String
): Parcelable{
    /**
     * Each readString result is asserted non-null, so a parcel holding a null string throws
     * instead of building the object.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(charge)
        parcel.writeString(IVA)
        parcel.writeString(rate)
        parcel.writeString(total)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChargeSummaryDTO> {
        override fun createFromParcel(parcel: Parcel): ChargeSummaryDTO {
            return ChargeSummaryDTO(parcel)
        }

        override fun newArray(size: Int): Array<ChargeSummaryDTO?> {
            return arrayOfNulls(size)
        }
    }
}
