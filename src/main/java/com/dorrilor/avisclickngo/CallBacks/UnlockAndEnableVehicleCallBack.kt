/*
 * Unlocks and enables the vehicle whose id StartRentalCallBack passes in after a rental starts,
 * working on behalf of a DamagesActivity. The init block enqueues the call with this object as its
 * callback. When the state is true the activity is finished. A false state, an error status, a
 * network failure or an exception all close the activity's start/end rental dialog with
 * toggleStartEndRentalDialog(false), and each case except the exception also shows a message.
 */
package com.dorrilor.avisclickngo.CallBacks

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.dorrilor.avisclickngo.Activities.DamagesActivity
import com.dorrilor.avisclickngo.Models.Responses.UnlockAndEnableVehicleResponse
import com.dorrilor.avisclickngo.Network.APIs
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UnlockAndEnableVehicleCallBack(private val context: AppCompatActivity, vehicleID : Int) : Callback<UnlockAndEnableVehicleResponse> {

    init {
        RetrofitBuilder.build().create(APIs::class.java)
            .unlockAndEnableVehicle(vehicleID)
            .enqueue(this)
    }


    override fun onFailure(call: Call<UnlockAndEnableVehicleResponse>, t: Throwable) {
        (context as DamagesActivity).toggleStartEndRentalDialog(false)
        Toast.makeText(context, context.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show()
    }

    override fun onResponse(call: Call<UnlockAndEnableVehicleResponse>, response: Response<UnlockAndEnableVehicleResponse>) {
        try {
            if (response.isSuccessful) {
                if(response.body()!!.state){
                    Toast.makeText(context,"Vehicle UnLocked",Toast.LENGTH_LONG).show()
                    // Finishing the activity ends the flow that StartRentalCallBack began, so the
                    // dialog is not toggled on this path.
                    context.finish()
                }
                else{
                    (context as DamagesActivity).toggleStartEndRentalDialog(false)
                    Extensions.Dialog(context,response.body()!!.description)
                }
            } else {
                (context as DamagesActivity).toggleStartEndRentalDialog(false)
                // The suffix names this endpoint within the shared invalid_response message.
                Extensions.Dialog(context,context.getString(R.string.invalid_response) + " (UnlockAndEnableVehicle API)")
            }
        } catch (ex: Exception) {
            (context as DamagesActivity).toggleStartEndRentalDialog(false)
            ex.printStackTrace()
        }
    }
}
