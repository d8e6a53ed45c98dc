/*
 * Sends a lock-and-immobilize command for a vehicle from the damages screen and reports the result
 * to that activity. The request is enqueued in init with an Int vehicle id. On success, a "Vehicle
 * Locked" toast is shown and DamagesActivity.onLockAndImmobilizeVehicleCallBack runs. On a
 * refusal, a non-2xx status or a transport failure, it first calls
 * toggleStartEndRentalDialog(false) and then shows a message. Unlike the fragment-based callbacks,
 * it holds no progress dialog of its own.
 */
package com.dorrilor.avisclickngo.CallBacks

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.dorrilor.avisclickngo.Activities.DamagesActivity
import com.dorrilor.avisclickngo.Models.Responses.LockAndImmobilizeVehicleResponse
import com.dorrilor.avisclickngo.Network.APIs
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * context is typed AppCompatActivity, but the casts require a DamagesActivity.
 */
class LockAndImmobilizeVehicleCallBack(
    private var context: AppCompatActivity,
    vehicleID: Int
): Callback<LockAndImmobilizeVehicleResponse> {
    init {
        RetrofitBuilder.build().create(APIs::class.java).lockAndImmobilizeVehicle(
            vehicleID).enqueue(this)
    }

    override fun onResponse(
        call: Call<LockAndImmobilizeVehicleResponse>,
        response: Response<LockAndImmobilizeVehicleResponse>
    ) {
        try {
            if (response.isSuccessful) {
                // The success path leaves toggleStartEndRentalDialog alone and hands control to
                // onLockAndImmobilizeVehicleCallBack instead.
                if (response.body()!!.state) { //// true == Status Message is Successful
                    Toast.makeText(context, "Vehicle Locked", Toast.LENGTH_LONG).show()
                    (context as DamagesActivity).onLockAndImmobilizeVehicleCallBack()
                } else {
                    (context as DamagesActivity).toggleStartEndRentalDialog(false)
                    // The activity itself serves as the dialog's context here, so no activity!!
                    // lookup is needed.
                    Extensions.Dialog(context, response.body()!!.description)
                }
            } else {
                (context as DamagesActivity).toggleStartEndRentalDialog(false)
                Extensions.Dialog(context,
                    context.getString(R.string.invalid_response) + " (LockAndImmobilizeVehicle API)"
                )
            }
        } catch (e: Exception) {
            // Exceptions, such as a null body at !! or a failed cast, are only printed, and
            // toggleStartEndRentalDialog may then not have been called.
            e.printStackTrace()
        }
    }

    override fun onFailure(call: Call<LockAndImmobilizeVehicleResponse>, t: Throwable) {
        (context as DamagesActivity).toggleStartEndRentalDialog(false)
        // Network or conversion failures end in a toast after the same
        // toggleStartEndRentalDialog(false) call that the error branches make.
        Toast.makeText(context,
            context.getString(R.string.server_connection_error),
            Toast.LENGTH_LONG
        ).show()
    }
}
