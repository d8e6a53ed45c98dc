/*
 * Shows one rental's details: pick-up and drop-off locations with their times and phones, the
 * vehicle, the agreement number and a charge summary. onCreate reads a parcelable
 * GetRentalsResponse.Result from the "responseRental" extra, then initViews fills the views and
 * ends by calling setUpRecycleViews, which writes the totals and binds the charge list. Everything
 * after that is driven by onClick. There a tap dials a branch, opens MapsActivity on a location,
 * expands or collapses a details section, or leaves the screen. Because responseRental is
 * lateinit, the extra must be present before initViews runs, or the first read throws.
 */
package com.dorrilor.avisclickngo.Activities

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
import com.dorrilor.avisclickngo.Adapters.ViewRentalQuteDTOAdapter
import com.dorrilor.avisclickngo.Models.Responses.GetRentalsResponse
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions
import com.squareup.picasso.Picasso

import java.text.DecimalFormat

/**
 * The activity is its own click listener for every clickable view, so one onClick handles all taps
 * by matching the view id.
 */
class RentalDetailsActivity : AppCompatActivity(), View.OnClickListener {
    //region Global Objects/Variables
    lateinit var ivHome: ImageView
    /**
     * Set only when the launching intent carries "responseRental". The nested values that
     * initViews and onClick read with !! must also be non-null, or those reads throw
     * NullPointerException.
     */
    lateinit var responseRental: GetRentalsResponse.Result
    private lateinit var ivBack: ImageView
    private lateinit var rvQuteCalculator: RecyclerView
    private lateinit var llContaier: LinearLayout
    private lateinit var ivDropDownRentalPickup: ImageView
    private lateinit var ivDropDownRentalDropDown: ImageView
    private lateinit var tvTotalCharges: TextView
    private lateinit var tvNameRentalOrRes: TextView
    private lateinit var llDetailsPickUp: LinearLayout
    private lateinit var tvNameSelectVehicle: TextView
    private lateinit var btnCancel: Button
    private lateinit var tvHeader: TextView
    private lateinit var tvRentalPickupTime: TextView
    private lateinit var tvReservationNumber: TextView
    private lateinit var tvSubTotalCharges: TextView
    private lateinit var tvRentalCharges: TextView
    private lateinit var btnChancePickup: Button
    private lateinit var ivCarSelectVehicle: ImageView
    private lateinit var tvRentalPickupPhone: TextView
    private lateinit var pickUpDateTime: String
    private lateinit var llRentalPickup: LinearLayout
    private lateinit var llDetailsDroppOff: LinearLayout
    private lateinit var tvRentalPickupLocation: TextView
    private lateinit var tvRentalDropOffTime: TextView
    private lateinit var tvRentalDropOffPhone: TextView
    private lateinit var pickupLocation: String
    private lateinit var dropOffLocation: String
    private lateinit var tvRentalDropOffLocation: TextView
    private lateinit var resNumber: String
    private lateinit var dropOffDateTime: String
    private lateinit var btnChanceDropOff: Button
    private lateinit var adapterQuoteCalculateOptionsAdapter: ViewRentalQuteDTOAdapter
    /**
     * These two flags record whether each details section is shown. Both start false, so the first
     * tap on an arrow takes the "show" branch whatever the layout's initial visibility.
     */
    private var isDropOffexpand: Boolean = false
    private var isPickupexpand: Boolean = false
    private lateinit var tvSalesTax: TextView
    //endregion

