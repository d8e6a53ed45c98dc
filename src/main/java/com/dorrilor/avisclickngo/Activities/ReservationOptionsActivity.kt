/*
 * Shows the rental summary for one chosen vehicle, lets the customer switch tax, insurance and
 * misc-charge add-ons on and off, keeps the quoted charges current, and creates the reservation
 * after a CVV prompt. onCreate reads the search results from intent extras, initViews fills the
 * header and vehicle card, and a GetAddOnsCallBack is built for this activity; onGetAddOnsCallBack
 * takes its response. That method binds the add-on lists, whose listeners edit taxesIds,
 * insuranceIds and miscChargesIds and ask for a new quote each time, and quote responses are shown
 * by onGetQuoteCalculateCallBack. Continue leads either to login or to the CVV dialog, and a
 * created reservation hands every trip detail on to ReservationConfirmationActivity.
 */
package com.dorrilor.avisclickngo.Activities

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import com.dorrilor.avisclickngo.Adapters.AddOnInsurancesAdapter
import com.dorrilor.avisclickngo.Adapters.AddOnMiscChargesAdapter
import com.dorrilor.avisclickngo.Adapters.AddOnTaxesAdapter
import com.dorrilor.avisclickngo.Adapters.QuoteCalculateOptionsDTOAdapter
import com.dorrilor.avisclickngo.CallBacks.CreateReservationCallBack
import com.dorrilor.avisclickngo.CallBacks.GetAddOnsCallBack
import com.dorrilor.avisclickngo.CallBacks.GetQuoteCalculateCallBack
import com.dorrilor.avisclickngo.Listeners.CustomItemClickListener
import com.dorrilor.avisclickngo.Models.Requests.CreateReservationRequest
import com.dorrilor.avisclickngo.Models.Requests.GetAddOnsRequest
import com.dorrilor.avisclickngo.Models.Requests.GetQuoteCalculateRequest
import com.dorrilor.avisclickngo.Models.Responses.AvailableVehicleTypesAndRatesResponse
import com.dorrilor.avisclickngo.Models.Responses.CreateReservationResponse
import com.dorrilor.avisclickngo.Models.Responses.GetAddOnsResponse
import com.dorrilor.avisclickngo.Models.Responses.GetOneWayOffsiteLocationsPickUpLocation
import com.dorrilor.avisclickngo.Models.Responses.GetQuoteCalculateResponse
import com.dorrilor.avisclickngo.Preferences.CustomerLoginPreference
import com.dorrilor.avisclickngo.Preferences.GetCustomerActiveCreditCardPreference
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.CarInfoDialog
import com.dorrilor.avisclickngo.Utils.Extensions
import com.squareup.picasso.Picasso
import java.text.DecimalFormat

/**
 * The class is its own click listener, so every clickable view here, including the Submit button
 * inside the CVV dialog, is routed through onClick by view id.
 */
class ReservationOptionsActivity : AppCompatActivity(), View.OnClickListener {
    private lateinit var tvHeader: TextView
    private lateinit var ivBack: ImageView
    lateinit var ivHome: ImageView
    private lateinit var tvRentalPickupLocation: TextView
    private lateinit var tvRentalPickupTime: TextView
    private lateinit var tvRentalDropOffLocation: TextView
    private lateinit var tvRentalDropOffTime: TextView
    private lateinit var tvNameSelectVehicle: TextView
    private lateinit var tvPrice: TextView
    private lateinit var tvAddMiles: TextView
    private lateinit var ivCarSelectVehicle: ImageView
    private lateinit var ivCarInfo: ImageView
    private lateinit var rvQuteCalculator: RecyclerView
    private lateinit var rvTaxAddOn: RecyclerView
    private lateinit var rvInsuranceAddOn: RecyclerView
    private lateinit var rvMiscAddOn: RecyclerView

