/*
 * Sends a customer identity-verification request and, when the server accepts it, builds the
 * follow-up request that saves the applicant's report images. The constructor shows a loading
 * dialog on the host it is given, then enqueues the call with this object as its Retrofit
 * callback, so onResponse or onFailure runs later. The host picks the branch: an
 * AdditionalDriverActivity yields one image entry under the customer ID from login preferences,
 * while a fragment inside SignupActivity yields two entries taken from the signup map. The
 * progress dialog is shared state: each error path dismisses it here, but on success it stays open
 * and is passed to SaveOnFidoImageCallBck.
 */
package com.dorrilor.avisclickngo.CallBacks

import android.app.ProgressDialog
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.dorrilor.avisclickngo.Activities.AdditionalDriverActivity
import com.dorrilor.avisclickngo.Activities.SignupActivity
import com.dorrilor.avisclickngo.Models.Requests.CustomerOnFidoVerificationRequest
import com.dorrilor.avisclickngo.Models.Requests.LstOnFidoApplicantImage
import com.dorrilor.avisclickngo.Models.Requests.SaveOnFidoImageRequest
import com.dorrilor.avisclickngo.Models.Responses.OnFidoVerificationResponse
import com.dorrilor.avisclickngo.Network.APIs
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.Preferences.CustomerLoginPreference
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CustomerOnFidoVerificationCallBck(fragment: Fragment?,
                                        activity: AppCompatActivity?,
                                        request: CustomerOnFidoVerificationRequest)
    : Callback<OnFidoVerificationResponse> {

    /**
     * Assigned only in init when a host is supplied, so at least one of fragment or activity must
     * be non-null or the first access throws.
     */
    private lateinit var progressDialog: ProgressDialog
    private var fragment: Fragment? = null
    private var activity: AppCompatActivity? = null

    /**
     * The dialog is shown before the call is enqueued so that any callback, which can arrive only
     * after enqueue, always has a dialog to dismiss.
     */
    init {
        activity?.let {
            this.activity = it
            progressDialog = ProgressDialog.show(it, "", it.getString(R.string.loading))
        }
        fragment?.let {
            this.fragment = it
            progressDialog = ProgressDialog.show(it.activity, "", it.getString(R.string.loading))
        }
        val apis = RetrofitBuilder.build().create(APIs::class.java)
        val dataCall = apis.customerOnFidoVerification(request)
        dataCall.enqueue(this)
    }

    override fun onResponse(call: Call<OnFidoVerificationResponse>?, response: Response<OnFidoVerificationResponse>?) {
        try {
            // When both hosts were passed, the activity branch wins here because it is tested
            // first.
            activity?.let {// if request is from additional driver
                if (response!!.isSuccessful) {
                    // On success the dialog is deliberately not dismissed; it travels on with the
                    // image request.
                    if (response.body()!!.state) {
                        // Requires the activity to be an AdditionalDriverActivity; any other
                        // activity throws ClassCastException and lands in the catch.
                        val lstOnFidoApplicantImage = LstOnFidoApplicantImage(
                            (it as AdditionalDriverActivity).applicantId,
                            it.reportIDsImages
                        )
                        val lstImages = arrayListOf(lstOnFidoApplicantImage)
                        val saveImages = SaveOnFidoImageRequest(
                            CustomerLoginPreference(it).customerID!!,
                            lstImages
                        )
                        // Only the activity is passed and the fragment is null, mirroring the host
                        // that started this request.
                        SaveOnFidoImageCallBck(null, it, saveImages, progressDialog)
                    } else {
                        progressDialog.dismiss()
                        Extensions.Dialog(it, response.body()!!.descriptoin)
                    }
                } else {
                    progressDialog.dismiss()
                    Extensions.Dialog(it, it.getString(R.string.invalid_response) + " (OnFidoVerification API)")
                }
            } ?: run {// if request is from signup
                if (response!!.isSuccessful) {
                    if (response.body()!!.state) {
                        // preparing images check API object
                        val lstOnFidoApplicantImage1 = LstOnFidoApplicantImage(
                            (fragment!!.activity as SignupActivity).hashMapCustomerRegisteration["IdApplicantID"]!!,
                            (fragment!!.activity as SignupActivity).reportIDsImages
                        )
                        // Second entry pairs the driver-licence applicant ID with its images, so
                        // the signup request always carries two entries against one for an
                        // additional driver.
                        val lstOnFidoApplicantImage2 = LstOnFidoApplicantImage(
                            (fragment!!.activity as SignupActivity).hashMapCustomerRegisteration["DriverLicenseApplicantID"]!!,
                            (fragment!!.activity as SignupActivity).reportDriverLicenssImages
                        )
                        val lstImages = arrayListOf(lstOnFidoApplicantImage1, lstOnFidoApplicantImage2)
                        // The customer ID is stored in the map as a string, so it is parsed here;
                        // a non-numeric value throws NumberFormatException and is handled by the
                        // catch.
                        val saveImages = SaveOnFidoImageRequest(
                            (fragment!!.activity as SignupActivity).hashMapCustomerRegisteration["CustomerID"]!!.toInt(),
                            lstImages
                        )
                        SaveOnFidoImageCallBck(fragment, null, saveImages, progressDialog)
                    } else {
                        progressDialog.dismiss()
                        Extensions.Dialog(fragment!!.activity!!, response.body()!!.descriptoin)
                    }
                } else {
                    progressDialog.dismiss()
                    // The " (OnFidoVerification API)" suffix tells this error apart from other
                    // APIs' invalid-response messages.
                    Extensions.Dialog(fragment!!.activity!!, fragment!!.getString(R.string.invalid_response) + " (OnFidoVerification API)")
                }
            }
        } catch (ex: Exception) {
            // A null body, a missing map key or a failed host cast ends up here and is only
            // logged; the dialog is closed so the screen is not left waiting.
            progressDialog.dismiss()
            ex.printStackTrace()
        }
    }

    /**
     * Network-level failure: the dialog is closed and a toast is shown on whichever host exists,
     * with the activity again taking precedence.
     */
    override fun onFailure(call: Call<OnFidoVerificationResponse>?, t: Throwable?) {
        progressDialog.dismiss()
        activity?.let {
            Toast.makeText(it, it.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show()
        } ?: run {
            Toast.makeText(fragment!!.activity, fragment!!.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show()
        }
    }
}