    //region Base
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rental_details)
        // hasExtra only proves the key exists. If the stored value is null or not a parcelable of
        // this type, getParcelableExtra returns null and the !! throws.
        if (intent.hasExtra("responseRental")) {
            responseRental = intent.getParcelableExtra<GetRentalsResponse.Result>("responseRental")!!
        }
        // This must follow setContentView, because findViewById needs the inflated layout. It must
        // also follow the assignment above, because initViews reads responseRental at once.
        initViews()
    }
    //endregion

    //region Private Methods
    private fun initViews() {
        tvHeader = findViewById(R.id.Header)
        tvNameRentalOrRes = findViewById(R.id.editRes_tv_rentalview)
        tvNameRentalOrRes.text = getString(R.string.rental_name_label)
        ivBack = findViewById(R.id.iv_back)
        ivBack.setOnClickListener(this)

        ivHome = findViewById(R.id.iv_home)
        ivHome.setOnClickListener(this)
        ivHome.visibility = View.VISIBLE

        tvHeader.text = getString(R.string.rental_label)
        llContaier = findViewById(R.id.editRes_ll_container)
        tvRentalPickupLocation = findViewById(R.id.editRes_tv_pick_up_location)
        // The location name and phone views are also click targets. onClick maps them to the map
        // screen and the dialer.
        tvRentalPickupLocation.text = responseRental.pickUpLocation!!.locationName
        tvRentalPickupLocation.setOnClickListener(this)
        tvRentalPickupTime = findViewById(R.id.editRes_tv_pick_up_date)
        tvRentalPickupTime.text = responseRental.pickUpDateTime
        tvRentalPickupPhone = findViewById(R.id.editRes_tv_pick_up_phone)
        tvRentalPickupPhone.text = responseRental.pickUpLocation!!.locationPhone
        tvRentalPickupPhone.setOnClickListener(this)

        llRentalPickup = findViewById(R.id.editRes_ll_details_PickUp)
        ivDropDownRentalPickup = findViewById(R.id.editRes_iv_PickUp_dropDown)
        ivDropDownRentalPickup.setOnClickListener(this@RentalDetailsActivity)
        // This is the view that the pick-up arrow branch in onClick shows and hides.
        llDetailsPickUp = findViewById(R.id.editRes_ll_details_PickUp)
        tvRentalDropOffTime = findViewById(R.id.editRes_tv_drop_off_date)
        tvRentalDropOffTime.text = responseRental.dropOffDateTime

        tvRentalDropOffLocation = findViewById(R.id.editRes_tv_drop_off_location_name)
        tvRentalDropOffLocation.text = responseRental.dropOffLocation!!.locationName
        tvRentalDropOffLocation.setOnClickListener(this)
        tvRentalDropOffPhone = findViewById(R.id.editRes_tv_drop_off_phone)
        tvRentalDropOffPhone.text = responseRental.dropOffLocation!!.locationPhone
        tvRentalDropOffPhone.setOnClickListener(this)

        ivDropDownRentalDropDown = findViewById(R.id.editRes_iv_dropOff_dropDown)
        ivDropDownRentalDropDown.setOnClickListener(this)
        // This is the view that the drop-off arrow branch in onClick shows and hides.
        llDetailsDroppOff = findViewById(R.id.editRes_ll_details_dropOff)

        val decimal = DecimalFormat("#0.00")

        tvRentalCharges = findViewById(R.id.editRes_tv_rentalCharges)
        tvTotalCharges = findViewById(R.id.editRes_tv_totalCharges)

        tvNameSelectVehicle = findViewById(R.id.editRes_TV_TypeName)
        ivCarSelectVehicle = findViewById(R.id.editRes_IV_TypeImage)
        //show the assigned car if there is one, otherwise the vehicle type
        if (Extensions.isNotNullOrEmpty(responseRental.vehicle!!.vehicleName)) {
            tvNameSelectVehicle.text = responseRental.vehicle!!.vehicleName
            // The image is requested only for a non-empty URL. Otherwise the ImageView keeps
            // whatever the layout gave it. Picasso loads asynchronously, so the picture can appear
            // after the screen does.
            if (Extensions.isNotNullOrEmpty(responseRental.vehicle!!.vehicleImage)) {
                Picasso.get()
                    .load(responseRental.vehicle!!.vehicleImage).into(ivCarSelectVehicle)
            }
        } else {
            // vehicleType is read with !! here, so a rental with an empty vehicleName must carry a
            // vehicleType.
            tvNameSelectVehicle.text = responseRental.vehicleType!!.vehicleTypeName
            if (Extensions.isNotNullOrEmpty(responseRental.vehicleType!!.vehicleTypeImage)) {
                Picasso.get()
                    .load(responseRental.vehicleType!!.vehicleTypeImage).into(ivCarSelectVehicle)
            }
        }
        tvReservationNumber = findViewById(R.id.editRes_tv_reservationNumber)
        // The number is shown with a leading "#", e.g. a raNumber of 4512 becomes "#4512".
        tvReservationNumber.text = "#" + responseRental.raNumber
        setUpRecycleViews()

    }

    private fun setUpRecycleViews() {
        // "#0.00" keeps at least one integer digit and exactly two decimals, without grouping. For
        // example, 1234.5 becomes "1234.50" and 0.456 becomes "0.46".
        val decimalFormat = DecimalFormat("#0.00")
        rvQuteCalculator = findViewById(R.id.editRe_rv_QuoteCalculateOptions)
        // The rental-charges line shows netTotal and the total line shows totalAmount. Both come
        // from the same quoteCalculateCharge and get a euro sign in front.
        tvRentalCharges.text = "€ " + decimalFormat.format(responseRental.quoteCalculateDTO!!.quoteCalculateCharge!!.netTotal)
        tvTotalCharges.text = "€ " + decimalFormat.format(responseRental.quoteCalculateDTO!!.quoteCalculateCharge!!.totalAmount)
        rvQuteCalculator.layoutManager = LinearLayoutManager(this)
        // With nested scrolling off, the list does not take scroll gestures as a nested child. Its
        // parent scrolls instead.
        rvQuteCalculator.setNestedScrollingEnabled(false)
        rvQuteCalculator.setItemAnimator(DefaultItemAnimator())
        // Each row of the list comes from chargeSummaryDTO. The adapter receives it as it stands,
        // so its contents decide how many charge lines appear.
        adapterQuoteCalculateOptionsAdapter = ViewRentalQuteDTOAdapter(this, responseRental.quoteCalculateDTO!!.chargeSummaryDTO)
        rvQuteCalculator.adapter = adapterQuoteCalculateOptionsAdapter
        rvQuteCalculator.visibility = View.VISIBLE
        adapterQuoteCalculateOptionsAdapter.notifyDataSetChanged()
    }

    /**
     * Ids not matched below fall through to the empty else and do nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {

            R.id.editRes_tv_pick_up_phone -> {
                // The phone is read again from responseRental rather than from the view. A null
                // locationPhone throws here even though the view showed no number.
                Extensions.dialerCallIntent(this@RentalDetailsActivity, responseRental.pickUpLocation!!.locationPhone!!)
            }
            R.id.editRes_tv_drop_off_phone -> {
                Extensions.dialerCallIntent(this@RentalDetailsActivity, responseRental.dropOffLocation!!.locationPhone!!)
            }
            R.id.iv_back -> {
                finish()
            }
            R.id.editRes_tv_pick_up_location -> {
                // MapsActivity receives the location name as "Header", a LatLng built from the
                // location point as "LatLng", and the vehicle type name as "MarkerTitle". The type
                // name is sent even when a specific vehicle name was shown above. Latitude and
                // longitude are both read with !!.
                var intent = Intent(this@RentalDetailsActivity, MapsActivity::class.java)
                intent.putExtra("Header", responseRental.pickUpLocation!!.locationName)
                intent.putExtra("LatLng", LatLng(responseRental.pickUpLocation!!.locationPoint!!.latitude!!, responseRental.pickUpLocation!!.locationPoint!!.longitude!!))
                intent.putExtra("MarkerTitle", responseRental.vehicleType!!.vehicleTypeName)
                startActivity(intent)
            }
            R.id.editRes_iv_PickUp_dropDown -> {
                // Each tap flips the section between GONE and VISIBLE and swaps the arrow icon.
                // The flag is updated last, so the next tap takes the other branch.
                if (isPickupexpand) {
                    llDetailsPickUp.visibility = View.GONE
                    ivDropDownRentalPickup.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp)
                    isPickupexpand = false
                } else {
                    llDetailsPickUp.visibility = View.VISIBLE
                    ivDropDownRentalPickup.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp)
                    isPickupexpand = true
                }
            }
            R.id.editRes_iv_dropOff_dropDown -> {
                // The drop-off section toggles the same way as the pick-up one, with its own flag,
                // so the two expand independently.
                if (isDropOffexpand) {
                    llDetailsDroppOff.visibility = View.GONE
                    ivDropDownRentalDropDown.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp)
                    isDropOffexpand = false
                } else {
                    llDetailsDroppOff.visibility = View.VISIBLE
                    ivDropDownRentalDropDown.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp)
                    isDropOffexpand = true
                }
            }
            R.id.editRes_tv_drop_off_location_name -> {
                // This matches the pick-up branch, but with the drop-off location's name and
                // coordinates. The marker title still comes from vehicleType.
                var intent = Intent(this@RentalDetailsActivity, MapsActivity::class.java)
                intent.putExtra("Header", responseRental.dropOffLocation!!.locationName)
                intent.putExtra("LatLng", LatLng(responseRental.dropOffLocation!!.locationPoint!!.latitude!!, responseRental.dropOffLocation!!.locationPoint!!.longitude!!))
                intent.putExtra("MarkerTitle", responseRental.vehicleType!!.vehicleTypeName)
                startActivity(intent)
            }
            R.id.iv_home -> {
                // With FLAG_ACTIVITY_CLEAR_TOP, if a MainActivity already sits in the task, the
                // activities above it are removed and it comes back to the front.
                // FLAG_ACTIVITY_NEW_TASK lets the start go to a matching existing task.
                val intent = Intent(this, MainActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                startActivity(intent)
                // Finishing here removes this screen as well, so back from MainActivity does not
                // return to these details.
                finish()
            }

            else -> {
            }
        }
    }
    //endregion
}
