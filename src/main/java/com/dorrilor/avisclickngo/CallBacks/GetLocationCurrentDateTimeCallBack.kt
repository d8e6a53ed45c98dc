/*
 * Asks the server for the current date and time at the customer's stored location and hands the
 * result to the booking fragment. Creating the object does all the setup: it shows the fragment's
 * progress bar, builds the API call with the location ID from the login preference, and enqueues
 * itself as the Retrofit callback. Retrofit then calls onResponse or onFailure once. Every path
 * except success hides the progress bar, while the success path leaves the bar alone and passes
 * only the result field to the fragment.
 */
package com.dorrilor.avisclickngo.CallBacks

import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.dorrilor.avisclickngo.Fragments.NavigationBookNowFragment
import com.dorrilor.avisclickngo.Models.Responses.GetLocationCurrentDateTimeResponse
import com.dorrilor.avisclickngo.Network.APIs
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.Preferences.CustomerLoginPreference
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The fragment passed in must be a NavigationBookNowFragment; every handler casts to it, and any
 * other fragment type makes the constructor throw ClassCastException.
 */
class GetLocationCurrentDateTimeCallBack(private val context: Fragment) : Callback<GetLocationCurrentDateTimeResponse> {
    init {
        val fragment = context as NavigationBookNowFragment
        fragment.pbMain.visibility = View.VISIBLE // Show Progressbar

        val apis = RetrofitBuilder.build().create(APIs::class.java)
        val customerLoginPreference = CustomerLoginPreference(context.activity!!)
        // The stored location ID is sent as text. Reading the preference needs the fragment's
        // activity, so the fragment must be attached when this object is built, or the !! throws.
        val call = apis.getLocationCurrentDateTime(customerLoginPreference.locationID.toString())
        // enqueue runs the request off the calling thread, so the constructor returns at once and
        // the answer arrives later, possibly after the fragment has been detached.
        call.enqueue(this)
    }

    override fun onResponse(call: Call<GetLocationCurrentDateTimeResponse>, response: Response<GetLocationCurrentDateTimeResponse>) {
        try {
            if (response.isSuccessful) {
                // An HTTP success can still carry state false; that is treated as an application
                // error, and the body's description is shown in a dialog.
                if (response.body()!!.state) {
                    val fragment = context as NavigationBookNowFragment
                    fragment.onGetLocationCurrentDateTimeCallBack(response.body()!!.result)
                } else { // FALSE
                    val fragment = context as NavigationBookNowFragment
                    fragment.pbMain.visibility = View.GONE // Hide Progressbar

                    Extensions.Dialog(fragment.activity!!, response.body()!!.description)
                }
            } else { // FALSE
                val fragment = context as NavigationBookNowFragment
                fragment.pbMain.visibility = View.GONE // Hide Progressbar

                // Non-2xx statuses get the generic invalid_response text with "
                // (GetLocationCurrentDateTime API)" appended, so the message names the failing
                // call.
                val errorText = context.getString(R.string.invalid_response) + " (GetLocationCurrentDateTime API)"
                Extensions.Dialog(fragment.activity!!, errorText)
            }
        }catch (e: Exception) {
            // Any exception above, such as a null body or a detached activity, is only logged, and
            // the progress bar is hidden.
            (context as NavigationBookNowFragment).pbMain.visibility = View.GONE
            e.printStackTrace()
        }
    }

    override fun onFailure(call: Call<GetLocationCurrentDateTimeResponse>, t: Throwable) {
        if (context.context == null) return // the fragment has left its activity: nothing to show
        val fragment = context as NavigationBookNowFragment
        fragment.pbMain.visibility = View.GONE // Hide Progressbar

        val errorText = context.getString(R.string.server_connection_error)
        // Connection-level failures such as a timeout or no network are reported with a long toast
        // instead of a dialog.
        Toast.makeText(fragment.activity, errorText, Toast.LENGTH_LONG).show()
    }
}
