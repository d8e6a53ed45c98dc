/*
 * Shows one active reservation, passed in as the parcelable "response" extra, and lets the
 * customer pick new pick-up and drop-off times and submit them. onCreate reads the reservation and
 * then calls initViews, which fills the header, location, phone, vehicle and reservation-number
 * views and registers this activity as the click listener for each tappable view;
 * setUpRecycleViews then fills the charge totals and the charge-summary list. Every click,
 * including the submit button inside the CVV dialog, comes through the single onClick. The date
 * pickers only rewrite the two time TextViews, and those texts are what the confirm check and the
 * UpdateReservationRequest later read.
 */
package com.dorrilor.avisclickngo.Activities

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.maps.model.LatLng
import com.dorrilor.avisclickngo.Adapters.EditActiveReservationQuteDTOAdapter
import com.dorrilor.avisclickngo.CallBacks.UpdateReservationCallBack
import com.dorrilor.avisclickngo.Models.Requests.UpdateReservationRequest
import com.dorrilor.avisclickngo.Models.Responses.GetActiveReservationResponse
import com.dorrilor.avisclickngo.Preferences.GetCustomerActiveCreditCardPreference
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions
import com.squareup.picasso.Picasso

import java.text.DateFormat
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class EditReservationActivity : AppCompatActivity(), View.OnClickListener {
    private lateinit var tvHeader: TextView
    private lateinit var ivBack: ImageView
    lateinit var ivHome: ImageView
    /**
     * Reservation being shown and edited; set from the "response" extra in onCreate and read by
     * almost every other method, so nothing may touch it before onCreate assigns it.
     */
    lateinit var responseReservation: GetActiveReservationResponse.Result.Reservation
    private lateinit var dropOffLocation: String
    private var dropOffDateTime: String? = null
    private lateinit var pickupLocation: String
    private var pickUpDateTime: String? = null
    private lateinit var adapterQuoteCalculateOptionsDTOAdapter: EditActiveReservationQuteDTOAdapter
    /**
     * Whether the pick-up details panel is open; starts false (collapsed), and each tap on its
     * arrow flips it together with the panel visibility and the arrow icon.
     */
    private var isPickupexpand: Boolean = false
    private var isDropOffexpand: Boolean = false
    /**
     * Assigned only when the confirm button builds the CVV dialog, as are etCvv and btnVerify
     * below, so they exist only after that dialog has been opened once.
     */
    lateinit var alertDialog: AlertDialog
    private lateinit var resNumber: String
    private lateinit var rvQuteCalculator: RecyclerView
    lateinit var etCvv: EditText
    private lateinit var tvNameSelectVehicle: TextView
    private lateinit var ivCarSelectVehicle: ImageView
    lateinit var btnConfirm: Button
    lateinit var btnManageAddOn: Button
    lateinit var btnChangePickupDateTime: Button
    lateinit var btnChangeDropOffDateTime: Button
    lateinit var btnVerify: Button
    private lateinit var tvReservationNumber: TextView
    private lateinit var tvRentalPickupPhone: TextView
    private lateinit var llDetailsPickUp: LinearLayout
    private lateinit var tvRentalPickupTime: TextView
    private lateinit var tvRentalDropOffTime: TextView
    private lateinit var tvRentalDropOffLocation: TextView
    private lateinit var tvRentalPickupLocation: TextView
    private lateinit var tvRentalDropOffPhone: TextView
    private lateinit var ivDropDownRentalPickup: ImageView
    private lateinit var llDetailsDroppOff: LinearLayout
    private lateinit var llRentalDropOff: LinearLayout
    private lateinit var llRentalPickup: LinearLayout
    private lateinit var ivDropDownRentalDropDown: ImageView
    private lateinit var tvRentalCharges: TextView
    private lateinit var tvSubTotalCharges: TextView
    private lateinit var tvSalesTax: TextView
    private lateinit var tvTotalCharges: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_reservation)

        // initViews reads responseReservation straight away, so this assignment has to come first
        // and the extra has to be present.
        if (intent.hasExtra("response")) {
            responseReservation =
                intent.getParcelableExtra("response")!!
        }

        initViews()

        // A true flag makes the screen view-only by hiding the confirm, add-on and both
        // date-change buttons; a missing extra or a false value leaves them visible.
        if (intent.hasExtra("isReservationAdapter")) {
            if (intent.getBooleanExtra("isReservationAdapter", false)) {
                btnConfirm.visibility = View.GONE
                btnManageAddOn.visibility = View.GONE
                btnChangePickupDateTime.visibility = View.GONE
                btnChangeDropOffDateTime.visibility = View.GONE

            }
        }

        // Runs regardless of the flag above: any non-zero companyId hides the pick-up change
        // button, so only the drop-off time stays editable on such reservations.
        if (responseReservation.companyId != 0) {
            btnChangePickupDateTime.visibility = View.GONE
        }
    }

    /**
     * Binds each view and fills it from responseReservation, then builds the charge list; the `!!`
     * reads require the pick-up and drop-off locations to be non-null.
     */
    private fun initViews() {
        tvHeader = findViewById(R.id.Header)
        ivBack = findViewById(R.id.iv_back)
        ivBack.setOnClickListener(this)
        ivHome = findViewById(R.id.iv_home)
        ivHome.setOnClickListener(this)
        ivHome.visibility = View.VISIBLE
        tvHeader.text = getString(R.string.your_reservation_label)
        tvRentalPickupLocation = findViewById<TextView>(R.id.editRes_tv_pick_up_location)
        tvRentalPickupLocation.text = responseReservation.pickUpLocation!!.locationName
        tvRentalPickupLocation.setOnClickListener(this)
        tvRentalPickupTime = findViewById<TextView>(R.id.editRes_tv_pick_up_date)
        tvRentalPickupTime.text = responseReservation.pickUpDateTime
        tvRentalPickupPhone = findViewById<TextView>(R.id.editRes_tv_pick_up_phone)
        tvRentalPickupPhone.text = responseReservation.pickUpLocation!!.locationPhone
        tvRentalPickupPhone.setOnClickListener(this)
        llRentalPickup = findViewById<LinearLayout>(R.id.editRes_ll_details_PickUp)
        ivDropDownRentalPickup = findViewById<ImageView>(R.id.editRes_iv_PickUp_dropDown)
        ivDropDownRentalPickup.setOnClickListener(this)
        llDetailsPickUp = findViewById<LinearLayout>(R.id.editRes_ll_details_PickUp)
        btnChangePickupDateTime = findViewById(R.id.editRes_btn_change_pick_up)
        btnChangePickupDateTime.setOnClickListener(this)
        tvRentalDropOffTime = findViewById<TextView>(R.id.editRes_tv_drop_off_date)
        tvRentalDropOffTime.text = responseReservation.dropOffDateTime
        tvRentalDropOffLocation = findViewById<TextView>(R.id.editRes_tv_drop_off_location_name)
        tvRentalDropOffLocation.text = responseReservation.dropOffLocation!!.locationName
        tvRentalDropOffLocation.setOnClickListener(this)
        tvRentalDropOffPhone = findViewById<TextView>(R.id.editRes_tv_drop_off_phone)
        tvRentalDropOffPhone.text = responseReservation.dropOffLocation!!.locationPhone
        tvRentalDropOffPhone.setOnClickListener(this)
        ivDropDownRentalDropDown = findViewById<ImageView>(R.id.editRes_iv_dropOff_dropDown)
        ivDropDownRentalDropDown.setOnClickListener(this)
        llDetailsDroppOff = findViewById<LinearLayout>(R.id.editRes_ll_details_dropOff)
        btnChangeDropOffDateTime = findViewById(R.id.editRes_btn_change_drop_off)
        btnChangeDropOffDateTime.setOnClickListener(this)
        tvRentalCharges = findViewById(R.id.editRes_tv_rentalCharges)
        tvTotalCharges = findViewById(R.id.editRes_tv_totalCharges)
        tvNameSelectVehicle = findViewById<TextView>(R.id.editRes_TV_TypeName)
        ivCarSelectVehicle = findViewById<ImageView>(R.id.editRes_IV_TypeImage)
        // Prefers the specific vehicle's name and image; if that name is null or empty it falls
        // back to the vehicle type, which must then be non-null. In both cases the image is loaded
        // only when its URL is non-empty, otherwise the ImageView keeps its layout default.
        if (Extensions.isNotNullOrEmpty(responseReservation.vehicle!!.vehicleName)) {
            tvNameSelectVehicle.text = responseReservation.vehicle!!.vehicleName
            if (Extensions.isNotNullOrEmpty(responseReservation.vehicle!!.vehicleImage)) {
                Picasso.get().load(responseReservation.vehicle!!.vehicleImage)
                    .into(ivCarSelectVehicle)
            }
        } else {
            tvNameSelectVehicle.text = responseReservation.vehicleType!!.vehicleTypeName
            if (Extensions.isNotNullOrEmpty(responseReservation.vehicleType!!.vehicleTypeImage)) {
                Picasso.get().load(responseReservation.vehicleType!!.vehicleTypeImage)
                    .into(ivCarSelectVehicle)
            }
        }
        btnConfirm = findViewById(R.id.editRes_btn_confirm)
        btnConfirm.setOnClickListener(this)
        btnManageAddOn = findViewById(R.id.editRes_btn_mangeAddOn)
        btnManageAddOn.setOnClickListener(this)
        tvReservationNumber = findViewById(R.id.editRes_tv_reservationNumber)
        // A reservation number of 1234 shows as "#1234".
        tvReservationNumber.text = "#" + responseReservation.reservationNumber

        setUpRecycleViews()
    }

    private fun setUpRecycleViews() {
        // Always two decimals with no grouping separator: 5 gives "5.00", 0.5 gives "0.50", 1234.5
        // gives "1234.50".
        val df = DecimalFormat("#0.00")

        rvQuteCalculator = findViewById(R.id.editRe_rv_QuoteCalculateOptions)

        // Amounts are prefixed with the euro sign, whatever the device locale is. Without a quote
        // they stay empty, as the list below is hidden.
        responseReservation.quoteCalculateDTO?.let {
            tvRentalCharges.text = "\u20ac " + df.format(it.quoteCalculateCharge!!.netTotal)
            tvTotalCharges.text = "\u20ac " + df.format(it.quoteCalculateCharge!!.totalAmount)
        }
        rvQuteCalculator.layoutManager = LinearLayoutManager(this)
        // Nested scrolling is turned off, so scroll gestures on the list are not passed to a
        // scrolling parent as nested scrolling.
        rvQuteCalculator.isNestedScrollingEnabled = false
        rvQuteCalculator.itemAnimator = DefaultItemAnimator()
        // The list is shown only when a quote exists and its charge summary has at least one
        // entry; when a quote exists, chargeSummaryDTO must be non-null or the `!!` throws.
        if (responseReservation.quoteCalculateDTO != null) {
            val optionsMiscDTOList = responseReservation.quoteCalculateDTO!!.chargeSummaryDTO!!
            if (optionsMiscDTOList.isNotEmpty()) {
                adapterQuoteCalculateOptionsDTOAdapter =
                    EditActiveReservationQuteDTOAdapter(this, optionsMiscDTOList)
                rvQuteCalculator.adapter = adapterQuoteCalculateOptionsDTOAdapter
                rvQuteCalculator.visibility = View.VISIBLE
                adapterQuoteCalculateOptionsDTOAdapter.notifyDataSetChanged()
            } else
                rvQuteCalculator.visibility = View.GONE
        } else
            rvQuteCalculator.visibility = View.GONE


    }

    override fun onClick(v: View?) {
        // Dispatches on the tapped view's id; one activity-wide listener serves the screen's views
        // and the CVV dialog's submit button.
        when (v!!.id) {
            R.id.iv_back -> finish()
            R.id.iv_home -> {
                val intent = Intent(this, MainActivity::class.java)
                // NEW_TASK with CLEAR_TOP clears any activities above an existing MainActivity in
                // its task, and finish() removes this screen as well.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                finish()
            }
            R.id.editRes_tv_pick_up_location -> {
                val intent = Intent(this, MapsActivity::class.java)
                intent.putExtra("Header", responseReservation.pickUpLocation!!.locationName)
                // Latitude and longitude of the pick-up location must both be non-null, or the map
                // cannot be opened.
                intent.putExtra(
                    "LatLng", LatLng(
                    responseReservation.pickUpLocation!!.locationPoint!!.latitude!!,
                    responseReservation.pickUpLocation!!.locationPoint!!.longitude!!
                )
                )
                // The marker title is the vehicle type name, not the location name, and the
                // drop-off map below uses the same title.
                intent.putExtra("MarkerTitle", responseReservation.vehicleType!!.vehicleTypeName)
                startActivity(intent)
            }
            R.id.editRes_tv_pick_up_phone -> Extensions.dialerCallIntent(
                this,
                responseReservation.pickUpLocation!!.locationPhone!!
            )
            // Toggles the pick-up details: open collapses and shows the down arrow, closed expands
            // and shows the up arrow.
            R.id.editRes_iv_PickUp_dropDown -> if (isPickupexpand) {
                llDetailsPickUp.visibility = View.GONE
                ivDropDownRentalPickup.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp)
                isPickupexpand = false
            } else {
                llDetailsPickUp.visibility = View.VISIBLE
                ivDropDownRentalPickup.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp)
                isPickupexpand = true
            }
            R.id.editRes_iv_dropOff_dropDown -> if (isDropOffexpand) {
                llDetailsDroppOff.visibility = View.GONE
                ivDropDownRentalDropDown.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp)
                isDropOffexpand = false
            } else {
                llDetailsDroppOff.visibility = View.VISIBLE
                ivDropDownRentalDropDown.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp)
                isDropOffexpand = true
            }
            R.id.editRes_tv_drop_off_location_name -> {
                val intent = Intent(this, MapsActivity::class.java)
                intent.putExtra("Header", responseReservation.dropOffLocation!!.locationName)
                intent.putExtra(
                    "LatLng", LatLng(
                    responseReservation.dropOffLocation!!.locationPoint!!.latitude!!,
                    responseReservation.dropOffLocation!!.locationPoint!!.longitude!!
                )
                )
                intent.putExtra("MarkerTitle", responseReservation.vehicleType!!.vehicleTypeName)
                startActivity(intent)
            }
            R.id.editRes_tv_drop_off_phone -> Extensions.dialerCallIntent(
                this,
                responseReservation.dropOffLocation!!.locationPhone!!
            )
            // Passes on the reservation object loaded in onCreate and closes this screen; times
            // picked here exist only in the two TextViews.
            R.id.editRes_btn_mangeAddOn -> {
                val intent = Intent(this, EditReservationOptionsActivity::class.java)
                intent.putExtra("response", responseReservation)
                startActivity(intent)
                finish()
            }
            // The CVV dialog opens only when CompareDates accepts the two shown times, read with
            // "MM/dd/yyyy hh:mm a". If it returns false, nothing opens here.
            R.id.editRes_btn_confirm -> if (Extensions.CompareDates(
                    this, "MM/dd/yyyy hh:mm a", tvRentalPickupTime.text.toString(),
                    tvRentalDropOffTime.text.toString()
                )
            ) {
                // The dialog shows the card number stored in GetCustomerActiveCreditCardPreference
                // and a CVV field; its submit button is wired to this activity, so the update is
                // sent from the DialogAddCVV_BTN_Submit branch of onClick.
                val builder = AlertDialog.Builder(this)
                val addCVV: View = layoutInflater.inflate(R.layout.dialog_add_cvv, null)
                etCvv = addCVV.findViewById(R.id.DialogCVV_ET_CVV)
                addCVV.findViewById<TextView>(R.id.DialogAddCVV_TV_CreditCardNumber).text =
                    GetCustomerActiveCreditCardPreference(this).customerCreditCardNumber
                btnVerify = addCVV.findViewById(R.id.DialogAddCVV_BTN_Submit)
                btnVerify.setOnClickListener(this)
                builder.setView(addCVV)
                alertDialog = builder.create()
                alertDialog.show()
            }
            R.id.editRes_btn_change_pick_up -> {
                // Reads the stored "MM/dd/yyyy hh:mm a" text by position: splitting on "/" gives
                // month, day and "yyyy hh:mm a", and the year is that last piece up to the first
                // space. The month is lowered by one because DatePickerDialog counts months from
                // zero, so "12" opens the picker on index 11.
                val year = responseReservation.pickUpDateTime!!.split("/")[2].split(" ")[0].toInt()
                val month = responseReservation.pickUpDateTime!!.split("/")[0].toInt() - 1
                val day = responseReservation.pickUpDateTime!!.split("/")[1].toInt()
                // Two steps: choosing a date opens a time picker, and only choosing the time
                // writes the new text. Cancelling either dialog leaves the shown time as it was.
                val datePickerDialog = DatePickerDialog(
                    this,
                    DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                        val timePickerDialog = TimePickerDialog(
                            this@EditReservationActivity,
                            TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
                                tvRentalPickupTime.text =
                                    (monthOfYear + 1).toString() + "/" + dayOfMonth + "/" + year + " " + Extensions.FormatTimeTo12H0(
                                        hourOfDay,
                                        minute
                                    )

                            },
                            Calendar.getInstance()[Calendar.HOUR_OF_DAY],
                            Calendar.getInstance()[Calendar.MINUTE],
                            true
                        )
                        // The time picker starts at the current clock time in 24-hour mode, not at
                        // the stored time. The written month is unpadded monthOfYear + 1, so index
                        // 2 with day 5 becomes "3/5/" followed by the year.
                        timePickerDialog.show()
                    },
                    year,
                    month,
                    day
                )

                // Days before today cannot be picked.
                datePickerDialog.datePicker.minDate = System.currentTimeMillis()
                datePickerDialog.show()
            }
            R.id.editRes_btn_change_drop_off -> {
                // Same parsing and picker sequence as the pick-up branch, applied to the stored
                // drop-off time and written to the drop-off TextView.
                val year = responseReservation.dropOffDateTime!!.split("/")[2].split(" ")[0].toInt()
                val month = responseReservation.dropOffDateTime!!.split("/")[0].toInt() - 1
                val day = responseReservation.dropOffDateTime!!.split("/")[1].toInt()
                val datePickerDialog = DatePickerDialog(
                    this,
                    DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                        val timePickerDialog = TimePickerDialog(
                            this@EditReservationActivity,
                            TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
                                tvRentalDropOffTime.text =
                                    (monthOfYear + 1).toString() + "/" + dayOfMonth + "/" + year + " " + Extensions.FormatTimeTo12H0(
                                        hourOfDay,
                                        minute
                                    )
                            },
                            Calendar.getInstance().get(Calendar.HOUR_OF_DAY),
                            Calendar.getInstance()[Calendar.MINUTE],
                            true
                        )
                        timePickerDialog.show()
                    },
                    year,
                    month,
                    day
                )

                datePickerDialog.datePicker.minDate = System.currentTimeMillis()
                datePickerDialog.show()
            }
            // Any CVV text of three or more characters is accepted: "12" shows the toast, while
            // "123" or "1234" sends the request. The drop-off text goes in first, then the pick-up
            // text, the reservation id and the reservation's unchanged insurance, misc-charge and
            // tax id lists, then the CVV.
            R.id.DialogAddCVV_BTN_Submit -> if (etCvv.text.toString().length >= 3) {
                UpdateReservationCallBack(
                    this,
                    UpdateReservationRequest(
                        tvRentalDropOffTime.text.toString(),
                        tvRentalPickupTime.text.toString(),
                        responseReservation.reservationId!!,
                        responseReservation.insuranceIdList,
                        responseReservation.miscChargeIdList,
                        responseReservation.taxIdList,
                        etCvv.text.toString()
                    )
                )
            } else
                Toast.makeText(
                    this,
                    getString(R.string.please_add_cvv_to_able_to_edit_reservation),
                    Toast.LENGTH_SHORT
                )
                    .show()
        }
    }

    /**
     * Returns true only when d1 is strictly before d2, both parsed with the given pattern under
     * Locale.US, so "AM"/"PM" are read in English whatever the device language. If both fall on
     * the same day at 10:00 AM and 09:00 AM, or are equal, a message dialog is shown and false is
     * returned.
     */
    private fun compareDates(
        context: Context,
        format: String,
        d1: String,
        d2: String
    ): Boolean {
        return try {
            val sdf: DateFormat = SimpleDateFormat(format, Locale.US)
            val date1: Date = sdf.parse(d1)!!
            val date2: Date = sdf.parse(d2)!!

            // to compare dates
            if (date1 != date2 && !date1.after(date2)) {
                true
            } else {
               Extensions.Dialog(
                    context,
                    "Sorry, you cannot change drop off date before (the original drop off date & time)"
                )
                false
            }
        } catch (e: Exception) {
            false
        }

    }
}