    private lateinit var tvRentalCharges: TextView
    private lateinit var tvSubTotalCharges: TextView
    private lateinit var tvTotalCharges: TextView
    private lateinit var tvSalesTax: TextView
    private lateinit var btnAddAdditionalDriver: Button
    private lateinit var btnContinue: Button
    private lateinit var llAddToCalender: LinearLayout
    /**
     * Latest quote response, replaced on every quote callback; its result is what the confirmation
     * screen receives.
     */
    private lateinit var responseQuteCalculate: GetQuoteCalculateResponse
    private lateinit var adapterQuoteCalculateOptionsDTOAdapter: QuoteCalculateOptionsDTOAdapter
    private lateinit var adapterAddOnTax: AddOnTaxesAdapter
    private lateinit var adapterAddOnInsurance: AddOnInsurancesAdapter
    private lateinit var adapterAddOnMiscCharge: AddOnMiscChargesAdapter
    private lateinit var customerLoginPreference: CustomerLoginPreference
    /**
     * pickUpDateTime and dropOffDateTime go unchanged into every quote and reservation request;
     * pickupLocation is only forwarded to the confirmation screen, while drropOffLocation is also
     * shown as the drop-off text.
     */
    private lateinit var pickUpDateTime: String
    private lateinit var dropOffDateTime: String
    private lateinit var pickupLocation: String
    private lateinit var drropOffLocation: String
    /**
     * Set from the "VehicleType" extra; supplies the vehicle type id for every request and the
     * name, image and door, seat and bag counts shown on this screen.
     */
    private lateinit var responseVeihcleType: AvailableVehicleTypesAndRatesResponse.Result.VehicleType
    /**
     * This field and responseAvailableVehicleTypesAndRatesQuoteCalculate are both read from the
     * same "QuoteCalculates" extra; this one supplies the daily rate, included mileage and rate
     * id, and the other is only forwarded to the confirmation screen.
     */
    private lateinit var responseQuoteCalculate: AvailableVehicleTypesAndRatesResponse.Result.QuoteCalculate
    /**
     * Pickup location from the "Pickup" extra; its owning location id and location id go into
     * every request, and its name, point and phone feed the map and dial actions.
     */
    lateinit var responsePickUp: GetOneWayOffsiteLocationsPickUpLocation
    private lateinit var responseAvailableVehicleTypesAndRatesQuoteCalculate: AvailableVehicleTypesAndRatesResponse.Result.QuoteCalculate
    private lateinit var cvConfirmationReservation: CardView
    private lateinit var tvReservationNumber: TextView
    /**
     * These ids stay 0 when their extra is absent; customerID, owiningLocation and locationID are
     * only forwarded to the confirmation screen, while dropOffLocationID also goes into the
     * reservation request and decides whether drop-off taps open the pickup's map or phone.
     */
    private var customerID = 0
    private var locationID = 0
    private var owiningLocation = 0
    private var dropOffLocationID = 0
    /**
     * alertDialog, btnVerify and etCvv are replaced each time the CVV dialog is built on Continue,
     * so etCvv must have been set by that dialog before Submit reads it.
     */
    lateinit var alertDialog: AlertDialog

    lateinit var btnVerify: Button

    lateinit var etCvv: EditText

    /**
     * Stays null until AdditionalDriverActivity returns RESULT_OK, and is passed as it stands into
     * CreateReservationRequest, so a reservation made without a returned driver sends null.
     */
    private var additionalDriver: CreateReservationRequest.AdditionalDriver? = null
    /**
     * The selected add-on ids; the list listeners add and remove them, and every quote and
     * reservation request reads the lists as they stand at that moment.
     */
    private var miscChargesIds = ArrayList<Int>()
    private var taxesIds = ArrayList<Int>()
    private var insuranceIds = ArrayList<Int>()
    /**
     * Position in the misc-charge list of the item marked as additional driver, recorded when that
     * item is toggled and used by onActivityResult to lock its switch.
     */
    private var additionalDriverPosition = 0

