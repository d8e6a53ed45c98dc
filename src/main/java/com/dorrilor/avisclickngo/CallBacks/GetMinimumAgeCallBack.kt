/*
 * Fetches the minimum age for a given location while a blocking loading dialog is on screen, then
 * passes the response to the sign-up personal info fragment. The constructor opens the dialog,
 * builds the call and enqueues itself, so creating the object starts the request. Both onResponse
 * and onFailure dismiss the dialog first; a false state or a bad HTTP status leads to an alert
 * dialog, and a connection failure to a toast.
 */
package com.dorrilor.avisclickngo.CallBacks

import android.app.ProgressDialog
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.dorrilor.avisclickngo.Fragments.SignupPersonalInfoFragment
import com.dorrilor.avisclickngo.Models.Responses.GetMinimumAgeResponse
import com.dorrilor.avisclickngo.Network.APIs
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetMinimumAgeCallBack(private val context: Fragment, locationId: Int) : Callback<GetMinimumAgeResponse> {

    /**
     * Assigned in init before the call is enqueued, so it is already set when either callback
     * dismisses it.
     */
    private var progressDialog : ProgressDialog
    init {
        val activity = context.activity
        progressDialog = ProgressDialog.show(activity,"",context.getString(R.string.loading))

        val apis = RetrofitBuilder.build().create(APIs::class.java)
        val call = apis.getMinumumAge(locationId)
        call.enqueue(this)
    }

    override fun onResponse(call: Call<GetMinimumAgeResponse>, response: Response<GetMinimumAgeResponse>) {
        try {
            // Dismissed before anything else, so an exception later in this block still leaves the
            // loading dialog closed.
            progressDialog.dismiss()
            if (response.isSuccessful){
                if (response.body()!!.state){
                    // Only the success path casts to the sign-up fragment; the error paths use the
                    // plain Fragment.
                    val signupPersonalInfoFragment = context as SignupPersonalInfoFragment
                    signupPersonalInfoFragment.onGetMinimumAgeCallBack(response.body()!!)
                }else{
                    Extensions.Dialog(context.activity!!,response.body()!!.description)
                }
            }else{
                val errorText = context.getString(R.string.invalid_response) + " (GetMinimumAge API)"
                Extensions.Dialog(context.activity!!,errorText)
            }
        }catch (ex:Exception){
            // A null body or a missing activity is caught here and only logged; the loading dialog
            // has already been dismissed.
            ex.printStackTrace()
        }
    }

    override fun onFailure(call: Call<GetMinimumAgeResponse>, t: Throwable) {
        progressDialog.dismiss()
        val errorText = context.getString(R.string.server_connection_error)
        Toast.makeText(context.activity, errorText, Toast.LENGTH_LONG).show()
    }
}
