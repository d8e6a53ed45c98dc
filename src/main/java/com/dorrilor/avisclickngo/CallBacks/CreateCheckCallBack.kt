package com.dorrilor.avisclickngo.CallBacks

import android.app.ProgressDialog
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.dorrilor.avisclickngo.Activities.AdditionalDriverActivity
import com.dorrilor.avisclickngo.Activities.SignupActivity
import com.dorrilor.avisclickngo.Models.Requests.CheckRequest
import com.dorrilor.avisclickngo.Models.Responses.CreateCheckResponse
import com.dorrilor.avisclickngo.Network.APIs
import com.dorrilor.avisclickngo.Network.RetrofitWeb
import com.dorrilor.avisclickngo.R

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Starts the identity check on the applicant's captures (RetrofitWeb.service, whose root holds the
 * applicant id) and hands the outcome back with the document kind it was for; a checkImage of 3
 * is the additional driver's licence, as in CreateApplicantCallBack.
 */
class CreateCheckCallBack(private val context: AppCompatActivity, private val checkImage: Int, private val applicantId: String) : Callback<CreateCheckResponse> {
    private val progressDialog = ProgressDialog.show(context, "", context.getString(R.string.loading))
    init {
        val request = CheckRequest("express", listOf(CheckRequest.Report("document"), CheckRequest.Report("facial_similarity", "standard")))
        RetrofitWeb.service.create(APIs::class.java).createCheck("Token token=${RetrofitWeb.Token}", request).enqueue(this)
    }

    override fun onResponse(call: Call<CreateCheckResponse>, response: Response<CreateCheckResponse>) {
        try {
            progressDialog.dismiss()
            if (checkImage == 3)
                (context as AdditionalDriverActivity).onCreateCheckCallBack(response.isSuccessful, checkImage, applicantId, response)
            else
                (context as SignupActivity).onCreateCheckCallBack(response.isSuccessful, checkImage, applicantId, response)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onFailure(call: Call<CreateCheckResponse>, t: Throwable) {
        progressDialog.dismiss()
        Toast.makeText(context, context.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show()
    }
}
