/*
 * Shows the final confirmation of a car rental reservation, with its pickup and drop-off details,
 * the chosen vehicle, the daily rate and the charge totals. onCreate first copies the values
 * passed in the starting Intent's extras into fields, then calls initViews, which binds them to
 * views and ends by calling setUpRecycleViews for the totals and the charge summary list. That
 * order matters because every binding step reads those fields. onClick serves every tappable view:
 * it folds the pickup and drop-off sections, opens a map or the dialer for a location, shows a
 * vehicle info dialog, adds the rental period to the calendar, or returns to MainActivity.
 */
package com.dorrilor.avisclickngo.Activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.CalendarContract
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.maps.model.LatLng
import com.dorrilor.avisclickngo.Adapters.ConfirmReservationQuteDTOAdapter
import com.dorrilor.avisclickngo.Models.Responses.AvailableVehicleTypesAndRatesResponse
import com.dorrilor.avisclickngo.Models.Responses.GetOneWayOffsiteLocationsPickUpLocation
import com.dorrilor.avisclickngo.Models.Responses.GetQuoteCalculateResult
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.CarInfoDialog
import com.dorrilor.avisclickngo.Utils.Extensions
import com.squareup.picasso.Picasso

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The activity registers itself as the click listener for all of its tappable views, so a new
 * clickable view needs both a setOnClickListener(this) call in initViews and a matching branch in
 * onClick.
 */
class ReservationConfirmationActivity : AppCompatActivity(), View.OnClickListener {
    private lateinit var ivBack: ImageView
    private lateinit var tvHeader: TextView
    private lateinit var tvRentalPickupLocation: TextView
    private lateinit var tvRentalPickupTime: TextView
    private lateinit var tvRentalPickupPhone: TextView
    private lateinit var llDetailsPickUp: LinearLayout
    /**
     * Records whether the pickup details section is expanded. onClick flips it on each arrow tap
     * and uses it to choose both the visibility and the arrow icon. Because it starts false, the
     * first tap shows the details and the second hides them.
     */
    private var isPickupexpand: Boolean=false
    private var isDropOffexpand: Boolean=false
    private lateinit var ivDropDownRentalPickup: ImageView
    private lateinit var llDetailsDroppOff: LinearLayout
    private lateinit var llRentalPickup: LinearLayout
    private lateinit var ivCarInfo: ImageView
    private lateinit var llRentalDropOff: LinearLayout
    private lateinit var ivDropDownRentalDropDown: ImageView
    private lateinit var tvRentalDropOffTime: TextView
    private lateinit var tvRentalDropOffLocation: TextView
    private lateinit var tvRentalDropOffPhone: TextView
    private lateinit var cvAddOn:CardView
    private lateinit var rvQuteCalculator: RecyclerView
    private lateinit var cvConfirmationReservation:CardView
    private lateinit var ivCarSelectVehicle: ImageView
    private lateinit var tvNameSelectVehicle:TextView
    private lateinit var tvPrice:TextView
    private lateinit var tvAddMiles:TextView

    private lateinit var tvRentalCharges :TextView
    private lateinit var tvSubTotalCharges:TextView
    private lateinit var tvTotalCharges:TextView
    private lateinit var tvSalesTax:TextView
    private lateinit var btnContinue:Button
    private lateinit var tvReservationNumber:TextView
    /**
     * Shown with a leading hash, so a value of 1234 appears as "#1234".
     */
    private lateinit var resNumber: String
    lateinit var ivHome:ImageView
    private lateinit var llAddToCalender:LinearLayout



    /**
     * These are the raw date-time strings from the extras. They are shown unchanged on screen, but
     * they are converted through Extensions.FormatDateTimeToTimeZone before being parsed for the
     * calendar event.
     */
    private lateinit var dropOffDateTime:String
    private lateinit var pickUpDateTime:String
    private var  customerID=0
    private var  owiningLocation=0
    private var  locationID=0
    private var  dropOffLocationID=0
    private lateinit var  pickupLocation:String
    private lateinit var  dropOffLocation:String

    private lateinit var response:GetQuoteCalculateResult
    private lateinit var responseVeihcleType:AvailableVehicleTypesAndRatesResponse.Result.VehicleType
    private lateinit var responseAvailableVehicleTypesAndRatesQuoteCalculate : AvailableVehicleTypesAndRatesResponse.Result.QuoteCalculate

