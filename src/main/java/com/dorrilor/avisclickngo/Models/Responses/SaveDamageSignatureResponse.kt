/*
 * Gson maps the JSON reply to a damage-signature save onto this class.
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

data class SaveDamageSignatureResponse(
    @SerializedName("StatusInfo")
    var statusInfo: StatusInfo
) {
    /**
     * The status code stays a String, so a caller compares it as text, not as a number.
     */
    data class StatusInfo(
        @SerializedName("Description")
        var description: String,
        @SerializedName("StatusCode")
        var statusCode: String
    )
}
