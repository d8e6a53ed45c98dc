/*
 * Runs the damage inspection that comes before starting or ending a rental, with the "Role" extra
 * ("StartRental" or "EndRental") choosing each branch. The activity hosts a damage fragment, or a
 * wizard if the user accepts it, keeps the side images and per-side report IDs, then asks for a
 * signature and, when ending, a CVV. From AmazonS3CallBack on, the public on...CallBack methods
 * each build the next request from shared fields and pass it to the next callback class:
 * inspection damage, then signature, then start rental or vehicle lock, then end rental. A
 * non-cancelable progress dialog covers this chain, and an end-rental response offers a card
 * update.
 */
package com.dorrilor.avisclickngo.Activities

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.format.Formatter
import android.util.Base64
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.github.gcacace.signaturepad.views.SignaturePad
import com.dorrilor.avisclickngo.CallBacks.AmazonS3CallBack
import com.dorrilor.avisclickngo.CallBacks.EndRentalCallBack
import com.dorrilor.avisclickngo.CallBacks.LockAndImmobilizeVehicleCallBack
import com.dorrilor.avisclickngo.CallBacks.SaveDamageSignatureCallBack
import com.dorrilor.avisclickngo.CallBacks.SaveInspectionDamageCallBack
import com.dorrilor.avisclickngo.CallBacks.StartRentalCallBack
import com.dorrilor.avisclickngo.Fragments.DamagesFragment
import com.dorrilor.avisclickngo.Fragments.DamagesWizardFragment
import com.dorrilor.avisclickngo.Models.Requests.CustomerCreditCardDto
import com.dorrilor.avisclickngo.Models.Requests.EndRentalRequest
import com.dorrilor.avisclickngo.Models.Requests.SaveDamageSignatureRequest
import com.dorrilor.avisclickngo.Models.Requests.SaveInspectionDamageRequest
import com.dorrilor.avisclickngo.Models.Requests.SaveInspectionDamageRequest.ReportedDamageImage
import com.dorrilor.avisclickngo.Models.Requests.StartRentalRequest
import com.dorrilor.avisclickngo.Models.Responses.GetActiveReservationResponse
import com.dorrilor.avisclickngo.Preferences.CustomerLoginPreference
import com.dorrilor.avisclickngo.Preferences.GetCustomerActiveCreditCardPreference
import com.dorrilor.avisclickngo.R
import com.dorrilor.hertz.callBacks.UpdateCustomerCredit
import com.dorrilor.hertz.callBacks.UpdateCustomerCreditCallBack
import java.io.ByteArrayOutputStream

/**
 * Also the click listener for the back icon, the Submit button and the Submit buttons inside the
 * signature and CVV dialogs; all of them go through the single onClick switch.
 */
class DamagesActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Read from the launching intent in onCreate; every request builder takes the first entry of
     * reservationList, so a reservation must be present there.
     */
    lateinit var getActiveReservationResponse: GetActiveReservationResponse
    private lateinit var ivBack: ImageView
    private lateinit var tvHeader: TextView
    /**
     * Besides the start/end label, its Submit press checks that hmDamageImages holds seven entries
     * before the signature dialog opens.
     */
    lateinit var btnSubmit: Button
    /**
     * Public lateinit with no assignment in this class; it must be set before
     * onLockAndImmobilizeVehicleCallBack reads isChecked, or that read throws.
     */
    lateinit  var cbCarIsClean: CheckBox
    private lateinit var btnCVVSubmit: Button

    /**
     * Reset to true on each Update Credit press and cleared by any failed field check, so every
     * invalid field gets its error in one pass.
     */
    var validCredit: Boolean=false

    /**
     * Passed whole to AmazonS3CallBack; onAmazonS3CallBack then expects the returned map to have
     * the seven space-free side keys such as "DriverFront".
     */
    var hmDamageImages = HashMap<String, String>()
    /**
     * Uses the same space-free keys; all seven start at 0 from initReportDamageIDs and get
     * overwritten in onActivityResult.
     */
    var hmReportDamageIDs = HashMap<String, Int>()

    /**
     * Only set when the signature dialog is built, so onSaveInspectionDamageCallBack relies on
     * that dialog having been shown first.
     */
    private lateinit var spDamagesSignature: SignaturePad

    private lateinit var adDamageSignature: AlertDialog
    private lateinit var adCVV: AlertDialog
    /**
     * Shared by the progress dialog and the update-credit dialog; whichever was created last is
     * the one toggleStartEndRentalDialog(false) dismisses.
     */
    private lateinit var adStartEndRental: AlertDialog

    private lateinit var locationManager: LocationManager
    /**
     * Kept as strings because they go into SaveInspectionDamageRequest unchanged; "0" is sent when
     * no location was found.
     */
    private var latitude = "0"
    private var longitude = "0"

    private lateinit var etCVVNumber: EditText
    /**
     * Set only on the CVV dialog's Submit, so the end-rental path through
     * onLockAndImmobilizeVehicleCallBack needs that dialog to have been confirmed.
     */
    private lateinit var cvv: String

    /**
     * Only the two known roles assign it; the progress dialog reads it on every show.
     */
    lateinit var loadingMessage: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_damages)

        ivBack = findViewById(R.id.iv_back)
        ivBack.setOnClickListener(this)

        tvHeader = findViewById(R.id.Header)
        tvHeader.text = "Damages"

        btnSubmit = findViewById(R.id.Damages_BTN_Submit)
        btnSubmit.setOnClickListener(this)

        // The !! makes the activity throw at start if the caller did not put the reservation in
        // the intent.
        getActiveReservationResponse = intent.getParcelableExtra("GetActiveReservationResponse")!!

        // DamagesFragment is the base content; the wizard later replaces it on the back stack, so
        // Back from the wizard returns here.
        supportFragmentManager.beginTransaction().add(R.id.Damages_FL_Container, DamagesFragment()).commit()

        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // Any other role leaves the button text and loadingMessage unset.
        if (intent.getStringExtra("Role") == "StartRental") {

            btnSubmit.text = getString(R.string.start_rental)
            loadingMessage = getString(R.string.please_wait_while_we_start_your_rental_and_unlock_your_car)

        } else if (intent.getStringExtra("Role") == "EndRental") {

            btnSubmit.text = getString(R.string.end_rental)
            loadingMessage = getString(R.string.please_wait_while_we_end_your_rental_and_lock_your_car)
        }

        // The wizard prompt is not cancelable, so the user must pick Start Wizard or No before
        // using the screen.
        wizardDialog()

        // Run in onCreate so that every side has an ID of 0 before any onActivityResult overwrites
        // one.
        initReportDamageIDs()
    }

    override fun onResume() {
        super.onResume()

        // Permission handling
        if (Build.VERSION.SDK_INT >= 23) {
            // Both fine and coarse must be granted; if either is missing, both are requested with
            // request code 0, which onRequestPermissionsResult matches.
            if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) && (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                getLocation()
            } else {
                ActivityCompat.requestPermissions(this, arrayOf<String>(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), 0)
            }
        } else {
            getLocation() // Permission is automatically granted on sdk<23 upon installation
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> onBackPressed()

            R.id.Damages_BTN_Submit -> {
                // Exactly seven entries, one per side, are needed; with fewer the user gets a
                // "capture all sides" toast and no dialog.
                if (hmDamageImages.size == 7) {

                    val damagesSignatureAlertDialogBuilder = AlertDialog.Builder(this)
                    // Each Submit press inflates a fresh dialog, replacing spDamagesSignature and
                    // adDamageSignature with the new instances.
                    val damagesSignatureAlertDialogViewGroup = layoutInflater.inflate(R.layout.dialog_damages_signature, null)

                    spDamagesSignature = damagesSignatureAlertDialogViewGroup.findViewById(R.id.DialogDamagesSignature_SP)

                    val btnDamagesSignatureDialogSubmit: Button = damagesSignatureAlertDialogViewGroup.findViewById(R.id.DialogDamagesSignature_BTN_Submit)
                    // The dialog's button reuses this activity's onClick, matched by its id below.
                    btnDamagesSignatureDialogSubmit.setOnClickListener(this)

                    damagesSignatureAlertDialogBuilder.setView(damagesSignatureAlertDialogViewGroup)

                    adDamageSignature = damagesSignatureAlertDialogBuilder.create()
                    adDamageSignature.show()

                } else {
                    Toast.makeText(this,  getString(R.string.please_capture_all_sides), Toast.LENGTH_LONG).show()
                }
            }

            R.id.DialogDamagesSignature_BTN_Submit -> {
                // An untouched pad is rejected with a toast; the dialog stays open.
                if (!spDamagesSignature.isEmpty) {

                    adDamageSignature.dismiss()

                    val role = intent.getStringExtra("Role")

                    // Start rental goes straight to the upload chain; end rental first collects a
                    // CVV and starts the same chain from the CVV button.
                    if (role == "StartRental") {

                        toggleStartEndRentalDialog(true)
                        AmazonS3CallBack(this, hmDamageImages).execute()

                    } else if (role == "EndRental") {

                        val cvvAlertDialogBuilder = AlertDialog.Builder(this)
                        val cvvAlertDialogViewGroup = layoutInflater.inflate(R.layout.dialog_add_cvv, null)

                        val tvCreditCardNumber: TextView = cvvAlertDialogViewGroup.findViewById(R.id.DialogAddCVV_TV_CreditCardNumber)
                        // Shows the stored active card number so the user knows which card the CVV
                        // is for.
                        tvCreditCardNumber.text = GetCustomerActiveCreditCardPreference(this).customerCreditCardNumber

                        etCVVNumber = cvvAlertDialogViewGroup.findViewById(R.id.DialogCVV_ET_CVV)

                        btnCVVSubmit = cvvAlertDialogViewGroup.findViewById(R.id.DialogAddCVV_BTN_Submit)
                        btnCVVSubmit.setOnClickListener(this)

                        cvvAlertDialogBuilder.setView(cvvAlertDialogViewGroup)
                        adCVV = cvvAlertDialogBuilder.create()
                        adCVV.show()

                    }

                } else {
                    Toast.makeText(this,  getString(R.string.please_sign_your_signature), Toast.LENGTH_LONG).show()
                }
            }

            R.id.DialogAddCVV_BTN_Submit -> {
                // At least three characters are accepted, so "123" and "1234" pass while "12" gets
                // the toast and the dialog stays open.
                if (etCVVNumber.text.toString().length >= 3) {

                    toggleStartEndRentalDialog(true)
                    AmazonS3CallBack(this, hmDamageImages).execute()


                    cvv = etCVVNumber.text.toString()
                    adCVV.dismiss()
                } else {
                    Toast.makeText(this,  getString(R.string.please_add_your_cvv_to_be_able_to_end_your_trip), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Rechecks the permissions directly instead of reading grantResults, so location is only read
     * when both are granted.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            0 -> {
                if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) && (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                    getLocation()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 10 with RESULT_OK is the only result handled; a missing ReportDamageID
        // extra becomes 0.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            val reportDamageID = data!!.getIntExtra("ReportDamageID", 0)
            val position = data.getStringExtra("Position")

            // Maps the display position to the space-free key, e.g. "Driver Front" with ID 42 sets
            // hmReportDamageIDs["DriverFront"] = 42; unknown positions are ignored.
            when (position) {
                "Front" -> hmReportDamageIDs["Front"] = reportDamageID
                "Driver Front" -> hmReportDamageIDs["DriverFront"] = reportDamageID
                "Driver Rear" -> hmReportDamageIDs["DriverRear"] = reportDamageID
                "Rear" -> hmReportDamageIDs["Rear"] = reportDamageID
                "Passenger Rear" -> hmReportDamageIDs["PassengerRear"] = reportDamageID
                "Passenger Front" -> hmReportDamageIDs["PassengerFront"] = reportDamageID
                "Interior" -> hmReportDamageIDs["Interior"] = reportDamageID
            }
        }
    }

    /**
     * "No" only closes the dialog, leaving DamagesFragment in place; Start Wizard swaps in
     * DamagesWizardFragment with a back-stack entry.
     */
    private fun wizardDialog() {
        val wizardAlertDialogBuilder = AlertDialog.Builder(this)

        wizardAlertDialogBuilder.setTitle(getString(R.string.run_damage_Wizard))
        wizardAlertDialogBuilder.setMessage(getString(R.string.this_will_guide_you_through_the_entire_damage_reporting))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.start_wizard)) { _, _ ->
                    supportFragmentManager.beginTransaction().replace(R.id.Damages_FL_Container, DamagesWizardFragment()).addToBackStack("").commit()
                }.setNegativeButton(R.string.no
                ) { dialog, _ -> dialog.cancel() }

        val wizardAlertDialog = wizardAlertDialogBuilder.create()
        wizardAlertDialog.show()
    }

    /**
     * The list is built in a fixed order with indexes 0 to 6, and each image comes from the map
     * passed in; a missing side key makes its !! throw.
     */
    fun onAmazonS3CallBack(damageImages: HashMap<String, String>) {

        val reportedDamageImages = ArrayList<ReportedDamageImage>()

        reportedDamageImages.add(ReportedDamageImage(hmReportDamageIDs["Front"]!!, "Front", 0, damageImages["Front"]!!))
        reportedDamageImages.add(ReportedDamageImage(hmReportDamageIDs["DriverFront"]!!, "Driver Front", 1, damageImages["DriverFront"]!!))
        reportedDamageImages.add(ReportedDamageImage(hmReportDamageIDs["DriverRear"]!!, "Driver Rear", 2, damageImages["DriverRear"]!!))
        reportedDamageImages.add(ReportedDamageImage(hmReportDamageIDs["Rear"]!!, "Rear", 3, damageImages["Rear"]!!))
        reportedDamageImages.add(ReportedDamageImage(hmReportDamageIDs["PassengerRear"]!!, "Passenger Rear", 4, damageImages["PassengerRear"]!!))
        reportedDamageImages.add(ReportedDamageImage(hmReportDamageIDs["PassengerFront"]!!, "Passenger Front", 5, damageImages["PassengerFront"]!!))
        reportedDamageImages.add(ReportedDamageImage(hmReportDamageIDs["Interior"]!!, "Interior", 6, damageImages["Interior"]!!))

        // The IP is taken from the Wi-Fi connection info and formatted as a dotted IPv4 string.
        val wm = getApplicationContext().getSystemService(Context.WIFI_SERVICE) as WifiManager
        val ip: String = Formatter.formatIpAddress(wm.connectionInfo.ipAddress)

        lateinit var saveInspectionDamageRequest: SaveInspectionDamageRequest

        val role = intent.getStringExtra("Role")

        // The two roles differ in the rental ID (0 when starting, rentalId when ending) and in the
        // boolean flag (false versus true); the other fields are built the same way.
        if (role == "StartRental") {

            val customerID = CustomerLoginPreference(this).customerID!!
            val reservationID = getActiveReservationResponse.result!!.reservationList!![0].reservationId!!
            val vehicleID = getActiveReservationResponse.result!!.reservationList!![0].vehicle!!.vehicleId!!

            saveInspectionDamageRequest = SaveInspectionDamageRequest(0, customerID, "", ip, false, latitude, longitude, reportedDamageImages, reservationID, vehicleID)

        } else if (role == "EndRental") {

            val rentalID = getActiveReservationResponse.result!!.rentalId!!
            val customerID = CustomerLoginPreference(this).customerID!!
            val reservationID = getActiveReservationResponse.result!!.reservationList!![0].reservationId!!
            val vehicleID = getActiveReservationResponse.result!!.reservationList!![0].vehicle!!.vehicleId!!

            saveInspectionDamageRequest = SaveInspectionDamageRequest(rentalID, customerID, "", ip, true, latitude, longitude, reportedDamageImages, reservationID, vehicleID)
        }

        // Constructing the callback with this activity and the request is the whole hand-off; the
        // local reference is not used afterwards.
        val saveInspectionDamageCallBack = SaveInspectionDamageCallBack(this, saveInspectionDamageRequest)
    }

    /**
     * Turns the signature into a transparent PNG (quality is ignored for PNG) and Base64 text;
     * Base64.DEFAULT inserts line breaks into the output.
     */
    fun onSaveInspectionDamageCallBack() {

        val byteArrayOutputStream = ByteArrayOutputStream()
        spDamagesSignature.getTransparentSignatureBitmap(true).compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
        val encodedImage = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)

        lateinit var saveDamageSignatureRequest: SaveDamageSignatureRequest

        val role = intent.getStringExtra("Role")

        // Start sends ("0", image, "1", reservationID) and end sends (rentalID, image, "2", "0"),
        // so only one of the two IDs is real for each role.
        if (role == "StartRental") {

            val reservationID = getActiveReservationResponse.result!!.reservationList!![0].reservationId.toString()

            saveDamageSignatureRequest = SaveDamageSignatureRequest("0", encodedImage, "1", reservationID)

        } else if (role == "EndRental") {

            val rentalID = getActiveReservationResponse.result!!.rentalId.toString()

            saveDamageSignatureRequest = SaveDamageSignatureRequest(rentalID, encodedImage, "2", "0")
        }

        val saveDamageSignatureCallBack = SaveDamageSignatureCallBack(this, saveDamageSignatureRequest)
    }

    /**
     * Start rental passes the reservation ID to StartRentalCallBack; end rental first passes the
     * vehicle ID to LockAndImmobilizeVehicleCallBack.
     */
    fun onSaveDamageSignatureCallBack() {
        val role = intent.getStringExtra("Role")

        if (role == "StartRental") {

            val reservationID = getActiveReservationResponse.result!!.reservationList!![0].reservationId!!
            val startRentalRequest = StartRentalRequest(reservationID)

            val startRentalCallBack = StartRentalCallBack(this, startRentalRequest)

        } else if (role == "EndRental") {

            val vehicleID = getActiveReservationResponse.result!!.reservationList!![0].vehicle!!.vehicleId!!

            val lockAndImmobilizeVehicleCallBack = LockAndImmobilizeVehicleCallBack(this, vehicleID)
        }


    }

    /**
     * Builds the end-rental request from the CVV typed in the CVV dialog, the clean-car checkbox
     * and the rental ID, with the final flag false.
     */
    fun onLockAndImmobilizeVehicleCallBack() {
        val isCarClean = cbCarIsClean.isChecked
        val rentalID = getActiveReservationResponse.result!!.rentalId!!
        val endRentalRequest = EndRentalRequest(cvv, isCarClean, rentalID,false)
        val endRentalCallBack = EndRentalCallBack(this, endRentalRequest)
    }

    /**
     * Each show builds a new non-cancelable dialog and overwrites adStartEndRental; calling with
     * false before any show throws on the uninitialized lateinit.
     */
    fun toggleStartEndRentalDialog(show: Boolean) {
        if (show) {

            val startEndRentalAlertDialogBuilder = AlertDialog.Builder(this)
            val startEndRentalAlertDialogViewGroup = layoutInflater.inflate(R.layout.dialog_start_end_rental, null)

            val tvStartEndRentalMessage: TextView = startEndRentalAlertDialogViewGroup.findViewById(R.id.DialogStartEndRental_TV_Message)
            tvStartEndRentalMessage.text = loadingMessage

            startEndRentalAlertDialogBuilder.setView(startEndRentalAlertDialogViewGroup)

            adStartEndRental = startEndRentalAlertDialogBuilder.create()
            adStartEndRental.setCancelable(false)
            adStartEndRental.show()

        } else if (!show) {
            adStartEndRental.dismiss()
        }
    }

    private fun getLocation() {
        // Updates latitude and longitude; they stay "0" when no location is known

        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {


            // The permission check is repeated here because getLastKnownLocation requires it, even
            // when the caller has already checked.
            if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) && (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {

                // Only the network provider's last cached fix is used; null leaves the previous or
                // default values in place.
                val locationNetwork = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)

                if (locationNetwork != null) {
                    latitude = locationNetwork.latitude.toString()
                    longitude = locationNetwork.longitude.toString()
                }
            }
        } else {

            // Since onResume calls this each time, the prompt appears again whenever the user
            // returns with the network provider still off.
            val alertDialogBuilder = AlertDialog.Builder(this)

            alertDialogBuilder.setTitle( getString(R.string.location_services_is_not_active))
            alertDialogBuilder.setMessage( getString(R.string.please_enable_location_services))
            alertDialogBuilder.setPositiveButton( getString(R.string.enable_it)) { _, _ -> startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)) }

            val alertDialog = alertDialogBuilder.create()
            alertDialog.setCanceledOnTouchOutside(false)
            alertDialog.show()
        }
    }

    private fun initReportDamageIDs() { // Every side needs a ReportDamageID, otherwise building the report request fails for skipped images
        hmReportDamageIDs["Front"] = 0
        hmReportDamageIDs["DriverFront"] = 0
        hmReportDamageIDs["DriverRear"] = 0
        hmReportDamageIDs["Rear"] = 0
        hmReportDamageIDs["PassengerRear"] = 0
        hmReportDamageIDs["PassengerFront"] = 0
        hmReportDamageIDs["Interior"] = 0
    }

    /**
     * Always hides the progress dialog first, then shows the server's response text with an Update
     * Credit button.
     */
    fun onEndRentalCallBack(response: String) {
        toggleStartEndRentalDialog(false)
        val alertDialog: AlertDialog = AlertDialog.Builder(this)
                .setMessage(response)
                .setNegativeButton(R.string.update_credit) { dialog, _ -> dialog.dismiss()
                    dialog.cancel()
                    showUpdateCreditDialog()

                }
                .create()

        // Button colours are set after show() because AlertDialog creates its buttons when it is
        // shown.
        alertDialog.show()
        alertDialog.setCancelable(false)
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundColor(Color.WHITE)
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK)
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK)
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setBackgroundColor(Color.WHITE)

    }

    /**
     * The card form goes into adStartEndRental as a non-cancelable dialog, so only its own buttons
     * lead away from it.
     */
    private fun showUpdateCreditDialog() {

            val alertDialogBuilder = AlertDialog.Builder(this)
            val alertDialogViewGroup = layoutInflater.inflate(R.layout.update_credit_layout, null)
            val ccName: EditText = alertDialogViewGroup.findViewById(R.id.et_ccName)
            val ccNumber: EditText = alertDialogViewGroup.findViewById(R.id.et_ccNumber)
            val ccEXMonth: EditText = alertDialogViewGroup.findViewById(R.id.et_ccEXMonth)
            val ccEXYear: EditText = alertDialogViewGroup.findViewById(R.id.et_ccEXYear)
            val ccCVV: EditText = alertDialogViewGroup.findViewById(R.id.et_ccCVV)
            val updateCreditButton: Button = alertDialogViewGroup.findViewById(R.id.bt_updateCredit)
            val closeButton: Button = alertDialogViewGroup.findViewById(R.id.bt_close)


           closeButton.setOnClickListener {
               // Close ends the rental with an empty CVV, isCarClean true and the last flag true,
               // so it does not go through the card form.
               val endRentalRequest = EndRentalRequest("", true, getActiveReservationResponse.result!!.rentalId!!, true)
              val endCallBack = EndRentalCallBack(this, endRentalRequest)
            }

        updateCreditButton.setOnClickListener {

            validCredit = true
            if (ccName.text.isEmpty()) {
                validCredit = false
                ccName.error = getString(R.string.enter_name)
            }

            if (ccNumber.text.isEmpty()) {
                validCredit = false
                ccNumber.error = getString(R.string.enter_num)
            }

            if (ccCVV.text.isEmpty()) {
                validCredit = false
                ccCVV.error = getString(R.string.enter_cvv)
            }

            if (ccEXMonth.text.isEmpty()) {
                validCredit = false
                ccEXMonth.error = getString(R.string.enter_month)
            } else {
                // The month must be from 1 to 12, e.g. "13" or "0" get the invalid month error.
                if (ccEXMonth.text.toString().toInt() > 12 || ccEXMonth.text.toString().toInt() < 1) {
                    validCredit = false
                    ccEXMonth.error = getString(R.string.invalid_month)

                }
            }

            if (ccEXYear.text.isEmpty()) {
                validCredit = false
                ccEXYear.error = getString(R.string.enter_year)

            } else {
                // Any year below 21 is rejected, so "20" fails while "21" and "2025" both pass.
                if (ccEXYear.text.toString().toInt() < 21) {
                    validCredit = false
                    ccEXYear.error = getString(R.string.invalid_year)

                }
            }

            if (validCredit) {
                // The payment method is a fixed ("Visa", 124) pair, used whatever card number was
                // typed.
                val cType = CustomerCreditCardDto.PayMethod("Visa", 124)

                val credit = CustomerCreditCardDto(
                    ccName.text.toString(),
                    0,
                    ccNumber.text.toString(),
                    0,
                    ccEXMonth.text.toString().toInt(),
                    ccEXYear.text.toString().toInt(),
                    true,
                    false,
                    true,
                    cType
                )

                // Sends the typed CVV separately from the card object, together with the logged-in
                // customer ID.
                val updateCredit = UpdateCustomerCredit(
                    CustomerLoginPreference(this).customerID!!,
                    ccCVV.text.toString(),
                    credit
                )
                val updateCustomerCreditCallBack = UpdateCustomerCreditCallBack(this, updateCredit)
            }

        }

        alertDialogBuilder.setView(alertDialogViewGroup)

        adStartEndRental = alertDialogBuilder.create()
        adStartEndRental.setCancelable(false)
        adStartEndRental.show()
    }

    /**
     * Repeats the end-rental request with an empty CVV, isCarClean true and the last flag false,
     * the same fields Close uses except for that flag.
     */
    fun endRentalAfterUpdate(){

        val endRentalRequest = EndRentalRequest("", true, getActiveReservationResponse.result!!.rentalId!!, false)
        val endRentalCallBack = EndRentalCallBack(this, endRentalRequest)

    }

}