    /**
     * The order here matters: the extras read below must be present, because initViews and the
     * add-ons request dereference them and reading an unset lateinit property throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reservation_options)
        customerLoginPreference = CustomerLoginPreference(this)
        //region Getting Intent Data
        if (intent.hasExtra("PickupDateTime")) {
            pickUpDateTime = intent.getStringExtra("PickupDateTime")!!
        }
        if (intent.hasExtra("CustomerId")) {

            // The default argument is evaluated before the call, so the stored customer ID must be
            // non-null even when the extra exists; the default is only returned if the extra does
            // not hold an Int.
            customerID = intent.getIntExtra("CustomerId", customerLoginPreference.getCustomerID()!!)

        }
        if (intent.hasExtra("owiningLocation")) {
            owiningLocation = intent.getIntExtra("owiningLocation", 0)
        }
        if (intent.hasExtra("PickupLocation")) {
            pickupLocation = intent.getStringExtra("PickupLocation")!!

        }
        if (intent.hasExtra("DropOffDateTime")) {
            dropOffDateTime = intent.getStringExtra("DropOffDateTime")!!

        }
        if (intent.hasExtra("DropOffLocation")) {
            drropOffLocation = intent.getStringExtra("DropOffLocation")!!
        }
        if (intent.hasExtra("LocationID")) {
            locationID = intent.getIntExtra("LocationID", 0)

        }
        if (intent.hasExtra("dropOffLocationID")) {
            dropOffLocationID = intent.getIntExtra("dropOffLocationID", 0)

        }
        if (intent.hasExtra("VehicleType")) {
            responseVeihcleType = intent.getParcelableExtra("VehicleType")!!

        }
        if (intent.hasExtra("QuoteCalculates")) {
            responseQuoteCalculate = intent.getParcelableExtra("QuoteCalculates")!!
        }
        if (intent.hasExtra("Pickup")) {
            responsePickUp = intent.getParcelableExtra("Pickup")!!
        }
        if (intent.hasExtra("QuoteCalculates")) {
            responseAvailableVehicleTypesAndRatesQuoteCalculate = intent.getParcelableExtra("QuoteCalculates")!!
        }
        //endregion

        initViews()
        // Getting all add-ons
        var getAddOnsRequest: GetAddOnsRequest = GetAddOnsRequest(
                responsePickUp.getOwningLocationId()!!,
                responseVeihcleType.getVehicleTypeId()!!,
                responsePickUp.getLocationId()!!,
                CustomerLoginPreference(this).getCustomerID()!!
        )
        // The local is never read again; only constructing the callback with this activity and the
        // request matters here, and onGetAddOnsCallBack below takes the matching
        // GetAddOnsResponse.
        var callBackGetAddOnsCallBack: GetAddOnsCallBack = GetAddOnsCallBack(this, getAddOnsRequest)


    }

    /**
     * Binds every view and fills the fixed trip and vehicle details from the fields set in
     * onCreate, so it must run after the extras are read; the charge totals stay empty until the
     * first quote arrives.
     */
    private fun initViews() {
        tvHeader = findViewById(R.id.Header)
        ivBack = findViewById(R.id.iv_back)
        ivBack.setOnClickListener(this)
        ivHome = findViewById(R.id.iv_home)
        ivHome.setOnClickListener(this)
        ivHome.visibility = View.VISIBLE
        tvHeader.text = getString(R.string.rentla_options_label)
        tvRentalPickupLocation = findViewById(R.id.ReservationOptions_TV_PickupLocation)
        tvRentalPickupLocation.text = responsePickUp.getLocationName()
        tvRentalPickupLocation.setOnClickListener(this)
        tvRentalPickupTime = findViewById(R.id.ReservationOptions_TV_PickupDateTime)
        tvRentalPickupTime.text = pickUpDateTime
        tvRentalDropOffTime = findViewById(R.id.ReservationOptions_TV_DropOffDateTime)
        tvRentalDropOffTime.text = dropOffDateTime
        tvRentalDropOffLocation = findViewById(R.id.ReservationOptions_TV_DropOffLocation)
        tvRentalDropOffLocation.setOnClickListener(this)
        tvRentalDropOffLocation.text = drropOffLocation
        var df: DecimalFormat = DecimalFormat("#0.00")
        tvNameSelectVehicle = findViewById(R.id.CardVehicleInfo_TV_TypeName)
        tvNameSelectVehicle.text = responseVeihcleType.getName()
        tvPrice = findViewById(R.id.CardVehicleInfo_TV_TypePrice)
        // DecimalFormat("#0.00") always prints two decimals and at least one integer digit, so a
        // daily rate of 45.5 shows as "€ 45.50/Day" and 0.5 as "€ 0.50/Day".
        tvPrice.text = "\u20ac " + df.format(responseQuoteCalculate.getDailyRate()) + "/Day"
        tvAddMiles = findViewById(R.id.CardVehicleInfo_TV_TypeIncludedMileage)
        // A mileage of exactly 0.0 hides the line instead of showing "Included 0.0 KM"; any other
        // value uses Kotlin's default Double text, so 250.0 shows as "Included 250.0 KM".
        if (!responseQuoteCalculate.getIncludedMileage().equals(0.0)) {
            tvAddMiles.text = "Included " + responseQuoteCalculate.getIncludedMileage() + " KM"
        } else {
            tvAddMiles.visibility = View.GONE
        }
        ivCarSelectVehicle = findViewById(R.id.CardVehicleInfo_IV_TypeImage)
        // A null or empty image URL skips Picasso and leaves the image view as the layout defines
        // it.
        if (!responseVeihcleType.getImage().isNullOrEmpty()) {
            Picasso.get().load(responseVeihcleType.getImage()).into(ivCarSelectVehicle)
        }
        ivCarInfo = findViewById(R.id.CardRates_TV_MoreInfo)
        ivCarInfo.setOnClickListener(this)
        tvRentalCharges = findViewById(R.id.rentalOption_tv_rentalCharges)
        tvSubTotalCharges = findViewById(R.id.rentalOption_tv_subTotalCharges)
        tvTotalCharges = findViewById(R.id.rentalOption_tv_totalCharges)
        tvSalesTax = findViewById(R.id.rentalOption_tv_salesTax)
        btnAddAdditionalDriver = findViewById(R.id.rentalOption_btn_AdditionalDriver)
        btnAddAdditionalDriver.setOnClickListener(this)
        btnContinue = findViewById(R.id.rentalOption_btn_continue)
        btnContinue.setOnClickListener(this)
        cvConfirmationReservation = findViewById(R.id.confirmation_cv_yourReservation)
        tvReservationNumber = findViewById(R.id.confirmation_tv_reservationNumber)
        llAddToCalender = findViewById(R.id.confirmation_ll_addToCalender)
        // A stored customer ID of 0 is treated as logged out here and in onClick, so the Continue
        // label tells the user that sign-up comes first.
        if (customerLoginPreference.getCustomerID() == 0) {

            btnContinue.setText("Sign up and reserve")
        }

        setUpRecycleViews()
    }

