/*
 * Checks a sign-up phone number with the server and hands an accepted result to
 * SignupPersonalInfoFragment. The constructor reuses the caller's progress dialog or opens a new
 * loading dialog, then enqueues the request with itself as the callback. Each callback dismisses
 * that dialog before doing anything else. A false state or a non-2xx status leads to a message
 * dialog, while a connection failure leads to a toast.
 */
package com.dorrilor.avisclickngo.CallBacks

import android.app.ProgressDialog
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.dorrilor.avisclickngo.Fragments.SignupPersonalInfoFragment
import com.dorrilor.avisclickngo.Models.Responses.VerifyPhoneResponse
import com.dorrilor.avisclickngo.Network.APIs
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VerifyPhoneCallBack(private val context: Fragment, progressDialog: ProgressDialog?, phone: String)
    : Callback<VerifyPhoneResponse> {

    /**
     * Fixed once in init, either the caller's dialog or a new one, and closed by whichever
     * callback runs.
     */
    private val progressDialog: ProgressDialog

    init {
        if (progressDialog == null) {
            this.progressDialog = ProgressDialog.show(context.activity, "", context.getString(R.string.loading))
        } else {
            this.progressDialog = progressDialog
        }
        RetrofitBuilder.build().create(APIs::class.java).verifyPhone(phone).enqueue(this)
    }

    override fun onResponse(call: Call<VerifyPhoneResponse>?, response: Response<VerifyPhoneResponse>?) {
        try {
            progressDialog.dismiss()
            if(response!!.isSuccessful){
                // The full response body goes to SignupPersonalInfoFragment; a different host
                // fragment makes the cast throw, and the catch only prints it.
                if(response.body()!!.state) {
                    (context as SignupPersonalInfoFragment).onVerifyPhoneCallBack(response.body()!!)
                }
                else {
                    // The server rejected the number; its description explains why.
                    Extensions.Dialog(context.activity!!, response.body()!!.description)
                }
            }
            else {
                // A non-2xx status; the API name is appended so the message identifies this call.
                Extensions.Dialog(context.activity!!, context.getString(R.string.invalid_response) + " (VerifyPhone API)")
            }
        } catch (e:Exception) {
            e.printStackTrace()
        }
    }

    override fun onFailure(call: Call<VerifyPhoneResponse>?, t: Throwable?) {
        // The dialog is closed even when the fragment is no longer attached.
        progressDialog.dismiss()
        Toast.makeText(context.activity, context.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show()
    }
}
