/*
 * Uploads a customer's scanned image to the server and passes the result back to the fragment that
 * started it. The constructor builds a multipart "file" part from the image path and enqueues the
 * request at once, with this object as its own callback. When the server reports success, the role
 * number picks which fragment method runs. On error, the sign-up fragment's progress dialog is
 * closed and the user sees a message dialog or a toast.
 */
package com.dorrilor.avisclickngo.CallBacks

import android.widget.Toast

import androidx.fragment.app.Fragment

import com.dorrilor.avisclickngo.Fragments.NavigationProfileFragment
import com.dorrilor.avisclickngo.Fragments.SignupBillingInfoFragment
import com.dorrilor.avisclickngo.Models.Responses.UploadCustomerScannedFileResponse
import com.dorrilor.avisclickngo.Network.APIs
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * role chooses the success handler: 1 calls uploadBack(), 2 passes the server description to
 * onUploadCustomerScannedFileCallBack(); any other value does nothing on success.
 */
class UploadCustomerScannedFileCallBack(private val context: Fragment, imagesPath: String, customerId: Int?, private var role :Int)
    : Callback<UploadCustomerScannedFileResponse> {

    init {
        // The part is always labelled image/jpg, and its filename is the last segment of
        // imagesPath.
        val fileReqBody = File(imagesPath).asRequestBody("image/jpg".toMediaTypeOrNull())
        val part = MultipartBody.Part.createFormData("file", File(imagesPath).name, fileReqBody)

        // With a null customerId nothing is sent, so neither onResponse nor onFailure ever runs
        // and the fragment gets no reply.
        customerId?.let {
            RetrofitBuilder.build().create(APIs::class.java).uploadCustomerScannedFile(part, customerId).enqueue(this)
        }
    }

    override fun onResponse(call: Call<UploadCustomerScannedFileResponse>, response: Response<UploadCustomerScannedFileResponse>) {
        try {
            if (response.isSuccessful) {
                if (response.body()!!.state) {
                    // Any fragment that is not SignupBillingInfoFragment is cast to
                    // NavigationProfileFragment; another type throws ClassCastException, which the
                    // catch only prints.
                    if (context is SignupBillingInfoFragment) {
                        if (role == 1){
                            context.uploadBack()
                        }else if (role == 2){
                            context.onUploadCustomerScannedFileCallBack(response.body()!!.descriptoin)
                        }

                    } else {
                        if (role == 1){
                            (context as NavigationProfileFragment).uploadBack()
                        }else if (role == 2){
                            (context as NavigationProfileFragment).onUploadCustomerScannedFileCallBack(response.body()!!.descriptoin)
                        }
                    }


                } else {
                    // A false state means the server refused the file; its description text is
                    // what the user sees.
                    if (context is SignupBillingInfoFragment) context.progressDialog?.dismiss()
                    Extensions.Dialog(context.activity!!, response.body()!!.descriptoin)
                }
            } else {
                // A non-2xx HTTP status; the dialog names the API so the message can be told apart
                // from other calls.
                if (context is SignupBillingInfoFragment) context.progressDialog?.dismiss()
                Extensions.Dialog(context.activity!!, context.getString(R.string.invalid_response) + " (UploadCustomerScannedFile API)")
            }

        } catch (e: Exception) {
            // A null body or a detached fragment (activity!!) also ends here, and no message is
            // shown.
            e.printStackTrace()
        }
    }


    override fun onFailure(call: Call<UploadCustomerScannedFileResponse>, t: Throwable) {
        if (context.context == null) return // the fragment has left its activity: nothing to show
        // Sign-up's upload dialog is closed on every error, so the step can be tried again.
        if (context is SignupBillingInfoFragment) context.progressDialog?.dismiss()
        Toast.makeText(context.activity, context.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show()
    }
}
