/*
 * Holds one pick-up location that Gson fills from JSON, with each property bound to the key in its
 * SerializedName annotation, and lets Android pass it between components as a Parcelable.
 * writeToParcel writes every property in declaration order. The parcel constructor, reached
 * through CREATOR.createFromParcel, reads them back in that same order. Properties marked JvmField
 * are exposed as plain JVM fields, with hand-written getter functions beside them.
 */
package com.dorrilor.avisclickngo.Models.Responses

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/*
 * Response model for a one-way offsite pick-up location.
 * */
data class GetOneWayOffsiteLocationsPickUpLocation(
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
    @SerializedName("LocationId")
    @JvmField
    var locationId: Int,
    @SerializedName("LocationImage")
    var locationImage: String,
    @SerializedName("LocationName")
    @JvmField
    var locationName: String,
    @SerializedName("IsOneWay")
    @JvmField
    var IsOneWay: String,
    @SerializedName("LocationPhone")
    @JvmField
    var locationPhone: String,
    @SerializedName("LocationPoint")
    @JvmField
    var locationPoint: LocationPoint,
    @SerializedName("LocationState")
    var locationState: String,
    @SerializedName("LocationZip")
    var locationZip: String,
    @SerializedName("OwningLocationId")
    @JvmField
    var owningLocationId: Int,
    @SerializedName("RegionId")
    var regionId: Int
) : Parcelable {
    // Both call forms compile: the field as a property, these as getters.
    fun getLocationId() = locationId
    fun getOwningLocationId() = owningLocationId
    fun getLocationName() = locationName
    fun getLocationPhone() = locationPhone
    fun getLocationPoint() = locationPoint
    // IsOneWay is kept as a String rather than a Boolean, so it travels through the parcel with
    // writeString and readString.
    fun getIsOneWay() = IsOneWay
    // Each read must match the type and position of the matching write in writeToParcel. The !!
    // calls throw if a string or nested object reads back as null.
    constructor(parcel: Parcel) : this(
        parcel.readByte() != 0.toByte(),
        parcel.readString()!!,
        parcel.readParcelable(LocationBoundary1::class.java.classLoader)!!,
        parcel.readParcelable(LocationBoundary2::class.java.classLoader)!!,
        parcel.readParcelable(LocationBoundary3::class.java.classLoader)!!,
        parcel.readParcelable(LocationBoundary4::class.java.classLoader)!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readParcelable(LocationPoint::class.java.classLoader)!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The Boolean is packed as one byte, 1 for true and 0 for false. The constructor treats
        // any nonzero byte as true.
        parcel.writeByte(if (isOffsiteLocation) 1 else 0)
        parcel.writeString(locationAddress)
        // Nested boundary and point objects are written with their class name. The constructor
        // reads them with the class loader of their own class.
        parcel.writeParcelable(locationBoundary1, flags)
        parcel.writeParcelable(locationBoundary2, flags)
        parcel.writeParcelable(locationBoundary3, flags)
        parcel.writeParcelable(locationBoundary4, flags)
        parcel.writeString(locationCity)
        parcel.writeString(locationCountry)
        parcel.writeString(locationDescription)
        // Moving or adding any write here needs the same change at the same position in the
        // constructor, or every later value is read from the wrong bytes.
        parcel.writeInt(locationId)
        parcel.writeString(locationImage)
        parcel.writeString(locationName)
        parcel.writeString(IsOneWay)
        parcel.writeString(locationPhone)
        parcel.writeParcelable(locationPoint, flags)
        parcel.writeString(locationState)
        parcel.writeString(locationZip)
        parcel.writeInt(owningLocationId)
        parcel.writeInt(regionId)
    }

    // Zero means the parcel carries no special objects such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // The companion is named CREATOR because Android looks up a static field of that name to
    // rebuild Parcelable objects.
    companion object CREATOR : Parcelable.Creator<GetOneWayOffsiteLocationsPickUpLocation> {
        override fun createFromParcel(parcel: Parcel): GetOneWayOffsiteLocationsPickUpLocation {
            return GetOneWayOffsiteLocationsPickUpLocation(parcel)
        }

        override fun newArray(size: Int): Array<GetOneWayOffsiteLocationsPickUpLocation?> {
            // Returns an array of the requested size filled with nulls, which the framework then
            // fills when it unparcels arrays.
            return arrayOfNulls(size)
        }
    }


}
