/*
 * Holds a check-creation reply whose snake_case keys Gson maps onto nullable properties, so any
 * key missing from the JSON leaves its property null.
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CreateCheckResponse {

    @SerializedName("created_at")
    @Expose
    var createdAt: String? = null
    @SerializedName("download_uri")
    @Expose
    var downloadUri: String? = null
    /**
     * Properties typed Any receive whatever generic form Gson builds from the JSON: a string,
     * number, boolean, list or map.
     */
    @SerializedName("form_uri")
    @Expose
    var formUri: Any? = null
    @SerializedName("id")
    @Expose
    var id: String? = null
    @SerializedName("results_uri")
    @Expose
    var resultsUri: String? = null
    @SerializedName("status")
    @Expose
    var status: String? = null
    @SerializedName("tags")
    @Expose
    var tags: List<Any>? = null
    @SerializedName("type")
    @Expose
    var type: String? = null
    @SerializedName("version")
    @Expose
    var version: String? = null
    @SerializedName("href")
    @Expose
    var href: String? = null
    @SerializedName("redirect_uri")
    @Expose
    var redirectUri: Any? = null
    @SerializedName("paused")
    @Expose
    var paused: Boolean? = null
    @SerializedName("result")
    @Expose
    var result: Any? = null
    @SerializedName("report_type_groups")
    @Expose
    var reportTypeGroups: List<String>? = null
    @SerializedName("reports")
    @Expose
    var reports: List<CreateCheckResponseReport>? = null
    @SerializedName("sandbox")
    @Expose
    var sandbox: Boolean? = null

}
