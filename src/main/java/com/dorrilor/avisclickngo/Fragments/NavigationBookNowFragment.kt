/*
 * Drives a booking screen that shows offsite rental locations on a Google map, lets the user pick
 * pickup and drop-off places, dates and times, then lists vehicle types with rates and hands the
 * choice to ReservationRatesActivity. Work moves as a chain of server callbacks: customer, active
 * reservation or credit card, location date and time, then offsite locations, then rates. Each
 * stage is started by the callback of the one before it. Spinner positions, marker tags and
 * vehicle-card positions are all indexes into the stored responses, so those lists must keep the
 * order in which the views were filled.
 */
package com.dorrilor.avisclickngo.Fragments

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.dorrilor.avisclickngo.Activities.MainActivity
import com.dorrilor.avisclickngo.Activities.ReservationRatesActivity
import com.dorrilor.avisclickngo.Adapters.NavigationBookNowVehicleTypesAdapter
import com.dorrilor.avisclickngo.CallBacks.AvailableVehicleTypesAndRatesCallBack
import com.dorrilor.avisclickngo.CallBacks.GetActiveReservationCallBack
import com.dorrilor.avisclickngo.CallBacks.GetCustomerActiveCreditCardCallBack
import com.dorrilor.avisclickngo.CallBacks.GetCustomerCallBack
import com.dorrilor.avisclickngo.CallBacks.GetLocationCurrentDateTimeCallBack
import com.dorrilor.avisclickngo.CallBacks.GetOneWayOffsiteLocationsCallBack
import com.dorrilor.avisclickngo.Listeners.CustomItemClickListener
import com.dorrilor.avisclickngo.Models.Requests.AvailableVehicleTypesAndRatesRequest
import com.dorrilor.avisclickngo.Models.Responses.AvailableVehicleTypesAndRatesResponse
import com.dorrilor.avisclickngo.Models.Responses.GetActiveReservationResponse
import com.dorrilor.avisclickngo.Models.Responses.GetCustomerResponse
import com.dorrilor.avisclickngo.Models.Responses.GetOneWayOffsiteLocationsResponse
import com.dorrilor.avisclickngo.Preferences.CustomerLoginPreference
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions

import java.io.Serializable

/**
 * Acts as its own map-ready callback, click listener, spinner listener and vehicle-card listener,
 * so every user event lands in one of the overridden methods below and is told apart by view id or
 * adapter position.
 */
class NavigationBookNowFragment: Fragment(), OnMapReadyCallback, View.OnClickListener, AdapterView.OnItemSelectedListener, CustomItemClickListener {

    /**
     * Assigned in onMapReady; marker placement and camera moves read it, so they depend on the map
     * being ready before the locations response or a spinner selection arrives.
     */
    private lateinit var map: GoogleMap

    /**
     * Hidden until the offsite locations arrive, so the user cannot edit a booking with no
     * locations to choose from.
     */
    lateinit var llPickupDropOffContainer: LinearLayout
    lateinit var pbMain: ProgressBar

    private lateinit var llPickupLocationDateTime: LinearLayout
    private lateinit var tvPickupLocation: TextView
    private lateinit var ivSearchIconPickup: ImageView
    private lateinit var tvPickupDateTime: TextView
    private lateinit var llPickupLocationDateTimeEdit: LinearLayout
    private lateinit var sPickupLocation: Spinner

    private lateinit var sPDropOffLocation: Spinner

    private lateinit var llPickupDate: LinearLayout
    private lateinit var llPickupTime: LinearLayout
    private lateinit var tvPickupDate: TextView
    private lateinit var tvPickupTime: TextView
    /**
     * Held as month/day/year text, the form the date listener builds; the date dialogs split it on
     * "/" and read month, day and year, so it must have three numeric parts before a date row is
     * tapped.
     */
    private lateinit var pickupDate: String

    private lateinit var dropOffLocationContainer: LinearLayout

    private lateinit var llDropoffLocationDateTime: LinearLayout
    private lateinit var tvDropoffLocation: TextView
    private lateinit var ivSearcIconDroppOff: ImageView
    private lateinit var tvDropoffDateTime: TextView
    private lateinit var llDropoffLocationDateTimeEdit: LinearLayout
    private lateinit var sDropoffLocation: Spinner
    private lateinit var llDropoffDate: LinearLayout
    private lateinit var llDropoffTime: LinearLayout
    private lateinit var tvDropoffDate: TextView
    private lateinit var tvDropoffTime: TextView
    /**
     * Same month/day/year form as pickupDate, and parsed the same way by the drop-off date dialog.
     */
    private lateinit var dropoffDate: String

    lateinit var rvVehicleTypes: RecyclerView

    private lateinit var rlTimeoutContainer: RelativeLayout
    private lateinit var tvTimeoutError: TextView
    private lateinit var tvTimeoutRetry: TextView
    private lateinit var rlMainContainer: RelativeLayout

