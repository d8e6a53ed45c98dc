package com.dorrilor.avisclickngo.CallBacks

import android.app.AlertDialog
import android.app.ProgressDialog
import android.widget.Toast

import com.dorrilor.avisclickngo.Activities.ForgetPasswordActivity
import com.dorrilor.avisclickngo.Models.Responses.CustomerForgetPasswordResponse
import com.dorrilor.avisclickngo.Network.APIs
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Asks the server to send the password-reset e-mail. The server's description is shown; on
 * success, OK closes the screen.
 */
class CustomerForgetPasswordCallBack(private val context: ForgetPasswordActivity, email: String) : Callback<CustomerForgetPasswordResponse> {
    private val progressDialog = ProgressDialog.show(context, "", context.getString(R.string.loading))
    init {
        RetrofitBuilder.build().create(APIs::class.java).customerForgetPassword(email).enqueue(this)
    }

    override fun onResponse(call: Call<CustomerForgetPasswordResponse>, response: Response<CustomerForgetPasswordResponse>) {
        try {
            progressDialog.dismiss()
            if (response.isSuccessful) {
                if (response.body()!!.state)
                    AlertDialog.Builder(context).setMessage(response.body()!!.description).setCancelable(false)
                        .setPositiveButton("OK") { _, _ -> context.finish() }.show()
                else
                    Extensions.Dialog(context, response.body()!!.description)
            } else Extensions.Dialog(context, context.getString(R.string.invalid_response) + " (CustomerForgetPassword API)")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onFailure(call: Call<CustomerForgetPasswordResponse>, t: Throwable) {
        progressDialog.dismiss()
        Toast.makeText(context, context.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show()
    }
}
