/*
 * Shows a modal progress dialog and sends a cancel request as soon as the object is built. Success
 * starts a GetActiveReservationCallBack with the stored customer ID and shows a toast. Refusals
 * and bad replies end in a dialog, and network failures in a toast. The dialog is dismissed first
 * on each path, so it never outlives the request. Any Fragment can be the host, since this class
 * casts it to nothing.
 */
package com.dorrilor.avisclickngo.CallBacks

import android.app.ProgressDialog
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.dorrilor.avisclickngo.Models.Requests.CancelReservationRequest
import com.dorrilor.avisclickngo.Models.Responses.CancelReservationResponse
import com.dorrilor.avisclickngo.Network.APIs
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.Preferences.CustomerLoginPreference
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CancelReservationCallBack(private val context: Fragment, request: CancelReservationRequest) : Callback<CancelReservationResponse> {

    /**
     * Declared before the init block, so Kotlin creates the dialog before the request is enqueued
     * and before either callback can dismiss it. The fragment must be attached when this runs.
     */
    private val progressDialog = ProgressDialog.show(context.context, "", context.getString(R.string.loading))

        init {
            RetrofitBuilder.build().create(APIs::class.java).cancelReservation(request).enqueue(this)
        }

    override fun onResponse(call: Call<CancelReservationResponse>, response: Response<CancelReservationResponse>) {
        try {
            // The dialog is dismissed before anything that can throw, so it closes even when a
            // later step fails into the catch.
            progressDialog.dismiss()
            if (response.isSuccessful) {
                // When state is true the host's list of upcoming reservations (Trips or
                // Reservations) is reloaded. Otherwise the server's description is shown.
                if (response.body()!!.state) {
                    // If no customer ID is stored, `!!` throws here. The catch then skips both the
                    // reload and the success toast.
                    GetActiveReservationCallBack(context, CustomerLoginPreference(context.context!!).getCustomerID()!!)
                    Toast.makeText(context.context, "Reservation Canceled Successfully", Toast.LENGTH_LONG).show()
                } else {
                    Extensions.Dialog(context.context!!, response.body()!!.description)
                }
            } else {
                Extensions.Dialog(context.context!!, context.getString(R.string.invalid_response) + "(CancelReservation API)")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onFailure(call: Call<CancelReservationResponse>, t: Throwable) {
        // The dialog is also dismissed on network failure, so it closes on both callback paths.
        progressDialog.dismiss()
        Toast.makeText(context.context, context.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show()
    }
}
