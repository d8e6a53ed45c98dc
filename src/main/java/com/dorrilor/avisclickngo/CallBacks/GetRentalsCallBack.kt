/*
 * Requests the rental list as soon as the object is constructed and sends every outcome to the
 * fragment's onGetRentalsCallBack, so the fragment must be a NavigationRentalsFragment. On success
 * with a true state flag, it passes the parsed body. Otherwise it passes a message string: the
 * server description, the invalid-response text tagged with the API name, or the connection-error
 * text. No progress indicator is shown.
 */
package com.dorrilor.avisclickngo.CallBacks

import androidx.fragment.app.Fragment
import com.dorrilor.avisclickngo.Fragments.NavigationRentalsFragment
import com.dorrilor.avisclickngo.Models.Requests.GetRentalsRequest
import com.dorrilor.avisclickngo.Models.Responses.GetRentalsResponse
import com.dorrilor.avisclickngo.Network.APIs
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetRentalsCallBack(context: Fragment, request: GetRentalsRequest) :
    Callback<GetRentalsResponse> {

    private lateinit var context: Fragment

    init {

        this.context = context

        val api = RetrofitBuilder.build().create(APIs::class.java)
        api.getRentals(request).enqueue(this)
    }

    override fun onResponse(
        call: Call<GetRentalsResponse>,
        response: Response<GetRentalsResponse>
    ) {

        // There is no detach check in this method. If the fragment is detached, getString throws
        // IllegalStateException, and a failed cast throws ClassCastException. The catch absorbs
        // both.
        try {
            if (response.isSuccessful) {
                // The null assertions on body and state turn a missing field into an exception
                // instead of a wrong branch.
                if (response.body()!!.state!!)
                    (context as NavigationRentalsFragment).onGetRentalsCallBack(response.body()!!)
                else
                    (context as NavigationRentalsFragment).onGetRentalsCallBack(response.body()!!.description!!)
            } else
                (context as NavigationRentalsFragment).onGetRentalsCallBack(context.getString(R.string.invalid_response) + " (GetRentals API)")


        } catch (e: Exception) {
            // Exceptions are only logged, so the fragment receives no callback when one occurs.
            e.printStackTrace()
        }
    }

    override fun onFailure(call: Call<GetRentalsResponse>, t: Throwable) {


        if (context.context == null) return // the fragment has left its activity: nothing to show
        (context as NavigationRentalsFragment).onGetRentalsCallBack(context.getString(R.string.server_connection_error))


    }
}
