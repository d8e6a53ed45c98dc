/*
 * Submits the signup registration request and reports the result back to the billing-info fragment
 * that started it. The init block enqueues the call at construction, so Retrofit later invokes
 * onResponse or onFailure on this object. On an accepted response the new customer ID goes to the
 * fragment's onCustomerRegistrationCallBack and is also stored as a string under "CustomerID" in
 * SignupActivity's map, where CustomerOnFidoVerificationCallBck reads it back with toInt. Every
 * other path closes the fragment's progressDialog and shows a dialog or toast.
 */
package com.dorrilor.avisclickngo.CallBacks

import android.widget.Toast

import androidx.fragment.app.Fragment

import com.dorrilor.avisclickngo.Activities.SignupActivity
import com.dorrilor.avisclickngo.Fragments.SignupBillingInfoFragment
import com.dorrilor.avisclickngo.Models.Requests.CustomerRegistrationRequest
import com.dorrilor.avisclickngo.Models.Responses.CustomerRegistrationResponse
import com.dorrilor.avisclickngo.Network.APIs
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Although typed as Fragment, context is cast to SignupBillingInfoFragment on every path, so it
 * must be one, and its activity must be a SignupActivity for the success path.
 */
class CustomerRegistrationCallBack(private val context: Fragment, request: CustomerRegistrationRequest):
    Callback<CustomerRegistrationResponse> {

    init {
        val apis = RetrofitBuilder.build().create(APIs::class.java)
        val dataCall = apis.customerRegistration(request)
        dataCall.enqueue(this)
    }

    override fun onResponse(call: Call<CustomerRegistrationResponse>, response: Response<CustomerRegistrationResponse>) {
        try {
            if (response.isSuccessful){
                // The fragment is notified before the ID is written to the map, so within
                // onCustomerRegistrationCallBack the "CustomerID" key may still be absent; this
                // path also leaves progressDialog open.
                if (response.body()!!.state) {
                    (context as SignupBillingInfoFragment).onCustomerRegistrationCallBack(
                        response.body()!!.customerRegistrationResult.customerId
                    )
                    (context.activity as SignupActivity).hashMapCustomerRegisteration["CustomerID"] = response.body()!!.customerRegistrationResult.customerId.toString()
                    Toast.makeText(context.activity!!, "Registration Completed", Toast.LENGTH_LONG).show()
                } else {
                    (context as SignupBillingInfoFragment).progressDialog!!.dismiss()
                    Extensions.Dialog(context.activity!!, response.body()!!.descriptoin)
                }
            } else {
                (context as SignupBillingInfoFragment).progressDialog!!.dismiss()
                // The " (CustomerRegistration API)" suffix identifies which call returned a
                // non-2xx response.
                Extensions.Dialog(context.activity!!, context.getString(R.string.invalid_response) + " (CustomerRegistration API)")
            }
        } catch (ex: Exception) {
            // A null body or a failed cast is only logged here, after the dialog is closed.
            (context as? SignupBillingInfoFragment)?.progressDialog?.dismiss()
            ex.printStackTrace()
        }
    }

    /**
     * Transport failure: unlike onResponse this has no catch, so a failed cast or null
     * progressDialog here throws.
     */
    override fun onFailure(call: Call<CustomerRegistrationResponse>, t: Throwable) {
        (context as SignupBillingInfoFragment).progressDialog!!.dismiss()
        Toast.makeText(context.activity!!, context.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show()
    }
}
