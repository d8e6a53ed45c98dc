/*
 * Starts a rental on the server and, when the server accepts it, goes on to the vehicle unlock
 * step. Creating the object sends the request: the init block enqueues the call with this object
 * as its Retrofit callback, so onFailure or onResponse runs later. A body whose state is true
 * passes the returned vehicle id to UnlockAndEnableVehicleCallBack. Every other outcome closes the
 * DamagesActivity start/end rental dialog and tells the user what went wrong.
 */
package com.dorrilor.avisclickngo.CallBacks

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.dorrilor.avisclickngo.Activities.DamagesActivity
import com.dorrilor.avisclickngo.Models.Requests.StartRentalRequest
import com.dorrilor.avisclickngo.Models.Responses.StartRentalResponse
import com.dorrilor.avisclickngo.Network.APIs
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StartRentalCallBack(private val context: AppCompatActivity, request: StartRentalRequest) : Callback<StartRentalResponse> {

    init {
        RetrofitBuilder.build().create(APIs::class.java)
            .startRental(request)
            .enqueue(this)
    }


    override fun onFailure(call: Call<StartRentalResponse>, t: Throwable) {
        (context as DamagesActivity).toggleStartEndRentalDialog(false)
        Toast.makeText(context, context.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show()
    }

    override fun onResponse(call: Call<StartRentalResponse>, response: Response<StartRentalResponse>) {
        try {
            if (response.isSuccessful) {
                // The dialog stays open on success because UnlockAndEnableVehicleCallBack closes
                // it on its own failure paths and finishes the activity on success.
                if(response.body()!!.state){
                    Toast.makeText(context,"Rental Started Successfully",Toast.LENGTH_LONG).show()
                    // Unlock the rented vehicle once the rental has started
                    UnlockAndEnableVehicleCallBack(context,response.body()!!.result.vehicleId)
                }
                else{
                    (context as DamagesActivity).toggleStartEndRentalDialog(false)
                    // A false state means the server refused the request, and its description text
                    // is shown as the message.
                    Extensions.Dialog(context,response.body()!!.description)
                }
            } else {
                (context as DamagesActivity).toggleStartEndRentalDialog(false)
                // This branch handles an unsuccessful HTTP status. The suffix names the endpoint,
                // so the shared invalid_response text shows which call failed.
                Extensions.Dialog(context,context.getString(R.string.invalid_response) + " (StartRental API)")
            }
        } catch (ex: Exception) {
            // Exceptions here, such as a null body reaching !!, are only logged, and no dialog or
            // toast is shown for them.
            ex.printStackTrace()
        }
    }


}
