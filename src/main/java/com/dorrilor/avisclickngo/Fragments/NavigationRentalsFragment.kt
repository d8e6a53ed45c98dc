/*
 * Shows the signed-in customer's rentals in a list, reloading them on every resume, on a
 * swipe-down and on a tap of the retry text. Each load builds a GetRentalsRequest from the stored
 * customer ID and hands it, with this fragment, to GetRentalsCallBack. The two
 * onGetRentalsCallBack overloads take either a response or an error message, stop the swipe
 * indicator and pass a mode number to Extensions.ReplaceContainers along with the three containers
 * and the progress bar. Views are bound in onCreateView, so the lateinit fields are ready before
 * onResume first calls onRefresh.
 */
package com.dorrilor.avisclickngo.Fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.dorrilor.avisclickngo.Adapters.NavigationTripsRentalsAdapter
import com.dorrilor.avisclickngo.CallBacks.GetRentalsCallBack
import com.dorrilor.avisclickngo.Models.Requests.GetRentalsRequest
import com.dorrilor.avisclickngo.Models.Responses.GetRentalsResponse
import com.dorrilor.avisclickngo.Preferences.CustomerLoginPreference
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions

class NavigationRentalsFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, View.OnClickListener{

    private lateinit var swipeRefreshLayout : SwipeRefreshLayout

    private lateinit var rlTimeoutContainer : RelativeLayout
    private lateinit var tvTimeoutError : TextView
    private lateinit var tvTimeoutRetry : TextView

    private lateinit var rlEmptyListContainer : RelativeLayout
    private lateinit var tvEmptyListError : TextView

    private lateinit var rlMainContainer : RelativeLayout
    private lateinit var pbMain : ProgressBar
    private lateinit var rvRentals : RecyclerView

    /**
     * Stays false through the first onRefresh, so the very first load shows no swipe indicator;
     * every later call, such as a retry tap or the next resume, turns the indicator on itself.
     */
    private var setRefreshing : Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_navigation_rentals, container, false)

        swipeRefreshLayout = view.findViewById(R.id.SwipeRefresh)
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent)
        swipeRefreshLayout.setOnRefreshListener(this)

        rlTimeoutContainer = view.findViewById(R.id.TimeoutContainer)

        tvTimeoutError = view.findViewById(R.id.TimeoutError)

        tvTimeoutRetry = view.findViewById(R.id.TimeoutRetry)
        tvTimeoutRetry.setOnClickListener(this)

        rlEmptyListContainer = view.findViewById(R.id.EmptyListContainer)

        tvEmptyListError = view.findViewById(R.id.EmptyListError)

        rlMainContainer = view.findViewById(R.id.MainContainer)

        pbMain = view.findViewById(R.id.NavigationTripsRentals_PB)
        rvRentals = view.findViewById(R.id.NavigationTripsRentals_RV)
        rvRentals.layoutManager = LinearLayoutManager(context)

        return view
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, not just the first, so coming back to the fragment always reloads
        // the list.
        onRefresh()
    }

    //Swipe Refresh Listener
    override fun onRefresh() {
        if(setRefreshing)swipeRefreshLayout.isRefreshing = true
        // Needs an attached context and a stored customer ID, since the !! operators throw if
        // either is null.
        GetRentalsCallBack(this, GetRentalsRequest(CustomerLoginPreference(context!!).getCustomerID()!!, false, true))
        setRefreshing = true
    }

    //OnClickListener
    override fun onClick(v: View?) {
        when(v!!.id) {
            R.id.TimeoutRetry -> {
                onRefresh()
            }
        }
    }

    //Call Backs
    fun onGetRentalsCallBack(response : GetRentalsResponse){
        swipeRefreshLayout.isRefreshing = false
        // A non-empty result gets a fresh adapter and mode 3; an empty one, for example zero
        // rentals, sets the no-rentals message and mode 2. A null result throws here.
        if(response.result!!.isNotEmpty()){
            rvRentals.adapter = NavigationTripsRentalsAdapter(context!!, response)
            Extensions.ReplaceContainers(3, rlTimeoutContainer, rlEmptyListContainer, rlMainContainer, pbMain)
        }else{
            tvEmptyListError.text = getString(R.string.no_rentals_found)
            Extensions.ReplaceContainers(2, rlTimeoutContainer, rlEmptyListContainer, rlMainContainer, pbMain)
        }
    }
    fun onGetRentalsCallBack(error : String){
        // Clears the indicator even when it was never turned on, then shows the error text with
        // mode 1.
        swipeRefreshLayout.isRefreshing = false
        tvTimeoutError.text = error
        Extensions.ReplaceContainers(1, rlTimeoutContainer, rlEmptyListContainer, rlMainContainer, pbMain)
    }
}
