package com.dorrilor.avisclickngo.Models.Responses

import android.os.Parcel
import android.os.Parcelable

/**
 * Value of the "LocationBoundary4" key. No member is read, so none is declared and Gson skips
 * the contents.
 */
class LocationBoundary4() : Parcelable {
    constructor(parcel: Parcel) : this() {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LocationBoundary4> {
        override fun createFromParcel(parcel: Parcel): LocationBoundary4 {
            return LocationBoundary4(parcel)
        }

        override fun newArray(size: Int): Array<LocationBoundary4?> {
            return arrayOfNulls(size)
        }
    }
}
