/*
 * Sends a customer login request as soon as an instance is constructed and handles the reply for a
 * host that is either an activity or a fragment. The init block keeps the non-null host, shows a
 * loading dialog on it, then enqueues itself as the Retrofit callback. On a successful reply whose
 * state is true and whose customer is active, onResponse saves the customer's id, names, location
 * and token in CustomerLoginPreference and copies the token into RetrofitBuilder.token. It then
 * opens MainActivity and finishes the host activity. Other replies show a dialog, and onFailure
 * shows a toast.
 */
package com.dorrilor.avisclickngo.CallBacks

import android.app.ProgressDialog
import android.content.Intent
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.dorrilor.avisclickngo.Activities.MainActivity
import com.dorrilor.avisclickngo.Models.Requests.CustomerLoginRequest
import com.dorrilor.avisclickngo.Models.Responses.CustomerLoginResponse
import com.dorrilor.avisclickngo.Network.APIs
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.Preferences.CustomerLoginPreference
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Only the host that is non-null is copied into its field, and each callback runs its branch just
 * for the fields that are set.
 */
class CustomerLoginCallBack(activity: AppCompatActivity?, fragment: Fragment?, request: CustomerLoginRequest) : Callback<CustomerLoginResponse> {
    private var activity : AppCompatActivity? = null
    private var fragment : Fragment? = null
    /**
     * Set in init for whichever host is present, and dismissed first in both callbacks before any
     * other handling.
     */
    private lateinit var progressDialog: ProgressDialog

    init {
        if(activity != null){
            this.activity = activity
            progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.loading))
        }
        if(fragment != null){
            this.fragment = fragment
            progressDialog = ProgressDialog.show(fragment.activity, "", fragment.getString(R.string.loading))
        }

        // Enqueuing comes last so that both fields and the dialog are set before Retrofit can call
        // back.
        RetrofitBuilder.build().create(APIs::class.java).customerLogin(request).enqueue(this)
    }

    override fun onResponse(call: Call<CustomerLoginResponse>, response: Response<CustomerLoginResponse>) {
        // Any exception in handling, such as a NullPointerException from a !! on a null body or a
        // detached fragment, is printed and swallowed here. The dialog has already been dismissed
        // by then.
        try{
            progressDialog.dismiss()
            if(activity != null){
                if (response.isSuccessful) {
                    // A false state is the server's rejection, and its descriptoin text is shown
                    // as the message.
                    if (response.body()!!.state) {
                        if (response.body()!!.customerLoginResult.isActive) {
                            val preference = CustomerLoginPreference(activity!!)
                            preference.isSignedIn = true
                            preference.customerID = response.body()!!.customerLoginResult.customerId
                            preference.firstName = response.body()!!.customerLoginResult.firstName
                            preference.lastName = response.body()!!.customerLoginResult.lastName
                            preference.locationID = response.body()!!.customerLoginResult.locationId
                            preference.token = response.body()!!.customerLoginResult.token

                            // The token is written both to the stored preference and to the
                            // in-memory RetrofitBuilder field.
                            RetrofitBuilder.token = response.body()!!.customerLoginResult.token
                            val intent = Intent(activity, MainActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            // OR-ing onto the existing flags keeps NEW_TASK, so the result is
                            // NEW_TASK plus CLEAR_TOP.
                            intent.flags = intent.flags or Intent.FLAG_ACTIVITY_CLEAR_TOP
                            activity!!.startActivity(intent)
                            // Finishing the login activity removes it from the back stack once
                            // MainActivity has started.
                            activity!!.finish()
                        } else {
                            if (!response.body()!!.customerLoginResult.isActive) {
                                Extensions.Dialog(activity!!, "User not active. Please contact us at support@rental.example")
                            } else {
                                Extensions.Dialog(activity!!, response.body()!!.descriptoin)
                            }
                        }
                    } else {
                        // Reached when the HTTP call succeeded but state is false.
                        Extensions.Dialog(activity!!, response.body()!!.descriptoin)
                    }
                } else {
                    // A non-2xx HTTP status ends here, with the API name appended so the message
                    // shows which call failed.
                    Extensions.Dialog(activity!!, activity!!.getString(R.string.invalid_response) + " (CustomerLogin API)")
                }
            }

            // Mirrors the activity branch but goes through fragment.activity for preferences and
            // finishing, and through fragment.context for dialogs. These are null once the
            // fragment is detached, which sends control to the catch.
            if(fragment != null){
                if (response.isSuccessful) {
                    if (response.body()!!.state) {
                        if (response.body()!!.customerLoginResult.isActive) {
                            val preference = CustomerLoginPreference(fragment!!.activity!!)
                            preference.isSignedIn = true
                            preference.customerID = response.body()!!.customerLoginResult.customerId
                            preference.firstName = response.body()!!.customerLoginResult.firstName
                            preference.lastName = response.body()!!.customerLoginResult.lastName
                            preference.locationID = response.body()!!.customerLoginResult.locationId
                            preference.token = response.body()!!.customerLoginResult.token
                            RetrofitBuilder.token = response.body()!!.customerLoginResult.token

                            val intent = Intent(fragment!!.activity, MainActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            intent.flags = intent.flags or Intent.FLAG_ACTIVITY_CLEAR_TOP
                            // The fragment starts MainActivity, then its hosting activity is
                            // finished.
                            fragment!!.startActivity(intent)
                            fragment!!.activity!!.finish()
                        } else {
                            if (!response.body()!!.customerLoginResult.isActive) {
                                Extensions.Dialog(fragment!!.context!!, "User not active. Please contact us at support@rental.example")
                            } else {
                                Extensions.Dialog(fragment!!.context!!, response.body()!!.descriptoin)
                            }
                        }
                    } else {
                        Extensions.Dialog(fragment!!.context!!, response.body()!!.descriptoin)
                    }
                } else {
                    Extensions.Dialog(fragment!!.context!!, fragment!!.getString(R.string.invalid_response) + " (CustomerLogin API)")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called for transport or conversion failures, where there is no HTTP response to inspect.
     */
    override fun onFailure(call: Call<CustomerLoginResponse>, t: Throwable) {
        progressDialog.dismiss()
        if(activity != null){
            Toast.makeText(activity, activity!!.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show()
        }

        if(fragment != null){
            // Unlike onResponse, this code has no try block, so a null context here propagates out
            // of the callback.
            Toast.makeText(fragment!!.context!!, fragment!!.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show()
        }

    }
}
