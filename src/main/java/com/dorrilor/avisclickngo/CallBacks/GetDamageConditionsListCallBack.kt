/*
 * Requests the damage-conditions list and reports it to a DamageReportActivity, a
 * NavigationAccidentFragment, or both, whichever were passed. The init block stores the non-null
 * hosts and enqueues the call, so creating the object starts the request. Each reply hides the
 * host's pbDamageCondition progress bar and then hands a body with a true state flag to
 * onGetDamageConditionsListCallBack. Otherwise it shows a dialog with the server's description or
 * an invalid-response message.
 */
package com.dorrilor.avisclickngo.CallBacks

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.dorrilor.avisclickngo.Activities.DamageReportActivity
import com.dorrilor.avisclickngo.Fragments.NavigationAccidentFragment
import com.dorrilor.avisclickngo.Models.Requests.GetDamageConditionsListRequest
import com.dorrilor.avisclickngo.Models.Responses.GetDamageConditionsListResponse
import com.dorrilor.avisclickngo.Network.APIs
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetDamageConditionsListCallBack(
        activity: AppCompatActivity?,
        fragment: Fragment?,
        request: GetDamageConditionsListRequest

) : Callback<GetDamageConditionsListResponse?> {

    /**
     * Each field stays null unless the matching argument was supplied, and the null checks in both
     * callbacks rely on that.
     */
    private var activity: AppCompatActivity? = null
    private var fragment: Fragment? = null

    init {
        if (activity != null) {
            this.activity = activity
        }

        if (fragment != null) {
            this.fragment = fragment
        }

        RetrofitBuilder.build().create(APIs::class.java).getDamageConditionsList(request)
                .enqueue(this)
    }

    override fun onResponse(
            call: Call<GetDamageConditionsListResponse?>,
            response: Response<GetDamageConditionsListResponse?>
    ) {

        try {

            // The cast assumes a DamageReportActivity, and any other type throws before the
            // progress bar is hidden.
            if (activity != null) {
                (activity as DamageReportActivity).pbDamageCondition.visibility = View.INVISIBLE
                // The bar is already hidden here, so it stops spinning whatever the outcome.
                if (response.isSuccessful) {
                    if (response.body()!!.state) {
                        (activity as DamageReportActivity).onGetDamageConditionsListCallBack(response.body()!!)

                    } else {
                        Extensions.Dialog(activity!!, response.body()!!.description)
                    }
                } else {
                    Extensions.Dialog(activity!!, activity!!.getString(R.string.invalid_response) + " (GetDamageConditionsList API)")
                }
            }

            // This is not an else, so when both hosts were given the fragment is updated after the
            // activity.
            if (fragment != null) {
                (fragment as NavigationAccidentFragment).pbDamageCondition.visibility = View.INVISIBLE
                if (response.isSuccessful) {
                    if (response.body()!!.state) {
                        (fragment as NavigationAccidentFragment).onGetDamageConditionsListCallBack(response.body()!!)

                    } else {
                        Extensions.Dialog(fragment!!.context!!, response.body()!!.description)
                    }
                } else {
                    Extensions.Dialog(fragment!!.context!!, fragment!!.getString(R.string.invalid_response) + " (GetDamageConditionsList API)")
                }
            }


        } catch (e: Exception) {

            // An exception in the activity block also skips the fragment block, because both share
            // this one try.
            e.printStackTrace()

        }

    }

    /**
     * Failures show a Toast rather than a dialog, and this method has no try block. A fragment that
     * has left its activity is skipped.
     */
    override fun onFailure(call: Call<GetDamageConditionsListResponse?>, t: Throwable) {


        if (activity != null) {
            (activity as DamageReportActivity).pbDamageCondition.visibility = View.INVISIBLE
            Toast.makeText(activity!!, activity!!.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show()
        }

        // The safe call skips both a null fragment and one whose context is gone.
        if (fragment?.context != null) {
            (fragment as NavigationAccidentFragment).pbDamageCondition.visibility = View.INVISIBLE
            Toast.makeText(fragment!!.context, fragment!!.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show()
        }




    }


}
