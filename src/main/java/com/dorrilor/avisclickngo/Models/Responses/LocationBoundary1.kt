package com.dorrilor.avisclickngo.Models.Responses

import android.os.Parcel
import android.os.Parcelable

/**
 * Value of the "LocationBoundary1" key. No member is read, so none is declared and Gson skips
 * the contents.
 */
class LocationBoundary1() : Parcelable {
    constructor(parcel: Parcel) : this() {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LocationBoundary1> {
        override fun createFromParcel(parcel: Parcel): LocationBoundary1 {
            return LocationBoundary1(parcel)
        }

        override fun newArray(size: Int): Array<LocationBoundary1?> {
            return arrayOfNulls(size)
        }
    }
}