    private lateinit var adapterQuoteCalculateOptionsAdapter: ConfirmReservationQuteDTOAdapter
    lateinit var responsePickUp:GetOneWayOffsiteLocationsPickUpLocation

    /**
     * Each extra is read only when its key is present. A lateinit field whose extra is absent
     * stays uninitialized and throws UninitializedPropertyAccessException when it is first read.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reservation_confirmation)
        if (intent.hasExtra("PickupDateTime")) {
            // getStringExtra returns null when the key holds a value of another type, so the !!
            // throws in that case even though hasExtra was true.
            pickUpDateTime = intent.getStringExtra("PickupDateTime")!!
        }
        if (intent.hasExtra("CustomerId")) {
            customerID = intent.getIntExtra("CustomerId",139)
        }
        if (intent.hasExtra("owiningLocation")) {
            owiningLocation = intent.getIntExtra("owiningLocation",0)
        }
        if (intent.hasExtra("PickupLocation")) {
            pickupLocation = intent.getStringExtra("PickupLocation")!!
        }

        if (intent.hasExtra("DropOffDateTime")) {
            dropOffDateTime = intent.getStringExtra("DropOffDateTime")!!
        }
        if (intent.hasExtra("DropOffLocation")) {
            dropOffLocation = intent.getStringExtra("DropOffLocation")!!
        }
        if (intent.hasExtra("LocationID")) {
            locationID = intent.getIntExtra("LocationID",0)
        }
        if (intent.hasExtra("dropOffLocationID")) {
            dropOffLocationID = intent.getIntExtra("dropOffLocationID",0)
        }
        if (intent.hasExtra("VehicleType")) {
            // The three Parcelable extras give the vehicle, the quote charges and the pickup
            // location. The layout binding, the map, the dialer and the calendar all depend on
            // them.
            responseVeihcleType = intent.getParcelableExtra("VehicleType")!!
        }
        if (intent.hasExtra("GetQuoteCalculates")) {
            response = intent.getParcelableExtra("GetQuoteCalculates")!!
        }
        if (intent.hasExtra("QuoteCalculates")) {
            responseAvailableVehicleTypesAndRatesQuoteCalculate = intent.getParcelableExtra("QuoteCalculates")!!
        }
        if (intent.hasExtra("Pickup")) {
            responsePickUp = intent.getParcelableExtra("Pickup")!!
        }
        if (intent.hasExtra("resNumber")) {
            resNumber = intent.getStringExtra("resNumber")!!
        }
        initViews()

    }

    /**
     * Back does not return to the previous booking screens. It restarts MainActivity with
     * CLEAR_TOP, which closes any activities above an existing MainActivity, and then finishes
     * this one.
     */
    override fun onBackPressed() {
        val intent= Intent(this, MainActivity::class.java)
        intent.flags=Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    /**
     * Every find-and-bind step sits inside one try block. The first failure skips all the steps
     * after it, including setUpRecycleViews, and leaves the screen partly filled in.
     */
    private fun initViews() {
        try{
            tvHeader=findViewById(R.id.Header)
            ivBack=findViewById(R.id.iv_back)
            ivBack.setOnClickListener(this)
            ivHome=findViewById(R.id.iv_home)
            ivHome.setOnClickListener(this)
            ivHome.visibility = View.VISIBLE


      tvHeader.text = getString(R.string.confirmation_label)


            tvRentalPickupLocation=findViewById(R.id.rentalOption_tv_pick_up_location)
            // The pickup name and phone come from the Pickup parcel rather than from the
            // PickupLocation string extra.
            tvRentalPickupLocation.text= responsePickUp.locationName
            tvRentalPickupLocation.setOnClickListener(this)
            tvRentalPickupTime=findViewById(R.id.rentalOption_tv_pick_up_date)
             tvRentalPickupTime.text=pickUpDateTime
            tvRentalPickupPhone=findViewById(R.id.rentalOption_tv_pick_up_phone)
            tvRentalPickupPhone.text= responsePickUp.locationPhone
            tvRentalPickupPhone.setOnClickListener(this)
            llRentalPickup=findViewById(R.id.rentalOption_ll_details_PickUp)
            ivDropDownRentalPickup=findViewById(R.id.rentalOption_iv_PickUp_dropDown)
            ivDropDownRentalPickup.setOnClickListener(this)
            // This id is the same one llRentalPickup looked up, so both fields refer to one view.
            // onClick toggles it through llDetailsPickUp.
            llDetailsPickUp=findViewById(R.id.rentalOption_ll_details_PickUp)

            tvRentalDropOffTime=findViewById(R.id.rentalOption_tv_drop_off_date)
            tvRentalDropOffTime.text=dropOffDateTime
            tvRentalDropOffLocation=findViewById(R.id.rentalOption_tv_drop_off_location_name)
            tvRentalDropOffLocation.text= dropOffLocation
            tvRentalDropOffLocation.setOnClickListener(this)
            tvRentalDropOffPhone=findViewById(R.id.rentalOption_tv_drop_off_phone)
            // Only the drop-off's name and id reach this screen, so the pickup's phone (and map
            // below) stand for it only when it is the pickup location.
            tvRentalDropOffPhone.text= if (dropOffLocationID == responsePickUp.locationId) responsePickUp.locationPhone else ""
            tvRentalDropOffPhone.setOnClickListener(this)
            llRentalDropOff=findViewById(R.id.rentalOption_ll_details_dropOff)
            ivDropDownRentalDropDown=findViewById(R.id.rentalOption_iv_dropOff_dropDown)
            ivDropDownRentalDropDown.setOnClickListener(this)
            llDetailsDroppOff=findViewById(R.id.rentalOption_ll_details_dropOff)

            // The "#0.00" pattern always prints two decimals and at least one integer digit, so
            // 7.5 becomes "7.50" and 0.456 becomes "0.46". Its separators follow the default
            // locale.
            val dec = DecimalFormat("#0.00")

            tvNameSelectVehicle=findViewById(R.id.CardVehicleInfo_TV_TypeName)
            tvNameSelectVehicle.text= responseVeihcleType.name
            tvPrice =findViewById(R.id.CardVehicleInfo_TV_TypePrice)
            // With a daily rate of 35.0 this shows "€ 35.00/Day".
            tvPrice.text = "€ " + dec.format(responseAvailableVehicleTypesAndRatesQuoteCalculate.dailyRate).toString()+"/Day"
            tvAddMiles=findViewById(R.id.CardVehicleInfo_TV_TypeIncludedMileage)
            ivCarInfo=findViewById(R.id.CardRates_TV_MoreInfo)
            ivCarInfo.setOnClickListener(this)
            // A mileage of exactly 0.0 hides the row. Any other value is printed through Double's
            // toString, so 150.0 shows as "Included 150.0 KM".
            if (responseAvailableVehicleTypesAndRatesQuoteCalculate.includedMileage != 0.0) {
                tvAddMiles.text = "Included ${responseAvailableVehicleTypesAndRatesQuoteCalculate.includedMileage} KM"
            }
            else
            {
                tvAddMiles.visibility = View.GONE
            }

            ivCarSelectVehicle = findViewById(R.id.CardVehicleInfo_IV_TypeImage)
            // The image is loaded only when the vehicle has a non-empty image address. Otherwise
            // the view keeps whatever the layout gives it.
            if( !responseVeihcleType.image.isNullOrEmpty()){
                Picasso.get().load(responseVeihcleType.image).into(ivCarSelectVehicle)
            }
            ivCarSelectVehicle=findViewById(R.id.CardVehicleInfo_IV_TypeImage)
            tvRentalCharges=findViewById(R.id.rentalOption_tv_rentalCharges)
            tvSubTotalCharges=findViewById(R.id.rentalOption_tv_subTotalCharges)
            tvTotalCharges=findViewById(R.id.rentalOption_tv_totalCharges)
            tvSalesTax=findViewById(R.id.rentalOption_tv_salesTax)
            btnContinue = findViewById(R.id.reservation_compelete__btn_continue)
            btnContinue.setOnClickListener(this)
            tvReservationNumber=findViewById(R.id.confirmation_tv_reservationNumber)
            tvReservationNumber.text="#"+resNumber
            llAddToCalender= findViewById(R.id.rentalOption_linear_add_to_calender)
            llAddToCalender.setOnClickListener(this)
            setUpRecycleViews()
        }
        catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * This fills the charge totals and the charge summary list from the GetQuoteCalculates parcel.
     * It runs inside initViews' try block, so a null quoteCalculateCharge or chargeSummaryDTO
     * makes its !! throw, and that exception is caught and printed there.
     */
    private fun setUpRecycleViews() {
        val dec = DecimalFormat("#0.00")
        val context: Context = this
        rvQuteCalculator= findViewById(R.id.rentalOption_rv_QuoteCalculateOptions)

        // The rental charges row shows netTotal, which sits apart from subTotal and totalAmount,
        // each formatted to two decimals.
        tvRentalCharges.text= "€ ${dec.format(response.quoteCalculateCharge!!.netTotal)}"
        tvSubTotalCharges.text= "€ ${dec.format(response.quoteCalculateCharge!!.subTotal)}"
        // The sales tax row is hidden, yet its text is still filled from totalTaxes, so making it
        // visible is enough to show the tax.
        tvSalesTax.visibility = View.GONE
        tvSalesTax.text= "€ ${dec.format(response.quoteCalculateCharge!!.totalTaxes)}"

        tvTotalCharges.text = "€ ${dec.format(response.quoteCalculateCharge!!.totalAmount)}"
        rvQuteCalculator.layoutManager = LinearLayoutManager(context)
        // Nested scrolling is turned off so the list does not handle scroll gestures as its own
        // nested scrolling child.
        rvQuteCalculator.isNestedScrollingEnabled = false
        rvQuteCalculator.itemAnimator= DefaultItemAnimator()
        // The adapter is attached only when the charge summary has entries. An empty summary hides
        // the list instead of showing an empty box.
        if (response !=null && response.chargeSummaryDTO!!.isNotEmpty())
        {
            adapterQuoteCalculateOptionsAdapter= ConfirmReservationQuteDTOAdapter(context,response.chargeSummaryDTO!!)
            rvQuteCalculator.adapter=adapterQuoteCalculateOptionsAdapter
            rvQuteCalculator.visibility= View.VISIBLE
            adapterQuoteCalculateOptionsAdapter.notifyDataSetChanged()
        }
        else
        {
            rvQuteCalculator.visibility = View.GONE
        }
    }

    /**
     * Each branch is chosen by the id of the view that was tapped. An id with no branch, or a null
     * view, does nothing.
     */
    override fun onClick(v: View?) {
        // This MainActivity intent is reused by the continue and back-arrow branches. The home
        // branch builds its own copy with the same flags, so all three lead to the same cleared
        // return.
        val intent= Intent(this, MainActivity::class.java)
        when(v?.id){
            R.id.reservation_compelete__btn_continue->{
                intent.flags=Intent.FLAG_ACTIVITY_NEW_TASK
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                finish()
            }
            // The arrow and the details visibility change together on each tap, keeping the icon
            // consistent with isPickupexpand: the down arrow while collapsed and the up arrow
            // while expanded.
            R.id.rentalOption_iv_PickUp_dropDown -> {
                if(isPickupexpand){
                    llDetailsPickUp.visibility = View.GONE
                    ivDropDownRentalPickup.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp)
                    isPickupexpand = false
                }
                else{
                    llDetailsPickUp.visibility = View.VISIBLE
                    ivDropDownRentalPickup.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp)
                    isPickupexpand = true
                }
            }
            // This mirrors the pickup toggle, using isDropOffexpand and the drop-off details
            // section.
            R.id.rentalOption_iv_dropOff_dropDown -> {
                if(isDropOffexpand){
                    llDetailsDroppOff.visibility = View.GONE
                    ivDropDownRentalDropDown.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp)
                    isDropOffexpand = false
                }
                else{
                    llDetailsDroppOff.visibility = View.VISIBLE
                    ivDropDownRentalDropDown.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp)
                    isDropOffexpand = true
                }
            }
            R.id.iv_home -> {
                val intent= Intent(this, MainActivity::class.java)
                intent.flags=Intent.FLAG_ACTIVITY_NEW_TASK
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                finish()
            }
            R.id.iv_back -> {
                intent.flags=Intent.FLAG_ACTIVITY_NEW_TASK
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                finish()
            }
            // Both stored strings are reformatted and then parsed into epoch milliseconds for the
            // calendar event's start and end. Parsing only succeeds if FormatDateTimeToTimeZone
            // returns text matching the pattern below.
            R.id.rentalOption_linear_add_to_calender  -> {
                val pickUpDateTime= Extensions.FormatDateTimeToTimeZone(pickUpDateTime)
                val dropOffDateTime= Extensions.FormatDateTimeToTimeZone(dropOffDateTime)

                // The pattern expects a date, a literal T, the time, a space and a numeric zone
                // offset. Input of any other shape makes parse throw ParseException, which the
                // catch below prints, and then no calendar screen opens.
                val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss Z", Locale.getDefault())
                try {

                    val convertedDatePickUp: Date = sdf.parse(pickUpDateTime)!!
                    val convertedDateDropOff: Date = sdf.parse(dropOffDateTime)!!
                    // addToCalender is called inside the try block, so a failure to start the
                    // calendar screen is caught and printed here as well.
                    addToCalender(convertedDatePickUp.time,convertedDateDropOff.time)

                } catch (e: Exception) {
                    e.printStackTrace()
                }


            }
            // The door, seat and bag counts are passed to CarInfoDialog as strings under the keys
            // Doors, Seats and Bags.
            R.id.CardRates_TV_MoreInfo-> {
                val bundle = Bundle()
                bundle.putString("Doors",responseVeihcleType.numberOfDoors.toString())
                bundle.putString("Seats",responseVeihcleType.numberOfSeats.toString())
                bundle.putString("Bags",responseVeihcleType.totalNumberOfBags.toString())
                val dialog = CarInfoDialog.newInstance(bundle)
                dialog.show(supportFragmentManager,"CarInfoDialog")
            }