    /**
     * Holds the offsite locations; its result list order is the pickup spinner's order, and
     * one-way handling removes drop-off entries from it in place.
     */
    private lateinit var getOneWayOffsiteLocationsResponse: GetOneWayOffsiteLocationsResponse
    /**
     * Latest rates response; vehicle card position p (p above 0) maps to its result index p - 1.
     */
    private lateinit var availableVehicleTypesAndRatesResponse: AvailableVehicleTypesAndRatesResponse


    /**
     * Backing list for the drop-off spinner adapter; it is cleared and refilled on each pickup
     * selection.
     */
    val dropOffLocationsList: ArrayList<String> = ArrayList()

    private var isPickupLocationDateTimeExpanded: Boolean = false
    private var isDropoffLocationDateTimeExpanded: Boolean = false

    /**
     * Result indexes (card position minus one) of the ticked vehicle cards, in tap order; cleared
     * whenever the vehicle adapter is rebuilt.
     */
    private var selectedVehicleTypesAndRatesPositions: MutableList<Int> = ArrayList()
    /**
     * Rebuilt from the positions list on each search press, so it only holds what was ticked at
     * that moment.
     */
    private var selectedVehicleTypesAndRates: MutableList<AvailableVehicleTypesAndRatesResponse.Result> = ArrayList()

