/*
 * Holds one drop-off location that Gson fills from the JSON keys named in each @SerializedName,
 * and lets Android pass it between components as a Parcelable. writeToParcel flattens the fields
 * into a Parcel in a fixed order. The secondary constructor, reached through
 * CREATOR.createFromParcel, reads them back in that same order, and the boundary and point objects
 * travel as nested parcelables. The two sides share nothing but that order, so any field that is
 * added, removed or reordered must change in both together.
 */
package com.dorrilor.avisclickngo.Models.Responses

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GetOneWayOffsiteLocationsDropOffLocation(
    @SerializedName("IsOffsiteLocation")
    var isOffsiteLocation: Boolean,
    @SerializedName("LocationAddress")
    var locationAddress: String,
    @SerializedName("LocationBoundary1")
    var locationBoundary1: LocationBoundary1,
    @SerializedName("LocationBoundary2")
    var locationBoundary2: LocationBoundary2,
    @SerializedName("LocationBoundary3")
    var locationBoundary3: LocationBoundary3,
    @SerializedName("LocationBoundary4")
    var locationBoundary4: LocationBoundary4,
    @SerializedName("LocationCity")
    var locationCity: String,
    @SerializedName("LocationCountry")
    var locationCountry: String,
    @SerializedName("LocationDescription")
    var locationDescription: String,
    @SerializedName("IsOneWay")
    @JvmField
    var IsOneWay: String,
    @SerializedName("LocationId")
    var locationId: Int,
    @SerializedName("LocationImage")
    var locationImage: String,
    @SerializedName("LocationName")
    @JvmField
    var locationName: String,
    @SerializedName("LocationPhone")
    var locationPhone: String,
    @SerializedName("LocationPoint")
    var locationPoint: LocationPoint,
    @SerializedName("LocationState")
    var locationState: String,
    @SerializedName("LocationZip")
    var locationZip: String,
    @SerializedName("OwningLocationId")
    var owningLocationId: Int,
    @SerializedName("RegionId")
    var regionId: Int
) : Parcelable {
    // Both call forms compile: the field as a property, these as getters.
    fun getIsOneWay() = IsOneWay
    fun getLocationName() = locationName
    /**
     * Rebuilds an instance by reading values by position, one per constructor parameter, matching
     * writeToParcel line for line. The boolean comes back from a byte where any nonzero value
     * means true. Each !! makes a null string or nested object throw here rather than give a
     * partly filled object.
     */
    constructor(parcel: Parcel) : this(
        parcel.readByte() != 0.toByte(),
        parcel.readString()!!,
        parcel.readParcelable<LocationBoundary1?>(LocationBoundary1::class.java.classLoader)!!,
        parcel.readParcelable<LocationBoundary2?>(LocationBoundary2::class.java.classLoader)!!,
        parcel.readParcelable<LocationBoundary3?>(LocationBoundary3::class.java.classLoader)!!,
        parcel.readParcelable<LocationBoundary4?>(LocationBoundary4::class.java.classLoader)!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readParcelable<LocationPoint?>(LocationPoint::class.java.classLoader)!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // True is stored as byte 1 and false as 0, and the reading constructor turns this back
        // with != 0.
        parcel.writeByte(if (isOffsiteLocation) 1 else 0)
        parcel.writeString(locationAddress)
        // Each nested object is written with its class name, and the constructor reads it back
        // using that class's own class loader so the name can be resolved.
        parcel.writeParcelable(locationBoundary1, flags)
        parcel.writeParcelable(locationBoundary2, flags)
        parcel.writeParcelable(locationBoundary3, flags)
        parcel.writeParcelable(locationBoundary4, flags)
        parcel.writeString(locationCity)
        parcel.writeString(locationCountry)
        parcel.writeString(locationDescription)
        parcel.writeString(IsOneWay)
        // Ints are written raw among the strings, so a reader that skipped or added a string
        // before this point would misread every later value.
        parcel.writeInt(locationId)
        parcel.writeString(locationImage)
        parcel.writeString(locationName)
        parcel.writeString(locationPhone)
        parcel.writeParcelable(locationPoint, flags)
        parcel.writeString(locationState)
        parcel.writeString(locationZip)
        parcel.writeInt(owningLocationId)
        parcel.writeInt(regionId)
    }

    override fun describeContents(): Int {
        // Zero declares that the contents hold no file descriptors.
        return 0
    }

    /**
     * When unparcelling, Android finds this companion through the static field named CREATOR, so
     * renaming the companion breaks reading.
     */
    companion object CREATOR : Parcelable.Creator<GetOneWayOffsiteLocationsDropOffLocation> {
        override fun createFromParcel(parcel: Parcel): GetOneWayOffsiteLocationsDropOffLocation {
            return GetOneWayOffsiteLocationsDropOffLocation(parcel)
        }

        override fun newArray(size: Int): Array<GetOneWayOffsiteLocationsDropOffLocation?> {
            // Gives the empty typed array that Parcel fills when a whole array of these is read.
            return arrayOfNulls(size)
        }
    }


}
