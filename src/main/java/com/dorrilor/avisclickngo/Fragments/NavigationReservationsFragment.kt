/*
 * Shows the customer's reservations in two tabs, upcoming and previous, inside a pull-to-refresh
 * list. onCreateView finds the views and wires the tabs, swipe and retry to this fragment;
 * onResume selects the upcoming tab and asks for active reservations. Selecting a tab, pulling
 * down or tapping retry builds a request object for the stored customer ID with this fragment, and
 * the onGet…CallBack pairs take either a parsed response or an error message. Each handler first
 * stops the refresh spinner, then either fills the RecyclerView with an adapter or sets the empty
 * or timeout text, and picks which containers and the progress bar to show through
 * Extensions.ReplaceContainers.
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

import com.google.android.material.tabs.TabLayout
import com.dorrilor.avisclickngo.Adapters.NavigationActiveReservationAdapter
import com.dorrilor.avisclickngo.Adapters.NavigationTripsReservationsAdapter
import com.dorrilor.avisclickngo.CallBacks.GetActiveReservationCallBack
import com.dorrilor.avisclickngo.CallBacks.GetReservationsCallBack
import com.dorrilor.avisclickngo.Models.Requests.GetReservationsRequest
import com.dorrilor.avisclickngo.Models.Responses.GetActiveReservationResponse
import com.dorrilor.avisclickngo.Models.Responses.GetReservationsResponse
import com.dorrilor.avisclickngo.Preferences.CustomerLoginPreference
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions

/**
 * The fragment is its own click listener for retry and its own tab listener, so every user event
 * lands in methods of this class.
 */
class NavigationReservationsFragment : Fragment(), View.OnClickListener, TabLayout.OnTabSelectedListener {

    //Variables
    private var setRefreshing = false

    //Layouts
    private lateinit var tabLayout: TabLayout
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /**
     * The three state containers; each handler passes them, with pbMain, to ReplaceContainers in
     * this same fixed order.
     */
    private lateinit var rlMainContainer: RelativeLayout
    private lateinit var rlTimeoutContainer: RelativeLayout
    private lateinit var rlEmptyListContainer: RelativeLayout

    private lateinit var pbMain: ProgressBar

    private lateinit var tabUpcoming: TabLayout.Tab
    private lateinit var tabPrevious: TabLayout.Tab

    private lateinit var rvReservations: RecyclerView

