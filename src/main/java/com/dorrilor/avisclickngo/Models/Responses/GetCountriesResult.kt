/*
 * Describes one country (its code, name and calling code) as a Gson-mapped record that can also
 * travel in a Parcel; GetCountriesResponse uses its CREATOR to rebuild its list.
 */
package com.dorrilor.avisclickngo.Models.Responses

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GetCountriesResult(
    @SerializedName("CountryCode") var countryCode: String,
    @SerializedName("CountryName") var countryName: String,
    @SerializedName("CallingCode") var callingCode: String

) : Parcelable {
    /**
     * Reads the three strings in the order writeToParcel writes them; a null read throws at !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(countryCode)
        parcel.writeString(countryName)
        parcel.writeString(callingCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that Android finds it as the static field that Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<GetCountriesResult> {
        override fun createFromParcel(parcel: Parcel): GetCountriesResult {
            return GetCountriesResult(parcel)
        }

        override fun newArray(size: Int): Array<GetCountriesResult?> {
            return arrayOfNulls(size)
        }
    }
}
