/*
 * Asks the server whether an email address is already registered, during the login-info signup
 * step. Constructing the object shows a loading dialog and enqueues isEmailExist. When state is
 * true, the body and the dialog are passed to SignupLoginInfoFragment.onIsEmailExistsCallBack,
 * which decides what the answer means. A refusal or a non-2xx status shows a dialog with the
 * server's text or the generic text, and a transport failure shows a toast.
 */
package com.dorrilor.avisclickngo.CallBacks

import android.app.ProgressDialog
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.dorrilor.avisclickngo.Fragments.SignupLoginInfoFragment
import com.dorrilor.avisclickngo.Models.Responses.IsEmailExistResponse
import com.dorrilor.avisclickngo.Network.APIs
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The fragment passed in must be a SignupLoginInfoFragment for the success cast to hold.
 */
class IsEmailExistsCallBack(private var context: Fragment, email: String):
    Callback<IsEmailExistResponse> {
    private val progressDialog: ProgressDialog = ProgressDialog.show(context.activity, "",
        context.getString(R.string.loading))
    init { RetrofitBuilder.build().create(APIs::class.java).isEmailExist(email).enqueue(this) }

    override fun onResponse(
        call: Call<IsEmailExistResponse>, response: Response<IsEmailExistResponse>
    ) {
        try {
            // Because the dialog is closed here before branching, the instance handed to
            // onIsEmailExistsCallBack is already dismissed.
            progressDialog.dismiss()
            if (response.isSuccessful) {
                // state true only says the check ran; whether the address is taken is left to
                // onIsEmailExistsCallBack.
                if (response.body()!!.state) { //// true == Status Message is Successful
                    (context as SignupLoginInfoFragment).onIsEmailExistsCallBack(response.body()!!, progressDialog)
                } else {
                    progressDialog.dismiss()
                    Extensions.Dialog(context.activity!!, response.body()!!.descriptoin)
                }
            } else {
                progressDialog.dismiss()
                Extensions.Dialog(context.activity!!,
                    context.getString(R.string.invalid_response) + " (isEmailExist API)")
            }
        } catch (e: Exception) {
            // Closing the dialog in the catch means an exception thrown inside the branches
            // doesn't leave the screen blocked.
            progressDialog.dismiss()
            e.printStackTrace()
        }
    }

    override fun onFailure(call: Call<IsEmailExistResponse>, t: Throwable) {
        // Connection or conversion failures show a toast with the server-connection text.
        progressDialog.dismiss()
        Toast.makeText(context.activity,
            context.getString(R.string.server_connection_error),
            Toast.LENGTH_LONG
        ).show()
    }
}
