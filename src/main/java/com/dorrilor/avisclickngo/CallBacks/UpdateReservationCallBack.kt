/*
 * Sends a reservation update from an activity and shows a progress dialog until the reply arrives.
 * The init block shows the dialog and then enqueues the call with this object as its callback, and
 * both handlers dismiss the dialog first. When the state is true, a toast is shown and the
 * activity finishes. A false state or an error status shows a dialog and leaves the activity open,
 * and a network failure shows a toast.
 */
package com.dorrilor.avisclickngo.CallBacks

import android.app.ProgressDialog
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.dorrilor.avisclickngo.Models.Requests.UpdateReservationRequest
import com.dorrilor.avisclickngo.Models.Responses.UpdateReservationResponse
import com.dorrilor.avisclickngo.Network.APIs
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdateReservationCallBack(private val context: AppCompatActivity, request: UpdateReservationRequest) : Callback<UpdateReservationResponse> {

    private val progressDialog: ProgressDialog

    init {
        // The dialog and messages use the activity itself as their context, so onFailure makes no
        // attachment check, unlike the fragment-based callbacks.
        progressDialog = ProgressDialog.show(context, "", context.getString(R.string.loading))

        RetrofitBuilder.build().create(APIs::class.java)
            .updateReservation(request)
            .enqueue(this)
    }


    override fun onFailure(call: Call<UpdateReservationResponse>?, t: Throwable?) {
        progressDialog.dismiss()
        Toast.makeText(context, context.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show()
    }

    override fun onResponse(call: Call<UpdateReservationResponse>?, response: Response<UpdateReservationResponse>?) {
        try {
            progressDialog.dismiss()
            if (response!!.isSuccessful) {
                if(response.body()!!.state){
                    Toast.makeText(context,"Your Reservation Updated Successfully",Toast.LENGTH_LONG).show()
                    // The screen is closed only after the server confirms the update; on a refusal
                    // the activity stays open.
                    context.finish()
                }
                else{
                    Extensions.Dialog(context,response.body()!!.description)
                }
            } else {
                // The suffix names this endpoint within the shared invalid_response message.
                Extensions.Dialog(context,context.getString(R.string.invalid_response) + " (UpdateReservation API)")
            }
        } catch (ex: Exception) {
            // Exceptions, including a null response or body reached through !!, are only logged.
            ex.printStackTrace()
        }
    }

}
