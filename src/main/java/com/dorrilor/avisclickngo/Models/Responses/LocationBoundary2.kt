package com.dorrilor.avisclickngo.Models.Responses

import android.os.Parcel
import android.os.Parcelable

/**
 * Value of the "LocationBoundary2" key. No member is read, so none is declared and Gson skips
 * the contents.
 */
class LocationBoundary2() : Parcelable {
    constructor(parcel: Parcel) : this() {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LocationBoundary2> {
        override fun createFromParcel(parcel: Parcel): LocationBoundary2 {
            return LocationBoundary2(parcel)
        }

        override fun newArray(size: Int): Array<LocationBoundary2?> {
            return arrayOfNulls(size)
        }
    }
}
