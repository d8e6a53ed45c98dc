package com.dorrilor.avisclickngo.Preferences

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

class CustomerLoginPreference(context: Context) {
    private val sharedPreference: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    fun getIsSignedIn(): Boolean = sharedPreference.getBoolean("isSignedIn", false)

    fun setIsSignedIn(isSignedIn: Boolean) = sharedPreference.edit().putBoolean("isSignedIn", isSignedIn).apply()

    fun logout() = sharedPreference.edit().clear().apply()

    fun getCustomerID(): Int? = sharedPreference.getInt("customerID", 0)

    fun setCustomerID(customerID: Int) = sharedPreference.edit().putInt("customerID", customerID).apply()

    fun getFirstName(): String? = sharedPreference.getString("firstName", "")

    fun setFirstName(firstName: String) = sharedPreference.edit().putString("firstName", firstName).apply()

    fun getLastName(): String? = sharedPreference.getString("lastName", "")

    fun setLastName(lastName: String) = sharedPreference.edit().putString("lastName", lastName).apply()

    fun getToken(): String? = sharedPreference.getString("token", "")

    fun setToken(token: String) = sharedPreference.edit().putString("token", token).apply()

    fun getLocationID(): Int? = sharedPreference.getInt("locationID", 0)

    fun setLocationID(locationID: Int) = sharedPreference.edit().putInt("locationID", locationID).apply()
}
