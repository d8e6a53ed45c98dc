/*
 * Screen for filing a damage report against the first reservation of an active rental. It reads a
 * header label, an image path and a parcelable reservation response from the intent, shows the
 * image, and requests the damage section list. The four public onGet...CallBack methods each take
 * one list response, store it and fill the matching spinner, and spinner selections request the
 * next list in turn. Save opens a CVV dialog, and submitting it builds an AddReportedDamageRequest
 * by indexing each stored response with its spinner's selected position.
 */
package com.dorrilor.avisclickngo.Activities

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.dorrilor.avisclickngo.CallBacks.AddReportedDamageCallBack
import com.dorrilor.avisclickngo.CallBacks.GetDamageConditionsListCallBack
import com.dorrilor.avisclickngo.CallBacks.GetDamageLocationsListCallBack
import com.dorrilor.avisclickngo.CallBacks.GetDamageSectionListCallBack
import com.dorrilor.avisclickngo.CallBacks.GetSeveritysListCallBack
import com.dorrilor.avisclickngo.Models.Requests.AddReportedDamageRequest
import com.dorrilor.avisclickngo.Models.Requests.GetDamageConditionsListRequest
import com.dorrilor.avisclickngo.Models.Requests.GetDamageLocationsListRequest
import com.dorrilor.avisclickngo.Models.Requests.GetSeveritysListRequest
import com.dorrilor.avisclickngo.Models.Responses.GetActiveReservationResponse
import com.dorrilor.avisclickngo.Models.Responses.GetDamageConditionsListResponse
import com.dorrilor.avisclickngo.Models.Responses.GetDamageLocationsListResponse
import com.dorrilor.avisclickngo.Models.Responses.GetDamageSectionListResponse
import com.dorrilor.avisclickngo.Models.Responses.GetSeveritysListResponse
import com.dorrilor.avisclickngo.Preferences.GetCustomerActiveCreditCardPreference
import com.dorrilor.avisclickngo.R
import com.squareup.picasso.Picasso

import java.io.File

/**
 * The activity is its own click and item-selected listener, so onClick and onItemSelected branch
 * on the view id of the sender.
 */
class DamageReportActivity : AppCompatActivity(), View.OnClickListener, AdapterView.OnItemSelectedListener{
    private lateinit var ivBack: ImageView
    private lateinit var tvHeader: TextView
    private lateinit var ivPositionImage: ImageView
    private lateinit var etDamageNotes: EditText
    private lateinit var sDamageSection: Spinner
    private lateinit var sDamageLocation: Spinner
    private lateinit var sDamageCondition: Spinner
    private lateinit var sDamageSeverity: Spinner
    /**
     * Unlike the other views these are public; this class only looks them up and never shows or
     * hides them.
     */
    lateinit var pbDamageSection: ProgressBar
    lateinit var pbDamageLocation: ProgressBar
    lateinit var pbDamageCondition: ProgressBar
    lateinit var pbDamageSeverity: ProgressBar
    private lateinit var btnSave: Button

    /**
     * Set once in onCreate; every request takes its location and vehicle from reservationList[0]
     * of this response.
     */
    private lateinit var getActiveReservationResponse: GetActiveReservationResponse
    /**
     * Each stored list backs one spinner, so a spinner position is an index straight into its
     * result list and the two must be replaced together.
     */
    private lateinit var getDamageSectionListResponse: GetDamageSectionListResponse
    private lateinit var getDamageLocationsListResponse: GetDamageLocationsListResponse
    private lateinit var getDamageConditionsListResponse: GetDamageConditionsListResponse
    private lateinit var getSeveritysListResponse: GetSeveritysListResponse

