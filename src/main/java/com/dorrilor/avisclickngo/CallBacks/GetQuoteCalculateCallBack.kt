/*
 * Sends a quote-calculation request as soon as the object is constructed and keeps a loading
 * dialog over the activity until Retrofit reports back. Both callbacks dismiss that dialog first.
 * A successful reply with a true state flag is passed to the reservation-options or
 * edit-reservation-options activity. A false flag or a non-2xx status is shown in a dialog, and a
 * transport failure is shown as a long toast. There is no separate start call, so building the
 * object is what issues the request.
 */
package com.dorrilor.avisclickngo.CallBacks

import android.app.ProgressDialog
import androidx.appcompat.app.AppCompatActivity
import com.dorrilor.avisclickngo.Activities.EditReservationOptionsActivity
import com.dorrilor.avisclickngo.Activities.ReservationOptionsActivity
import com.dorrilor.avisclickngo.Models.Requests.GetQuoteCalculateRequest
import com.dorrilor.avisclickngo.Models.Responses.GetQuoteCalculateResponse
import com.dorrilor.avisclickngo.Network.APIs
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import android.widget.Toast

class GetQuoteCalculateCallBack(
    context: AppCompatActivity,
    request: GetQuoteCalculateRequest
) :
    Callback<GetQuoteCalculateResponse> {

    private val context: AppCompatActivity = context
    /**
     * Property initializers and init blocks run in the order they are declared, so the dialog is
     * already showing before the request is enqueued below.
     */
    private val progressDialog = ProgressDialog.show(
        context,
        "",
        context.getString(R.string.loading)
    )

    init {

        val api = RetrofitBuilder.build().create(APIs::class.java)
        api.getQuoteCalculate(request).enqueue(this)
    }

    override fun onResponse(
        call: Call<GetQuoteCalculateResponse>,
        response: Response<GetQuoteCalculateResponse>
    ) {

        try {
            // The dialog is dismissed before any body is read, so a later exception in this block
            // cannot leave it on screen.
            progressDialog.dismiss()

            if (response.isSuccessful) {
                // A null body makes this throw, and the catch below absorbs it, so the user gets
                // no message.
                if (response.body()!!.state) {
                    // An activity of any other type gets nothing on success, because neither
                    // branch matches.
                    if (context is ReservationOptionsActivity)
                        context.onGetQuoteCalculateCallBack(
                            response.body()!!
                        )
                    else if (context is EditReservationOptionsActivity)
                        context.onGetQuoteCalculateCallBack(
                            response.body()!!
                        )
                } else {
                    // A null descriptoin throws here and is swallowed by the catch, so no dialog
                    // appears.
                    Extensions.Dialog(
                        context,
                        response.body()!!.descriptoin!!
                    )
                }
            } else
                Extensions.Dialog(
                    context,
                    context.getString(R.string.invalid_response) + " (GetQuoteCalculate API)"
                )


        } catch (e: Exception) {
            // This only logs the exception, so any failure above ends silently for the user.
            e.printStackTrace()
        }
    }

    override fun onFailure(call: Call<GetQuoteCalculateResponse>, t: Throwable) {

        progressDialog.dismiss()

        Toast.makeText(
            context,
            context.getString(R.string.server_connection_error),
            Toast.LENGTH_LONG
        ).show()
    }
}
