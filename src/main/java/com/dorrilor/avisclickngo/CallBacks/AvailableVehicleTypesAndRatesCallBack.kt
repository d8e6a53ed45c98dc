/*
 * Builds the request for vehicle types and rates and sends it as soon as the object is created,
 * with the object itself as the Retrofit callback. The replies drive the screen of the
 * NavigationBookNowFragment that was passed in. A body whose state is true and whose result is set
 * goes whole to onAvailableVehicleTypesAndRatesCallBack. Any other outcome hides the vehicle type
 * list, switches the search button off and shows a dialog or toast. Every branch casts the
 * fragment to NavigationBookNowFragment, so it must be that type.
 */
package com.dorrilor.avisclickngo.CallBacks

import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.dorrilor.avisclickngo.Fragments.NavigationBookNowFragment
import com.dorrilor.avisclickngo.Models.Requests.AvailableVehicleTypesAndRatesRequest
import com.dorrilor.avisclickngo.Models.Responses.AvailableVehicleTypesAndRatesResponse
import com.dorrilor.avisclickngo.Network.APIs
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AvailableVehicleTypesAndRatesCallBack(private val context: Fragment, request: AvailableVehicleTypesAndRatesRequest) : Callback<AvailableVehicleTypesAndRatesResponse> {

    init {
        (context as NavigationBookNowFragment).pbMain.visibility = View.VISIBLE
        // The progress bar is shown above before this line, so it is already visible when either
        // callback hides it. Retrofit runs the call off the main thread and, on Android, posts
        // onResponse and onFailure back to the main thread.
        RetrofitBuilder.build().create(APIs::class.java).availableVehicleTypesAndRates(request).enqueue(this)
    }

    override fun onResponse(call: Call<AvailableVehicleTypesAndRatesResponse>, response: Response<AvailableVehicleTypesAndRatesResponse>) {
        // Any exception thrown in here is only printed. This includes a failed cast and a null hit
        // by `!!`. The UI is then left as it was at that point.
        try {
            (context as NavigationBookNowFragment).pbMain.visibility = View.GONE
            if (response.isSuccessful) {
                // A missing state throws here and lands in the catch. For example, state true with
                // a null result falls to the else branch and shows the server's description.
                if (response.body()!!.state!! && response.body()!!.result != null) {
                    (context as NavigationBookNowFragment).onAvailableVehicleTypesAndRatesCallBack(response.body()!!)
                } else {
                    (context as NavigationBookNowFragment).rvVehicleTypes.visibility = View.GONE
                    (context as NavigationBookNowFragment).toggleFABSearch(false)
                    Extensions.Dialog(context.activity!!, response.body()!!.description!!)
                }
            } else {
                (context as NavigationBookNowFragment).rvVehicleTypes.visibility = View.GONE
                (context as NavigationBookNowFragment).toggleFABSearch(false)
                // Used for non-2xx replies. The API name in brackets tells which call produced the
                // generic error text.
                Extensions.Dialog(context.activity!!, context.getString(R.string.invalid_response) + " (AvailableVehicleTypesAndRates API)")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onFailure(call: Call<AvailableVehicleTypesAndRatesResponse>, t: Throwable) {
        if (context.context == null) return // the fragment has left its activity: nothing to show
        (context as NavigationBookNowFragment).pbMain.visibility = View.GONE
        (context as NavigationBookNowFragment).rvVehicleTypes.visibility = View.GONE
        (context as NavigationBookNowFragment).toggleFABSearch(false)
        // The same connection-error text is shown whatever the throwable t holds.
        Toast.makeText(context.activity, context.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show()
    }
}
