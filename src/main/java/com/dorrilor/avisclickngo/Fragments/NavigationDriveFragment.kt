/*
 * Shows the signed-in customer's current reservation or rental and drives the actions on it:
 * expanding pickup and drop-off details, extending the drop-off time, starting or ending the
 * rental, and locking, unlocking and locating the vehicle. onResume calls onRefresh, which starts
 * a request with the stored customer ID by constructing a callback object that is handed this
 * fragment. The public on...CallBack methods and goToStartRental accept the results and fill in
 * the views. The last reservation response is kept in getActiveReservationResponse, and the
 * drop-off date and time in dropOffDate and dropOffTime; most click handlers read these, so they
 * work only after a successful response has been bound. Every click, including those in the extend
 * and CVV dialogs, goes through the one onClick, and the dialog branches expect the Extend dialog
 * to have been opened first.
 */
package com.dorrilor.avisclickngo.Fragments

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.dorrilor.avisclickngo.Activities.DamagesActivity
import com.dorrilor.avisclickngo.Activities.MainActivity
import com.dorrilor.avisclickngo.CallBacks.CheckIfRentalCanStartCallBack
import com.dorrilor.avisclickngo.CallBacks.GetActiveReservationCallBack
import com.dorrilor.avisclickngo.CallBacks.GetCustomerCallBack
import com.dorrilor.avisclickngo.CallBacks.GetFuelPercentageCallBack
import com.dorrilor.avisclickngo.CallBacks.GetVehicleCoordinatesCallBack
import com.dorrilor.avisclickngo.CallBacks.LockVehicleCallBack
import com.dorrilor.avisclickngo.CallBacks.UnLockVehicleCallBack
import com.dorrilor.avisclickngo.CallBacks.UpdateRentalCallBack
import com.dorrilor.avisclickngo.Models.Requests.UpdateRentalRequest
import com.dorrilor.avisclickngo.Models.Responses.CheckIfRentalCanStartResponse
import com.dorrilor.avisclickngo.Models.Responses.GetActiveReservationResponse
import com.dorrilor.avisclickngo.Models.Responses.GetCustomerResponse
import com.dorrilor.avisclickngo.Preferences.CustomerLoginPreference
import com.dorrilor.avisclickngo.Preferences.GetCustomerActiveCreditCardPreference
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions
import com.dorrilor.avisclickngo.Utils.Extensions.isNotNullOrEmpty
import com.squareup.picasso.Picasso

import java.util.Calendar

/**
 * Fragment for the active reservation screen. It is its own refresh listener and the click
 * listener for every view it wires up, so one when block in onClick routes all taps by view ID.
 */
