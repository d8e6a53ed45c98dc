package com.dorrilor.avisclickngo.Fragments

import android.view.View

import androidx.fragment.app.Fragment

import com.dorrilor.avisclickngo.Models.Responses.GetCustomerResponse
import com.dorrilor.avisclickngo.Models.Responses.GetPayMethodsResponse

class NavigationProfileFragment : Fragment() {
    lateinit var pbPayMethods: View
    lateinit var pbAddCreditCard: View

    fun onGetCustomerCallBack(response: GetCustomerResponse) {}

    fun onGetCustomerCallBack(error: String) {}

    fun onGetPayMethodsCallBack(response: GetPayMethodsResponse) {}

    fun onAddCustomerCreditCardCallBack() {}

    fun onUpdateCustomerCallBack(role: String) {}

    fun uploadBack() {}

    fun onUploadCustomerScannedFileCallBack(description: String) {}
}
