package com.dorrilor.avisclickngo.Models.Responses

import android.os.Parcel
import android.os.Parcelable

/**
 * Value of the "LocationBoundary3" key. No member is read, so none is declared and Gson skips
 * the contents.
 */
class LocationBoundary3() : Parcelable {
    constructor(parcel: Parcel) : this() {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LocationBoundary3> {
        override fun createFromParcel(parcel: Parcel): LocationBoundary3 {
            return LocationBoundary3(parcel)
        }

        override fun newArray(size: Int): Array<LocationBoundary3?> {
            return arrayOfNulls(size)
        }
    }
}
