package com.dorrilor.avisclickngo.Models.Requests

import com.google.gson.annotations.SerializedName

// Request Models
data class GetQuoteCalculateRequest(
    @SerializedName("CustomerId") var customerId: Int,
    @SerializedName("DropOffDateTime") var dropOffDateTime: String,
    @SerializedName("InsuranceIdList") var insuranceIdList: List<Int>,
    @SerializedName("LocationId") var locationId: Int,
    @SerializedName("MiscChargeIdList") var miscChargeIdList: List<Int>,
    @SerializedName("OffsiteLocationId") var offsiteLocationId: Int,
    @SerializedName("PickUpDateTime") var pickUpDateTime: String,
    @SerializedName("PromoCode") var promoCode: String,
    @SerializedName("PromoCodeId") var promoCodeId: Int,
    @SerializedName("RateId") var rateId: Int,
    @SerializedName("ResNumber") var resNumber: String,
    @SerializedName("ReservationId") var reservationId: Int,
    @SerializedName("TaxIdList") var taxIdList: List<Int>,
    @SerializedName("VehicleId") var vehicleId: Int,
    @SerializedName("LoadDefaultAddOns") var loadDefaultAddOns: Boolean,
    @SerializedName("VehicleTypeId") var vehicleTypeId: Int
) {
    // The argument names EditReservationOptionsActivity passes, in the order ReservationOptionsActivity fills the fields.
    constructor(customerID: Int, dropOffDateTime: String, insurancesIDs: List<Int>, miscChargesIDs: List<Int>, owningLocationId: Int,
                pickUpDateTime: String, pickUpLocationId: Int, forFlex: String, accountId: Int, taxesIDs: List<Int>, extraDriverID: Int,
                rateId: Int, rateTypeCharge: String, securityCode: Int, vehicleTypeId: Int, forFirstCall: Boolean) :
            this(customerID, dropOffDateTime, insurancesIDs, owningLocationId, miscChargesIDs, pickUpLocationId, pickUpDateTime, forFlex,
                accountId, rateId, rateTypeCharge, extraDriverID, taxesIDs, securityCode, forFirstCall, vehicleTypeId)
}
