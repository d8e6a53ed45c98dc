/*
 * Sends an add-credit-card request as soon as it is constructed and reports the result back to the
 * profile fragment that created it. The constructor enqueues the call with itself as the Retrofit
 * callback, so Retrofit later calls onResponse or onFailure. A successful body whose state is true
 * hands control to the fragment's onAddCustomerCreditCardCallBack. Other outcomes hide the
 * fragment's progress bar and show the body's description, an invalid-response message or a
 * connection-error toast, except that a thrown exception is only printed.
 */
package com.dorrilor.avisclickngo.CallBacks

import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.dorrilor.avisclickngo.Fragments.NavigationProfileFragment
import com.dorrilor.avisclickngo.Models.Requests.AddCustomerCreditCardRequest
import com.dorrilor.avisclickngo.Models.Responses.AddCustomerCreditCardResponse
import com.dorrilor.avisclickngo.Network.APIs
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddCustomerCreditCardCallBack(private val context: Fragment, request: AddCustomerCreditCardRequest) : Callback<AddCustomerCreditCardResponse> {

    init {
        RetrofitBuilder.build().create(APIs::class.java).addCustomerCreditCard(request).enqueue(this)
    }

    override fun onResponse(call: Call<AddCustomerCreditCardResponse>, response: Response<AddCustomerCreditCardResponse>) {
        try {
            if (response.isSuccessful) {

                // The passed fragment must be a NavigationProfileFragment, because every branch
                // casts to it. body()!! throws if a successful response has no body, and the catch
                // then hides the progress bar.
                if (response.body()!!.state) {

                    (context as NavigationProfileFragment).onAddCustomerCreditCardCallBack()
                    return
                }
                (context as NavigationProfileFragment).pbAddCreditCard.visibility = View.GONE
                Extensions.Dialog(context.activity!!, response.body()!!.description)
                return
            }
            (context as NavigationProfileFragment).pbAddCreditCard.visibility = View.GONE
            Extensions.Dialog(context.activity!!, "${context.getString(R.string.invalid_response)} (AddCustomerCreditCard API)")
            return

        } catch (e: Exception) {
            (context as NavigationProfileFragment).pbAddCreditCard.visibility = View.GONE
            e.printStackTrace()
        }
    }

    override fun onFailure(call: Call<AddCustomerCreditCardResponse>, t: Throwable) {
        if (context.context == null) return // the fragment has left its activity: nothing to show
        (context as NavigationProfileFragment).pbAddCreditCard.visibility = View.GONE
        Toast.makeText(context.activity, context.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show()
    }

}
