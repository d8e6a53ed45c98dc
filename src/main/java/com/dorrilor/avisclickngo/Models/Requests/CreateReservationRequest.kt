/*
 * Holds the body of a create-reservation request, with each Kotlin property tied by
 * @SerializedName to a capitalized JSON key, so Gson reads and writes it under those names. The
 * nested AdditionalDriver also implements Parcelable, so it can pass between Android components
 * through a Parcel, while the outer request cannot. Its constructor and writeToParcel must handle
 * the seven fields in the same order, or values end up in the wrong properties.
 */
package com.dorrilor.avisclickngo.Models.Requests

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Of the top-level properties, only additionalDriver may be null. miscChargeIdList is the one list
 * whose elements may be null.
 */
data class CreateReservationRequest(
    @SerializedName("AddDefaultSelfServiceInsurances")
    var addDefaultSelfServiceInsurances : Boolean,
    @SerializedName("AddLossDamageWaiverInsurances")
    var addLossDamageWaiverInsurances : Boolean,
    @SerializedName("AdditionalDriver")
    var additionalDriver: AdditionalDriver?,
    @SerializedName("CustomerId")
    var customerId: Int,
    @SerializedName("CustomerNotes")
    var customerNotes : String,
    @SerializedName("Cvv")
    var cvv : String,
    @SerializedName("DropOffDateTime")
    var dropOffDateTime : String,
    @SerializedName("DropOffLocationId")
    var dropOffLocationId: Int,
    @SerializedName("InsuranceIdList")
    var insuranceIdList : List<Int>,
    @SerializedName("IsBusiness")
    var isBusiness : Boolean,
    @SerializedName("IsIos")
    var isIos : Boolean,
    @SerializedName("LocationId" )
    var locationId: Int,
    @SerializedName("MiscChargeIdList")
    var miscChargeIdList : List<Int?>,
    @SerializedName("PickUpDateTime")
    var pickUpDateTime : String,
    @SerializedName("PickUpLocationId")
    var pickUpLocationId: Int,
    @SerializedName("PromoCode")
    var promoCode : String,
    @SerializedName("PromoCodeId")
    var promoCodeId: Int,
    @SerializedName("RateId")
    var rateId: Int,
    @SerializedName("ResNumber")
    var resNumber : String,
    @SerializedName("TaxIdList")
    var taxIdList : List<Int>,
    @SerializedName("VehicleId")
    var vehicleId: Int,
    @SerializedName("VehicleTypeId")
    var vehicleTypeId: Int
    ) {
    data class AdditionalDriver(
        @SerializedName("FirstName")
        var firstName : String ?,
        @SerializedName("LastName")
        var lastName : String ?,
        @SerializedName("LicenseCountryCode")
        var licenseCountryCode : String ?,
        @SerializedName("LicenseExpiryDate")
        var licenseExpiryDate : String ?,
        @SerializedName("LicenseNumber")
        var licenseNumber: String ?,
        @SerializedName("LicenseStateCode")
        var licenseStateCode : String ?,
        @SerializedName("ReservationId")
        var reservationId: Int ?
    ) : Parcelable {
        /**
         * Reads the six strings and then the id in exactly the order writeToParcel writes them.
         * The safe cast gives null when the stored value is null or not an Int.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(firstName)
            parcel.writeString(lastName)
            parcel.writeString(licenseCountryCode)
            parcel.writeString(licenseExpiryDate)
            parcel.writeString(licenseNumber)
            parcel.writeString(licenseStateCode)
            // writeValue keeps a null reservationId across the round trip, which writeInt cannot
            // do because it takes a non-null Int.
            parcel.writeValue(reservationId)
        }

        /**
         * Zero means the parcel holds no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Android finds the creator of a Parcelable by the static name CREATOR, so this companion
         * object must keep that name.
         */
        companion object CREATOR : Parcelable.Creator<AdditionalDriver> {
            override fun createFromParcel(parcel: Parcel): AdditionalDriver {
                return AdditionalDriver(parcel)
            }

            override fun newArray(size: Int): Array<AdditionalDriver?> {
                return arrayOfNulls(size)
            }
        }
    }
}
