/*
 * Fetches the list of states for the personal-info signup step and hands the parsed body back to
 * the fragment that asked for it. Building the object is enough to start the request: the init
 * block enqueues getStates with this object as the callback, and Retrofit later calls onResponse
 * or onFailure. Every branch casts the stored Fragment to SignupPersonalInfoFragment: on success
 * it passes the body to onGetStatesCallBack, and the success, refusal, HTTP-error and failure
 * paths all hide its pbState progress bar.
 */
package com.dorrilor.avisclickngo.CallBacks

import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.dorrilor.avisclickngo.Fragments.SignupPersonalInfoFragment
import com.dorrilor.avisclickngo.Models.Responses.GetStatesResponse
import com.dorrilor.avisclickngo.Network.APIs
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The parameter is typed Fragment, but every branch casts it to SignupPersonalInfoFragment, so
 * only that fragment may be passed in.
 */
class GetStatesCallBack(private var context: Fragment): Callback<GetStatesResponse> {
    /**
     * Starting the call in init means the caller need not keep a reference to the instance;
     * Retrofit holds it as the callback until the call ends.
     */
    init { RetrofitBuilder.build().create(APIs::class.java).getStates().enqueue(this) }

    override fun onResponse(
        call: Call<GetStatesResponse>, response: Response<GetStatesResponse>
    ) {
        try {
            // isSuccessful covers HTTP 2xx only; any other code skips the body and shows the
            // generic invalid-response text.
            if (response.isSuccessful) {
                if (response.body()!!.state) { //// true == Status Message is Successful
                    val stateNames = ArrayList<Any?>()
                    for (i in 0 until response.body()!!.getStatesResult.size) {
                        stateNames.add(response.body()!!.getStatesResult[i])
                    }
                    (context as SignupPersonalInfoFragment).onGetStatesCallBack(
                        response.body()!!
                    )
                    (context as SignupPersonalInfoFragment).pbState.visibility =
                        View.GONE
                } else {
                    (context as SignupPersonalInfoFragment).pbState.visibility =
                        View.GONE
                    // When state is false the server answered but refused, and its descriptoin
                    // text is shown as the dialog message.
                    Extensions.Dialog(
                        (context as SignupPersonalInfoFragment).activity!!,
                        response.body()!!.descriptoin
                    )
                }
            } else {
                (context as SignupPersonalInfoFragment).pbState.visibility =
                    View.GONE
                // The " (getStates API)" suffix tells which endpoint returned the bad status,
                // since the same invalid_response string is shared by every callback.
                Extensions.Dialog(
                    (context as SignupPersonalInfoFragment).activity!!,
                    context.getString(R.string.invalid_response) + " (getStates API)"
                )
            }
        } catch (e: Exception) {
            // A null body reaching !! or a failed cast ends up here, where the trace is only
            // printed and the rest of the branch is skipped.
            e.printStackTrace()
        }
    }

    override fun onFailure(call: Call<GetStatesResponse>, t: Throwable) {
        if (context.context == null) return // the fragment has left its activity: nothing to show
        (context as SignupPersonalInfoFragment).pbState.visibility =
            View.GONE
        // Network errors and bodies that can't be converted arrive here rather than in onResponse,
        // and they get a toast instead of a dialog.
        Toast.makeText(
            (context as SignupPersonalInfoFragment).activity,
            context.getString(R.string.server_connection_error),
            Toast.LENGTH_LONG
        ).show()
    }
}
