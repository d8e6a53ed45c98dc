/*
 * Loads reservation add-ons and passes them to the options screen that requested them, behind a
 * blocking progress dialog. The dialog is built in a property initializer, which runs before the
 * init block, so it is already showing when the request is enqueued; both onResponse and onFailure
 * dismiss it first. Only ReservationOptionsActivity and EditReservationOptionsActivity receive
 * results, and errors go to a dialog or toast.
 */
package com.dorrilor.avisclickngo.CallBacks

import android.app.ProgressDialog
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.dorrilor.avisclickngo.Activities.EditReservationOptionsActivity
import com.dorrilor.avisclickngo.Activities.ReservationOptionsActivity
import com.dorrilor.avisclickngo.Models.Requests.GetAddOnsRequest
import com.dorrilor.avisclickngo.Models.Responses.GetAddOnsResponse
import com.dorrilor.avisclickngo.Network.APIs
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetAddOnsCallBack(private val context: AppCompatActivity, request: GetAddOnsRequest) : Callback<GetAddOnsResponse> {
    private val progressDialog = ProgressDialog.show(context, "", context.getString(R.string.loading))
    init {
        RetrofitBuilder.build().create(APIs::class.java).getAddOns(request).enqueue(this)
    }

    override fun onResponse(call: Call<GetAddOnsResponse>, response: Response<GetAddOnsResponse>) {
        try {
            // Dismissed before any line that can throw, so a null body caught below still leaves
            // no spinner on screen.
            progressDialog.dismiss()
            if (response.isSuccessful) {
                if (response.body()!!.state) {
                    // context is a val, so the is check smart-casts it; an activity of any other
                    // type gets no call even when state is true.
                    if (context is ReservationOptionsActivity)
                        context.onGetAddOnsCallBack(response.body()!!)
                    else
                        if(context is EditReservationOptionsActivity)
                            context.onGetAddOnsCallBack(response.body()!!)
                } else
                    Extensions.Dialog(context, response.body()!!.descriptoin)
            } else Extensions.Dialog(context, context.getString(R.string.invalid_response) + " (GetAddOns API)")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onFailure(call: Call<GetAddOnsResponse>, t: Throwable) {
        progressDialog.dismiss()
        Toast.makeText(context, context.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show()
    }
}
