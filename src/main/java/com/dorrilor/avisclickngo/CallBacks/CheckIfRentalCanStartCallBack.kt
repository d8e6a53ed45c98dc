/*
 * Asks the server whether a reservation can start, as soon as the object is built. Any 2xx body
 * goes unchanged to onCheckIfRentalCanStartCallBack of the NavigationDriveFragment, and that
 * method decides what the answer means. Non-2xx replies show a dialog. Network failures show a
 * toast, but only while the fragment is attached.
 */
package com.dorrilor.avisclickngo.CallBacks

import android.widget.Toast
import androidx.fragment.app.Fragment
import com.dorrilor.avisclickngo.Fragments.NavigationDriveFragment
import com.dorrilor.avisclickngo.Models.Responses.CheckIfRentalCanStartResponse
import com.dorrilor.avisclickngo.Network.APIs
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CheckIfRentalCanStartCallBack(private val context: Fragment, reservationID: Int) : Callback<CheckIfRentalCanStartResponse> {

    init {
        // The reservation ID is passed unchanged as the only argument of the call.
        RetrofitBuilder.build().create(APIs::class.java).checkIfRentalCanStart(reservationID).enqueue(this)
    }

    override fun onResponse(call: Call<CheckIfRentalCanStartResponse>, response: Response<CheckIfRentalCanStartResponse>) {
        try {
            if (response.isSuccessful) {
                (context as NavigationDriveFragment).onCheckIfRentalCanStartCallBack(response.body()!!)
            } else {
                // If the fragment has no activity, `activity!!` throws. The catch below then
                // swallows it, so no dialog is shown.
                Extensions.Dialog(context.activity!!, context.getString(R.string.invalid_response) + " (CheckIfRentalCanStart API)")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onFailure(call: Call<CheckIfRentalCanStartResponse>, t: Throwable) {
        if (context.context == null) return // the fragment has left its activity: nothing to show
        Toast.makeText(context.activity, context.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show()
    }
}
