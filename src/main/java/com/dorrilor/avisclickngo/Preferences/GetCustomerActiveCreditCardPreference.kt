package com.dorrilor.avisclickngo.Preferences

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

class GetCustomerActiveCreditCardPreference(context: Context) {
    private val sharedPreference: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    fun getCustomerCreditCardNumber(): String? = sharedPreference.getString("CustomerCreditCardNumber", "")

    fun setCustomerCreditCardNumber(customerCreditCardNumber: String) = sharedPreference
        .edit().putString("CustomerCreditCardNumber", customerCreditCardNumber).apply()
}
