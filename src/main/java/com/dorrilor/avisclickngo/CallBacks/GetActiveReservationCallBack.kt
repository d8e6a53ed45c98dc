/*
 * Fetches the customer's active reservation and hands the outcome to whichever navigation fragment
 * created this callback. The request is enqueued from the init block, so construction sends it,
 * and the reply is dispatched by the fragment's runtime type. Each fragment gets the response body
 * on success and a message string otherwise: three fragments receive the string through an
 * overload of onGetActiveReservationCallBack, while NavigationBookNowFragment receives it through
 * onBookNowError. A fragment of any other type receives nothing.
 */
package com.dorrilor.avisclickngo.CallBacks

import androidx.fragment.app.Fragment

import com.dorrilor.avisclickngo.Fragments.NavigationBookNowFragment
import com.dorrilor.avisclickngo.Fragments.NavigationDriveFragment
import com.dorrilor.avisclickngo.Fragments.NavigationReservationsFragment
import com.dorrilor.avisclickngo.Fragments.NavigationTripsFragment
import com.dorrilor.avisclickngo.Models.Responses.GetActiveReservationResponse
import com.dorrilor.avisclickngo.Network.APIs
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.R

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetActiveReservationCallBack(private var context: Fragment, customerID: Int) :
    Callback<GetActiveReservationResponse> {
    init {
        RetrofitBuilder.build().create(APIs::class.java).getActiveReservation(customerID).enqueue(this)
    }

    override fun onResponse(call: Call<GetActiveReservationResponse>, response: Response<GetActiveReservationResponse>) {
        try {
            // context is a var property, so Kotlin cannot smart-cast it after the is check and
            // each branch casts explicitly. A null body, state or description makes !! throw,
            // which is caught below and only logged.
            when (context) {
                is NavigationBookNowFragment -> {
                    if (response.isSuccessful) {
                        if (response.body()!!.state!!)
                            (context as NavigationBookNowFragment).onGetActiveReservationCallBack(response.body()!!)
                        else
                            (context as NavigationBookNowFragment).onBookNowError(response.body()!!.description!!)
                    } else
                        (context as NavigationBookNowFragment).onBookNowError(context.getString(R.string.invalid_response) + " (GetActiveReservation API)")
                }
                is NavigationDriveFragment -> {
                    if (response.isSuccessful) {
                        // The server's refusal text and the invalid-response text both go to the
                        // same string overload, so this fragment receives them the same way.
                        if (response.body()!!.state!!)
                            (context as NavigationDriveFragment).onGetActiveReservationCallBack(response.body()!!)
                        else
                            (context as NavigationDriveFragment).onGetActiveReservationCallBack(response.body()!!.description!!)
                    } else
                        (context as NavigationDriveFragment).onGetActiveReservationCallBack(context.getString(R.string.invalid_response) + " (GetActiveReservation API)")
                }
                is NavigationTripsFragment -> {
                    if (response.isSuccessful) {
                        if (response.body()!!.state!!)
                            (context as NavigationTripsFragment).onGetActiveReservationCallBack(response.body()!!)
                        else
                            (context as NavigationTripsFragment).onGetActiveReservationCallBack(response.body()!!.description!!)
                    } else
                        (context as NavigationTripsFragment).onGetActiveReservationCallBack(context.getString(R.string.invalid_response) + " (GetActiveReservation API)")
                }
                is NavigationReservationsFragment -> {
                    if (response.isSuccessful) {
                        if (response.body()!!.state!!)
                            (context as NavigationReservationsFragment).onGetActiveReservationCallBack(response.body()!!)
                        else
                            (context as NavigationReservationsFragment).onGetActiveReservationCallBack(response.body()!!.description!!)
                    } else
                        (context as NavigationReservationsFragment).onGetActiveReservationCallBack(context.getString(R.string.invalid_response) + " (GetActiveReservation API)")
                }
            }
        } catch (e: Exception) {
            // Fragment.getString needs the fragment attached to a context; if it was detached
            // before the reply arrived, that call throws and the result is dropped here.
            e.printStackTrace()
        }
    }

    override fun onFailure(call: Call<GetActiveReservationResponse>, t: Throwable) {
        try {
            // On a connection failure only the Drive and BookNow fragments are told; the Trips and
            // Reservations fragments get no call at all.
            if (context is NavigationDriveFragment)
                (context as NavigationDriveFragment).onGetActiveReservationCallBack(context.getString(R.string.server_connection_error))
            if (context is NavigationBookNowFragment)
                (context as NavigationBookNowFragment).onBookNowError(context.getString(R.string.server_connection_error))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