    /**
     * Binds every view, sets this fragment as listener on the rows, spinners and the activity's
     * search button, and starts two independent flows: the async map load and the customer lookup.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_navigation_book_now, container, false)

        // The map must be a child fragment declared in this layout; the cast fails if it is
        // absent.
        val mapFragment: SupportMapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)

        rlTimeoutContainer = view.findViewById(R.id.TimeoutContainer)
        tvTimeoutError = view.findViewById(R.id.TimeoutError)
        tvTimeoutRetry = view.findViewById(R.id.TimeoutRetry)
        tvTimeoutRetry.setOnClickListener(this)

        rlMainContainer = view.findViewById(R.id.MainContainer)

        pbMain = view.findViewById(R.id.NavigationBookNow_PB)
        llPickupDropOffContainer = view.findViewById(R.id.NavigationBookNow_LL_PickupDropoffContainer)
        // INVISIBLE instead of GONE keeps the container's space in the layout while it waits for
        // data.
        llPickupDropOffContainer.visibility = View.INVISIBLE

        //region Pickup
        llPickupLocationDateTime = view.findViewById(R.id.Navigation_BookNow_LL_PickupLocationDateTime)
        llPickupLocationDateTime.setOnClickListener(this)

        tvPickupLocation = view.findViewById(R.id.Navigation_BookNow_TV_PickupLocation)

        ivSearchIconPickup = view.findViewById(R.id.Navigation_BookNow_IV_Search_Pickup)

        tvPickupDateTime = view.findViewById(R.id.Navigation_BookNow_TV_PickupDateTime)

        llPickupLocationDateTimeEdit = view.findViewById(R.id.Navigation_BookNow_LL_PickupLocationDateTimeEdit)

        sPickupLocation = view.findViewById(R.id.Navigation_BookNow_S_PickupLocation)
        // Both spinners share onItemSelected, which tells them apart by adapter view id.
        sPickupLocation.onItemSelectedListener = this

        sPDropOffLocation = view.findViewById(R.id.Navigation_BookNow_S_DropOffLocation)
        sPDropOffLocation.onItemSelectedListener = this

        //endregion

        //region Pickup Date/Time
        llPickupDate = view.findViewById(R.id.Navigation_BookNow_LL_PickupDate)
        llPickupDate.setOnClickListener(this)

        llPickupTime = view.findViewById(R.id.Navigation_BookNow_LL_PickupTime)
        llPickupTime.setOnClickListener(this)

        tvPickupDate = view.findViewById(R.id.Navigation_BookNow_TV_PickupDate)

        tvPickupTime = view.findViewById(R.id.Navigation_BookNow_TV_PickupTime)
        //endregion

        //region Dropoff
        dropOffLocationContainer = view.findViewById(R.id.lin_dropOff)

        llDropoffLocationDateTime = view.findViewById(R.id.Navigation_BookNow_LL_DropoffLocationDateTime)
        llDropoffLocationDateTime.setOnClickListener(this)

        tvDropoffLocation = view.findViewById(R.id.Navigation_BookNow_TV_DropoffLocation)

        ivSearcIconDroppOff = view.findViewById(R.id.Navigation_BookNow_IV_Search_DroppOff)

        tvDropoffDateTime = view.findViewById(R.id.Navigation_BookNow_TV_DropoffDateTime)

        llDropoffLocationDateTimeEdit = view.findViewById(R.id.Navigation_BookNow_LL_DropoffLocationDateTimeEdit)

        sDropoffLocation = view.findViewById(R.id.Navigation_BookNow_S_DropoffLocation)
        sDropoffLocation.onItemSelectedListener = this
        //endregion

        //region Dropoff Date/Time
        llDropoffDate = view.findViewById(R.id.Navigation_BookNow_LL_DropoffDate)
        llDropoffDate.setOnClickListener(this)

        llDropoffTime = view.findViewById(R.id.Navigation_BookNow_LL_DropoffTime)
        llDropoffTime.setOnClickListener(this)

        tvDropoffDate = view.findViewById(R.id.Navigation_BookNow_TV_DropoffDate)

        tvDropoffTime = view.findViewById(R.id.Navigation_BookNow_TV_DropoffTime)
        //endregion

        //region Vehicle Types
        rvVehicleTypes = view.findViewById(R.id.Navigation_BookNow_RV_VehicleTypes)
        // Horizontal list of vehicle-type cards; its adapter is set only after rates arrive.
        rvVehicleTypes.setLayoutManager(LinearLayoutManager(context, RecyclerView.HORIZONTAL, false))
        //endregion

        GetCustomerCallBack(this, CustomerLoginPreference(context!!).getCustomerID()!!)

        (activity as MainActivity).fabSearch.setOnClickListener(this)

        // The customer ID from the preference is force-unwrapped just above, so a null stored ID
        // throws before the view is returned.
        return view
    }

    /**
     * Stores the map, then branches on the stored customer ID: a nonzero ID asks for the active
     * credit card, while zero goes straight to the location date and time request that leads to
     * the locations.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        if (CustomerLoginPreference(context!!).getCustomerID() != 0)
            GetCustomerActiveCreditCardCallBack(this, CustomerLoginPreference(context!!).getCustomerID()!!)
        else
            GetLocationCurrentDateTimeCallBack(this)
    }

    /**
     * Requires at least two scanned IDs on the customer to continue; with zero or one it stops the
     * booking flow and sends the user to the profile screen, otherwise it checks for an active
     * reservation.
     */
    fun onGetCustomerCallBack(getCustomerResponse: GetCustomerResponse) {

        if (getCustomerResponse.getResult().getCustomerScannedIDs().isEmpty()
                || getCustomerResponse.getResult().getCustomerScannedIDs().size == 1) {

            // Non-cancelable, so the only way out is the OK button, which swaps in the profile
            // fragment.
            val alertDialog = AlertDialog.Builder(context)
            alertDialog.setTitle(getString(R.string.license_pictures))
            alertDialog.setMessage(getString(R.string.license_missing))
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok_label, object : DialogInterface.OnClickListener {
                        override fun onClick(dialogInterface: DialogInterface?, p1: Int) {
                            var toolbar: Toolbar = (activity as MainActivity).findViewById(R.id.toolbar)
                            toolbar.setTitle(getString(R.string.profile))
                            // Replacing main_container removes this fragment, so no later stage of
                            // the chain is started from here.
                            activity!!.supportFragmentManager.beginTransaction()
                                    .replace(R.id.main_container, NavigationProfileFragment())
                                    .commit()
                            (activity as MainActivity).findViewById<LinearLayout>(R.id.drawer_bll_search).visibility = View.VISIBLE
                            (activity as MainActivity).fabSearch.visibility = View.GONE
                            (activity as MainActivity).toggleNavigationBottom(3)
                        }
                    })
            alertDialog.create().show()

        }
        else {
            GetActiveReservationCallBack(this, CustomerLoginPreference(context!!).getCustomerID()!!)
        }
    }

    /**
     * Routes every click by view id: row toggles, date and time pickers, the activity's search
     * button and the retry link.
     */
    override fun onClick(view: View) {

        when (view.id) {

            R.id.Navigation_BookNow_LL_PickupLocationDateTime -> {
                // Tapping the summary row flips the edit panel; the search icon is shown only
                // while the panel is closed.
                if (isPickupLocationDateTimeExpanded) {
                    llPickupLocationDateTimeEdit.visibility = View.GONE
                    isPickupLocationDateTimeExpanded = false
                    ivSearchIconPickup.visibility = View.VISIBLE
                }
                else if (!isPickupLocationDateTimeExpanded){
                    llPickupLocationDateTimeEdit.visibility = View.VISIBLE
                    isPickupLocationDateTimeExpanded = true
                    ivSearchIconPickup.visibility = View.GONE
                }
            }
            R.id.Navigation_BookNow_LL_PickupDate -> {

                // DatePickerDialog months are zero-based, so the listener adds 1 when writing
                // pickupDate and the initial values subtract 1 when reading it back; picking month
                // index 2, day 5 writes "3/5/" followed by the year.
                val pickupDateDialog = DatePickerDialog(context!!,
                        DatePickerDialog.OnDateSetListener { view, year, month, day ->
                            pickupDate = "${(month + 1)}/$day/$year"
                            // A new pickup date also resets the drop-off date to
                            // Extensions.Add1Day of it, while both time texts stay as they were.
                            dropoffDate = Extensions.Add1Day(pickupDate, "us")
                            tvPickupDate.text = Extensions.FormatDateToEU(pickupDate)
                            tvDropoffDate.text = Extensions.FormatDateToEU(dropoffDate)
                            tvPickupDateTime.text = "${tvPickupDate.text} ${tvPickupTime.text}"
                            tvDropoffDateTime.text = "${tvDropoffDate.text} ${tvDropoffTime.text}"
                            // Any date or time change asks for rates again, so the vehicle list
                            // follows the current pickup and drop-off.
                            callAvailableVehicleTypesAndRates()
                        }, pickupDate.split("/")[2].toInt(), pickupDate.split("/")[0].toInt() - 1, pickupDate.split("/")[1].toInt())

                // Days before the current moment cannot be picked.
                pickupDateDialog.datePicker.minDate = System.currentTimeMillis()

                pickupDateDialog.show()

            }
            R.id.Navigation_BookNow_LL_PickupTime -> {

                // Opens at 10:00 in 24-hour mode whatever the current text says; the picked time
                // is formatted by Extensions.FormatTimeTo12H.
                val pickupTimeDialog = TimePickerDialog(context,
                        TimePickerDialog.OnTimeSetListener { timePicker, hour, minute ->
                            tvPickupTime.text = Extensions.FormatTimeTo12H(hour, minute)
                            // The drop-off time is copied from the pickup time, so both share the
                            // same hour after a pickup time change.
                            tvDropoffTime.text = tvPickupTime.text
                            tvPickupDateTime.text = "${tvPickupDate.text} ${tvPickupTime.text}"
                            tvDropoffDateTime.text = "${tvDropoffDate.text} ${tvDropoffTime.text}"
                            if (hour == 0 || hour == 24) {
                                tvDropoffDateTime.text = "${tvDropoffDate.text} ${tvDropoffTime.text}"
                            }
                            callAvailableVehicleTypesAndRates()
                        }, 10, 0, true)
                pickupTimeDialog.show()
            }

            R.id.Navigation_BookNow_LL_DropoffLocationDateTime -> {
                if (isDropoffLocationDateTimeExpanded) {
                    llDropoffLocationDateTimeEdit.visibility = View.GONE
                    isDropoffLocationDateTimeExpanded = false
                    ivSearcIconDroppOff.visibility = View.VISIBLE
                }
                else if(!isDropoffLocationDateTimeExpanded){
                    llDropoffLocationDateTimeEdit.visibility = View.VISIBLE
                    isDropoffLocationDateTimeExpanded = true
                    ivSearcIconDroppOff.visibility = View.GONE
                }
            }
            R.id.Navigation_BookNow_LL_DropoffDate -> {

                // Changes only the drop-off date; the pickup date and both times are left alone.
                val dropoffDateDialog = DatePickerDialog(context!!,
                        DatePickerDialog.OnDateSetListener { view, year, month, day ->
                            dropoffDate = "${(month + 1)}/$day/$year"
                            tvDropoffDate.text = Extensions.FormatDateToEU(dropoffDate)
                            tvDropoffDateTime.text = "${tvDropoffDate.text} ${tvDropoffTime.text}"
                            callAvailableVehicleTypesAndRates()
                        }, dropoffDate.split("/")[2].toInt(), dropoffDate.split("/")[0].toInt() - 1, dropoffDate.split("/")[1].toInt())

                dropoffDateDialog.datePicker.minDate = System.currentTimeMillis()

                dropoffDateDialog.show()
            }
            R.id.Navigation_BookNow_LL_DropoffTime -> {

                // Changes only the drop-off time, again opening at 10:00 in 24-hour mode.
                val dropoffTimeDialog = TimePickerDialog(context,
                        TimePickerDialog.OnTimeSetListener { time, hour, minute ->
                            tvDropoffTime.text = Extensions.FormatTimeTo12H(hour, minute)
                            tvDropoffDateTime.text = "${tvDropoffDate.text} ${tvDropoffTime.text}"
                            callAvailableVehicleTypesAndRates()
                        }, 10, 0, true)
                dropoffTimeDialog.show()
            }

            // Search press from the activity's button: collects the booking and vehicle choice and
            // opens ReservationRatesActivity. Any exception inside, such as a response not yet
            // loaded, is printed and the screen stays as it is.
            R.id.Main_FAB_Search -> {

                try {

                    // position is the last tapped vehicle card; 0 means the first, null-backed
                    // card, which sends every rate, so only a non-zero position needs at least one
                    // ticked vehicle.
                    if (position != 0) {
                        if (selectedVehicleTypesAndRatesPositions.isEmpty()) {
                            Toast.makeText(context,
                                    getString(R.string.please_choose_at_least_one_vehicle_type),
                                    Toast.LENGTH_LONG)
                                    .show()
                            return
                        }
                    }

                    selectedVehicleTypesAndRates.clear()
                    for (i in 0 until selectedVehicleTypesAndRatesPositions.size) {
                        // Each stored position is a result index, already shifted by one from the
                        // adapter position; position 2 in the adapter was stored as 1 here.
                        selectedVehicleTypesAndRates.add(availableVehicleTypesAndRatesResponse.getResult()!![selectedVehicleTypesAndRatesPositions[i]]!!)
                    }

                    var intent = Intent(context, ReservationRatesActivity::class.java)
                    intent.putExtra("PickupLocation", sPickupLocation.selectedItem.toString())
                    intent.putExtra("PickupDateTime", tvPickupDateTime.text.toString())
                    // With no drop-off selection, the pickup name doubles as the drop-off name,
                    // matching what dropOffLocationId returns.
                    if (sPDropOffLocation.selectedItem != null) {
                        intent.putExtra("DropOffLocation", sPDropOffLocation.selectedItem.toString())
                    }
                    else {
                        intent.putExtra("DropOffLocation", sPickupLocation.selectedItem.toString())
                    }
                    intent.putExtra("DropOffDateTime", tvDropoffDateTime.text.toString())
                    // Spinner positions index straight into the results list, because the pickup
                    // spinner was filled in that same order.
                    intent.putExtra("LocationID", getOneWayOffsiteLocationsResponse.getGetOneWayOffsiteLocationsResult()[sPickupLocation.selectedItemPosition].getGetOneWayOffsiteLocationsPickUpLocation().getLocationId())
                    intent.putExtra("dropOffLocationID", dropOffLocationId())
                    intent.putExtra("owiningLocation", getOneWayOffsiteLocationsResponse.getGetOneWayOffsiteLocationsResult()[sPickupLocation.selectedItemPosition].getGetOneWayOffsiteLocationsPickUpLocation().getOwningLocationId())
                    intent.putExtra("Pickup", getOneWayOffsiteLocationsResponse.getGetOneWayOffsiteLocationsResult()[sPickupLocation.selectedItemPosition].getGetOneWayOffsiteLocationsPickUpLocation())
                    // Card 0 sends the full result list; any other card sends only the ticked
                    // results.
                    if (position == 0) {
                        intent.putExtra("SelectedVehicleTypesAndRates", (availableVehicleTypesAndRatesResponse.getResult() as Serializable?))
                    }
                    else {
                        intent.putExtra("SelectedVehicleTypesAndRates", (selectedVehicleTypesAndRates as Serializable))
                    }

                    startActivity(intent)
                }
                catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

            // Asks for the active reservation again, restarting the chain from that stage, and
            // passes the timeout and main containers with the progress bar to
            // Extensions.ReplaceContainers.
            R.id.TimeoutRetry -> {
                GetActiveReservationCallBack(this, CustomerLoginPreference(context!!).getCustomerID()!!)
                Extensions.ReplaceContainers(3,
                        rlTimeoutContainer, null,
                        rlMainContainer, pbMain)
            }
        }
    }

    /**
     * Handles both spinners; a pickup change rebuilds drop-off choices and requests rates, while a
     * drop-off change updates the labels and requests rates except for its first entry.
     */
    override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (adapterView!!.id) {
            R.id.Navigation_BookNow_S_PickupLocation -> {

                // Both summary labels take the pickup name, so a return to the same place is shown
                // until a drop-off is chosen.
                tvPickupLocation.text = sPickupLocation.selectedItem.toString()
                tvDropoffLocation.text = sPickupLocation.selectedItem.toString()
                // Mirrors the pickup position into the drop-off spinner before its adapter is
                // rebuilt below.
                sPDropOffLocation.setSelection(sPickupLocation.selectedItemPosition)
                // Zoom 15 centers on the selected pickup's coordinates taken from the same result
                // index as the spinner position.
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(getOneWayOffsiteLocationsResponse.getGetOneWayOffsiteLocationsResult()[sPickupLocation.selectedItemPosition].getGetOneWayOffsiteLocationsPickUpLocation().getLocationPoint().getLatitude(),
                                getOneWayOffsiteLocationsResponse.getGetOneWayOffsiteLocationsResult()[sPickupLocation.selectedItemPosition].getGetOneWayOffsiteLocationsPickUpLocation().getLocationPoint().getLongitude()),15.0f))
                llPickupLocationDateTimeEdit.visibility = View.GONE
                isPickupLocationDateTimeExpanded = false


                // isOneWay is compared as text: "No" hides the drop-off section and any other
                // value shows it, but only "Yes" rebuilds the drop-off list below.
                if (getOneWayOffsiteLocationsResponse.getGetOneWayOffsiteLocationsResult()[sPickupLocation.selectedItemPosition].getGetOneWayOffsiteLocationsPickUpLocation().getIsOneWay() == "No") {
                    dropOffLocationContainer.visibility = View.GONE
                }
                else {
                    dropOffLocationContainer.visibility = View.VISIBLE
                }
                dropOffLocationsList.clear()

                if (getOneWayOffsiteLocationsResponse.getGetOneWayOffsiteLocationsResult()[sPickupLocation.selectedItemPosition].getGetOneWayOffsiteLocationsPickUpLocation().getIsOneWay() == "Yes") {
                    // Drop-off choices come from the selected pickup's drop-off list. The loop
                    // runs backwards so removeAt does not shift entries still to be visited, and
                    // the removal changes the stored response, so later selections see the
                    // shortened list.
                    for (i in getOneWayOffsiteLocationsResponse.getGetOneWayOffsiteLocationsResult()[sPickupLocation.selectedItemPosition].getGetOneWayOffsiteLocationsDropOffLocations().size - 1 downTo 0) {
                        if (getOneWayOffsiteLocationsResponse.getGetOneWayOffsiteLocationsResult()[sPickupLocation.selectedItemPosition].getGetOneWayOffsiteLocationsDropOffLocations()[i].getIsOneWay() == "No") {
                            getOneWayOffsiteLocationsResponse.getGetOneWayOffsiteLocationsResult()[sPickupLocation.selectedItemPosition].getGetOneWayOffsiteLocationsDropOffLocations().removeAt(i)
                        }
                    }
                    // Names are added in the order of the remaining drop-off entries, so a
                    // drop-off spinner position indexes that list directly, which
                    // dropOffLocationId relies on.
                    for (i in 0 until getOneWayOffsiteLocationsResponse.getGetOneWayOffsiteLocationsResult()[sPickupLocation.selectedItemPosition].getGetOneWayOffsiteLocationsDropOffLocations().size) {
                        dropOffLocationsList.add(getOneWayOffsiteLocationsResponse.getGetOneWayOffsiteLocationsResult()[sPickupLocation.selectedItemPosition].getGetOneWayOffsiteLocationsDropOffLocations()[i].getLocationName())
                    }
                    val arrayAdapter = ArrayAdapter(activity!!, android.R.layout.simple_spinner_item, dropOffLocationsList)
                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    sPDropOffLocation.adapter = arrayAdapter;
                }

                llDropoffLocationDateTimeEdit.visibility = View.GONE
                isDropoffLocationDateTimeExpanded = false

                // Runs for every pickup selection, including the one reported when the pickup
                // adapter is first set, so rates load once locations arrive.
                callAvailableVehicleTypesAndRates()
            }

            R.id.Navigation_BookNow_S_DropOffLocation -> {

                // The camera goes to the pickup's coordinates, not the drop-off's, so the map
                // stays on the pickup.
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(getOneWayOffsiteLocationsResponse.getGetOneWayOffsiteLocationsResult()[sPickupLocation.selectedItemPosition].getGetOneWayOffsiteLocationsPickUpLocation().getLocationPoint().getLatitude(),
                        getOneWayOffsiteLocationsResponse.getGetOneWayOffsiteLocationsResult()[sPickupLocation.selectedItemPosition].getGetOneWayOffsiteLocationsPickUpLocation().getLocationPoint().getLongitude()),15.0f))
                tvPickupLocation.text = sPickupLocation.selectedItem.toString()
                tvDropoffLocation.text = sPDropOffLocation.selectedItem.toString()
                llPickupLocationDateTimeEdit.visibility = View.GONE
                isPickupLocationDateTimeExpanded = false

                llDropoffLocationDateTimeEdit.visibility = View.GONE
                isDropoffLocationDateTimeExpanded = false
                // Position 0 does not request rates here; the pickup handler has already requested
                // them for that case.
                if (sPDropOffLocation.selectedItemPosition != 0) {
                    callAvailableVehicleTypesAndRates()
                }
            }
        }
    }

    override fun onNothingSelected(p0: AdapterView<*>?) {
    }

    /**
     * With a non-empty reservation list, stores the response on the activity and either jumps once
     * to the drive screen or continues the chain; with none it always continues to the location
     * date and time request.
     */
    fun onGetActiveReservationCallBack(getActiveReservationResponse: GetActiveReservationResponse) {
        if (!getActiveReservationResponse.getResult()!!.getReservationList().isNullOrEmpty()) {

            (activity as MainActivity).getActiveReservationResponse = getActiveReservationResponse

            // autoNavigateToDrive is cleared after use, so the jump to the drive screen happens
            // only once per setting of the flag.
            if ((activity as MainActivity).autoNavigateToDrive) {

                pbMain.visibility = View.GONE
                (activity as MainActivity).toggleNavigationDrawer((activity as MainActivity).llDrive)
                (activity as MainActivity).autoNavigateToDrive = false
            }
            else {
                // Jumping to the drive screen skips this call, so the locations and booking form
                // are not loaded in that case.
                GetLocationCurrentDateTimeCallBack(this)
            }

            // The accident entry is shown only when the reservation carries a nonzero rental ID.
            if (getActiveReservationResponse.getResult()!!.getRentalId() != 0) {
                (activity as MainActivity).llAccident.setVisibility(View.VISIBLE)
            }
            else {
                (activity as MainActivity).llAccident.setVisibility(View.GONE)
            }
        }else {
            GetLocationCurrentDateTimeCallBack(this)
        }
    }

    /**
     * Keeps the response, puts a marker on the map for each location whose coordinates pass the
     * check, fills the pickup spinner in result order and reveals the form; an empty result shows
     * an error instead.
     */
    fun onGetOneWayOffsiteLocationsCallBack(getOneWayOffsiteLocationsResponse: GetOneWayOffsiteLocationsResponse) {
        this.getOneWayOffsiteLocationsResponse = getOneWayOffsiteLocationsResponse

        if (getOneWayOffsiteLocationsResponse.getGetOneWayOffsiteLocationsResult().isNotEmpty()) {
            for (i in 0 until getOneWayOffsiteLocationsResponse.getGetOneWayOffsiteLocationsResult().size) {
                if (Extensions.isNotNullOrEmpty(getOneWayOffsiteLocationsResponse.getGetOneWayOffsiteLocationsResult()[i].getGetOneWayOffsiteLocationsPickUpLocation().getLocationPoint().getLatitude().toString())
                        && Extensions.isNotNullOrEmpty(getOneWayOffsiteLocationsResponse.getGetOneWayOffsiteLocationsResult()[i].getGetOneWayOffsiteLocationsPickUpLocation().getLocationPoint().getLongitude().toString())) {
                    val latLng = LatLng(getOneWayOffsiteLocationsResponse.getGetOneWayOffsiteLocationsResult()[i].getGetOneWayOffsiteLocationsPickUpLocation().getLocationPoint().getLatitude(),
                            getOneWayOffsiteLocationsResponse.getGetOneWayOffsiteLocationsResult()[i].getGetOneWayOffsiteLocationsPickUpLocation().getLocationPoint().getLongitude())
                    // The pin image is scaled to 100 by 150 pixels for every marker.
                    var myMarker = map.addMarker(MarkerOptions().position(latLng)
                            .title(getOneWayOffsiteLocationsResponse.getGetOneWayOffsiteLocationsResult()[i].getGetOneWayOffsiteLocationsPickUpLocation().getLocationName())
                            .icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap((resources.getDrawable(R.drawable.pin) as BitmapDrawable).getBitmap(), 100, 150, false))))

                    // The tag is the result index, the same index the pickup spinner uses for that
                    // location.
                    myMarker.tag = i
                }
            }

            val pickupLocationsList: MutableList<String> = ArrayList()
            for (i in 0 until getOneWayOffsiteLocationsResponse.getGetOneWayOffsiteLocationsResult().size) {
                pickupLocationsList.add(getOneWayOffsiteLocationsResponse.getGetOneWayOffsiteLocationsResult()[i].getGetOneWayOffsiteLocationsPickUpLocation().getLocationName())
            }
            val arrayAdapter = ArrayAdapter(activity!!, android.R.layout.simple_spinner_item, pickupLocationsList)
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            // Setting the adapter makes the spinner report its first item as selected, which runs
            // onItemSelected and starts the first rate request.
            sPickupLocation.adapter = arrayAdapter

            llPickupDropOffContainer.visibility = View.VISIBLE
        }
        else {
            // Shows the error but leaves the form hidden, since the container is only revealed on
            // success.
            onBookNowError("No Offsite Locations Found")
        }
    }

    /**
     * Shows a dialog and copies the text into the timeout error view; it does not switch
     * containers itself.
     */
    fun onBookNowError(error: String) {
        Extensions.Dialog(context!!, error)
        tvTimeoutError.text = error
    }

    /**
     * The drop-off spinner position indexes the selected pickup's drop-off list; with no drop-off
     * selection the pickup is the drop-off.
     */
    private fun dropOffLocationId(): Int =
        if (sPDropOffLocation.selectedItem == null) getOneWayOffsiteLocationsResponse.getGetOneWayOffsiteLocationsResult()[sPickupLocation.selectedItemPosition].getGetOneWayOffsiteLocationsPickUpLocation().getLocationId()
        else getOneWayOffsiteLocationsResponse.getGetOneWayOffsiteLocationsResult()[sPickupLocation.selectedItemPosition].getGetOneWayOffsiteLocationsDropOffLocations()[sPDropOffLocation.selectedItemPosition].locationId

    /**
     * Sends a rate request only when Extensions.CompareDates accepts the pickup and drop-off texts
     * under the "MMM d, yyyy hh:mm" pattern; otherwise nothing is requested and the vehicle list
     * stays as it was.
     */
    private fun callAvailableVehicleTypesAndRates() {
        if (Extensions.CompareDates(context!!, "MMM d, yyyy hh:mm", tvPickupDateTime.text.toString(), tvDropoffDateTime.text.toString())) {
            // Argument order is drop-off date-time, drop-off location ID, pickup date-time, pickup
            // location ID, customer ID.
            AvailableVehicleTypesAndRatesCallBack(this, AvailableVehicleTypesAndRatesRequest(    tvDropoffDateTime.text.toString(),
                    dropOffLocationId(),
                    tvPickupDateTime.text.toString(),
                    getOneWayOffsiteLocationsResponse.getGetOneWayOffsiteLocationsResult().get(sPickupLocation.selectedItemPosition).getGetOneWayOffsiteLocationsPickUpLocation().getLocationId(),

                    CustomerLoginPreference(context!!).getCustomerID()!!))
        }
        else {
            Log.i("ssssssssss", "ssssssssssss")
        }
    }

    /**
     * The response is always stored, but the list is shown, the search button enabled and the
     * adapter rebuilt only when it has results.
     */
    fun onAvailableVehicleTypesAndRatesCallBack(availableVehicleTypesAndRatesResponse: AvailableVehicleTypesAndRatesResponse) {
        this.availableVehicleTypesAndRatesResponse = availableVehicleTypesAndRatesResponse

        if (!availableVehicleTypesAndRatesResponse.getResult().isNullOrEmpty()) {

            rvVehicleTypes.visibility = View.VISIBLE

            toggleFABSearch(true)

            setVehicleTypesAdapter()
        }
    }

    /**
     * Puts a null at position 0 ahead of the results, so the adapter holds one more card than
     * there are results; with 3 results it holds 4, and card 3 maps to result 2.
     */
    private fun setVehicleTypesAdapter() {
        // Rebuilding the adapter resets every card, so the ticked positions are cleared to match.
        selectedVehicleTypesAndRatesPositions.clear()

        var list: MutableList<AvailableVehicleTypesAndRatesResponse.Result?> = mutableListOf<AvailableVehicleTypesAndRatesResponse.Result?>()
        list.add(0, null)
        for (i in 0 until availableVehicleTypesAndRatesResponse.getResult()!!.size) {
            list.add(availableVehicleTypesAndRatesResponse.getResult()!![i])
        }

        rvVehicleTypes.adapter = NavigationBookNowVehicleTypesAdapter(context!!, list as ArrayList<AvailableVehicleTypesAndRatesResponse.Result>, this)
    }

    /**
     * Last tapped card position, read by the search handler; it starts at 0, so a search before
     * any tap sends every rate.
     */
    var position: Int = 0
    /**
     * Card 0 rebuilds the adapter, clearing every selection; any other card toggles its own
     * highlight and its result index in the selection list.
     */
    override fun onItemClick(view: View, position: Int, single: Boolean?) {

        this.position = position

        if (position == 0) {
            setVehicleTypesAdapter()
        }
        else {

            // Card 0 is only un-highlighted if it is currently bound; an off-screen card 0 has no
            // view holder to change.
            if (rvVehicleTypes.findViewHolderForAdapterPosition(0) != null) {
                rvVehicleTypes.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RelativeLayout>(R.id.Card_BookNow_RL_VehicleTypeBackground)
                        .setBackgroundColor(context!!.resources.getColor(R.color.colorWhite))
            }

            // The tapped card's background must be a ColorDrawable; white turns yellow and any
            // other color turns white.
            if ((view.background as ColorDrawable).color == context!!.resources.getColor(R.color.colorWhite)) {
                view.setBackgroundColor(context!!.resources.getColor(R.color.colorYellow))
            }
            else {
                view.setBackgroundColor(context!!.resources.getColor(R.color.colorWhite))
            }

            // On a MutableList<Int> this removes the value position - 1, not the item at that
            // index, so a second tap on the same card unticks it.
            if (selectedVehicleTypesAndRatesPositions.contains(position - 1)) {
                selectedVehicleTypesAndRatesPositions.remove(position - 1)
            }
            else {
                selectedVehicleTypesAndRatesPositions.add(position - 1)
            }
        }
    }

    /**
     * Splits the server value on a space into a date part and a time part, sets pickup one Add1Day
     * step after that date and drop-off one step after pickup, then requests the offsite
     * locations.
     */
    fun onGetLocationCurrentDateTimeCallBack(currentDateTime: String) {

        var split = currentDateTime.split(" ")
        pickupDate = split[0]
        pickupDate = Extensions.Add1Day(pickupDate, "us")
        dropoffDate = Extensions.Add1Day(pickupDate, "us")

        tvPickupDate.text = Extensions.FormatDateToEU(pickupDate)
        // The time views show the server's time part, while the combined texts use a fixed 10:00,
        // so the two can differ until a time is picked.
        tvPickupTime.text = split[1]
        tvPickupDateTime.text = "${tvPickupDate.text} 10:00"

        tvDropoffDate.text = Extensions.FormatDateToEU(dropoffDate)
        tvDropoffTime.text = tvPickupTime.text.toString()
        tvDropoffDateTime.text = "${tvDropoffDate.text} 10:00"

        // The locations request comes after the dates are set, so the first rate request from the
        // pickup spinner has both date-time texts to send.
        GetOneWayOffsiteLocationsCallBack(this)
    }

    /**
     * Enables or disables the activity's search button; this class only calls it with true, once
     * rates arrive.
     */
    fun toggleFABSearch(toggle: Boolean) {
        (activity as MainActivity).fabSearch.setEnabled(toggle)
    }
}
