/*
 * Sends the change-owner request at construction, with no progress UI. Each outcome is passed to
 * an onChangeReservationOwnerCallBack method of the NavigationFindMyBookFragment that was passed
 * in. The full response body is passed when state is true, and a message string otherwise. The
 * fragment therefore tells success from error by the argument it receives. The string is the
 * server's description, a generic invalid-response text, or the connection-error text.
 */
package com.dorrilor.avisclickngo.CallBacks

import androidx.fragment.app.Fragment
import com.dorrilor.avisclickngo.Fragments.NavigationFindMyBookFragment
import com.dorrilor.avisclickngo.Models.Requests.ChangeReservationOwnerRequest
import com.dorrilor.avisclickngo.Models.Responses.ChangeReservationOwnerResponse
import com.dorrilor.avisclickngo.Network.APIs
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChangeReservationOwnerCallBack(private var context: Fragment, request: ChangeReservationOwnerRequest) : Callback<ChangeReservationOwnerResponse> {

    init {
        RetrofitBuilder.build().create(APIs::class.java).changeReservationOwner(request).enqueue(this)
    }

    override fun onResponse(call: Call<ChangeReservationOwnerResponse>, response: Response<ChangeReservationOwnerResponse>) {
        try {
            if (response.isSuccessful) {
                // A null body throws here and is caught below, so the fragment is not told
                // anything.
                if (response.body()!!.state) {
                    (context as NavigationFindMyBookFragment).onChangeReservationOwnerCallBack(response.body())
                } else {
                    (context as NavigationFindMyBookFragment).onChangeReservationOwnerCallBack(response.body()!!.description)
                }
            } else {
                (context as NavigationFindMyBookFragment).onChangeReservationOwnerCallBack(context.getString(R.string.invalid_response) + " (ChangeReservationOwner API)")
            }
        } catch (e: Exception) {
            // Reached on a null body or a failed cast. Only the stack trace is printed, and the
            // fragment gets no callback.
            e.printStackTrace()
        }
    }

    /**
     * Network failure takes the same message-string path as a refused change.
     */
    override fun onFailure(call: Call<ChangeReservationOwnerResponse>, t: Throwable) {
        (context as NavigationFindMyBookFragment).onChangeReservationOwnerCallBack(context.getString(R.string.server_connection_error))
    }
}
