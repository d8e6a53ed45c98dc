/*
 * Locks a vehicle through the network API and reports the outcome in a NavigationDriveFragment.
 * Creating the object does the whole call: the constructor shows the fragment's pbLock spinner and
 * enqueues the request. Retrofit later calls onResponse or onFailure, and each one hides the
 * spinner again. The fragment passed in has to be a NavigationDriveFragment, because the
 * constructor and both callbacks cast it to that type.
 */
package com.dorrilor.avisclickngo.CallBacks

import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.dorrilor.avisclickngo.Fragments.NavigationDriveFragment
import com.dorrilor.avisclickngo.Models.Responses.LockVehicleResponse
import com.dorrilor.avisclickngo.Network.APIs
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LockVehicleCallBack(private val context: Fragment, vehicleID: Int) :
    Callback<LockVehicleResponse> {

    init {
        (context as NavigationDriveFragment).pbLock.visibility = View.VISIBLE
        // enqueue(this) runs the request asynchronously, so no result exists when the constructor
        // returns; this object receives the result.
        RetrofitBuilder.build().create(APIs::class.java).lockVehicle(vehicleID).enqueue(this)
    }

    override fun onResponse(
        call: Call<LockVehicleResponse>,
        response: Response<LockVehicleResponse>
    ) {
        // Any exception in this block is caught and only printed, so no message appears. Examples
        // are a null body reaching !! or a null activity.
        try {
            (context as NavigationDriveFragment).pbLock.visibility = View.GONE
            if (response.isSuccessful) {
                // A successful HTTP reply with state true means the lock worked. With state false,
                // the server's description is shown in a dialog.
                if (response.body()!!.state) {
                    Toast.makeText(
                        (context as NavigationDriveFragment).activity,
                        "Vehicle Locked",
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    Extensions.Dialog((context as NavigationDriveFragment).activity!!, response.body()!!.description)
                }
            } else {
                // A non-2xx status shows the generic invalid-response text, suffixed with the API
                // name so the dialog identifies this call.
                Extensions.Dialog(
                    (context as NavigationDriveFragment).activity!!,
                    context.getString(R.string.invalid_response) + " (LockVehicle API)"
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onFailure(call: Call<LockVehicleResponse>, t: Throwable) {
        if (context.context == null) return // the fragment has left its activity: nothing to show
        (context as NavigationDriveFragment).pbLock.visibility = View.GONE
        Toast.makeText(
            (context as NavigationDriveFragment).activity,
            context.getString(R.string.server_connection_error),
            Toast.LENGTH_LONG
        ).show()
    }
}
