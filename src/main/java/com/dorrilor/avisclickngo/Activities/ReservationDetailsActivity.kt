/*
 * Shows one reservation passed in through the "response" intent extra and lets the user look at
 * it, call or map its locations, and change its dates. onCreate stores the parcel, initViews binds
 * every view and fills it from that parcel, and then onCreate hides the edit buttons according to
 * the extras and the company id. setUpRecycleViews fills in the charges and the charge list. A
 * single onClick handles every tap, and the date pickers write their result only into the
 * on-screen text views, never back into responseReservation.
 */
package com.dorrilor.avisclickngo.Activities

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.maps.model.LatLng
import com.dorrilor.avisclickngo.Adapters.EditReservationQuteDTOAdapter
import com.dorrilor.avisclickngo.Models.Responses.GetReservationsResponse
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions
import com.squareup.picasso.Picasso

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ReservationDetailsActivity : AppCompatActivity(), View.OnClickListener {
    private var pickUpDateTime: String? = null
    private var dropOffDateTime: String? = null
    private var resNumber: String? = null
    /**
     * Set only in onCreate from the "response" extra, and read by nearly every other method; the
     * caller must supply that extra, otherwise the first read inside initViews fails because the
     * property was never initialised.
     */
    lateinit var responseReservation: GetReservationsResponse.Result
    /**
     * Expanded state of the pickup details panel; it starts false, so the first arrow tap shows
     * the panel and switches to the up arrow.
     */
    private var isPickupexpand: Boolean = false
    private var isDropOffexpand: Boolean = false
    private var dropOffLocation: String? = null
    private var pickupLocation: String? = null
    //=========== ToolBar items=============
    private lateinit var tvHeader: TextView
    private lateinit var ivBack: ImageView
    lateinit var ivHome: ImageView
    //========== Your Reservation ===========
    private lateinit var tvRentalPickupLocation: TextView
    private lateinit var tvRentalPickupTime: TextView
    private lateinit var tvRentalPickupPhone: TextView
    private lateinit var llRentalPickup: LinearLayout
    private lateinit var ivDropDownRentalPickup: ImageView
    private lateinit var llDetailsPickUp: LinearLayout
    lateinit var btnChangePickupDateTime: Button
    //-------Drop Off ----------
    private lateinit var tvRentalDropOffTime: TextView
    private lateinit var tvRentalDropOffLocation: TextView
    private lateinit var tvRentalDropOffPhone: TextView
    private lateinit var ivDropDownRentalDropDown: ImageView
    private lateinit var llRentalDropOff: LinearLayout
    private lateinit var llDetailsDroppOff: LinearLayout
    lateinit var btnChangeDropOffDateTime: Button
    //====================Rental Charges============
    private lateinit var tvRentalCharges: TextView
    //=================Rental Calculator=========


    private lateinit var rvQuteCalculator: RecyclerView

    /**
     * Built in setUpRecycleViews from the reservation's chargeSummaryDTO list and attached to
     * rvQuteCalculator.
     */
    private lateinit var adapterQuoteCalculateOptionsDTOAdapter : EditReservationQuteDTOAdapter
    //=================Rental TypeI & Type Image========
    private lateinit var tvNameSelectVehicle: TextView
    private lateinit var ivCarSelectVehicle: ImageView
    lateinit var btnConfirm: Button
    lateinit var btnManageAddOn: Button
    private lateinit var tvTotalCharges: TextView
    private lateinit var tvSubTotalCharges: TextView
    private lateinit var tvSalesTax: TextView
    private lateinit var tvReservationNumber: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reservation_details)
        // Without this extra the lateinit property stays unset and the activity cannot show
        // anything.
        if (intent.hasExtra("response")){
            responseReservation = intent.getParcelableExtra("response")!!
        }
        // Must run before the visibility changes below, because the four buttons are lateinit and
        // only exist once initViews has looked them up.
        initViews()


        // When the screen is opened with this flag set to true, it becomes read-only: confirm,
        // add-on and both date-change buttons disappear, and the company check below cannot show
        // any of them again.
        if (intent.hasExtra("isReservationAdapter") && intent.getBooleanExtra("isReservationAdapter", false)){
            btnConfirm.visibility = View.GONE
            btnManageAddOn.visibility = View.GONE
            btnChangePickupDateTime.visibility = View.GONE
            btnChangeDropOffDateTime.visibility = View.GONE

        }



        // Only reservations without a company may change the pickup date
        if (responseReservation.companyId != 0){
            // Applied after the read-only check, so a nonzero company id hides the pickup button
            // in either mode, while the drop-off button stays visible unless the flag above hid
            // it.
            btnChangePickupDateTime.visibility = View.GONE
        }
    }
    /**
     * Looks up each view, fills it from responseReservation and registers this activity as the
     * click listener, which routes all taps to onClick; pickUpLocation, dropOffLocation and
     * vehicle are asserted non-null, so a missing one throws here.
     */
    private fun initViews() {
        //============Edit Reservation=============
        tvHeader = findViewById(R.id.Header)
        ivBack = findViewById(R.id.iv_back)
        ivBack.setOnClickListener(this)
        ivHome = findViewById(R.id.iv_home)
        ivHome.setOnClickListener(this)
        ivHome.visibility = View.VISIBLE
        //===========Your Reservation=============
        tvHeader.text = getString(R.string.your_reservation_label)
        //-----Pickup------
        tvRentalPickupLocation = findViewById(R.id.editRes_tv_pick_up_location)
        // Tapping the location name opens the map and tapping the phone opens the dialer; both are
        // handled in onClick.
        tvRentalPickupLocation.text = responseReservation.pickUpLocation!!.locationName
        tvRentalPickupLocation.setOnClickListener(this)
        tvRentalPickupTime = findViewById(R.id.editRes_tv_pick_up_date)
        tvRentalPickupTime.text = responseReservation.pickUpDateTime
        tvRentalPickupPhone = findViewById(R.id.editRes_tv_pick_up_phone)
        tvRentalPickupPhone.text = responseReservation.pickUpLocation!!.locationPhone
        tvRentalPickupPhone.setOnClickListener(this)
        llRentalPickup = findViewById(R.id.editRes_ll_details_PickUp)
        ivDropDownRentalPickup = findViewById(R.id.editRes_iv_PickUp_dropDown)
        ivDropDownRentalPickup.setOnClickListener(this)
        llDetailsPickUp = findViewById(R.id.editRes_ll_details_PickUp)
        btnChangePickupDateTime = findViewById(R.id.editRes_btn_change_pick_up)
        btnChangePickupDateTime.setOnClickListener(this)
        //------DropOff------
        tvRentalDropOffTime = findViewById(R.id.editRes_tv_drop_off_date)
        tvRentalDropOffTime.text = responseReservation.dropOffDateTime
        tvRentalDropOffLocation = findViewById(R.id.editRes_tv_drop_off_location_name)
        tvRentalDropOffLocation.text = responseReservation.dropOffLocation!!.locationName
        tvRentalDropOffLocation.setOnClickListener(this)
        tvRentalDropOffPhone = findViewById(R.id.editRes_tv_drop_off_phone)
        tvRentalDropOffPhone.text = responseReservation.dropOffLocation!!.locationPhone
        tvRentalDropOffPhone.setOnClickListener(this)
        ivDropDownRentalDropDown = findViewById(R.id.editRes_iv_dropOff_dropDown)
        ivDropDownRentalDropDown.setOnClickListener(this)
        llDetailsDroppOff = findViewById(R.id.editRes_ll_details_dropOff)
        btnChangeDropOffDateTime = findViewById(R.id.editRes_btn_change_drop_off)
        btnChangeDropOffDateTime.setOnClickListener(this)
        //================Rental Charges===========
        tvRentalCharges = findViewById(R.id.editRes_tv_rentalCharges)
        // Both charge views have to be bound before setUpRecycleViews is called at the end of this
        // method, since that method writes into them.
        tvTotalCharges = findViewById(R.id.editRes_tv_totalCharges)
        //======Selected Vehicle type Name & Type Image ======
        tvNameSelectVehicle = findViewById(R.id.editRes_TV_TypeName)
        ivCarSelectVehicle = findViewById(R.id.editRes_IV_TypeImage)
        // A named vehicle wins over the vehicle type: for an empty vehicleName the type's name and
        // image are shown instead, yet vehicle itself is still asserted non-null first; an image
        // is loaded only when its URL string is non-empty.
        if (Extensions.isNotNullOrEmpty(responseReservation.vehicle!!.vehicleName)) {
            tvNameSelectVehicle.text = responseReservation.vehicle!!.vehicleName
            if (Extensions.isNotNullOrEmpty(responseReservation.vehicle!!.vehicleImage)) {
                Picasso.get().load(responseReservation.vehicle!!.vehicleImage).into(ivCarSelectVehicle)
            }
        } else {
            tvNameSelectVehicle.text = responseReservation.vehicleType!!.vehicleTypeName
            if (Extensions.isNotNullOrEmpty(responseReservation.vehicleType!!.vehicleTypeImage)) {
                Picasso.get().load(responseReservation.vehicleType!!.vehicleTypeImage)
                    .into(ivCarSelectVehicle)
            }
        }
        //============End Selected Vehicle type Name & Type Image ======
        //=========== Confirm ============
        btnConfirm = findViewById(R.id.editRes_btn_confirm)
        btnConfirm.setOnClickListener(this)
        btnManageAddOn = findViewById(R.id.editRes_btn_mangeAddOn)
        btnManageAddOn.setOnClickListener(this)
        //========== Reservation Number =======
        tvReservationNumber = findViewById(R.id.editRes_tv_reservationNumber)
        // The reservation number is prefixed with "#", so 1234 is shown as "#1234".
        tvReservationNumber.text = "#"+responseReservation.reservationNumber.toString()
        setUpRecycleViews()
    }
    /**
     * Fills the charge texts and the charge summary list; quoteCalculateDTO, quoteCalculateCharge
     * and chargeSummaryDTO are asserted non-null.
     */
    private fun setUpRecycleViews() {

        // Always two decimals and at least one integer digit, so 12.5 is shown as "12.50" and 0.5
        // as "0.50".
        val df = DecimalFormat("#0.00")
        //=======Rental Calculator========
        rvQuteCalculator = findViewById(R.id.editRe_rv_QuoteCalculateOptions)
        // A net total of exactly 0.0 hides the rental charge line altogether instead of showing a
        // zero amount; the total line below is shown in every case.
        if (responseReservation.quoteCalculateDTO!!.quoteCalculateCharge!!.netTotal==0.0){
            tvRentalCharges.visibility = View.GONE
        }else{
            tvRentalCharges.setText("\u20AC "+df.format(responseReservation.quoteCalculateDTO!!.quoteCalculateCharge!!.netTotal))
        }

        tvTotalCharges.setText("\u20AC "+df.format(responseReservation.quoteCalculateDTO!!.quoteCalculateCharge!!.totalAmount))

        rvQuteCalculator.layoutManager = LinearLayoutManager(this)
        // Nested scrolling is turned off so that the list scrolls together with the enclosing page
        // instead of on its own.
        rvQuteCalculator.isNestedScrollingEnabled = false
        rvQuteCalculator.itemAnimator = DefaultItemAnimator()
        adapterQuoteCalculateOptionsDTOAdapter = EditReservationQuteDTOAdapter(this,responseReservation.quoteCalculateDTO!!.chargeSummaryDTO!!)
        rvQuteCalculator.adapter = adapterQuoteCalculateOptionsDTOAdapter
        rvQuteCalculator.visibility = View.VISIBLE
        adapterQuoteCalculateOptionsDTOAdapter.notifyDataSetChanged()
    }
    /**
     * Picks the action by the id of the tapped view; v is asserted non-null, and ids with no
     * branch do nothing.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.iv_home -> {
                val intent = Intent(this, MainActivity::class.java)
                // NEW_TASK together with CLEAR_TOP brings up MainActivity with the activities
                // above it cleared, and finish() also removes this screen.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                finish()
            }
            R.id.editRes_iv_PickUp_dropDown -> {
                // Each arrow tap flips the flag, the panel visibility and the arrow icon together,
                // so the three stay in step.
                if (isPickupexpand) {
                    llDetailsPickUp.visibility = View.GONE
                    ivDropDownRentalPickup.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp)
                    isPickupexpand = false
                }else{
                    llDetailsPickUp.visibility = View.VISIBLE
                    ivDropDownRentalPickup.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp)
                    isPickupexpand = true
                }
            }
            R.id.editRes_iv_dropOff_dropDown -> {
                if (isDropOffexpand) {
                    llDetailsDroppOff.visibility = View.GONE
                    ivDropDownRentalDropDown.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp)
                    isDropOffexpand = false
                }else{
                    llDetailsDroppOff.visibility = View.VISIBLE
                    ivDropDownRentalDropDown.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp)
                    isDropOffexpand = true
                }
            }
            // Opens the map on the pickup point; latitude and longitude are asserted non-null, and
            // the marker is titled with the vehicle type name, not with the location.
            R.id.editRes_tv_pick_up_location -> {
                val intent = Intent(this, MapsActivity::class.java)
                intent.putExtra("Header", responseReservation.pickUpLocation!!.locationName)
                intent.putExtra("LatLng",LatLng(responseReservation.pickUpLocation!!.locationPoint!!.latitude!!,responseReservation.pickUpLocation!!.locationPoint!!.longitude!!))
                intent.putExtra("MarkerTitle",responseReservation.vehicleType!!.vehicleTypeName)
                startActivity(intent)
            }
            R.id.editRes_tv_drop_off_location_name -> {
                val intent = Intent(this, MapsActivity::class.java)
                intent.putExtra("Header", responseReservation.dropOffLocation!!.locationName)
                intent.putExtra("LatLng",LatLng(responseReservation.dropOffLocation!!.locationPoint!!.latitude!!,responseReservation.dropOffLocation!!.locationPoint!!.longitude!!))
                intent.putExtra("MarkerTitle",responseReservation.vehicleType!!.vehicleTypeName)
                startActivity(intent)
            }
            R.id.editRes_tv_pick_up_phone -> {
                // The phone number is asserted non-null before it is handed to the dialer helper.
                Extensions.dialerCallIntent(this,responseReservation.pickUpLocation!!.locationPhone!!)
            }
            R.id.editRes_tv_drop_off_phone -> {
                Extensions.dialerCallIntent(this,responseReservation.dropOffLocation!!.locationPhone!!)
            }
            R.id.editRes_btn_change_drop_off -> {
                // Two steps: picking a date opens a time picker seeded with the current time in
                // 12-hour mode, and only then is the combined text checked and shown.
                val dropOffDateEditor: DatePickerDialog.OnDateSetListener =
                    DatePickerDialog.OnDateSetListener { datePicker, year, month, dayOfMonth ->
                        TimePickerDialog(
                            this@ReservationDetailsActivity, TimePickerDialog.OnTimeSetListener { timePicker, hourOfDay, minute ->
                                // The new drop off time must lie after the booked one
                                if (compareDates(this,"MM/dd/yyyy hh:mm a",
                                        responseReservation.dropOffDateTime!!,
                                        ((month+1).toString()+"/"+(dayOfMonth).toString()+"/"+year+" "+Extensions.FormatTimeTo12H(hourOfDay,minute))))
                                {
                                    // The DatePickerDialog month is 0-based, hence month + 1; the
                                    // text is written only when compareDates finds that the new
                                    // value lies strictly after the booked dropOffDateTime.
                                    tvRentalDropOffTime.text = (month + 1).toString() + "/" + dayOfMonth + "/" + year + " " + Extensions.FormatTimeTo12H(hourOfDay, minute)
                                }

                            }, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(
                                Calendar.MINUTE),false)
                            .show()
                    }
                // Stored dates have the form MM/dd/yyyy hh:mm a
                val dropOffDate =
                    DatePickerDialog(
                        this@ReservationDetailsActivity,
                        dropOffDateEditor,
                        responseReservation.dropOffDateTime!!.split("/")[2].split(" ")[0].toInt(),
                        responseReservation.dropOffDateTime!!.split("/")[0].toInt() - 1,
                        responseReservation.dropOffDateTime!!.split("/")[1].toInt()
                    )
                // The lower bound comes from the date part of the booked drop-off, the text before
                // its first space, so earlier days cannot be picked, while an earlier time on that
                // same day can still be picked and is then rejected by compareDates.
                var datePicker = dropOffDate.getDatePicker()
                datePicker.minDate = Extensions.DateToMilliseconds(responseReservation.dropOffDateTime!!.split(" ")[0])
                dropOffDate.show()

            }R.id.editRes_btn_change_pick_up -> {
                // Same two-step picking as for drop-off, but the time picker is in 24-hour mode
                // and the result is shown without any comparison against the booked time.
                val pickUpDateEditor: DatePickerDialog.OnDateSetListener =
                    DatePickerDialog.OnDateSetListener { datePicker, year, month, dayOfMonth ->
                        TimePickerDialog(
                            this@ReservationDetailsActivity, TimePickerDialog.OnTimeSetListener { timePicker, hourOfDay, minute ->
                                tvRentalPickupTime.text = (month + 1).toString() + "/" + dayOfMonth + "/" + year + " " + Extensions.FormatTimeTo12H(hourOfDay, minute)
                            }, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(
                                Calendar.MINUTE),true)
                            .show()
                    }
                // The picker is seeded by splitting the stored text on "/": the first field minus
                // one is the 0-based month, the second is the day, and the third field up to its
                // space is the year; a first field of "07" therefore seeds month 6.
                val pickUpDate =
                    DatePickerDialog(
                        this@ReservationDetailsActivity,
                        pickUpDateEditor,
                        responseReservation.pickUpDateTime!!.split("/")[2].split(" ")[0].toInt(),
                        responseReservation.pickUpDateTime!!.split("/")[0].toInt() - 1,
                        responseReservation.pickUpDateTime!!.split("/")[1].toInt()
                    )
                var datePicker = pickUpDate.getDatePicker()
                // Only today or later days can be picked, measured from the device clock.
                datePicker.setMinDate(System.currentTimeMillis());
                pickUpDate.show()

            }
            R.id.editRes_btn_confirm -> {
                // Compares the texts currently displayed rather than the reservation fields, so
                // any dates edited through the pickers are the ones checked.
                Extensions.CompareDates(this,"MM/dd/yyyy hh:mm a",tvRentalPickupTime.text.toString(),tvRentalDropOffTime.text.toString())

            }R.id.editRes_btn_mangeAddOn -> {
                // The unchanged reservation is passed on under the same "response" key that
                // onCreate reads, so date edits made on this screen do not travel with it.
                val intent = Intent(this, EditReservationOptionsActivity::class.java)
                intent.putExtra("response", responseReservation)
                startActivity(intent)
            }
        }
    }

    /**
     * Returns true only when the end time is strictly after the start time, both parsed with the
     * given pattern in Locale.US; equal or earlier ends show the drop-off warning dialog and
     * return false.
     */
    internal fun compareDates(context: Context, pattern: String, startDateTime: String, endDateTime: String):Boolean {
        try {
            val sdf = SimpleDateFormat(pattern, Locale.US)
            // If either text does not match the pattern, parse throws, the catch swallows it, and
            // the method returns false without showing a dialog.
            val startDate = sdf.parse(startDateTime)
            val endDate = sdf.parse(endDateTime)

            // For instance, a booked time of 10:00 AM and a picked 09:30 AM on the same day puts
            // start after end, so the dialog is shown; a picked 10:00 AM equals the start and also
            // fails.
            if (startDate != endDate && !startDate.after(endDate)) {
                return true
            } else {
                val msg = getString(R.string.sorry_you_cannot_change_drop_off_date_before)
                Extensions.Dialog(context, msg)
            }
        }catch (e:Exception){

        }
        return false
    }
}
