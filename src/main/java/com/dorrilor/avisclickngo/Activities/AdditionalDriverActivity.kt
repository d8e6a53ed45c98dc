package com.dorrilor.avisclickngo.Activities

import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.dorrilor.avisclickngo.Models.Responses.ApplicatnResponse
import com.dorrilor.avisclickngo.Models.Responses.GetCountriesResponse
import com.onfido.android.sdk.capture.ui.options.FlowStep

class AdditionalDriverActivity : AppCompatActivity() {
    lateinit var pbCountry: View
    var applicantId: String = ""
    var reportIDsImages: ArrayList<String> = ArrayList()

    fun onGetCountriesCallBack(response: GetCountriesResponse) {}

    fun onCreateApplicantCallBack(applicatnResponse: ApplicatnResponse, flowSteps: Array<FlowStep>?) {}
}
