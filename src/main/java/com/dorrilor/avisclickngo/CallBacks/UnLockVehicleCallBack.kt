/*
 * Asks the server to unlock a vehicle by id from a NavigationDriveFragment and shows the result.
 * The init block first shows the fragment's pbUnlock progress bar and then enqueues the call with
 * this object as its callback. Each handler hides the bar again. The Fragment parameter is cast to
 * NavigationDriveFragment, so that fragment is the one that creates this callback.
 */
package com.dorrilor.avisclickngo.CallBacks

import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.dorrilor.avisclickngo.Fragments.NavigationDriveFragment
import com.dorrilor.avisclickngo.Models.Responses.UnLockVehicleResponse
import com.dorrilor.avisclickngo.Network.APIs
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UnLockVehicleCallBack(private val context: Fragment, vehicleID : Int) : Callback<UnLockVehicleResponse> {

    init {
        (context as NavigationDriveFragment).pbUnlock.visibility = View.VISIBLE
        RetrofitBuilder.build().create(APIs::class.java)
            .unLockVehicle(vehicleID)
            .enqueue(this)
    }


    override fun onFailure(call: Call<UnLockVehicleResponse>?, t: Throwable?) {
        // The return comes before the cast and the bar update, so nothing touches the fragment's
        // views once it has lost its context.
        if (context.context == null) return // the fragment has left its activity: nothing to show
        (context as NavigationDriveFragment).pbUnlock.visibility = View.GONE
        Toast.makeText(context.activity, context.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show()
    }

    override fun onResponse(call: Call<UnLockVehicleResponse>, response: Response<UnLockVehicleResponse>) {
        try {
            (context as NavigationDriveFragment).pbUnlock.visibility = View.GONE
            if (response.isSuccessful) {
                if(response.body()!!.state){
                    Toast.makeText(context.activity,"Vehicle UnLocked",Toast.LENGTH_LONG).show()
                }
                else{
                    // activity!! throws if the fragment has been detached by the time the reply
                    // arrives, and the catch below handles that.
                    Extensions.Dialog(context.activity!!,response.body()!!.description)
                }
            } else {
                Extensions.Dialog(context.activity!!,context.getString(R.string.invalid_response) + " (UnLockVehicle API)")
            }
        } catch (ex: Exception) {
            // Any exception, including one from !! on a null body or activity, is only logged.
            ex.printStackTrace()
        }
    }
}
