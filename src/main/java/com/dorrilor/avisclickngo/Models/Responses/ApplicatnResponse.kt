/*
 * Gson builds this object from JSON with snake_case keys, mapping each key to a camelCase
 * property. Every property is nullable and starts as null, so a key missing from the JSON leaves
 * its property null. The Expose annotations only change the outcome when the Gson instance
 * excludes fields that lack them.
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ApplicatnResponse {

    /**
     * Elements are untyped, so each holds whatever Gson builds for raw JSON, such as a map for an
     * object.
     */
    @SerializedName("addresses")
    @Expose
    var addresses: List<Any>? = null
    @SerializedName("country")
    @Expose
    var country: String? = null
    @SerializedName("country_of_birth")
    @Expose
    var countryOfBirth: Any? = null
    @SerializedName("created_at")
    @Expose
    var createdAt: String? = null
    @SerializedName("delete_at")
    @Expose
    var deleteAt: Any? = null
    @SerializedName("dob")
    @Expose
    var dob: Any? = null
    @SerializedName("email")
    @Expose
    var email: Any? = null
    @SerializedName("first_name")
    @Expose
    var firstName: String? = null
    @SerializedName("gender")
    @Expose
    var gender: Any? = null
    @SerializedName("href")
    @Expose
    var href: String? = null
    @SerializedName("id")
    @Expose
    var id: String? = null
    @SerializedName("id_numbers")
    @Expose
    var idNumbers: List<Any>? = null
    @SerializedName("last_name")
    @Expose
    var lastName: String? = null
    @SerializedName("middle_name")
    @Expose
    var middleName: Any? = null
    @SerializedName("mobile")
    @Expose
    var mobile: Any? = null
    @SerializedName("mothers_maiden_name")
    @Expose
    var mothersMaidenName: Any? = null
    @SerializedName("nationality")
    @Expose
    var nationality: Any? = null
    @SerializedName("previous_last_name")
    @Expose
    var previousLastName: Any? = null
    /**
     * Null here means the key was absent or JSON null, which differs from false.
     */
    @SerializedName("sandbox")
    @Expose
    var sandbox: Boolean? = null
    @SerializedName("telephone")
    @Expose
    var telephone: Any? = null
    @SerializedName("title")
    @Expose
    var title: Any? = null
    @SerializedName("town_of_birth")
    @Expose
    var townOfBirth: Any? = null

}
