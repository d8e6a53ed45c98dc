/*
 * Carries the country-list reply as Gson parses it: a description, an optional list of
 * GetCountriesResult and a state flag. It is passed between Android components as a Parcelable, so
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.dorrilor.avisclickngo.Models.Responses

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GetCountriesResponse(
    @SerializedName("Description") var descriptoin: String,
    @SerializedName("Result") var getCountriesResult: ArrayList<GetCountriesResult>?,
    @SerializedName("State") var state: Boolean
) : Parcelable {
    /**
     * Reads the fields back in the order writeToParcel writes them: the string, then the list
     * rebuilt through the item CREATOR, then the flag byte.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().toString(),
        parcel.createTypedArrayList(GetCountriesResult.CREATOR),
        parcel.readByte() != 0.toByte()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(descriptoin)
        parcel.writeTypedList(getCountriesResult)
        // Stores the flag as one byte, 1 or 0, which the constructor turns back into a Boolean
        // with != 0.
        parcel.writeByte(if (state) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetCountriesResponse> {
        override fun createFromParcel(parcel: Parcel): GetCountriesResponse {
            return GetCountriesResponse(parcel)
        }

        override fun newArray(size: Int): Array<GetCountriesResponse?> {
            return arrayOfNulls(size)
        }
    }
}
