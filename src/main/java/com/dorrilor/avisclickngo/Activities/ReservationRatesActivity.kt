/*
 * Lists vehicle types with their rates for a chosen pickup and drop-off, then passes the picked
 * rate on to the options screen. onCreate copies the trip summary, location ids, pickup object and
 * vehicle list from the launching intent. It hands the list to VehicleTypesAdapter, with this
 * activity as the RatesAdapterListener. When a rate is clicked, onItemClick repacks the same trip
 * data plus the selected quote and vehicle type into an intent for ReservationOptionsActivity.
 */
package com.dorrilor.avisclickngo.Activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorrilor.avisclickngo.Adapters.VehicleTypesAdapter
import com.dorrilor.avisclickngo.Listeners.RatesAdapterListener
import com.dorrilor.avisclickngo.Models.Responses.AvailableVehicleTypesAndRatesResponse
import com.dorrilor.avisclickngo.Models.Responses.GetOneWayOffsiteLocationsPickUpLocation
import com.dorrilor.avisclickngo.R

class ReservationRatesActivity : AppCompatActivity(), View.OnClickListener, RatesAdapterListener {

    /**
     * Filled from the intent in onCreate. onItemClick indexes it with the positions the adapter
     * reports, so those positions must refer to this same list.
     */
    var selectedVehicleTypesAndRates: ArrayList<AvailableVehicleTypesAndRatesResponse.Result> = arrayListOf()
    lateinit var tvHeader: TextView
    lateinit var ivBack: ImageView
    lateinit var ivHome: ImageView
    lateinit var tvPickupLocation: TextView
    lateinit var tvPickupDateTime: TextView
    lateinit var tvDropOffLocation: TextView
    lateinit var tvDropOffDateTime: TextView
    lateinit var rvVehicleTypes: RecyclerView
    lateinit var pickUp: GetOneWayOffsiteLocationsPickUpLocation
    /**
     * Each of these ids is 0 when the caller omits its extra, and each is passed on unchanged to
     * the next screen.
     */
    private var locationID: Int = 0
    private var owiningLocation: Int = 0
    private var dropOffLocationID: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reservation_rates)

        ivBack = findViewById(R.id.iv_back)
        ivBack.setOnClickListener(this)

        tvHeader = findViewById(R.id.Header)
        tvHeader.text = getString(R.string.rates_label)

        ivHome = findViewById(R.id.iv_home)
        ivHome.setOnClickListener(this)
        ivHome.visibility = View.VISIBLE

        tvPickupLocation = findViewById(R.id.Rates_TV_PickupLocation)
        tvPickupDateTime = findViewById(R.id.Rates_TV_PickupDateTime)
        tvDropOffLocation = findViewById(R.id.Rates_TV_DropOffLocation)
        tvDropOffDateTime = findViewById(R.id.Rates_TV_DropOffDateTime)
        rvVehicleTypes = findViewById(R.id.Rates_RV_Rates)
        rvVehicleTypes.layoutManager = LinearLayoutManager(this)

        tvPickupLocation.text = intent.getStringExtra("PickupLocation")
        tvPickupDateTime.text = intent.getStringExtra("PickupDateTime")
        tvDropOffLocation.text = intent.getStringExtra("DropOffLocation")
        tvDropOffDateTime.text = intent.getStringExtra("DropOffDateTime")

        locationID = intent.getIntExtra("LocationID", 0)
        owiningLocation = intent.getIntExtra("owiningLocation", 0)
        dropOffLocationID = intent.getIntExtra("dropOffLocationID", 0)

        // The "Pickup" and "SelectedVehicleTypesAndRates" extras are required, because a missing
        // one makes these non-null assertions throw during onCreate.
        pickUp = intent.getParcelableExtra("Pickup")!!

        selectedVehicleTypesAndRates = intent.getParcelableArrayListExtra("SelectedVehicleTypesAndRates")!!
        rvVehicleTypes.adapter = VehicleTypesAdapter(this, selectedVehicleTypesAndRates, this)
    }

    override fun onClick(v: View?) {
        // Unlike a safe call, the non-null assertion throws if a null view is ever passed in.
        when(v!!.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.iv_home -> {
                val intent = Intent(this, MainActivity::class.java)
                // With CLEAR_TOP, an existing MainActivity in the task has the activities above it
                // cleared, and finish then also ends this screen.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                finish()
            }
        }
    }

    override fun onItemClick(vehicleTypePosition: Int, ratePosition: Int) {
        val intent = Intent(this, ReservationOptionsActivity::class.java)
        // Forwards the text currently shown in the summary views rather than the original extras,
        // so the next screen gets the displayed values as CharSequence.
        intent.putExtra("PickupLocation", tvPickupLocation.text)
        intent.putExtra("PickupDateTime", tvPickupDateTime.text)
        intent.putExtra("DropOffLocation", tvDropOffLocation.text)
        intent.putExtra("DropOffDateTime", tvDropOffDateTime.text)
        intent.putExtra("owiningLocation", owiningLocation)
        intent.putExtra("LocationID",locationID)
        intent.putExtra("Pickup", pickUp)
        intent.putExtra("dropOffLocationID", dropOffLocationID)
        // For example, vehicleTypePosition 1 and ratePosition 2 send the third quote of the second
        // vehicle type. quoteCalculates must be non-null for that type or the assertion throws.
        intent.putExtra("QuoteCalculates", selectedVehicleTypesAndRates[vehicleTypePosition].quoteCalculates!![ratePosition])
        intent.putExtra("VehicleType", selectedVehicleTypesAndRates[vehicleTypePosition].vehicleType)
        startActivity(intent)
    }
}
