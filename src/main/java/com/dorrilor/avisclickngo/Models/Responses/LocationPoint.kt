/*
 * Holds a latitude and longitude pair that Gson fills from the JSON keys Latitude and Longitude.
 * It also passes the pair between Android components as a Parcelable, rebuilt through the
 * companion CREATOR.
 */
package com.dorrilor.avisclickngo.Models.Responses

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LocationPoint(
    @SerializedName("Latitude")
    @JvmField
    var latitude: Double,
    @SerializedName("Longitude")
    @JvmField
    var longitude: Double
) : Parcelable {
    // Both call forms compile: the field as a property, these as getters.
    fun getLatitude() = latitude
    fun getLongitude() = longitude
    /**
     * Reads the two doubles in the order writeToParcel writes them, latitude first; a Parcel
     * stores values by position, so swapping either side would quietly exchange the coordinates.
     */
    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readDouble()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LocationPoint> {
        override fun createFromParcel(parcel: Parcel): LocationPoint {
            return LocationPoint(parcel)
        }

        override fun newArray(size: Int): Array<LocationPoint?> {
            return arrayOfNulls(size)
        }
    }
}