    /**
     * Each of the four lists gets a vertical LinearLayoutManager and nested scrolling off, so a
     * scrolling parent handles the gestures; adapters are attached later, once the add-on and
     * quote responses arrive.
     */
    private fun setUpRecycleViews() {
        //region Quote Calculate Options Recyclerview
        rvQuteCalculator = findViewById(R.id.rentalOption_rv_QuoteCalculateOptions)
        rvQuteCalculator.layoutManager = LinearLayoutManager(this)
        rvQuteCalculator.isNestedScrollingEnabled = false
        rvQuteCalculator.itemAnimator = DefaultItemAnimator()
        //endregion

        //region Rec Tax Add On
        rvTaxAddOn = findViewById(R.id.rentalOption_rv_taxesddOn)
        rvTaxAddOn.layoutManager = LinearLayoutManager(this)
        rvTaxAddOn.isNestedScrollingEnabled = false
        rvTaxAddOn.itemAnimator = DefaultItemAnimator()
        //endregion

        //region Rec insurance Add On
        rvInsuranceAddOn = findViewById(R.id.rentalOption_rv_insuranceAddOn)
        rvInsuranceAddOn.layoutManager = LinearLayoutManager(this)
        rvInsuranceAddOn.isNestedScrollingEnabled = false
        rvInsuranceAddOn.itemAnimator = DefaultItemAnimator()
        //endregion

        //region Misc Charges Add On
        rvMiscAddOn = findViewById(R.id.rentalOption_rv_miscChargesAddOn)
        rvMiscAddOn.layoutManager = LinearLayoutManager(this)
        rvMiscAddOn.isNestedScrollingEnabled = false
        rvMiscAddOn.itemAnimator = DefaultItemAnimator()
        //endregion


    }


