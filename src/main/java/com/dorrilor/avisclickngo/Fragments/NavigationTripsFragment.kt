/*
 * Lists the customer's upcoming reservations with pull-to-refresh. onResume, a swipe and the
 * timeout Retry view all go through onRefresh, which creates a GetActiveReservationCallBack with
 * this fragment and the stored customer ID. The two public onGetActiveReservationCallBack
 * overloads take either a response or an error string. Each one stops the swipe spinner and picks
 * the container to show through Extensions.ReplaceContainers. onCreateView must have bound the
 * views before onResume runs, since every handler uses them.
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

import com.dorrilor.avisclickngo.Adapters.NavigationActiveReservationAdapter
import com.dorrilor.avisclickngo.CallBacks.GetActiveReservationCallBack
import com.dorrilor.avisclickngo.Models.Responses.GetActiveReservationResponse
import com.dorrilor.avisclickngo.Preferences.CustomerLoginPreference
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions

class NavigationTripsFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var rlTimeoutContainer: RelativeLayout
    private lateinit var tvTimeoutError: TextView
    private lateinit var tvTimeoutRetry: TextView
    private lateinit var rlEmptyListContainer: RelativeLayout
    private lateinit var tvEmptyListError: TextView
    private lateinit var rlMainContainer: RelativeLayout
    private lateinit var pbMain: ProgressBar
    private lateinit var rvActiveReservations: RecyclerView

    /**
     * Stays false until the first onRefresh of this fragment instance, so that first load does not
     * show the swipe spinner; every later refresh does, whether from onResume, a swipe or Retry.
     */
    private var setRefreshing = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.fragment_navigation_trips, container, false)
        swipeRefreshLayout = v.findViewById(R.id.SwipeRefresh)
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent)
        swipeRefreshLayout.setOnRefreshListener(this)
        rlTimeoutContainer = v.findViewById(R.id.TimeoutContainer)
        tvTimeoutError = v.findViewById(R.id.TimeoutError)
        tvTimeoutRetry = v.findViewById(R.id.TimeoutRetry)
        tvTimeoutRetry.setOnClickListener(this)
        rlEmptyListContainer = v.findViewById(R.id.EmptyListContainer)
        tvEmptyListError = v.findViewById(R.id.EmptyListError)
        rlMainContainer = v.findViewById(R.id.MainContainer)
        pbMain = v.findViewById(R.id.NavigationTripsReservations_PB)
        rvActiveReservations = v.findViewById(R.id.NavigationTripsReservations_RV)
        rvActiveReservations.layoutManager = LinearLayoutManager(context)
        return v
    }

    override fun onResume() {
        super.onResume()
        onRefresh()
    }

    override fun onRefresh() {
        if (setRefreshing) {
            swipeRefreshLayout.isRefreshing = true
        }

        // The callback object is created and not kept here; context!! and the customer ID's !!
        // throw if either is null.
        GetActiveReservationCallBack(this, CustomerLoginPreference(context!!).getCustomerID()!!)

        setRefreshing = true
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.TimeoutRetry -> {
                onRefresh()
            }
        }
    }

    /**
     * When rentalId is above 0, the first list entry is dropped before display. For example, a
     * list of 3 with rentalId 12 shows 2 entries, while a list of 1 with rentalId 12 ends up empty
     * and shows the no-upcoming message. The inner check is needed because the removal can empty
     * the list. result, reservationList and rentalId must be non-null or the !! throws.
     */
    fun onGetActiveReservationCallBack(response: GetActiveReservationResponse) {
        swipeRefreshLayout.isRefreshing = false

        if (response.result!!.reservationList!!.isNotEmpty()) {

            if (response.result!!.rentalId!! > 0) {
                response.result!!.reservationList!!.removeAt(0)
            }

            if (response.result!!.reservationList!!.isNotEmpty()) {
                // The adapter receives the already-trimmed list through response, since removeAt
                // changed it in place.
                rvActiveReservations.adapter = NavigationActiveReservationAdapter(this, response)
                // Show main container
                Extensions.ReplaceContainers(3, rlTimeoutContainer, rlEmptyListContainer, rlMainContainer, pbMain)
            }
            else {
                tvEmptyListError.text = getString(R.string.no_upcoming_reservations_found)
                Extensions.ReplaceContainers(2, rlTimeoutContainer, rlEmptyListContainer, rlMainContainer, pbMain)
            }
        }
        else {
            tvEmptyListError.text = getString(R.string.no_upcoming_reservations_found)
            Extensions.ReplaceContainers(2, rlTimeoutContainer, rlEmptyListContainer, rlMainContainer, pbMain)
        }
    }

    /**
     * Shows the error text in the timeout container, whose Retry view calls onRefresh again.
     * Passing 1 selects that container, just as 2 selects the empty-list one and 3 the list.
     */
    fun onGetActiveReservationCallBack(error: String) {
        swipeRefreshLayout.isRefreshing = false
        tvTimeoutError.text = error
        Extensions.ReplaceContainers(1, rlTimeoutContainer, rlEmptyListContainer, rlMainContainer, pbMain)
    }
}
