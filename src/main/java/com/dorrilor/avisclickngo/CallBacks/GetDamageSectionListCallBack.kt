/*
 * Fetches the damage sections for one location, agreement and vehicle, and routes the result back
 * to the screen that asked. The three IDs go straight into getDamageSectionList when the object is
 * built, and the object registers itself as the callback, so the caller needs nothing after the
 * constructor. On a reply, each host that was given has its section progress bar hidden. Then a
 * 2xx body with state true goes to onGetDamageSectionListCallBack, state false shows the body's
 * description, and any other status shows an invalid-response dialog. Failures only toast a
 * connection error.
 */
package com.dorrilor.avisclickngo.CallBacks

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.dorrilor.avisclickngo.Activities.DamageReportActivity
import com.dorrilor.avisclickngo.Fragments.NavigationAccidentFragment
import com.dorrilor.avisclickngo.Models.Responses.GetDamageSectionListResponse
import com.dorrilor.avisclickngo.Network.APIs
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetDamageSectionListCallBack(
    activity: AppCompatActivity?,
    fragment: Fragment?,
    locationID: Int,
    agreementID: Int,
    vehicleID: Int
) : Callback<GetDamageSectionListResponse> {
    /**
     * These stay null unless a non-null host is passed, and null hosts are left out of every later
     * step.
     */
    private var activity: AppCompatActivity? = null
    private var fragment: Fragment? = null

    init {
        if (activity != null) this.activity = activity
        if (fragment != null) this.fragment = fragment

        // The request is queued inside init, so it is sent once for each object created, and the
        // hosts are already stored before any reply can arrive.
        RetrofitBuilder.build().create(APIs::class.java)
            .getDamageSectionList(locationID, agreementID, vehicleID)
            .enqueue(this)
    }

    override fun onResponse(
        call: Call<GetDamageSectionListResponse>,
        response: Response<GetDamageSectionListResponse>
    ) {
        // Every error inside, such as a wrong host type, a null body, or a fragment whose context
        // is gone, ends in printStackTrace with no message to the user.
        try {
            if (activity != null) {
                (activity as DamageReportActivity).pbDamageSection.visibility = View.INVISIBLE

                // Only 2xx codes read the body; a 401, for example, goes to the invalid-response
                // branch.
                if (response.isSuccessful) {
                    if (response.body()!!.state) {
                        (activity as DamageReportActivity).onGetDamageSectionListCallBack(
                            response.body()!!
                        )
                    } else {
                        Extensions.Dialog(activity!!, response.body()!!.description)
                    }
                } else {
                    Extensions.Dialog(
                        activity!!,
                        activity!!.getString(R.string.invalid_response) + " (GetDamageSectionList API)"
                    )
                }
            }

            // This is checked independently of the activity branch, so when both hosts are set,
            // each gets its bar hidden and its own handler or dialog.
            if (fragment != null) {
                (fragment as NavigationAccidentFragment).pbDamageSection.visibility =
                    View.INVISIBLE

                if (response.isSuccessful) {
                    if (response.body()!!.state) {
                        (fragment as NavigationAccidentFragment).onGetDamageSectionListCallBack(
                            response.body()!!
                        )
                    } else Extensions.Dialog(fragment!!.context!!, response.body()!!.description)
                } else {
                    Extensions.Dialog(
                        fragment!!.context!!,
                        fragment!!.getString(R.string.invalid_response) + " (GetDamageSectionList API)"
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Not guarded by try, so a cast failure is thrown from here. A fragment that has lost its
     * context is skipped.
     */
    override fun onFailure(call: Call<GetDamageSectionListResponse>, t: Throwable) {
        if (activity != null) {
            (activity as DamageReportActivity).pbDamageSection.visibility = View.INVISIBLE
            // The Throwable is ignored, so a timeout and a refused connection show the same
            // message.
            Toast.makeText(
                activity,
                activity!!.getString(R.string.server_connection_error),
                Toast.LENGTH_LONG
            )
                .show()
        }
        if (fragment?.context != null) {
            (fragment as NavigationAccidentFragment).pbDamageSection.visibility = View.INVISIBLE
            Toast.makeText(
                fragment!!.context,
                fragment!!.getString(R.string.server_connection_error),
                Toast.LENGTH_LONG
            )
                .show()
        }
    }
}
