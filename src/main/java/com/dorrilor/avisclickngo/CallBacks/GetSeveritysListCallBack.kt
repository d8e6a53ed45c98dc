/*
 * Fetches the damage-severity list for an activity, a fragment, or both, and serves each one
 * independently from the same response. Each target first hides its pbDamageSeverity progress bar
 * and then reports. A true state flag passes the body to onGetSeveritysListCallBack. A false flag
 * shows the server description in a dialog, and a non-2xx status shows the invalid-response text
 * tagged with the API name. The activity is cast to DamageReportActivity and the fragment to
 * NavigationAccidentFragment. If both arguments are null, the request is still sent but nothing
 * reacts to the result.
 */
package com.dorrilor.avisclickngo.CallBacks

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.dorrilor.avisclickngo.Activities.DamageReportActivity
import com.dorrilor.avisclickngo.Fragments.NavigationAccidentFragment
import com.dorrilor.avisclickngo.Models.Requests.GetSeveritysListRequest
import com.dorrilor.avisclickngo.Models.Responses.GetSeveritysListResponse
import com.dorrilor.avisclickngo.Network.APIs
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetSeveritysListCallBack(
    activity: AppCompatActivity?,
    fragment: Fragment?,
    request: GetSeveritysListRequest
) :
    Callback<GetSeveritysListResponse> {

    private var activity: AppCompatActivity? = null
    private var fragment: Fragment? = null

    init {

        // A null argument leaves its field null, which turns off that target's branch in both
        // callbacks.
        if (activity != null)
            this.activity = activity

        if (fragment != null)
            this.fragment = fragment


        val api = RetrofitBuilder.build().create(APIs::class.java)
        api.getSeveritysList(request).enqueue(this)
    }

    override fun onResponse(
        call: Call<GetSeveritysListResponse>,
        response: Response<GetSeveritysListResponse>
    ) {

        try {

            // Both targets share one try, so an exception in the activity branch, such as a null
            // body, skips the fragment branch entirely.
            if (activity != null) {

                (activity as DamageReportActivity).pbDamageSeverity.visibility = View.INVISIBLE

                if (response.isSuccessful) {
                    // The progress bar is already hidden at this point, so every outcome below
                    // leaves it invisible, including one that throws.
                    if (response.body()!!.state)
                        (activity as DamageReportActivity).onGetSeveritysListCallBack(response.body()!!)
                    else {
                        Extensions.Dialog(
                            activity!!,
                            response.body()!!.description
                        )
                    }
                } else
                    Extensions.Dialog(
                        activity!!,
                        "${activity!!.getString(R.string.invalid_response)} (GetSeveritysList API)"
                    )
            }

            // Both branches are separate if statements, not an else-if, so when both targets are
            // set, each one gets its own progress update and its own dialog.
            if (fragment != null) {

                (fragment as NavigationAccidentFragment).pbDamageSeverity.visibility = View.INVISIBLE

                if (response.isSuccessful) {
                    if (response.body()!!.state)
                        (fragment as NavigationAccidentFragment).onGetSeveritysListCallBack(response.body()!!)
                    else {
                        // If the fragment is detached, context!! throws here, and the catch then
                        // suppresses the dialog.
                        Extensions.Dialog(
                            fragment!!.context!!,
                            response.body()!!.description
                        )
                    }
                } else
                    Extensions.Dialog(
                        fragment!!.context!!,
                        "${fragment!!.getString(R.string.invalid_response)} (GetSeveritysList API)"
                    )
            }


        } catch (e: Exception) {
            // This only logs the exception, so an error leaves the progress bars hidden with no
            // message shown.
            e.printStackTrace()
        }
    }

    /**
     * With no response, each target hides its progress bar and shows a long toast instead of a
     * dialog. A fragment that has left its activity is skipped.
     */
    override fun onFailure(call: Call<GetSeveritysListResponse>, t: Throwable) {

        // Unlike onResponse, this method has no try, so an activity of another type makes the cast
        // throw out of the callback.
        if (activity != null) {

            (activity as DamageReportActivity).pbDamageSeverity.visibility = View.INVISIBLE

            Toast.makeText(
                activity,
                activity!!.getString(R.string.server_connection_error),
                Toast.LENGTH_LONG
            ).show()
        }

        // The safe call covers both a null fragment and a detached one in a single check.
        if (fragment?.context != null) {
            (fragment as NavigationAccidentFragment).pbDamageSeverity.visibility = View.INVISIBLE

            Toast.makeText(
                fragment!!.context!!,
                fragment!!.getString(R.string.server_connection_error),
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
