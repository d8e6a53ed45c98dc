/*
 * Stores one string under "CustomerCreditCardNumber" in the same default SharedPreferences as
 * CustomerLoginPreference. The getter falls back to an empty string, the setter applies in the
 * background, and CustomerLoginPreference.logout() erases the value too.
 */
package com.dorrilor.avisclickngo.Preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Java, so that Kotlin callers may use both forms: .customerCreditCardNumber and getCustomerCreditCardNumber().
 */
public class GetCustomerActiveCreditCardPreference {
    private final SharedPreferences sharedPreference;

    public GetCustomerActiveCreditCardPreference(Context context) {
        sharedPreference = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getCustomerCreditCardNumber() { return sharedPreference.getString("CustomerCreditCardNumber", ""); }

    public void setCustomerCreditCardNumber(String customerCreditCardNumber) {
        sharedPreference.edit().putString("CustomerCreditCardNumber", customerCreditCardNumber).apply();
    }
}
