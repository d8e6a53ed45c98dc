/*
 * Sends a create-applicant request through RetrofitWeb.applicatintService rather than
 * RetrofitBuilder, with a progress dialog shown meanwhile. A 2xx body and the unchanged flowSteps
 * go to the host activity's onCreateApplicantCallBack. The value of checkImage picks which
 * activity type the host is cast to. Failed replies show a dialog, and network errors show a
 * toast.
 */
package com.dorrilor.avisclickngo.CallBacks

import android.app.ProgressDialog
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.onfido.android.sdk.capture.ui.options.FlowStep
import com.dorrilor.avisclickngo.Activities.AdditionalDriverActivity
import com.dorrilor.avisclickngo.Activities.SignupActivity
import com.dorrilor.avisclickngo.Models.Requests.ApplicatnRequest
import com.dorrilor.avisclickngo.Models.Responses.ApplicatnResponse
import com.dorrilor.avisclickngo.Network.APIs
import com.dorrilor.avisclickngo.Network.RetrofitWeb
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

//region onfido

class CreateApplicantCallBack(private val context: AppCompatActivity, request: ApplicatnRequest, private val flowSteps: Array<FlowStep>?, private val checkImage : Int) : Callback<ApplicatnResponse> {

     /**
      * Created before the init block runs, so the dialog exists before the request is sent and
      * before any callback can dismiss it.
      */
     private val progressDialog = ProgressDialog.show(context, "", context.getString(R.string.loading))

        init {
            RetrofitWeb.applicatintService.create(APIs::class.java).createApplicant(request).enqueue(this)
        }

    override fun onResponse(call: Call<ApplicatnResponse>, response: Response<ApplicatnResponse>) {
        try {
            progressDialog.dismiss()
            if (response.isSuccessful)
               // The inner else pairs with this if, and the outer else with the isSuccessful
               // check. For example, a successful reply with checkImage 2 goes to SignupActivity,
               // and one with checkImage 3 goes to AdditionalDriverActivity. A host of the wrong
               // type throws a ClassCastException, which is caught below.
               if(checkImage==3)
                   (context as AdditionalDriverActivity).onCreateApplicantCallBack(response.body()!!, flowSteps)
                else
                (context as SignupActivity).onCreateApplicantCallBack(response.body()!!, flowSteps)
            else
                Extensions.Dialog(context, context.getString(R.string.invalid_response) + " (Applicant API)")
        } catch (e: Exception) {
            // Reached on a null body or a failed cast. The dialog is already dismissed at this
            // point.
            e.printStackTrace()
        }
    }

    /**
     * Closes the dialog and shows the connection error without checking that the activity is still
     * showing.
     */
    override fun onFailure(call: Call<ApplicatnResponse>, t: Throwable) {
        progressDialog.dismiss()
        Toast.makeText(context, context.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show()
    }
}
//endregion
