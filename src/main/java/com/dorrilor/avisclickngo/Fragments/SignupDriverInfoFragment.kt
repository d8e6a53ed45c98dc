package com.dorrilor.avisclickngo.Fragments

import android.view.View
import android.widget.EditText
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.dorrilor.avisclickngo.Models.Responses.GetCountriesResponse

class SignupDriverInfoFragment : Fragment() {
    lateinit var ivIdPicture: ImageView
    lateinit var ivDriverLicence: ImageView
    lateinit var pbCountry: View
    lateinit var pbCountryIssued: View
    lateinit var etDriverLicenceIssueDate: EditText

    fun onGetCountriesCallBack(response: GetCountriesResponse) {}
}