    private lateinit var tvTimeoutError: TextView
    private lateinit var tvTimeoutRetry: TextView
    private lateinit var tvEmptyListError: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_navigation_reservations, container, false)
        //Initialize SwipeRefreshLayout
        swipeRefreshLayout = view.findViewById(R.id.SwipeRefresh)
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent)
        // Pulling down reloads the tab that is shown.
        swipeRefreshLayout.setOnRefreshListener { onTabSelected(if (tabPrevious.isSelected) tabPrevious else tabUpcoming) }

        //Initialize TabLayout
        tabUpcoming = view.findViewById<TabLayout>(R.id.tabLayout).newTab().setText(getString(R.string.upcoming_trips))
        // Each lookup finds the same TabLayout by id; upcoming is added first, so it is the first
        // tab.
        tabPrevious = view.findViewById<TabLayout>(R.id.tabLayout).newTab().setText(getString(R.string.previous_trips))
        view.findViewById<TabLayout>(R.id.tabLayout).addTab(tabUpcoming)
        view.findViewById<TabLayout>(R.id.tabLayout).addTab(tabPrevious)
        view.findViewById<TabLayout>(R.id.tabLayout).tabGravity = TabLayout.GRAVITY_FILL
        // The listener is attached only after both tabs are added, so the automatic selection of
        // the first added tab sends no request here.
        view.findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(this)


        //Initiailze Timeout
        rlTimeoutContainer = view.findViewById(R.id.TimeoutContainer)

        tvTimeoutError = view.findViewById(R.id.TimeoutError)

        tvTimeoutRetry = view.findViewById(R.id.TimeoutRetry)
        // The retry text is handled in onClick.
        tvTimeoutRetry.setOnClickListener(this)

        rlEmptyListContainer = view.findViewById(R.id.EmptyListContainer)

        tvEmptyListError = view.findViewById(R.id.EmptyListError)

        rlMainContainer = view.findViewById(R.id.MainContainer)

        //Initialize ProgressBar
        pbMain = view.findViewById(R.id.NavigationTripsReservations_PB)

        rvReservations = view.findViewById(R.id.NavigationTripsReservations_RV)

        // Items are laid out as a single vertical list.
        rvReservations.layoutManager = LinearLayoutManager(context)



        return view
    }

    /**
     * Runs on each return to the fragment. If upcoming is already selected, select() only reaches
     * onTabReselected, which is empty, so the request below does the reload; if previous was
     * showing, select() fires onTabSelected, which sends its own upcoming request as well.
     */
    override fun onResume() {
        super.onResume()


        //Set Default Tab
        tabUpcoming.select()


        //Get Active Reservations
        val customerID = CustomerLoginPreference(context!!).customerID!!

        // context!! and customerID!! throw when the fragment is detached or no customer ID is
        // stored.
        GetActiveReservationCallBack(this, customerID)

    }

    //Click Events
    override fun onClick(v: View?) {
        // Only the timeout retry is handled; it reloads active reservations whichever tab is
        // selected.
        when (v!!.id) {
            R.id.TimeoutRetry -> {
                //Get Active Reservations
                val customerID = CustomerLoginPreference(context!!).customerID!!

                GetActiveReservationCallBack(this, customerID)

            }
        }
    }


    /**
     * Shows the progress bar and hides the list before asking for the chosen tab's data; INVISIBLE
     * keeps the list's space in the layout. A null or unknown tab does nothing.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        if (tab == tabUpcoming) {
            //Upcoming Reservations
            pbMain.visibility = View.VISIBLE
            rvReservations.visibility = View.INVISIBLE


            //Get Active Reservations
            val customerID = CustomerLoginPreference(context!!).customerID!!

            GetActiveReservationCallBack(this, customerID)


        } else if (tab == tabPrevious) {
            //Previous Reservations
            pbMain.visibility = View.VISIBLE
            rvReservations.visibility = View.INVISIBLE


            val customerID = CustomerLoginPreference(context!!).customerID!!

            val request = GetReservationsRequest(
                customerID,
                true,
                false,
                false
            )
            GetReservationsCallBack(this, request)

        }
    }

    /**
     * Reselecting a tab sends no request, so only pull-to-refresh or retry reload the tab that is
     * shown.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    /**
     * Handles the previous-trips result. response.result must be non-null, and an empty list shows
     * the no-reservations text instead of the list.
     */
    fun onGetReservationsCallBack(response: GetReservationsResponse) {
        //Hide Refresh Dialog
        swipeRefreshLayout.isRefreshing = false

        //Get Result
        val result = response.result!!

        if (result.isNotEmpty()) {

            rvReservations.visibility = View.VISIBLE
            rvReservations.adapter = NavigationTripsReservationsAdapter(this, response)

            // Mode 3 is passed when there are items to show, 2 for an empty list and 1 for an
            // error, always with the same four views.
            Extensions.ReplaceContainers(3, rlTimeoutContainer, rlEmptyListContainer, rlMainContainer, pbMain)
        } else {
            tvEmptyListError.text = getString(R.string.no_reservations_found)
            Extensions.ReplaceContainers(2, rlTimeoutContainer, rlEmptyListContainer, rlMainContainer, pbMain)

        }
    }

    /**
     * The error message is shown in the timeout container, where the retry text sits.
     */
    fun onGetReservationsCallBack(error: String) {
        //Hide Refresh Dialog
        swipeRefreshLayout.isRefreshing = false

        tvTimeoutError.text = error

        Extensions.ReplaceContainers(1, rlTimeoutContainer, rlEmptyListContainer, rlMainContainer, pbMain)
    }

    /**
     * Handles the upcoming result. result and reservationList must be non-null, and rentalId must
     * be non-null whenever the list has items.
     */
    fun onGetActiveReservationCallBack(response: GetActiveReservationResponse) {
        //Hide Refresh Dialog
        swipeRefreshLayout.isRefreshing = false

        //Get Result
        val result = response.result!!

        //Get Reservation List
        val reservationList = result.reservationList!!

        if (reservationList.isNotEmpty()) {

            //Get Rental ID
            val rentalID = result.rentalId!!

            // With rentalId 17 and three reservations, the first one is dropped and two are shown;
            // with rentalId 0 or less all are kept.
            if (rentalID > 0) {
                //Remove Active Reservation
                reservationList.removeAt(0)
            }

            // Checked again because dropping the first item can empty the list, e.g. one
            // reservation with a positive rentalId leaves none.
            if (reservationList.isNotEmpty()) {

                rvReservations.visibility = View.VISIBLE
                rvReservations.adapter = NavigationActiveReservationAdapter(this, response)

                Extensions.ReplaceContainers(
                    3,
                    rlTimeoutContainer,
                    rlEmptyListContainer,
                    rlMainContainer,
                    pbMain
                )
            } else {
                tvEmptyListError.text = getString(R.string.no_upcoming_reservations_found)
                Extensions.ReplaceContainers(
                    2,
                    rlTimeoutContainer,
                    rlEmptyListContainer,
                    rlMainContainer,
                    pbMain
                )

            }
        } else {
            tvEmptyListError.text = getString(R.string.no_upcoming_reservations_found)
            Extensions.ReplaceContainers(2, rlTimeoutContainer, rlEmptyListContainer, rlMainContainer, pbMain)

        }
    }

    /**
     * Same handling as the previous-trips error, but for the upcoming request.
     */
    fun onGetActiveReservationCallBack(error: String) {
        //Hide Refresh Dialog
        swipeRefreshLayout.isRefreshing = false

        tvTimeoutError.text = error

        Extensions.ReplaceContainers(1, rlTimeoutContainer, rlEmptyListContainer, rlMainContainer, pbMain)
    }


}