    /**
     * Dispatches by view id; a null view matches no branch and nothing happens.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rentalOption_btn_AdditionalDriver -> {
                val intent = Intent(this@ReservationOptionsActivity, AdditionalDriverActivity::class.java)

                // Request code 1 is the one onActivityResult checks before accepting the returned
                // additional driver.
                startActivityForResult(intent, 1)
            }
            R.id.rentalOption_btn_continue -> {
                var getCustomerID = customerLoginPreference.getCustomerID()
                // Logged-out users are sent to login and this screen is finished, so the current
                // add-on selections are not kept.
                if (getCustomerID == 0) {

                    //region Move to Login Page If Not Logged in
                    val intent = Intent(this@ReservationOptionsActivity, LoginActivity::class.java)
                    // NEW_TASK with CLEAR_TOP closes activities above an existing LoginActivity in
                    // the task, and finish removes this screen as well.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                    finish()
                    //endregion
                } else {//region Ask for the CVV before creating the reservation
                    // The dialog is rebuilt on every Continue press; its Submit button uses this
                    // activity as listener, so the CVV check runs in the DialogAddCVV_BTN_Submit
                    // branch below.
                    val dialogBuilder = AlertDialog.Builder(this)
                    val inflater = this.layoutInflater
                    val dialogView = inflater.inflate(R.layout.dialog_add_cvv, null)
                    etCvv = dialogView.findViewById(R.id.DialogCVV_ET_CVV)
                    // Shows the card number held by GetCustomerActiveCreditCardPreference next to
                    // the CVV field.
                    dialogView.findViewById<TextView>(R.id.DialogAddCVV_TV_CreditCardNumber).text = GetCustomerActiveCreditCardPreference(this).getCustomerCreditCardNumber()
                    btnVerify = dialogView.findViewById(R.id.DialogAddCVV_BTN_Submit)
                    btnVerify.setOnClickListener(this)
                    dialogBuilder.setView(dialogView)

                    alertDialog = dialogBuilder.create()
                    alertDialog.show()
                    //endregion
                }


            }

            R.id.DialogAddCVV_BTN_Submit -> {
                // Only the length is checked: "12" shows the toast, while "123" or any longer text
                // is sent as the CVV.
                if (etCvv.text.toString().length >= 3) {

                    // Arguments are positional, so their order must match
                    // CreateReservationRequest's constructor; the id lists, additionalDriver and
                    // the typed CVV are taken as they stand at the moment of Submit.
                    var createReservationRequest = CreateReservationRequest(
                            false, false, additionalDriver,
                            customerLoginPreference.getCustomerID()!!, "0", etCvv.text.toString(),
                            dropOffDateTime, dropOffLocationID, insuranceIds, false, false,
                            responsePickUp.getOwningLocationId()!!, miscChargesIds, pickUpDateTime, responsePickUp.getLocationId()!!, "", 0,
                            responseQuoteCalculate.getRateId()!!, "", taxesIds, 0, responseVeihcleType.getVehicleTypeId()!!
                    )
                    // As with the other callbacks, only the construction counts;
                    // onCreateReservationCallBack takes the matching CreateReservationResponse.
                    var callBackCreateReservation: CreateReservationCallBack = CreateReservationCallBack(this, createReservationRequest)

                } else Toast.makeText(this, "Please add CVV to able to create reservation.", Toast.LENGTH_SHORT).show()
            }

            // Same flag pattern as the login redirect, returning to MainActivity and finishing
            // this screen.
            R.id.iv_home -> {
                val intent = Intent(this@ReservationOptionsActivity, MainActivity::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                finish()
            }
            R.id.iv_back -> {
                // Calls the superclass directly, so it acts like the system Back action.
                super.onBackPressed()
            }
            // The counts are passed as strings under "Doors", "Seats" and "Bags" for
            // CarInfoDialog.newInstance.
            R.id.CardRates_TV_MoreInfo -> {
                val bundle = Bundle()
                bundle.putString("Doors", responseVeihcleType.getNumberOfDoors().toString())
                bundle.putString("Seats", responseVeihcleType.getNumberOfSeats().toString())
                bundle.putString("Bags", responseVeihcleType.getTotalNumberOfBags().toString())
                val myDialog = CarInfoDialog.newInstance(bundle)
                myDialog.show(supportFragmentManager, "CarInfoDialog")
            }

            R.id.rentalOption_tv_pick_up_location, R.id.ReservationOptions_TV_PickupLocation -> {
                var intent = Intent(this@ReservationOptionsActivity, MapsActivity::class.java)
                intent.putExtra("Header", responsePickUp.getLocationName())
                // The location point and both of its coordinates must be non-null, since each is
                // unwrapped with !! before the LatLng is built.
                intent.putExtra("LatLng", LatLng(responsePickUp.getLocationPoint()!!.getLatitude()!!, responsePickUp.getLocationPoint()!!.getLongitude()!!))
                // The map marker is titled with the vehicle name, while the location name goes
                // into the header.
                intent.putExtra("MarkerTitle", responseVeihcleType.getName())
                startActivity(intent)
            }
            R.id.rentalOption_tv_pick_up_phone -> {
                // Dials the pickup location's phone through Extensions.dialerCallIntent.
                Extensions.dialerCallIntent(this, responsePickUp.getLocationPhone())
            }
            // Only the drop-off's name and id reach this screen, so the pickup's map and phone stand
            // for it only when it is the pickup location.
            R.id.rentalOption_tv_drop_off_location_name, R.id.ReservationOptions_TV_DropOffLocation -> if (dropOffLocationID == responsePickUp.getLocationId()) {
                var intent = Intent(this@ReservationOptionsActivity, MapsActivity::class.java)
                intent.putExtra("Header", responsePickUp.getLocationName())
                intent.putExtra("LatLng", LatLng(responsePickUp.getLocationPoint()!!.getLatitude()!!, responsePickUp.getLocationPoint()!!.getLongitude()!!))
                intent.putExtra("MarkerTitle", responseVeihcleType.getName())
                startActivity(intent)
            }
            // Like the drop-off map branch, the pickup phone is used only when the drop-off and
            // pickup ids match; otherwise the tap does nothing.
            R.id.rentalOption_tv_drop_off_phone -> {
                if (dropOffLocationID == responsePickUp.getLocationId()) Extensions.dialerCallIntent(this, responsePickUp.getLocationPhone())
            }


        }
    }


    /**
     * The add-ons result must be non-null. Each category gets an adapter only when its list is
     * non-null and non-empty, so an empty category leaves its list without one; afterwards the
     * first quote is requested with whatever ids are already selected.
     */
    fun onGetAddOnsCallBack(response: GetAddOnsResponse) {
        //region Setting Response On Adaptes
        if (response.getGetAddOnsResult()!!.getGetAddOnsTaxes() != null) {
            if (!response.getGetAddOnsResult()!!.getGetAddOnsTaxes().isEmpty()) {
                rvTaxAddOn.visibility = View.GONE
                var addOnTaxes = response.getGetAddOnsResult()!!.getGetAddOnsTaxes()
                var listener = object : CustomItemClickListener {
                    // isChecked must be non-null; checking adds the tax id and unchecking removes
                    // the first matching id, and either way a new quote is requested with the
                    // updated list.
                    override fun onItemClick(v: View, position: Int, isChecked: Boolean?) {
                        if (isChecked!!) {
                            taxesIds.add(addOnTaxes.get(position).getTaxId()!!)
                            makeGetQteApiCall()

                        } else {
                            // remove with an Int value on a list of Int removes that element, not
                            // the item at that index.
                            taxesIds.remove(addOnTaxes.get(position).getTaxId()!!)
                            makeGetQteApiCall()
                        }
                    }
                }
                adapterAddOnTax = AddOnTaxesAdapter(this, addOnTaxes, listener)
                rvTaxAddOn.adapter = adapterAddOnTax
                rvTaxAddOn.visibility = View.VISIBLE
            }
        }
        if (response.getGetAddOnsResult()!!.getGetAddOnsInsurances() != null) {
            if (!response.getGetAddOnsResult()!!.getGetAddOnsInsurances().isEmpty()) {
                var addOnInsurances = response.getGetAddOnsResult()!!.getGetAddOnsInsurances()
                // Only one insurance can be selected at a time: switching another one on turns the previous one off
                var listener = object : CustomItemClickListener {
                    // Adapter position of the insurance last switched on; null until the first one
                    // is chosen.
                    var lastPosition: Int? = null
                    override fun onItemClick(v: View, position: Int, isChecked: Boolean?) {
                        if (isChecked!!) {
                            if (lastPosition != null) {
                                // The earlier row must still be bound so its holder is found. For
                                // example, choosing position 0 gives insuranceIds [A]; then
                                // choosing position 2 turns switch 0 off and leaves [C].
                                var holder: RecyclerView.ViewHolder? = rvInsuranceAddOn.findViewHolderForAdapterPosition(lastPosition!!)
                                var swt: Switch = holder!!.itemView.findViewById(R.id.add_on_switch)
                                swt.isChecked = false
                                lastPosition = position
                                // Clearing before adding keeps at most one id in insuranceIds
                                // after any switch-on.
                                insuranceIds.clear()
                                insuranceIds.add(addOnInsurances.get(position).getInsuranceId()!!)
                                makeGetQteApiCall()

                            } else {

                                lastPosition = position
                                insuranceIds.clear()
                                insuranceIds.add(addOnInsurances.get(position).getInsuranceId()!!)
                                makeGetQteApiCall()
                            }

                        } else {
                            // Switching the chosen insurance off removes its id, so insuranceIds
                            // is empty until another one is switched on.
                            insuranceIds.remove(addOnInsurances.get(position).getInsuranceId()!!)
                            makeGetQteApiCall()
                        }
                    }
                }
                adapterAddOnInsurance = AddOnInsurancesAdapter(this, addOnInsurances, listener)
                rvInsuranceAddOn.adapter = adapterAddOnInsurance
                rvInsuranceAddOn.visibility = View.VISIBLE
            }

        }
        if (response.getGetAddOnsResult()!!.getGetAddOnsMiscCharges() != null) {
            if (!response.getGetAddOnsResult()!!.getGetAddOnsMiscCharges().isEmpty()) {
                rvMiscAddOn.visibility = View.VISIBLE
                var addOnMiscCharges = response.getGetAddOnsResult()!!.getGetAddOnsMiscCharges()
                var listener = object : CustomItemClickListener {
                    override fun onItemClick(v: View, position: Int, isChecked: Boolean?) {
                        if (isChecked!!) {
                            // Same add, remove and requote pattern as the taxes, feeding
                            // miscChargesIds.
                            miscChargesIds.add(addOnMiscCharges.get(position).getMiscChargeId()!!)
                            makeGetQteApiCall()

                        } else {
                            miscChargesIds.remove(addOnMiscCharges.get(position).getMiscChargeId()!!)
                            makeGetQteApiCall()
                        }
                        // For the additional-driver charge the listener also records its position
                        // and shows the Add Additional Driver button only while its switch is on;
                        // v must be the Switch itself for the cast to hold.
                        if (addOnMiscCharges.get(position).isAdditionalDriver()!!) {
                            additionalDriverPosition = position
                            if ((v as Switch).isChecked) {
                                btnAddAdditionalDriver.visibility = View.VISIBLE
                            } else btnAddAdditionalDriver.visibility = View.GONE
                        }
                    }
                }
                adapterAddOnMiscCharge = AddOnMiscChargesAdapter(this, addOnMiscCharges, listener)
                rvMiscAddOn.adapter = adapterAddOnMiscCharge
                rvMiscAddOn.visibility = View.VISIBLE
            }
        }
        //endregion
        // Api call to get the quote calculation
        var getQuoteCalculateRequest = GetQuoteCalculateRequest(
                CustomerLoginPreference(this).getCustomerID()!!,
                dropOffDateTime,
                insuranceIds,
                responsePickUp.getOwningLocationId()!!,
                miscChargesIds,
                responsePickUp.getLocationId()!!,
                pickUpDateTime,
                "",
                0,
                responseQuoteCalculate.getRateId()!!,
                "",
                0,
                taxesIds,
                0,
                true,
                responseVeihcleType.getVehicleTypeId()!!
        )
        // This first quote request differs from the one in makeGetQteApiCall only in its
        // second-to-last argument, true here and false there; both hand this activity to
        // GetQuoteCalculateCallBack.
        var callBackGetQuoteCalculateRequest: GetQuoteCalculateCallBack = GetQuoteCalculateCallBack(this, getQuoteCalculateRequest)
    }

