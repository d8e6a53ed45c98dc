/*
 * Gson maps each JSON report object onto this class; its documents list holds objects whose only
 * mapped value is the id string.
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One element of CreateCheckResponse.reports.
 */
class CreateCheckResponseReport {

    @SerializedName("documents")
    @Expose
    var documents: List<Document>? = null

    class Document {

        @SerializedName("id")
        @Expose
        var id: String? = null

    }

}
