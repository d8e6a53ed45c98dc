/*
 * Loads the list of one-way offsite locations for the booking fragment and shows its progress bar
 * while the request runs. Creating the object starts the call, and Retrofit then calls back once.
 * On success the whole response body goes to the fragment. Every error, whether a false state, a
 * bad HTTP status or a connection failure, is passed as text to the fragment's onBookNowError
 * rather than shown here, and each of these paths hides the progress bar before reporting.
 */
package com.dorrilor.avisclickngo.CallBacks

import android.view.View

import androidx.fragment.app.Fragment

import com.dorrilor.avisclickngo.Fragments.NavigationBookNowFragment
import com.dorrilor.avisclickngo.Models.Responses.GetOneWayOffsiteLocationsResponse
import com.dorrilor.avisclickngo.Network.APIs
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.R

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Needs a NavigationBookNowFragment; the cast in init throws for any other fragment type.
 */
class GetOneWayOffsiteLocationsCallBack(private val context: Fragment) : Callback<GetOneWayOffsiteLocationsResponse> {
    init {
        val fragment = context as NavigationBookNowFragment
        fragment.pbMain.visibility = View.VISIBLE // Show Progressbar

        val apis = RetrofitBuilder.build().create(APIs::class.java)
        // This request takes no arguments, unlike the date-time call, which sends the stored
        // location ID.
        val call = apis.getOneWayOffsiteLocations()
        call.enqueue(this)
    }

    override fun onResponse(call: Call<GetOneWayOffsiteLocationsResponse>, response: Response<GetOneWayOffsiteLocationsResponse>) {
        try {
            if (response.isSuccessful) {
                if (response.body()!!.state) {
                    val fragment = context as NavigationBookNowFragment
                    fragment.onGetOneWayOffsiteLocationsCallBack(response.body()!!)
                } else { // FALSE
                    val fragment = context as NavigationBookNowFragment
                    // Hide Progressbar
                    fragment.pbMain.visibility = View.GONE

                    // For a false state, the text handed to the fragment comes from the body's
                    // descriptoin field.
                    val errorText = response.body()!!.descriptoin
                    fragment.onBookNowError(errorText)
                }
            } else { // FALSE
                val fragment = context as NavigationBookNowFragment
                // Hide Progressbar
                fragment.pbMain.visibility = View.GONE

                // getString needs the fragment to be attached; if it is not, the exception is
                // caught below and only logged.
                val errorText = context.getString(R.string.invalid_response) + " (GetOneWayOffsiteLocations API)"
                fragment.onBookNowError(errorText)
            }
        }catch (e: Exception) {
            // A null body or a failed cast lands here and is only logged, and the progress bar
            // is hidden.
            (context as NavigationBookNowFragment).pbMain.visibility = View.GONE
            e.printStackTrace()
        }
    }

    override fun onFailure(call: Call<GetOneWayOffsiteLocationsResponse>, t: Throwable) {
        if (context.context == null) return // the fragment has left its activity: nothing to show
        val fragment = context as NavigationBookNowFragment
        fragment.pbMain.visibility = View.GONE // Hide Progressbar

        val errorText = context.getString(R.string.server_connection_error)
        fragment.onBookNowError(errorText)
    }
}