    /**
     * Rebuilds the whole quote request from the current id lists, so each switch change sends a
     * fresh request that carries every selection made so far.
     */
    private fun makeGetQteApiCall() {
        var getQuoteCalculateRequest = GetQuoteCalculateRequest(
                CustomerLoginPreference(this).getCustomerID()!!,
                dropOffDateTime,
                insuranceIds,
                responsePickUp.getOwningLocationId()!!,
                miscChargesIds,
                responsePickUp.getLocationId()!!,
                pickUpDateTime,
                "",
                0,
                responseQuoteCalculate.getRateId()!!,
                "",
                0,
                taxesIds,
                0,
                false,
                responseVeihcleType.getVehicleTypeId()!!
        )
        var callBackGetQuoteCalculateRequest: GetQuoteCalculateCallBack = GetQuoteCalculateCallBack(this, getQuoteCalculateRequest)

    }

    /**
     * Stores the response for the confirmation screen, then shows the net total as rental charges
     * and the total amount as total charges; a net total of 120.5, for example, shows as "€
     * 120.50", with two spaces after the euro sign.
     */
    fun onGetQuoteCalculateCallBack(response: GetQuoteCalculateResponse) {
        responseQuteCalculate = response
        //region Filling data from the API response
        var df: DecimalFormat = DecimalFormat("#0.00")
        responseQuteCalculate.getGetQuoteCalculateResult()!!.getQuoteCalculateCharge()!!.getTotalAmount()
        tvRentalCharges.text = "\u20ac  " + df.format(responseQuteCalculate.getGetQuoteCalculateResult()!!.getQuoteCalculateCharge()!!.getNetTotal())
        tvTotalCharges.text = "\u20ac  " + df.format(responseQuteCalculate.getGetQuoteCalculateResult()!!.getQuoteCalculateCharge()!!.getTotalAmount())
        //endregion
        if (!response.getGetQuoteCalculateResult()!!.getChargeSummaryDTO().isEmpty()) {

            adapterQuoteCalculateOptionsDTOAdapter = QuoteCalculateOptionsDTOAdapter(this, response.getGetQuoteCalculateResult()!!.getChargeSummaryDTO())
            rvQuteCalculator.adapter = adapterQuoteCalculateOptionsDTOAdapter
            rvQuteCalculator.visibility = View.VISIBLE
            adapterQuoteCalculateOptionsDTOAdapter.notifyDataSetChanged()
        } else rvQuteCalculator.visibility = View.GONE
    }


