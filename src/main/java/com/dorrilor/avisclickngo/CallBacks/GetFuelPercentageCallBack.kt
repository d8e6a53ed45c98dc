/*
 * Requests a vehicle's fuel percentage and shows it in a NavigationDriveFragment, the only host
 * type this class uses. The constructor makes the fuel progress bar visible and then enqueues the
 * call. onResponse hides the bar and writes the value into tvFuelLevel, or shows a dialog through
 * the fragment's activity. onFailure only hides the bar and toasts a connection error.
 */
package com.dorrilor.avisclickngo.CallBacks

import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.dorrilor.avisclickngo.Fragments.NavigationDriveFragment
import com.dorrilor.avisclickngo.Models.Responses.GetFuelPercentageResponse
import com.dorrilor.avisclickngo.Network.APIs
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetFuelPercentageCallBack(private val context: Fragment, vehicleId: Int) :
    Callback<GetFuelPercentageResponse> {

    init {
        (context as NavigationDriveFragment).pbFuelLevel.visibility = View.VISIBLE
        RetrofitBuilder.build().create(APIs::class.java)
            .getFuelPercentage(vehicleId)
            .enqueue(this)
    }

    override fun onResponse(
        call: Call<GetFuelPercentageResponse>,
        response: Response<GetFuelPercentageResponse>
    ) {
        try {
            (this.context as NavigationDriveFragment).pbFuelLevel.visibility = View.GONE
            if (response.isSuccessful) {
                // The result is followed by a percent sign, so a result of 42 shows as "42%".
                if (response.body()!!.state) {
                    (this.context as NavigationDriveFragment).tvFuelLevel.text =
                        (response.body()!!.result.toString() + "%")
                } else
                    Extensions.Dialog(
                        (this.context as NavigationDriveFragment).activity!!,
                        response.body()!!.description
                    )
            } else Extensions.Dialog(
                (this.context as NavigationDriveFragment).activity!!,
                (this.context.getString(R.string.invalid_response) + " (GetFuelPercentage API)")
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * This runs outside any try, so the cast here is not guarded. A fragment that has left its
     * activity is skipped.
     */
    override fun onFailure(call: Call<GetFuelPercentageResponse>, t: Throwable) {
        if (context.context == null) return // the fragment has left its activity: nothing to show
        (this.context as NavigationDriveFragment).pbFuelLevel.visibility = View.GONE
        Toast.makeText(
            (this.context as NavigationDriveFragment).activity,
            this.context.getString(R.string.server_connection_error),
            Toast.LENGTH_LONG
        )
            .show()
    }
}