            // The map opens at the pickup location's coordinates, with the location name as its
            // header and the vehicle name as the marker title. LatLng is Parcelable, so it travels
            // directly as an extra.
            R.id.rentalOption_tv_pick_up_location -> {
                val intent= Intent(this, MapsActivity::class.java)
                intent.putExtra("Header",responsePickUp.locationName)
                intent.putExtra("LatLng",LatLng(responsePickUp.locationPoint.latitude,responsePickUp.locationPoint.longitude))
                intent.putExtra("MarkerTitle", responseVeihcleType.name)
                startActivity(intent)
            }

            // The drop-off name opens the map only when the drop-off id equals the pickup's id.
            // Otherwise the tap does nothing, because this screen has no coordinates for a
            // different drop-off location.
            R.id.rentalOption_tv_drop_off_location_name -> if (dropOffLocationID == responsePickUp.locationId) {
                val intent= Intent(this, MapsActivity::class.java)
                intent.putExtra("Header",responsePickUp.locationName)
                intent.putExtra("LatLng",LatLng(responsePickUp.locationPoint.latitude,responsePickUp.locationPoint.longitude))
                intent.putExtra("MarkerTitle", responseVeihcleType.name)
                startActivity(intent)
            }

            // The pickup phone number is handed to Extensions.dialerCallIntent.
            R.id.rentalOption_tv_pick_up_phone -> {
                Extensions.dialerCallIntent(this, responsePickUp.locationPhone)
            }