    /**
     * The result must be non-null. Puts the reservation number on this screen's card, then
     * forwards the extra keys this screen read in onCreate, plus resNumber, and finishes.
     */
    fun onCreateReservationCallBack(responseCreateResponse: CreateReservationResponse) {
        var response = responseCreateResponse.getResult()!!
        tvReservationNumber.text = response.getResNumber()
        val intent = Intent(this@ReservationOptionsActivity, ReservationConfirmationActivity::class.java)
        intent.putExtra("CustomerId", customerID)
        intent.putExtra("owiningLocation", owiningLocation)
        intent.putExtra("PickupLocation", pickupLocation)
        intent.putExtra("PickupDateTime", pickUpDateTime)
        intent.putExtra("DropOffLocation", drropOffLocation)
        intent.putExtra("DropOffDateTime", dropOffDateTime)
        intent.putExtra("LocationID", locationID)
        intent.putExtra("VehicleType", responseVeihcleType)
        intent.putExtra("Pickup", responsePickUp)
        intent.putExtra("QuoteCalculates", responseAvailableVehicleTypesAndRatesQuoteCalculate)
        // responseQuteCalculate is only assigned in onGetQuoteCalculateCallBack. A reservation
        // made before any quote response arrived goes on without it, and the confirmation then
        // shows no charges.
        if (::responseQuteCalculate.isInitialized) intent.putExtra("GetQuoteCalculates", responseQuteCalculate.getGetQuoteCalculateResult()!!)
        intent.putExtra("dropOffLocationID", dropOffLocationID)
        intent.putExtra("resNumber", response.getResNumber())
        // NEW_TASK and CLEAR_TOP together with finish start the confirmation screen without this
        // one left behind it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()


    }

