/*
 * Fetches a customer by ID and delivers the result to whichever of three navigation fragments
 * created the callback. The init block enqueues the request, so constructing the object starts it,
 * and Retrofit later calls onResponse or onFailure. A body whose state flag is true goes to the
 * fragment. A false flag, an unsuccessful status or a network failure becomes a message, shown as
 * a dialog or passed to the fragment as text depending on its type.
 */
package com.dorrilor.avisclickngo.CallBacks

import androidx.fragment.app.Fragment
import com.dorrilor.avisclickngo.Fragments.NavigationBookNowFragment
import com.dorrilor.avisclickngo.Fragments.NavigationDriveFragment
import com.dorrilor.avisclickngo.Fragments.NavigationProfileFragment
import com.dorrilor.avisclickngo.Models.Responses.GetCustomerResponse
import com.dorrilor.avisclickngo.Network.APIs
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The fragment is kept so the reply can reach it, while customerID is used only to start the
 * request.
 */
class GetCustomerCallBack(private val context: Fragment, customerID: Int) : Callback<GetCustomerResponse?> {

    init {
        RetrofitBuilder.build().create(APIs::class.java).getCustomer(customerID)
                .enqueue(this)
    }
    override fun onResponse(
            call: Call<GetCustomerResponse?>,
            response: Response<GetCustomerResponse?>
    ) {

        // Each !! below throws if the body is null despite a successful status or the fragment has
        // lost its context, and the catch then only prints the stack trace.
        try {

            // This check is separate from the chain below, and a fragment of any other type gets
            // no reaction to a response.
            if (context is NavigationDriveFragment) {
                if (response.isSuccessful) {
                    if (response.body()!!.state) {
                        context.goToStartRental(response.body()!!)
                    } else {

                        Extensions.Dialog(context.context!!, response.body()!!.description)
                    }
                } else {
                    Extensions.Dialog(
                            context.context!!, context.getString(R.string.invalid_response)
                            + "GetCustomer API"
                    )
                }
            }

            // The profile fragment shows errors itself, through an onGetCustomerCallBack overload
            // that takes a message string instead of a body.
            if (context is NavigationProfileFragment) {
                if (response.isSuccessful) {
                    if (response.body()!!.state) {
                        context.onGetCustomerCallBack(response.body()!!)
                    } else {
                        context.onGetCustomerCallBack(response.body()!!.description)
                    }
                } else {
                    context.onGetCustomerCallBack(
                            context.getString(R.string.invalid_response)
                                    + " (GetCustomer API)"
                    )
                }
            } else if (context is NavigationBookNowFragment) {
                if (response.isSuccessful) {
                    if (response.body()!!.state) {
                        context.onGetCustomerCallBack(response.body()!!)
                    } else {
                        Extensions.Dialog(context.context!!, response.body()!!.description)
                    }
                } else {
                    Extensions.Dialog(
                            context.context!!, context.getString(R.string.invalid_response)
                            + " (GetCustomer API)"
                    )
                }
            }



        } catch (e: Exception) {

            e.printStackTrace()

        }

    }

    override fun onFailure(call: Call<GetCustomerResponse?>, t: Throwable) {

        if (context.context == null) return // the fragment has left its activity: nothing to show
        // Book-now and any other fragment type get the same connection-error dialog, and only the
        // profile fragment receives the message as text.
        if (context is NavigationProfileFragment) {
            context.onGetCustomerCallBack(context.getString(R.string.server_connection_error))
        } else if (context is NavigationBookNowFragment) {
            Extensions.Dialog(
                    context.context!!,
                    context.getString(R.string.server_connection_error)
            )
        } else {
            Extensions.Dialog(
                    context.context!!,
                    context.getString(R.string.server_connection_error)
            )
        }

    }




}