    /**
     * A new dialog is created on each Save tap and overwrites this field, so submit dismisses only
     * the latest one.
     */
    private lateinit var adCVV: AlertDialog
    private lateinit var etCVVNumber: EditText
    private lateinit var btnCVVSubmit: Button
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_damage_report)

        ivBack = findViewById(R.id.iv_back)
        ivBack.setOnClickListener(this)

        tvHeader = findViewById(R.id.Header)
        // The header extra is shown in parentheses after the localized title.
        tvHeader.text = getString(R.string.damage_report)+" ("+intent.getStringExtra("Header")+")"

        ivPositionImage = findViewById(R.id.DamageReport_IV_PositionImage)

        etDamageNotes = findViewById(R.id.DamageReport_ET_DamageNotes)

        pbDamageSection = findViewById(R.id.DamageReport_PB_DamageSection)
        sDamageSection = findViewById(R.id.DamageReport_S_DamageSection)
        sDamageSection.onItemSelectedListener = this

        pbDamageLocation = findViewById(R.id.DamageReport_PB_DamageLocation)
        sDamageLocation = findViewById(R.id.DamageReport_S_DamageLocation)
        sDamageLocation.onItemSelectedListener = this

        pbDamageCondition = findViewById(R.id.DamageReport_PB_DamageCondition)
        sDamageCondition = findViewById(R.id.DamageReport_S_DamageCondition)
        sDamageCondition.onItemSelectedListener = this

        pbDamageSeverity = findViewById(R.id.DamageReport_PB_DamageSeverity)
        sDamageSeverity = findViewById(R.id.DamageReport_S_DamageSeverity)
        sDamageSeverity.onItemSelectedListener = this

        btnSave = findViewById(R.id.DamageReport_BTN_Save)
        btnSave.setOnClickListener(this)

        // The ImagePath extra is required (!! throws if absent) and is read again on submit; the
        // placeholder shows until Picasso has loaded the file.
        Picasso.get().load(File(intent.getStringExtra("ImagePath")!!)).placeholder(R.drawable.ic_add_circle_outline_black_24dp).into(ivPositionImage)

        // The reservation extra and the nested ids read on the next line are all forced with !!,
        // so a missing field ends onCreate with a NullPointerException.
        getActiveReservationResponse = intent.getParcelableExtra("GetActiveReservationResponse")!!
        // Starts the cascade; its result is expected in onGetDamageSectionListCallBack, which
        // fills the section spinner.
        GetDamageSectionListCallBack(this, null, getActiveReservationResponse.result!!.reservationList!![0].location!!.locationId!!, getActiveReservationResponse.result!!.rentalId!!, getActiveReservationResponse.result!!.reservationList!![0].vehicle!!.vehicleId!!)
    }

    override fun onClick(v: View?) {
        // Handles three views: the back arrow, the Save button and the dialog's submit button,
        // which is registered with this listener when the dialog is built.
        when(v!!.id){
            R.id.iv_back -> {finish()}
            R.id.DamageReport_BTN_Save -> {
                val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(this)
                val inflater: LayoutInflater = layoutInflater
                // Inflated with a null root because the builder's dialog, not an existing parent,
                // will own the view.
                val dialogView: View = inflater.inflate(R.layout.dialog_add_cvv, null)

                val tvCreditCardNumber: TextView = dialogView.findViewById(R.id.DialogAddCVV_TV_CreditCardNumber)
                // The dialog shows the card number stored by GetCustomerActiveCreditCardPreference
                // above the CVV field.
                tvCreditCardNumber.text = GetCustomerActiveCreditCardPreference(this).customerCreditCardNumber
                etCVVNumber = dialogView.findViewById(R.id.DialogCVV_ET_CVV)
                btnCVVSubmit = dialogView.findViewById(R.id.DialogAddCVV_BTN_Submit)
                // Routing the dialog button to this same listener is what reaches the
                // DialogAddCVV_BTN_Submit branch below.
                btnCVVSubmit.setOnClickListener(this)

                dialogBuilder.setView(dialogView)

                adCVV = dialogBuilder.create()

                adCVV.show()
            }
            R.id.DialogAddCVV_BTN_Submit -> {
                // Only the length is checked: "12" shows the toast, while "123" or "1234" is sent;
                // no upper limit or digit check happens here.
                if(etCVVNumber.text.toString().length >= 3){
                    // Each id comes from indexing a stored response with its spinner's
                    // selectedItemPosition, e.g. severity position 2 sends result[2].severityId;
                    // the rental id and CVV come from the reservation and the dialog field.
                    val addReportedDamageRequest = AddReportedDamageRequest(getActiveReservationResponse.result!!.rentalId!!, etCVVNumber.text.toString() ,getDamageConditionsListResponse.result[sDamageCondition.selectedItemPosition].damageConditionId!!, getDamageLocationsListResponse.result[sDamageLocation.selectedItemPosition].damageLocationId!!, getDamageSectionListResponse.result[sDamageSection.selectedItemPosition].damageSectionId!!, etDamageNotes.text.toString(), getSeveritysListResponse.result[sDamageSeverity.selectedItemPosition].severityId!!, getActiveReservationResponse.result!!.reservationList!![0].vehicle!!.vehicleId!!)
                    // The header and image path extras are passed on with the request, and the
                    // dialog closes right after the call.
                    AddReportedDamageCallBack(this, null, addReportedDamageRequest, intent.getStringExtra("Header")!!, intent.getStringExtra("ImagePath")!!)
                    adCVV.dismiss()
                }else{
                    // A CVV shorter than three characters keeps the dialog open so the user can
                    // retry.
                    Toast.makeText(this, "Please add your CVV to be able to report this damage", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    // Each selection loads the options of the next spinner: section -> location -> condition -> severity
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // A spinner reports its first item after a new adapter is laid out, so each list arriving
        // starts the request for the next one, and Save waits until the chain ends again. An empty
        // list selects nothing and stops the chain. The severity spinner has no branch because it
        // ends the chain.
        when(parent!!.id){
            R.id.DamageReport_S_DamageSection -> {
                btnSave.isEnabled = false
                // The location request carries the section id currently selected plus the rental,
                // location and vehicle ids.
                GetDamageLocationsListCallBack(this, null, GetDamageLocationsListRequest(getActiveReservationResponse.result!!.rentalId!!, getDamageSectionListResponse.result[sDamageSection.selectedItemPosition].damageSectionId!!, getActiveReservationResponse.result!!.reservationList!![0].location!!.locationId!!, getActiveReservationResponse.result!!.reservationList!![0].vehicle!!.vehicleId!!))
            }
            R.id.DamageReport_S_DamageLocation -> {
                btnSave.isEnabled = false
                // The condition request needs both the new location and the section above it, read
                // from the stored lists at the current positions.
                GetDamageConditionsListCallBack(this, null, GetDamageConditionsListRequest(getActiveReservationResponse.result!!.rentalId!!, getDamageLocationsListResponse.result[sDamageLocation.selectedItemPosition].damageLocationId!!, getDamageSectionListResponse.result[sDamageSection.selectedItemPosition].damageSectionId!!, getActiveReservationResponse.result!!.reservationList!![0].location!!.locationId!!, getActiveReservationResponse.result!!.reservationList!![0].vehicle!!.vehicleId!!))
            }
            R.id.DamageReport_S_DamageCondition -> {
                btnSave.isEnabled = false
                // The severity request sends all three chosen ids, the last step before Save can
                // be enabled.
                GetSeveritysListCallBack(this, null, GetSeveritysListRequest(getActiveReservationResponse.result!!.rentalId!!, getDamageConditionsListResponse.result[sDamageCondition.selectedItemPosition].damageConditionId!!, getDamageLocationsListResponse.result[sDamageLocation.selectedItemPosition].damageLocationId!!, getDamageSectionListResponse.result[sDamageSection.selectedItemPosition].damageSectionId!!, getActiveReservationResponse.result!!.reservationList!![0].location!!.locationId!!, getActiveReservationResponse.result!!.reservationList!![0].vehicle!!.vehicleId!!))
            }
        }
    }

    /**
     * Nothing happens when a selection is cleared, so Save keeps whatever state the chain last
     * gave it.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {}

    /**
     * The response is stored before the empty check, so the field is assigned even when the screen
     * is about to close.
     */
    fun onGetDamageSectionListCallBack(response: GetDamageSectionListResponse){
        getDamageSectionListResponse = response

        if(response.result.isEmpty()){
            val builder= AlertDialog.Builder(this)
            // Not cancelable, so back or an outside tap cannot dismiss it; the only way out is OK,
            // which finishes the activity.
            builder.setMessage(getString(R.string.no_damage_setup_label)).setCancelable(false).setPositiveButton(getString(R.string.ok_label)) { _: DialogInterface, _: Int ->
                finish()
            }

            val alert = builder.create()
            alert.show()
        }else{
            // Names are added in result order so spinner position i matches result[i]; a null name
            // is kept as an entry to preserve that match.
            val array = ArrayList<String?>()
            for(i in response.result.indices){
                array.add(response.result[i].damageSectionName)
            }
            // The collapsed spinner uses simple_spinner_item and the open list uses
            // simple_dropdown_item_1line.
            val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, array)
            adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
            sDamageSection.adapter = adapter
        }
    }

    /**
     * Unlike the section list, an empty location list does not close the screen; it only leaves
     * the spinner empty.
     */
    fun onGetDamageLocationsListCallBack(response: GetDamageLocationsListResponse){
        getDamageLocationsListResponse = response

        val array = ArrayList<String?>()
        for(i in response.result.indices){
            array.add(response.result[i].damageLocation)
        }
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, array)
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
        sDamageLocation.adapter = adapter
    }

    /**
     * Replacing the adapter here is what triggers the next selection event and the severity
     * request.
     */
    fun onGetDamageConditionsListCallBack(response: GetDamageConditionsListResponse){
        getDamageConditionsListResponse = response

        val array = ArrayList<String?>()
        for(i in response.result.indices){
            array.add(response.result[i].damageCondition)
        }
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, array)
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
        sDamageCondition.adapter = adapter
    }

    /**
     * Severity names fill the last spinner; no further request follows from it.
     */
    fun onGetSeveritysListCallBack(response: GetSeveritysListResponse){
        getSeveritysListResponse = response

        val array = ArrayList<String?>()
        for(i in response.result.indices){
            array.add(response.result[i].severityName)
        }
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, array)
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
        sDamageSeverity.adapter = adapter

        // Save is enabled here, when the last list in the chain arrives with an entry to pick. By
        // this point all four responses read on submit have been assigned.
        btnSave.isEnabled = response.result.isNotEmpty()
    }
}
