/*
 * Request body for reporting vehicle damage during an inspection. Gson turns it into JSON using
 * the PascalCase keys from the SerializedName annotations. The nested list carries one entry per
 * damage image.
 */
package com.dorrilor.avisclickngo.Models.Requests

import com.google.gson.annotations.SerializedName

data class SaveInspectionDamageRequest(
    @SerializedName("AgreementId")
    var agreementId: Int,
    @SerializedName("CustomerId")
    var customerId: Int,
    @SerializedName("DamageDescription")
    var damageDescription: String,
    @SerializedName("IpAddress")
    var ipAddress: String,
    @SerializedName("IsCheckedIn")
    var isCheckedIn: Boolean,
    @SerializedName("Latitude")
    var latitude: String,
    @SerializedName("Longitude")
    var longitude: String,
    @SerializedName("ReportedDamageImages")
    var reportedDamageImages: List<ReportedDamageImage>,
    @SerializedName("ReservationId")
    var reservationId: Int,
    @SerializedName("VehicleId")
    var vehicleId: Int
) {
    /**
     * One entry in the outer reportedDamageImages list. Its own reportedDamageImages field is a
     * String, not a list, even though it uses the same JSON key name as the outer list.
     */
    data class ReportedDamageImage(
        @SerializedName("CustomerReportDamageId")
        var customerReportDamageId: Int,
        @SerializedName("ImageDescription")
        var imageDescription: String,
        @SerializedName("ImgNumber")
        var imgNumber: Int,
        @SerializedName("ReportedDamageImages")
        var reportedDamageImages: String
    )
}
