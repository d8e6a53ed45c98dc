/*
 * Keeps the customer's session in the app's default SharedPreferences: a signed-in flag, customer
 * and location ids, first and last name, and a token, each under its own key. Getters read on
 * demand and fall back to false, 0 or an empty string when a key is absent. Setters use apply(),
 * so a new value is seen by reads at once while the disk write happens in the background.
 * Instances hold no values themselves, so every instance reads the same stored data.
 */
package com.dorrilor.avisclickngo.Preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Java, so that Kotlin callers may use both forms: preference.customerID and getCustomerID().
 */
public class CustomerLoginPreference {
    private final SharedPreferences sharedPreference;

    public CustomerLoginPreference(Context context) {
        sharedPreference = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean getIsSignedIn() { return sharedPreference.getBoolean("isSignedIn", false); }

    public void setIsSignedIn(boolean isSignedIn) { sharedPreference.edit().putBoolean("isSignedIn", isSignedIn).apply(); }

    /**
     * clear() removes every key in the default preferences, including the card number written by
     * GetCustomerActiveCreditCardPreference, which uses the same store.
     */
    public void logout() { sharedPreference.edit().clear().apply(); }

    public Integer getCustomerID() { return sharedPreference.getInt("customerID", 0); }

    public void setCustomerID(Integer customerID) { sharedPreference.edit().putInt("customerID", customerID).apply(); }

    public String getFirstName() { return sharedPreference.getString("firstName", ""); }

    public void setFirstName(String firstName) { sharedPreference.edit().putString("firstName", firstName).apply(); }

    public String getLastName() { return sharedPreference.getString("lastName", ""); }

    public void setLastName(String lastName) { sharedPreference.edit().putString("lastName", lastName).apply(); }

    public String getToken() { return sharedPreference.getString("token", ""); }

    public void setToken(String token) { sharedPreference.edit().putString("token", token).apply(); }

    public Integer getLocationID() { return sharedPreference.getInt("locationID", 0); }

    public void setLocationID(Integer locationID) { sharedPreference.edit().putInt("locationID", locationID).apply(); }
}
