/*
 * Fetches the customer's active credit card number and stores it in
 * GetCustomerActiveCreditCardPreference, so later code reads it from preferences rather than from
 * a return value. The request starts when the object is built, and the fragment supplies the
 * activity used for preferences and dialogs. A reply with state false stores an empty string,
 * which replaces any number saved earlier.
 */
package com.dorrilor.avisclickngo.CallBacks

import androidx.fragment.app.Fragment

import com.dorrilor.avisclickngo.Fragments.NavigationBookNowFragment
import com.dorrilor.avisclickngo.Models.Responses.GetCustomerActiveCreditCardResponse
import com.dorrilor.avisclickngo.Network.APIs
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.Preferences.GetCustomerActiveCreditCardPreference
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Although named context, this is a Fragment; onFailure casts it to NavigationBookNowFragment.
 */
class GetCustomerActiveCreditCardCallBack(private val context: Fragment, customerID: Int) : Callback<GetCustomerActiveCreditCardResponse> {

    init {
        RetrofitBuilder
            .build()
            .create(APIs::class.java)
            .getCustomerActiveCreditCard(customerID)
            .enqueue(this)
    }

    override fun onResponse(call: Call<GetCustomerActiveCreditCardResponse>, response: Response<GetCustomerActiveCreditCardResponse>) {
        try {
            if (response.isSuccessful) {
                // A successful reply only updates the preference, and nothing on screen is told.
                if (response.body()!!.state)
                    GetCustomerActiveCreditCardPreference(context.activity!!).customerCreditCardNumber = response.body()!!.result.customerCreditCardNumber
                else
                    GetCustomerActiveCreditCardPreference(context.activity!!).customerCreditCardNumber = ""
            } else Extensions.Dialog(context.activity!!, context.getString(R.string.invalid_response) + " (GetCustomerActiveCreditCard API)")
        } catch (e: Exception) {
            // Exceptions are printed and dropped, such as a null body or a fragment with no
            // activity, so the stored number is left unchanged.
            e.printStackTrace()
        }
    }

    /**
     * Only connection failures reach onBookNowError; an HTTP error code gets a dialog in
     * onResponse instead.
     */
    override fun onFailure(call: Call<GetCustomerActiveCreditCardResponse>, t: Throwable) {
        if (context.context == null) return // the fragment has left its activity: nothing to show
        (context as NavigationBookNowFragment).onBookNowError(context.getString(R.string.server_connection_error))
    }
}
