/*
 * Fetches the available payment methods for one of two screens, the sign-up billing fragment or
 * the profile fragment. The constructor only enqueues the request and does no UI work. Responses
 * are routed by the fragment's runtime type. On success each branch calls that screen's own
 * onGetPayMethodsCallBack with the whole body, and on error it hides that screen's own progress
 * bar. A fragment of any other type gets no handling: its response and any failure are dropped
 * without a message.
 */
package com.dorrilor.avisclickngo.CallBacks

import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.dorrilor.avisclickngo.Fragments.NavigationProfileFragment
import com.dorrilor.avisclickngo.Fragments.SignupBillingInfoFragment
import com.dorrilor.avisclickngo.Models.Responses.GetPayMethodsResponse
import com.dorrilor.avisclickngo.Network.APIs
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The two fragment types share no common type for these members, so each branch reaches pbCardType
 * or pbPayMethods and its handler through its own smart cast.
 */
class GetPayMethodsCallBack(private val context: Fragment) : Callback<GetPayMethodsResponse> {
    init {
        val apis = RetrofitBuilder.build().create(APIs::class.java)
        val call = apis.getPayMethods()
        call.enqueue(this)
    }

    override fun onResponse(call: Call<GetPayMethodsResponse>, response: Response<GetPayMethodsResponse>) {
        try {
            // The is-check smart casts context, so this branch can use pbCardType and the billing
            // fragment's handler directly.
            if (context is SignupBillingInfoFragment) {
                if (response.isSuccessful) {
                    if (response.body()!!.state) {
                        context.onGetPayMethodsCallBack(response.body()!!)
                    } else { // FALSE
                        // Hide CardType Progressbar
                        context.pbCardType.visibility = View.GONE

                        // A false state shows the body's descriptoin text in a dialog on the
                        // billing screen.
                        Extensions.Dialog(context.activity!!, response.body()!!.descriptoin)
                    }
                } else { // FALSE
                    // Hide CardType Progressbar
                    context.pbCardType.visibility = View.GONE

                    // Both screens use the same " (PayMethod API)" suffix after the generic
                    // invalid_response text.
                    val errorText = context.getString(R.string.invalid_response) + " (PayMethod API)"
                    Extensions.Dialog(context.activity!!, errorText)
                }
            }
            else if (context is NavigationProfileFragment) {
                if (response.isSuccessful) {
                    if (response.body()!!.state) {
                        context.onGetPayMethodsCallBack(response.body()!!)
                    } else { // FALSE
                        // Hide PayMethods Progressbar
                        context.pbPayMethods.visibility = View.GONE

                        Extensions.Dialog(context.activity!!, response.body()!!.descriptoin)
                    }
                } else { // FALSE
                    // Hide PayMethods Progressbar
                    context.pbPayMethods.visibility = View.GONE

                    val errorText = context.getString(R.string.invalid_response) + " (PayMethod API)"
                    Extensions.Dialog(context.activity!!, errorText)
                }
            }
        }catch (e: Exception) {
            // A null body or a detached activity ends up here and is only logged, and the progress
            // bar is hidden.
            if (context is SignupBillingInfoFragment) context.pbCardType.visibility = View.GONE
            else if (context is NavigationProfileFragment) context.pbPayMethods.visibility = View.GONE
            e.printStackTrace()
        }
    }

    override fun onFailure(call: Call<GetPayMethodsResponse>, t: Throwable) {
        if (context.context == null) return // the fragment has left its activity: nothing to show
        // Same type dispatch as onResponse: the matching screen's bar is hidden and the connection
        // error is shown as a long toast.
        if (context is SignupBillingInfoFragment) {
            // Hide CardType Progressbar
            context.pbCardType.visibility = View.GONE

            val errorText = context.getString(R.string.server_connection_error)
            Toast.makeText(context.activity, errorText, Toast.LENGTH_LONG).show()
        }
        else if (context is NavigationProfileFragment) {
            // Hide PayMethods Progressbar
            context.pbPayMethods.visibility = View.GONE

            val errorText = context.getString(R.string.server_connection_error)
            Toast.makeText(context.activity, errorText, Toast.LENGTH_LONG).show()
        }
    }
}
