/*
 * Sends a customer profile update on behalf of a NavigationProfileFragment and reports back to it.
 * The init block enqueues the request with this object as its callback. When the state is true,
 * the fragment's onUpdateCustomerCallBack receives the role string given to the constructor, which
 * is its only use here. A refusal or an error status shows a dialog, and a network failure shows a
 * toast.
 */
package com.dorrilor.avisclickngo.CallBacks

import android.widget.Toast
import androidx.fragment.app.Fragment
import com.dorrilor.avisclickngo.Fragments.NavigationProfileFragment
import com.dorrilor.avisclickngo.Models.Requests.UpdateCustomerRequest
import com.dorrilor.avisclickngo.Models.Responses.UpdateCustomerResponse
import com.dorrilor.avisclickngo.Network.APIs
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdateCustomerCallBack(private val context: Fragment, request: UpdateCustomerRequest,private var role: String) : Callback<UpdateCustomerResponse> {

    init {
        RetrofitBuilder.build().create(APIs::class.java)
            .updateCustomer(request)
            .enqueue(this)
    }


    override fun onFailure(call: Call<UpdateCustomerResponse>?, t: Throwable?) {
        // context.context is the fragment's Context, which is null when the fragment is not
        // attached; in that case no toast is shown.
        if (context.context == null) return // the fragment has left its activity: nothing to show
        Toast.makeText(context.context, context.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show()
    }

    override fun onResponse(call: Call<UpdateCustomerResponse>?, response: Response<UpdateCustomerResponse>?) {
        try {
            // response is nullable in this signature, so !! turns a null into an exception, which
            // the catch below handles.
            if (response!!.isSuccessful) {
                if(response.body()!!.state){
                    (context as NavigationProfileFragment).onUpdateCustomerCallBack(role)
                }
                else{
                    // context!! throws if the fragment was detached before the reply arrived, and
                    // the catch logs it.
                    Extensions.Dialog(context.context!!,response.body()!!.description)
                }
            } else {
                Extensions.Dialog(context.context!!,context.getString(R.string.invalid_response) + " (UpdateCustomer API)")
            }
        } catch (ex: Exception) {
            // Exceptions are only logged, and the user sees no message for them.
            ex.printStackTrace()
        }
    }
}
