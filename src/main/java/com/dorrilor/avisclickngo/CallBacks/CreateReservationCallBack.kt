package com.dorrilor.avisclickngo.CallBacks

import android.app.ProgressDialog
import android.widget.Toast

import com.dorrilor.avisclickngo.Activities.ReservationOptionsActivity
import com.dorrilor.avisclickngo.Models.Requests.CreateReservationRequest
import com.dorrilor.avisclickngo.Models.Responses.CreateReservationResponse
import com.dorrilor.avisclickngo.Network.APIs
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CreateReservationCallBack(private val context: ReservationOptionsActivity, request: CreateReservationRequest) : Callback<CreateReservationResponse> {
    private val progressDialog = ProgressDialog.show(context, "", context.getString(R.string.loading))
    init {
        RetrofitBuilder.build().create(APIs::class.java).createReservation(request).enqueue(this)
    }

    override fun onResponse(call: Call<CreateReservationResponse>, response: Response<CreateReservationResponse>) {
        try {
            progressDialog.dismiss()
            if (response.isSuccessful) {
                if (response.body()!!.state!!)
                    context.onCreateReservationCallBack(response.body()!!)
                else
                    Extensions.Dialog(context, response.body()!!.description!!)
            } else Extensions.Dialog(context, context.getString(R.string.invalid_response) + " (CreateReservation API)")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onFailure(call: Call<CreateReservationResponse>, t: Throwable) {
        progressDialog.dismiss()
        Toast.makeText(context, context.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show()
    }
}
