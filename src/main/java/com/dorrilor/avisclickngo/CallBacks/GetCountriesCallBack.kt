/*
 * Fetches the country list and sends the result to whichever screen asked for it: an
 * AdditionalDriverActivity, a SignupPersonalInfoFragment or a SignupDriverInfoFragment. Building
 * the object starts the request at once, and Retrofit later calls onResponse or onFailure on this
 * same object. On an HTTP success with state true, the body goes to the screen's
 * onGetCountriesCallBack. Every other outcome hides that screen's country progress bars and shows
 * a dialog or toast. The activity is checked first, so if both arguments are given, the fragment
 * is ignored.
 */
package com.dorrilor.avisclickngo.CallBacks

import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.dorrilor.avisclickngo.Activities.AdditionalDriverActivity
import com.dorrilor.avisclickngo.Fragments.SignupDriverInfoFragment
import com.dorrilor.avisclickngo.Fragments.SignupPersonalInfoFragment
import com.dorrilor.avisclickngo.Models.Responses.GetCountriesResponse
import com.dorrilor.avisclickngo.Network.APIs
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Either argument may be null, and whichever one is set decides where the reply goes; a non-null
 * activity is always cast to AdditionalDriverActivity when the reply arrives.
 */
class GetCountriesCallBack(activity: AppCompatActivity?, fragment: Fragment?) :
    Callback<GetCountriesResponse> {

    private var activity: AppCompatActivity? = null
    private var fragment: Fragment? = null

    /**
     * The fields are set before the request is enqueued, so the target screen is already known
     * when either callback runs.
     */
    init {
        if (activity != null) this.activity = activity
        if (fragment != null) this.fragment = fragment

        // enqueue runs the call in the background and passes this object as its Callback, so
        // constructing the object is all a caller does to start the fetch.
        RetrofitBuilder
            .build()
            .create(APIs::class.java)
            .getCountries()
            .enqueue(this)
    }

    /**
     * Each screen has three outcomes: HTTP success with state true, HTTP success with state false
     * (the server's descriptoin is shown), and a non-success HTTP code (the generic
     * invalid-response text, tagged with the API name).
     */
    override fun onResponse(
        call: Call<GetCountriesResponse>,
        response: Response<GetCountriesResponse>
    ) {
        // Any exception in this block is printed and otherwise dropped, leaving the progress bars
        // as they were; examples are a null body hitting !! or a detached fragment whose activity
        // is null.
        try {
            if (activity != null) {
                if (response.isSuccessful) {
                    // Here state false means the server answered but turned the request down, and
                    // descriptoin holds its message.
                    if (response.body()!!.state) {
                        (activity as AdditionalDriverActivity).onGetCountriesCallBack(response.body()!!)
                    } else {
                        (activity as AdditionalDriverActivity).pbCountry.visibility = View.GONE
                        Extensions.Dialog(activity!!, response.body()!!.descriptoin)
                    }
                } else {
                    (activity as AdditionalDriverActivity).pbCountry.visibility = View.GONE
                    Extensions.Dialog(
                        activity!!,
                        activity!!.getString(R.string.invalid_response) + " (getCountries API)"
                    )
                }
            } else if (fragment != null) {
                // A fragment of any other type gets neither the data nor a message from
                // onResponse.
                if (fragment is SignupPersonalInfoFragment) {
                    if (response.isSuccessful) {
                        if (response.body()!!.state) {
                            (fragment as SignupPersonalInfoFragment).onGetCountriesCallBack(
                                response.body()!!
                            )
                        } else {
                            (fragment as SignupPersonalInfoFragment).pbCountry.visibility =
                                View.GONE
                            (fragment as SignupPersonalInfoFragment).pbNationality.visibility =
                                View.GONE
                            Extensions.Dialog(fragment!!.activity!!, response.body()!!.descriptoin)
                        }
                    } else {
                        (fragment as SignupPersonalInfoFragment).pbCountry.visibility = View.GONE
                        (fragment as SignupPersonalInfoFragment).pbNationality.visibility =
                            View.GONE
                        Extensions.Dialog(
                            fragment!!.activity!!,
                            fragment!!.getString(
                                R.string.invalid_response
                            ) + " (getCountries API)"
                        )
                    }
                } else if (fragment is SignupDriverInfoFragment) {
                    if (response.isSuccessful) {
                        if (response.body()!!.state) {
                            (fragment as SignupDriverInfoFragment).onGetCountriesCallBack(
                                response.body()!!
                            )
                        } else {
                            (fragment as SignupDriverInfoFragment).pbCountry.visibility = View.GONE
                            (fragment as SignupDriverInfoFragment).pbCountryIssued.visibility =
                                View.GONE
                            Extensions.Dialog(fragment!!.activity!!, response.body()!!.descriptoin)
                        }
                    } else {
                        (fragment as SignupDriverInfoFragment).pbCountry.visibility = View.GONE
                        (fragment as SignupDriverInfoFragment).pbCountryIssued.visibility =
                            View.GONE
                        Extensions.Dialog(
                            fragment!!.activity!!,
                            fragment!!.getString(R.string.invalid_response) + " (getCountries API)"
                        )
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * This runs when no HTTP response was obtained at all; unlike onResponse, nothing here is
     * wrapped in a try.
     */
    override fun onFailure(call: Call<GetCountriesResponse>, t: Throwable) {
        if (activity != null) {
            (activity as AdditionalDriverActivity).pbCountry.visibility = View.GONE
            Toast.makeText(
                activity!!,
                activity!!.getString(R.string.server_connection_error),
                Toast.LENGTH_LONG
            ).show()
        } else if (fragment?.context != null) {
            // Each fragment type hides its own pair of progress bars: country and nationality for
            // personal info, country and issuing country for driver info.
            if (fragment is SignupPersonalInfoFragment) {
                (fragment as SignupPersonalInfoFragment).pbCountry.visibility = View.GONE
                (fragment as SignupPersonalInfoFragment).pbNationality.visibility = View.GONE
            } else if (fragment is SignupDriverInfoFragment) {
                (fragment as SignupDriverInfoFragment).pbCountry.visibility = View.GONE
                (fragment as SignupDriverInfoFragment).pbCountryIssued.visibility = View.GONE
            }
            // The toast is shown for any fragment still attached, including types not matched above;
            // one that has left its activity gets nothing.
            Toast.makeText(
                fragment!!.activity!!,
                fragment!!.getString(R.string.server_connection_error),
                Toast.LENGTH_LONG
            ).show()
        }
    }

}
