/*
 * Requests reservations as soon as the object is constructed and reports back to whichever of two
 * fragment types created it. The fragment's runtime type picks the branch. Each branch delivers
 * either the body, when the state flag is true, or a message string: the server description, the
 * invalid-response text tagged with the API name, or the connection-error text. A fragment of any
 * other type receives nothing, for a response or a failure.
 */
package com.dorrilor.avisclickngo.CallBacks

import androidx.fragment.app.Fragment
import com.dorrilor.avisclickngo.Fragments.NavigationFindMyBookFragment
import com.dorrilor.avisclickngo.Fragments.NavigationReservationsFragment
import com.dorrilor.avisclickngo.Models.Requests.GetReservationsRequest
import com.dorrilor.avisclickngo.Models.Responses.GetReservationsResponse
import com.dorrilor.avisclickngo.Network.APIs
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetReservationsCallBack(context: Fragment, request: GetReservationsRequest) :
    Callback<GetReservationsResponse> {

    private lateinit var context: Fragment

    init {

        this.context = context

        val api = RetrofitBuilder.build().create(APIs::class.java)
        api.getReservations(request).enqueue(this)
    }

    override fun onResponse(
        call: Call<GetReservationsResponse>,
        response: Response<GetReservationsResponse>
    ) {

        try {
            // context is a mutable property, so the is-check cannot smart-cast it, which is why
            // each call below repeats an explicit cast.
            if (context is NavigationReservationsFragment) {
                if (response.isSuccessful) {
                    // With a null body or null state, the assertion throws and the catch swallows
                    // it, so the fragment is not called.
                    if (response.body()!!.state!!)
                        (context as NavigationReservationsFragment).onGetReservationsCallBack(
                            response.body()!!
                        )
                    else
                        (context as NavigationReservationsFragment).onGetReservationsCallBack(response.body()!!.description!!)
                } else
                    (context as NavigationReservationsFragment).onGetReservationsCallBack(context.getString(R.string.invalid_response) + " (GetReservations API)")
            } else if (context is NavigationFindMyBookFragment) {
                if (response.isSuccessful) {
                    // The body is known to be non-null here because the assertion in the condition
                    // just passed, so the unasserted body() passed below is never null.
                    if (response.body()!!.state!!)
                        (context as NavigationFindMyBookFragment).onGetReservationsCallBack(response.body())
                    else
                        (context as NavigationFindMyBookFragment).onGetReservationsCallBack(response.body()!!.description!!)
                } else
                    (context as NavigationFindMyBookFragment).onGetReservationsCallBack(context.getString(R.string.invalid_response) + " (GetReservations API)")
            }

        } catch (e: Exception) {
            // This only logs the exception, so the fragment gets no callback in that case.
            e.printStackTrace()
        }
    }

    override fun onFailure(call: Call<GetReservationsResponse>, t: Throwable) {

        // The try is needed because getString throws IllegalStateException once the fragment is
        // detached.
        try {

            if (context is NavigationReservationsFragment)
                (context as NavigationReservationsFragment).onGetReservationsCallBack(
                    context.getString(
                        R.string.server_connection_error
                    )
                )
            else if (context is NavigationFindMyBookFragment)
                (context as NavigationFindMyBookFragment).onGetReservationsCallBack(context.getString(R.string.server_connection_error))

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