    /**
     * Acts only on request code 1 with RESULT_OK; a cancelled AdditionalDriverActivity leaves
     * additionalDriver and the button unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK && requestCode == 1) {
                // data must be non-null on RESULT_OK, since it is unwrapped with !!.
                additionalDriver = data!!.getParcelableExtra<CreateReservationRequest.AdditionalDriver>("AdditionalDriver")
                // The switch is disabled only if its row is currently bound; for a row without a
                // view holder the lookup returns null and only the button changes.
                if (rvMiscAddOn.findViewHolderForAdapterPosition(additionalDriverPosition) != null) {
                    var holder: RecyclerView.ViewHolder? = rvMiscAddOn.findViewHolderForAdapterPosition(additionalDriverPosition)
                    var swt: Switch? = holder!!.itemView.findViewById(R.id.add_on_switch)
                    swt!!.isEnabled = false
                }
                // The button is restyled, relabelled and disabled, so a second driver cannot be
                // added from this screen.
                btnAddAdditionalDriver.setBackgroundColor(resources.getColor(R.color.colorWhite))
                btnAddAdditionalDriver.setTextColor(resources.getColor(R.color.colorAccent))
                btnAddAdditionalDriver.text = "Additional Driver Added"
                btnAddAdditionalDriver.isEnabled = false

            }
        }

    }
}
