/*
 * Asks the server for the list of damage locations and hands the reply to whichever screen started
 * the request. Building the object is enough to send the request, because the init block stores
 * the non-null host or hosts and then enqueues itself as the Retrofit callback. For each stored
 * host, onResponse hides that host's location progress bar. It then passes the body to the host's
 * onGetDamageLocationsListCallBack, or shows a dialog with the server's description when state is
 * false, or shows an invalid-response dialog for a non-2xx status. The activity is cast to
 * DamageReportActivity and the fragment to NavigationAccidentFragment, and if both are given, both
 * are updated.
 */
package com.dorrilor.avisclickngo.CallBacks

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.dorrilor.avisclickngo.Activities.DamageReportActivity
import com.dorrilor.avisclickngo.Fragments.NavigationAccidentFragment
import com.dorrilor.avisclickngo.Models.Requests.GetDamageLocationsListRequest
import com.dorrilor.avisclickngo.Models.Responses.GetDamageLocationsListResponse
import com.dorrilor.avisclickngo.Network.APIs
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetDamageLocationsListCallBack(
    activity: AppCompatActivity?,
    fragment: Fragment?,
    request: GetDamageLocationsListRequest
) : Callback<GetDamageLocationsListResponse> {
    /**
     * Both fields start null and are assigned only from non-null arguments, so a host passed as
     * null is skipped in onResponse and onFailure alike.
     */
    private var activity: AppCompatActivity? = null
    private var fragment: Fragment? = null

    init {
        if (activity != null) this.activity = activity
        if (fragment != null) this.fragment = fragment

        // The hosts are stored before enqueue, so they are set by the time a callback runs;
        // Retrofit on Android delivers these callbacks on the main thread, which lets them change
        // views.
        RetrofitBuilder.build().create(APIs::class.java).getDamageLocationsList(request)
            .enqueue(this)
    }

    override fun onResponse(
        call: Call<GetDamageLocationsListResponse>?,
        response: Response<GetDamageLocationsListResponse>?
    ) {
        // A failed cast, a null body or a fragment without a context throws here and is only
        // printed, so the progress bar may already be hidden while no dialog appears.
        try {
            if (activity != null) {
                (activity as DamageReportActivity).pbDamageLocation.visibility = View.INVISIBLE

                // isSuccessful covers HTTP 200 to 299; a 500, for example, skips the body and
                // falls through to the invalid-response dialog.
                if (response!!.isSuccessful) {
                    if (response.body()!!.state) {
                        (activity as DamageReportActivity).onGetDamageLocationsListCallBack(
                            response.body()!!
                        )
                    } else {
                        Extensions.Dialog(activity!!, response.body()!!.description)
                    }
                } else {
                    // The suffix names the endpoint, so the dialog reads as the invalid_response
                    // text followed by " (GetDamageLocationsList API)".
                    Extensions.Dialog(
                        activity!!,
                        activity!!.getString(R.string.invalid_response) + " (GetDamageLocationsList API)"
                    )
                }
            }

            // This is a separate if, not an else, so a callback holding both hosts updates both.
            if (fragment != null) {
                (fragment as NavigationAccidentFragment).pbDamageLocation.visibility = View.INVISIBLE

                if (response!!.isSuccessful) {
                    if (response.body()!!.state) {
                        (fragment as NavigationAccidentFragment).onGetDamageLocationsListCallBack(
                            response.body()!!
                        )
                    } else Extensions.Dialog(fragment!!.context!!, response.body()!!.description)
                } else {
                    Extensions.Dialog(
                        fragment!!.context!!,
                        fragment!!.getString(R.string.invalid_response) + " (GetDamageLocationsList API)"
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * This method has no try, so a host of the wrong type crashes here instead of being logged. A
     * fragment that has left its activity is skipped.
     */
    override fun onFailure(call: Call<GetDamageLocationsListResponse>?, t: Throwable?) {
        if (activity != null) {
            (activity as DamageReportActivity).pbDamageLocation.visibility = View.INVISIBLE
            // The text is the same for every failure, because the Throwable t is never read.
            Toast.makeText(
                activity,
                activity!!.getString(R.string.server_connection_error),
                Toast.LENGTH_LONG
            )
                .show()
        }
        if (fragment?.context != null) {
            (fragment as NavigationAccidentFragment).pbDamageLocation.visibility = View.INVISIBLE
            Toast.makeText(
                fragment!!.context,
                fragment!!.getString(R.string.server_connection_error),
                Toast.LENGTH_LONG
            )
                .show()
        }
    }
}
