/*
 * Asks the server whether a phone number is already registered, during the personal-info signup
 * step. The loading dialog appears at construction, and init enqueues isPhoneExist. On a
 * successful state, the body and the still-open dialog go to
 * SignupPersonalInfoFragment.onIsPhoneExistsCallBack. Every other outcome closes the dialog here
 * and then shows a dialog message or, on transport failure, a toast.
 */
package com.dorrilor.avisclickngo.CallBacks

import android.app.ProgressDialog
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.dorrilor.avisclickngo.Fragments.SignupPersonalInfoFragment
import com.dorrilor.avisclickngo.Models.Responses.IsPhoneExistResponse
import com.dorrilor.avisclickngo.Network.APIs
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Only a SignupPersonalInfoFragment may be passed, because the success branch casts to it.
 */
class IsPhoneExistsCallBack(private var context: Fragment, phone: String):
    Callback<IsPhoneExistResponse> {
    private val progressDialog: ProgressDialog = ProgressDialog.show(context.activity, "",
        context.getString(R.string.loading))
    init { RetrofitBuilder.build().create(APIs::class.java).isPhoneExist(phone).enqueue(this) }

    override fun onResponse(call: Call<IsPhoneExistResponse>, response: Response<IsPhoneExistResponse>) {
        try {
            if (response.isSuccessful) {
                // The dialog is not dismissed on this path, so closing it becomes the job of
                // onIsPhoneExistsCallBack.
                if (response.body()!!.state) { //// true == Status Message is Successful
                    (context as SignupPersonalInfoFragment).onIsPhoneExistsCallBack(response.body()!!, progressDialog)
                } else {
                    // Refusals close the dialog here, because no fragment method receives it.
                    progressDialog.dismiss()
                    Extensions.Dialog(context.activity!!, response.body()!!.descriptoin)
                }
            } else {
                progressDialog.dismiss()
                Extensions.Dialog(context.activity!!,
                    context.getString(R.string.invalid_response) + " (IsPhoneExists API)"
                )
            }
        } catch (e: Exception) {
            // A failed cast or null body lands here, and the dialog is still closed.
            progressDialog.dismiss()
            e.printStackTrace()
        }
    }

    override fun onFailure(call: Call<IsPhoneExistResponse>, t: Throwable) {
        // Transport failures get a toast rather than a dialog.
        progressDialog.dismiss()
        Toast.makeText(context.activity,
            context.getString(R.string.server_connection_error),
            Toast.LENGTH_LONG
        ).show()
    }
}