@Suppress("PrivatePropertyName", "OverridingDeprecatedMember")
class NavigationDriveFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Pulling it down calls onRefresh. Its spinner is turned off again by the empty and error
     * handlers, and by modes 2 to 4 of replaceRentalContainers.
     */
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /**
     * The error handler passes this to Extensions.ReplaceContainers with mode 1 and puts its
     * message into tvTimeoutError. The retry text calls onRefresh again.
     */
    private lateinit var rlTimeoutContainer: RelativeLayout
    private lateinit var tvTimeoutError: TextView
    private lateinit var tvTimeoutRetry: TextView

    /**
     * Used with mode 2 when the response has no reservations, with a fixed message in
     * tvEmptyListError.
     */
    private lateinit var rlEmptyListContainer: RelativeLayout
    private lateinit var tvEmptyListError: TextView

    /**
     * Used with mode 3 once a reservation is bound; it holds the reservation detail views below.
     */
    private lateinit var rlMainContainer: RelativeLayout
    private lateinit var tvReservationNumber: TextView

    /**
     * Tapping the pickup row toggles llPickupLocationPhoneNumberContainer and swaps
     * ivPickupExpandImage. The drop-off row below works the same way.
     */
    private lateinit var llPickupContainer: LinearLayout
    private lateinit var ivPickupExpandImage: ImageView
    private lateinit var llPickupLocationPhoneNumberContainer: LinearLayout
    private lateinit var tvPickupLocation: TextView
    private lateinit var tvPickupDateTime: TextView
    private lateinit var tvPickupLocationName: TextView
    private lateinit var tvPickupPhoneNumber: TextView
    private lateinit var llDropOffContainer: LinearLayout
    private lateinit var ivDropOffExpandImage: ImageView
    private lateinit var llDropOffLocationPhoneNumberContainer: LinearLayout
    private lateinit var tvDropOffLocation: TextView
    private lateinit var tvDropOffDateTime: TextView
    /**
     * Visible only for a started rental, meaning rentalId is not 0; it opens the extend-trip
     * dialog.
     */
    private lateinit var btnExtend: Button
    private lateinit var tvDropOffLocationName: TextView
    private lateinit var tvDropOffPhoneNumber: TextView

    private lateinit var tvTypeName: TextView
    /**
     * Hidden when the reservation's vehicle ID is 0; tapping it requests the vehicle's
     * coordinates.
     */
    private lateinit var ivDirection: ImageView
    private lateinit var ivTypeImage: ImageView
    /**
     * Left public, like tvFuelLevel, pbLock and pbUnlock, so code outside this class can reach
     * them. The fuel views are zeroed and hidden here when the vehicle ID is 0.
     */
    lateinit var pbFuelLevel: ProgressBar
    lateinit var tvFuelLevel: TextView
    private lateinit var cvPlateNumberContainer: RelativeLayout
    private lateinit var tvPlateNumber: TextView

    /**
     * Modes 2 to 4 of replaceRentalContainers each make exactly one of the start, end and
     * can-start containers visible; mode 1 hides all three.
     */
    private lateinit var llStartRentalContainer: LinearLayout
    private lateinit var ivStartRental: ImageView
    private lateinit var llEndRentalContainer: LinearLayout
    private lateinit var ivEndRental: ImageView
    private lateinit var ivLock: ImageView
    lateinit var pbLock: ProgressBar
    private lateinit var ivUnlock: ImageView
    lateinit var pbUnlock: ProgressBar
    private lateinit var llCheckIfRentalCanStartContainer: LinearLayout
    private lateinit var tvCheckIfRentalCanStart: TextView

    private lateinit var pbMain: ProgressBar

    /**
     * Both start collapsed. Each tap on the matching row flips the flag together with the icon and
     * the visibility of the details.
     */
    private var isPickupLocationPhoneNumberContainerExpanded: Boolean = false
    private var isDropOffLocationPhoneNumberContainerExpanded: Boolean = false
    /**
     * False until the first onRefresh has run. This keeps the pull-to-refresh spinner from being
     * forced on for the first load from onResume, but it is forced on for every later refresh.
     */
    private var setRefreshing: Boolean = false

    /**
     * Supplies the customer ID for the reservation request; it is built in onCreateView from the
     * fragment's context.
     */
    private lateinit var loginPreference: CustomerLoginPreference
    /**
     * Replaced on every successful response, including an empty one. The directions, extend, end,
     * lock and unlock handlers index its first reservation.
     */
    private lateinit var getActiveReservationResponse: GetActiveReservationResponse

    /**
     * The extend dialog and its views are rebuilt on each Extend tap, so the date, time and
     * confirm branches act on the most recently opened dialog.
     */
    private lateinit var adExtendTrip: AlertDialog
    private lateinit var btnCVVSubmit: Button
    private lateinit var tvExtendTripDate: TextView
    private lateinit var tvExtendTripTime: TextView
    /**
     * Split from the first reservation's dropOffDateTime at the end of a successful bind.
     * dropOffDate is month/day/year and seeds the date picker. dropOffTime is the second and third
     * space-separated parts, and a picked time is compared against it.
     */
    private lateinit var dropOffDate: String
    private lateinit var dropOffTime: String

    /**
     * The Confirm branch creates the CVV dialog, and the Submit branch reads etCVVNumber.
     */
    private lateinit var adCVV: AlertDialog
    private lateinit var etCVVNumber: EditText

    /**
     * Inflates the layout, looks up every view and attaches listeners. It must finish before
     * onResume, because onRefresh and all handlers use these lateinit views.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_navigation_drive, container, false)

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
        tvReservationNumber = view.findViewById(R.id.NavigationDrive_TV_ReservationNumber)

        llPickupContainer = view.findViewById(R.id.NavigationDrive_LL_PickupContainer)
        llPickupContainer.setOnClickListener(this)
        ivPickupExpandImage = view.findViewById(R.id.NavigationDrive_IV_PickupExpandImage)
        llPickupLocationPhoneNumberContainer = view.findViewById(R.id.NavigationDrive_LL_PickupLocationPhoneNumber)
        tvPickupLocation = view.findViewById(R.id.NavigationDrive_TV_PickupLocation)
        tvPickupDateTime = view.findViewById(R.id.NavigationDrive_TV_PickupDateTime)
        tvPickupLocationName = view.findViewById(R.id.NavigationDrive_TV_PickupLocationName)
        tvPickupPhoneNumber = view.findViewById(R.id.NavigationDrive_TV_PickupPhoneNumber)
        llDropOffContainer = view.findViewById(R.id.NavigationDrive_LL_DropOffContainer)
        llDropOffContainer.setOnClickListener(this)
        ivDropOffExpandImage = view.findViewById(R.id.NavigationDrive_IV_DropOffExpandImage)
        llDropOffLocationPhoneNumberContainer = view.findViewById(R.id.NavigationDrive_LL_DropOffLocationPhoneNumber)
        tvDropOffLocation = view.findViewById(R.id.NavigationDrive_TV_DropOffLocation)
        tvDropOffDateTime = view.findViewById(R.id.NavigationDrive_TV_DropOffDateTime)
        btnExtend = view.findViewById(R.id.NavigationDrive_BTN_Extend)
        btnExtend.setOnClickListener(this)
        tvDropOffLocationName = view.findViewById(R.id.NavigationDrive_TV_DropOffLocationName)
        tvDropOffPhoneNumber = view.findViewById(R.id.NavigationDrive_TV_DropOffPhoneNumber)

        tvTypeName = view.findViewById(R.id.NavigationDrive_TV_TypeName)
        ivDirection = view.findViewById(R.id.NavigationDrive_IV_Direction)
        ivDirection.setOnClickListener(this)
        ivTypeImage = view.findViewById(R.id.NavigationDrive_IV_TypeImage)
        pbFuelLevel = view.findViewById(R.id.NavigationDrive_PB_FuelLevel)
        tvFuelLevel = view.findViewById(R.id.NavigationDrive_TV_FuelLevel)
        cvPlateNumberContainer = view.findViewById(R.id.NavigationDrive_CV_TypePlateNumberContainer)
        tvPlateNumber = view.findViewById(R.id.NavigationDrive_TV_TypePlateNumber)

        llStartRentalContainer = view.findViewById(R.id.NavigationDrive_LL_StartRentalContainer)
        ivStartRental = view.findViewById(R.id.NavigationDrive_IV_StartRental)
        ivStartRental.setOnClickListener(this)
        llEndRentalContainer = view.findViewById(R.id.NavigationDrive_LL_EndRentalContainer)
        ivEndRental = view.findViewById(R.id.NavigationDrive_IV_EndRental)
        ivEndRental.setOnClickListener(this)
        ivLock = view.findViewById(R.id.NavigationDrive_IV_Lock)
        ivLock.setOnClickListener(this)
        pbLock = view.findViewById(R.id.NavigationDrive_PB_Lock)
        ivUnlock = view.findViewById(R.id.NavigationDrive_IV_Unlock)
        ivUnlock.setOnClickListener(this)
        pbUnlock = view.findViewById(R.id.NavigationDrive_PB_Unlock)
        llCheckIfRentalCanStartContainer = view.findViewById(R.id.NavigationDrive_LL_CheckIfRentalCanStart)
        tvCheckIfRentalCanStart = view.findViewById(R.id.NavigationDrive_TV_CheckIfRentalCanStart)

        pbMain = view.findViewById(R.id.NavigationDrive_PB)

        // Created once per view. onRefresh reads its customerID with !!, so a missing ID throws
        // there.
        loginPreference = CustomerLoginPreference(context!!)

        return view
    }

    /**
     * Reloads on every resume, so returning from DamagesActivity or another screen shows the
     * current state.
     */
    override fun onResume() {
        super.onResume()
        onRefresh()
    }

    /**
     * Starts a fresh load: the request goes out with the stored customer ID, and all three rental
     * action containers stay hidden until the response decides which one to show.
     */
    override fun onRefresh() {
        // Skipped on the first call; see setRefreshing.
        if (setRefreshing) swipeRefreshLayout.isRefreshing = true

        GetActiveReservationCallBack(this, loginPreference.customerID!!)

        setRefreshing = true

        // Mode 1 hides the action containers but leaves the spinner running; the response handlers
        // stop it.
        replaceRentalContainers(1)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.TimeoutRetry -> {
                onRefresh()
            }

            // Toggles the pickup details. The else-if repeats the negated condition, so exactly
            // one branch runs per tap.
            R.id.NavigationDrive_LL_PickupContainer -> {
                if (!isPickupLocationPhoneNumberContainerExpanded) {
                    ivPickupExpandImage.setImageDrawable(resources.getDrawable(R.drawable.ic_expand_more_accent_24dp))
                    llPickupLocationPhoneNumberContainer.visibility = View.VISIBLE
                    isPickupLocationPhoneNumberContainerExpanded = true
                } else if (isPickupLocationPhoneNumberContainerExpanded) {
                    ivPickupExpandImage.setImageDrawable(resources.getDrawable(R.drawable.ic_chevron_right_accent_24dp))
                    llPickupLocationPhoneNumberContainer.visibility = View.GONE
                    isPickupLocationPhoneNumberContainerExpanded = false
                }
            }

            // Same toggle for the drop-off details, using its own flag.
            R.id.NavigationDrive_LL_DropOffContainer -> {
                if (!isDropOffLocationPhoneNumberContainerExpanded) {
                    ivDropOffExpandImage.setImageDrawable(resources.getDrawable(R.drawable.ic_expand_more_accent_24dp))
                    llDropOffLocationPhoneNumberContainer.visibility = View.VISIBLE
                    isDropOffLocationPhoneNumberContainerExpanded = true
                } else if (isDropOffLocationPhoneNumberContainerExpanded) {
                    ivDropOffExpandImage.setImageDrawable(resources.getDrawable(R.drawable.ic_chevron_right_accent_24dp))
                    llDropOffLocationPhoneNumberContainer.visibility = View.GONE
                    isDropOffLocationPhoneNumberContainerExpanded = false
                }
            }

            R.id.NavigationDrive_IV_Direction -> {
                // Passes the first reservation's vehicle ID as a string. The button is only made
                // visible when that ID is non-zero.
                GetVehicleCoordinatesCallBack(this, getActiveReservationResponse.result?.reservationList!![0].vehicle!!.vehicleId.toString())
            }

            // Builds the extend dialog prefilled from dropOffDateTime. The value is split on
            // spaces into date, time and suffix: the date part goes through
            // Extensions.FormatDateToEU, and the time text is parts 1 and 2 rejoined with a space,
            // the same shape as dropOffTime.
            R.id.NavigationDrive_BTN_Extend -> {
                val ab = AlertDialog.Builder(context)
                val view = layoutInflater.inflate(R.layout.dialog_extend_rental, null)
                tvExtendTripDate = view.findViewById(R.id.DialogExtendTrip_TV_Date)
                tvExtendTripDate.text = Extensions.FormatDateToEU(getActiveReservationResponse.result?.reservationList!![0].dropOffDateTime?.split(" ")!![0])
                // The date, time and Confirm views are wired to this fragment, so their taps come
                // back into this when block.
                tvExtendTripDate.setOnClickListener(this)
                tvExtendTripTime = view.findViewById(R.id.DialogExtendTrip_TV_Time)
                tvExtendTripTime.text = "${getActiveReservationResponse.result
                        ?.reservationList!![0].dropOffDateTime?.split(" ")!![1]} ${getActiveReservationResponse.result
                        ?.reservationList!![0].dropOffDateTime?.split(" ")!![2]}"
                tvExtendTripTime.setOnClickListener(this)
                val btnConfirm = view.findViewById<Button>(R.id.DialogExtendTrip_BTN_Confirm)
                btnConfirm.setOnClickListener(this)
                ab.setView(view)
                adExtendTrip = ab.create()
                adExtendTrip.show()
            }

            // Opens a date picker on the stored drop-off date, with earlier days blocked by
            // minDate.
            R.id.DialogExtendTrip_TV_Date -> {
                // dropOffDate is month/day/year, so index 2 gives the year, index 0 the month and
                // index 1 the day. The month is reduced by 1 because the picker counts months from
                // 0; for month 3, day 5 the picker gets 2 and 5. The listener adds 1 back to
                // rebuild month/day/year text before formatting.
                val dpd = DatePickerDialog(context!!, DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                    val date = "${month + 1}/$dayOfMonth/$year"
                    tvExtendTripDate.text = Extensions.FormatDateToEU(date)
                },
                        dropOffDate.split("/")[2].toInt(),
                        dropOffDate.split("/")[0].toInt() - 1,
                        dropOffDate.split("/")[1].toInt())

                // Converts the same month/day/year text to milliseconds, so days before the
                // current drop-off cannot be picked.
                dpd.datePicker.minDate = Extensions.DateToMilliseconds(dropOffDate)
                dpd.show()
            }

            // The picker opens on the current clock time in 24-hour mode. A chosen time is
            // formatted with FormatTimeTo12H0 and replaces the text only when
            // Extensions.CompareTime, given the "hh:mm a" pattern, returns true for it against
            // dropOffTime. Otherwise the choice changes nothing.
            R.id.DialogExtendTrip_TV_Time -> {
                val tpd = TimePickerDialog(context,
                        TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
                            if (Extensions.CompareTime(context!!, "hh:mm a", Extensions.FormatTimeTo12H0(hourOfDay, minute), dropOffTime)) {
                                tvExtendTripTime.text = Extensions.FormatTimeTo12H0(hourOfDay, minute)
                            }
                        },
                        Calendar.getInstance().get(Calendar.HOUR_OF_DAY),
                        Calendar.getInstance().get(Calendar.MINUTE), true)

                tpd.show()
            }

            // Closes the extend dialog and asks for the CVV of the stored active card. The chosen
            // date and time stay in tvExtendTripDate and tvExtendTripTime for Submit.
            R.id.DialogExtendTrip_BTN_Confirm -> {
                adExtendTrip.dismiss()
                val ab = AlertDialog.Builder(context)
                val view = layoutInflater.inflate(R.layout.dialog_add_cvv, null)
                val tvCreditCardNumber = view.findViewById<TextView>(R.id.DialogAddCVV_TV_CreditCardNumber)
                // Shows the card number held in GetCustomerActiveCreditCardPreference.
                tvCreditCardNumber.text = GetCustomerActiveCreditCardPreference(context!!).customerCreditCardNumber
                etCVVNumber = view.findViewById(R.id.DialogCVV_ET_CVV)
                btnCVVSubmit = view.findViewById(R.id.DialogAddCVV_BTN_Submit)
                btnCVVSubmit.setOnClickListener(this)
                ab.setView(view)
                adCVV = ab.create()
                adCVV.show()
            }

            // Sends the extension only when at least 3 characters were entered. The new drop-off
            // is the dialog's date text and time text joined by a space, sent with the response's
            // rentalId, and the dialog closes right after the request starts. Shorter input only
            // shows a toast and keeps the dialog open.
            R.id.DialogAddCVV_BTN_Submit -> {
                if (etCVVNumber.text.toString().length >= 3) {
                    val request = UpdateRentalRequest(etCVVNumber.text.toString(), "${tvExtendTripDate.text} ${tvExtendTripTime.text}", getActiveReservationResponse.result?.rentalId!!)
                    UpdateRentalCallBack(this, request)
                    adCVV.dismiss()
                } else {
                    Toast.makeText(context, getString(R.string.please_add_your_cvv_to_be_able_to_extend_your_trip), Toast.LENGTH_SHORT).show()
                }
            }

            // Fetches the customer profile first; goToStartRental receives it and decides whether
            // the start flow may open.
            R.id.NavigationDrive_IV_StartRental -> {
                GetCustomerCallBack(this, CustomerLoginPreference(context!!).customerID!!)
            }

            // Opens DamagesActivity in its EndRental role, passing the whole reservation response
            // as an extra.
            R.id.NavigationDrive_IV_EndRental -> {
                val i = Intent(context, DamagesActivity::class.java)
                i.putExtra("Role", "EndRental")
                i.putExtra("GetActiveReservationResponse", getActiveReservationResponse)
                startActivity(i)
            }

            // Lock and unlock both act on the first reservation's vehicle ID.
            R.id.NavigationDrive_IV_Lock -> {
                LockVehicleCallBack(this, getActiveReservationResponse.result?.reservationList!![0].vehicle?.vehicleId!!)
            }

            R.id.NavigationDrive_IV_Unlock -> {
                UnLockVehicleCallBack(this, getActiveReservationResponse.result?.reservationList!![0].vehicle?.vehicleId!!)
            }
        }
    }

    /**
     * Checks the profile in order and stops at the first gap, sending the customer to the profile
     * with the matching message. The order is license number, license expiry, at least two scanned
     * IDs, then a non-null card list. Only when all pass does DamagesActivity open in its
     * StartRental role with the stored reservation response.
     */
    fun goToStartRental(getCustomerResponse: GetCustomerResponse) {
        when {
            !getCustomerResponse.result.customerInfo.licenseNumber.isNotNullOrEmpty() -> openDialogToGoToProfile(getString(R.string.license_number_missing))

            !getCustomerResponse.result.customerInfo.licenseExpiry.isNotNullOrEmpty() -> openDialogToGoToProfile(getString(R.string.licesnse_expired_message))

            // A list of size 1 counts as missing, so two or more scanned IDs are required.
            getCustomerResponse.result.customerScannedIDs.isEmpty() || getCustomerResponse.result.customerScannedIDs.size == 1 -> openDialogToGoToProfile(getString(R.string.license_missing))

            getCustomerResponse.result.customerCreditCards == null -> openDialogToGoToProfile(getString(R.string.credit_missing_message))

            else -> {
                val i = Intent(context, DamagesActivity::class.java)
                i.putExtra("Role", "StartRental")
                i.putExtra("GetActiveReservationResponse", getActiveReservationResponse)
                startActivity(i)
            }
        }
    }

    /**
     * Non-cancelable, so the customer must press OK. OK moves the host to the profile screen: it
     * retitles the toolbar, replaces main_container with NavigationProfileFragment, shows the
     * drawer search bar, hides fabSearch and selects bottom item 3. The host must be MainActivity
     * for these casts.
     */
    fun openDialogToGoToProfile(errorMessage: String) {
        val ab = AlertDialog.Builder(context)
        ab.setMessage(errorMessage).setCancelable(false)
                .setPositiveButton(R.string.ok_label) { _, _ ->
                    (activity as MainActivity).findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.profile)
                    activity!!.supportFragmentManager.beginTransaction().replace(R.id.main_container, NavigationProfileFragment()).commit()
                    (activity as MainActivity).findViewById<LinearLayout>(R.id.drawer_bll_search).visibility = View.VISIBLE
                    (activity as MainActivity).fabSearch.visibility = View.GONE
                    (activity as MainActivity).toggleNavigationBottom(3)
                }
        ab.create().show()
    }

    /**
     * Binds a successful load, showing only the first reservation in the list. The whole body is
     * in a try block, so an exception from any !! on missing data is printed and the views keep
     * whatever was set before it.
     */
    fun onGetActiveReservationCallBack(response: GetActiveReservationResponse) {
        try {
            // Stored before the empty check, so even an empty result replaces the previous one.
            getActiveReservationResponse = response

            // With no reservations, stops the spinner and uses mode 2. The non-empty branch leaves
            // stopping the spinner to replaceRentalContainers: right away for a rental, or after
            // the can-start check for a reservation.
            if (response.result!!.reservationList.isNullOrEmpty()) {
                swipeRefreshLayout.isRefreshing = false
                Extensions.ReplaceContainers(2, rlTimeoutContainer, rlEmptyListContainer, rlMainContainer, pbMain)
                tvEmptyListError.text = "No Active Reservation Found"
            } else {
                Extensions.ReplaceContainers(3, rlTimeoutContainer, rlEmptyListContainer, rlMainContainer, pbMain)

                tvPickupLocation.text = response.result?.reservationList!![0].pickUpLocation!!.locationName
                tvPickupDateTime.text = response.result?.reservationList!![0].pickUpDateTime
                tvPickupLocationName.text = response.result?.reservationList!![0].pickUpLocation!!.locationAddress
                tvPickupPhoneNumber.text = response.result?.reservationList!![0].pickUpLocation!!.locationPhone

                tvDropOffLocation.text = response.result?.reservationList!![0].dropOffLocation!!.locationName
                tvDropOffDateTime.text = response.result?.reservationList!![0].dropOffDateTime
                tvDropOffLocationName.text = response.result?.reservationList!![0].dropOffLocation!!.locationAddress
                tvDropOffPhoneNumber.text = response.result?.reservationList!![0].dropOffLocation!!.locationPhone

                // When the vehicle ID is 0, shows the vehicle type's name and image instead of a
                // specific car, with no directions, plate or fuel request. The fuel text is fixed
                // at 0% and its bar is hidden.
                if (response.result?.reservationList!![0].vehicle!!.vehicleId == 0) {
                    tvTypeName.text = response.result?.reservationList!![0].vehicleType!!.vehicleTypeName
                    ivDirection.visibility = View.GONE

                    if (!response.result?.reservationList!![0].vehicleType!!.vehicleTypeImage.isNullOrEmpty()) {
                        Picasso.get().load(response.result?.reservationList!![0].vehicleType!!.vehicleTypeImage).into(ivTypeImage)
                    }

                    tvFuelLevel.text = "0%"
                    pbFuelLevel.visibility = View.GONE
                    cvPlateNumberContainer.visibility = View.INVISIBLE
                } else {
                    // Otherwise the title is make, model and year joined by spaces, and the fuel
                    // percentage is requested for this vehicle.
                    tvTypeName.text = "${response.result?.reservationList!![0].vehicle!!.makeName} ${response.result?.reservationList!![0].vehicle!!.modelName} ${response.result?.reservationList!![0].vehicle!!.yearMade}"
                    ivDirection.visibility = View.VISIBLE

                    // Picasso is only called when an image URL is present, so a missing image
                    // leaves the previous one in ivTypeImage.
                    if (!response.result?.reservationList!![0].vehicle!!.vehicleImage.isNullOrEmpty()) {
                        Picasso.get().load(response.result?.reservationList!![0].vehicle!!.vehicleImage).into(ivTypeImage)
                    }

                    GetFuelPercentageCallBack(this, response.result?.reservationList!![0].vehicle!!.vehicleId!!)

                    cvPlateNumberContainer.visibility = View.VISIBLE
                    tvPlateNumber.text = response.result?.reservationList!![0].vehicle!!.licenserNumber
                }

                // A non-zero rentalId marks a started rental: show the rental number and Extend,
                // switch to the end-rental controls and share the response with MainActivity.
                // Otherwise it is still a reservation: hide Extend and ask whether the rental can
                // start, whose answer picks mode 2 or 3.
                if (response.result?.rentalId != 0) {
                    tvReservationNumber.text = "Rental #${response.result?.reservationList!![0].reservationNumber}"

                    btnExtend.visibility = View.VISIBLE

                    replaceRentalContainers(4)

                    (activity as MainActivity).getActiveReservationResponse = response
                } else {
                    tvReservationNumber.text = "Reservation #${response.result?.reservationList!![0].reservationNumber}"

                    btnExtend.visibility = View.INVISIBLE

                    CheckIfRentalCanStartCallBack(this, response.result?.reservationList!![0].reservationId!!)
                }

                // Runs last, only if everything above succeeded. The extend date and time pickers
                // read these two fields.
                dropOffDate = response.result?.reservationList!![0].dropOffDateTime?.split(" ")!![0]
                dropOffTime = "${response.result?.reservationList!![0].dropOffDateTime?.split(" ")!![1]} ${response.result?.reservationList!![0].dropOffDateTime?.split(" ")!![2]}"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Failure path: stops the spinner, switches ReplaceContainers to mode 1 and shows the error
     * text, from which the retry text reloads.
     */
    fun onGetActiveReservationCallBack(error: String) {
        swipeRefreshLayout.isRefreshing = false
        Extensions.ReplaceContainers(1, rlTimeoutContainer, rlEmptyListContainer, rlMainContainer, pbMain)
        tvTimeoutError.text = error
    }

    /**
     * True shows the start-rental control; false shows the waiting message instead.
     */
    fun onCheckIfRentalCanStartCallBack(response: CheckIfRentalCanStartResponse) {
        if (response.state) {
            replaceRentalContainers(2)
        } else {
            replaceRentalContainers(3)

            // Keeps the description from index 40 onward and appends it to the localized prefix.
            val string = response.description.substring(40)

            tvCheckIfRentalCanStart.text = "${getString(R.string.you_will_able_to_start_rental_on)}$string"
        }
    }

    /**
     * Sets which rental action container is visible: 1 none (used while loading, spinner
     * untouched), 2 start, 3 the can-start message, 4 end. Modes 2 to 4 also stop the
     * pull-to-refresh spinner, and any other value changes nothing.
     */
    private fun replaceRentalContainers(role: Int) {
        when (role) {
            1 -> {
                llStartRentalContainer.visibility = View.GONE
                llEndRentalContainer.visibility = View.GONE
                llCheckIfRentalCanStartContainer.visibility = View.GONE
            }

            2 -> {
                swipeRefreshLayout.isRefreshing = false
                llStartRentalContainer.visibility = View.VISIBLE
                llEndRentalContainer.visibility = View.GONE
                llCheckIfRentalCanStartContainer.visibility = View.GONE
            }

            3 -> {
                swipeRefreshLayout.isRefreshing = false
                llStartRentalContainer.visibility = View.GONE
                llEndRentalContainer.visibility = View.GONE
                llCheckIfRentalCanStartContainer.visibility = View.VISIBLE
            }

            4 -> {
                swipeRefreshLayout.isRefreshing = false
                llStartRentalContainer.visibility = View.GONE
                llEndRentalContainer.visibility = View.VISIBLE
                llCheckIfRentalCanStartContainer.visibility = View.GONE
            }
        }
    }
}
