/*
 * Gson request body pairing a customer id with a list of LstOnFidoApplicantImage entries.
 */
package com.dorrilor.avisclickngo.Models.Requests

import com.google.gson.annotations.SerializedName

data class SaveOnFidoImageRequest(
    @SerializedName("CustomerId")
    var customerId: Int,
    @SerializedName("LstOnFidoApplicantImage")
    var lstOnFidoApplicantImage: List<LstOnFidoApplicantImage>
)