            // As with the map, the dialer opens for the drop-off only when the drop-off is the
            // pickup location. In that case the text shows the pickup's number, and otherwise it
            // is empty.
            R.id.rentalOption_tv_drop_off_phone -> {
                if (dropOffLocationID == responsePickUp.locationId) Extensions.dialerCallIntent(this, responsePickUp.locationPhone)
            }


        }

    }


    /**
     * This builds an ACTION_INSERT intent for a calendar event and lets the user confirm it in a
     * calendar app. Both times are epoch milliseconds, the event spans pickup to drop-off, and it
     * is marked as not all-day.
     */
    private fun addToCalender(datePickUp:Long,dateDropOff:Long) {
        val intent = Intent(Intent.ACTION_INSERT)
        intent.type = "vnd.android.cursor.item/event"
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, datePickUp)
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, dateDropOff)
        intent.putExtra(CalendarContract.Events.ALL_DAY, false)
        intent.putExtra(CalendarContract.Events.TITLE, "AVIS CLICK AND GO")
        // The event's description names the rented vehicle type, and its location is always the
        // pickup location's name.
        intent.putExtra(CalendarContract.Events.DESCRIPTION, "Rented ${responseVeihcleType.name}")
        intent.putExtra(CalendarContract.Events.EVENT_LOCATION, responsePickUp.locationName)
        intent.putExtra(CalendarContract.Events.RRULE, "")
        // If no app accepts the event insert, startActivity throws ActivityNotFoundException. The
        // only caller catches it and prints it.
        startActivity(intent)

    }
}
