/*
 * Request body asking for add-ons by location, vehicle type, offsite location and customer.
 */
package com.dorrilor.avisclickngo.Models.Requests

import com.google.gson.annotations.SerializedName

/**
 * JSON keys come from the annotations, so the capitalised property name OffsiteLocationId does not
 * affect the output.
 */
data class GetAddOnsRequest(


    @SerializedName("LocationId")
    var locationId: Int,

    @SerializedName("VehicleTypeId")
    var vehicleTypeId: Int,

    @SerializedName("OffsiteLocationId")
    var OffsiteLocationId: Int,

    @SerializedName("CustomerId")
    var customerId: Int


)
