/*
 * Holds a Gson-parsed quote calculation reply and makes it Parcelable, so Android can pass it
 * between components. writeToParcel writes the description, the result and then the state, and the
 * Parcel constructor reads them back in that same order.
 */
package com.dorrilor.avisclickngo.Models.Responses

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetQuoteCalculateResponse(
    @field:SerializedName("Description")
    var descriptoin: String?,
    @field:SerializedName("Result")
    @JvmField
    var getQuoteCalculateResult: GetQuoteCalculateResult,
    @field:SerializedName("State")
    var state: Boolean
) : Parcelable {
    // Both call forms compile: the field as a property, these as getters.
    fun getGetQuoteCalculateResult() = getQuoteCalculateResult
    /**
     * The !! throws if the nested result reads back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readParcelable(GetQuoteCalculateResult::class.java.classLoader)!!,
        parcel.readByte() != 0.toByte()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(descriptoin)
        parcel.writeParcelable(getQuoteCalculateResult, flags)
        // Stores true as 1 and false as 0. The constructor reads any nonzero byte as true.
        parcel.writeByte(if (state) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the static CREATOR field by name to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<GetQuoteCalculateResponse> {
        override fun createFromParcel(parcel: Parcel): GetQuoteCalculateResponse {
            return GetQuoteCalculateResponse(parcel)
        }

        override fun newArray(size: Int): Array<GetQuoteCalculateResponse?> {
            return arrayOfNulls(size)
        }
    }
}
