package com.dorrilor.avisclickngo.Activities

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.dorrilor.avisclickngo.CallBacks.CreateApplicantCallBack
import com.dorrilor.avisclickngo.CallBacks.CreateCheckCallBack
import com.dorrilor.avisclickngo.CallBacks.CustomerOnFidoVerificationCallBck
import com.dorrilor.avisclickngo.CallBacks.GetCountriesCallBack
import com.dorrilor.avisclickngo.Models.Requests.ApplicatnRequest
import com.dorrilor.avisclickngo.Models.Requests.CreateReservationRequest
import com.dorrilor.avisclickngo.Models.Requests.CustomerOnFidoVerificationRequest
import com.dorrilor.avisclickngo.Models.Requests.LstApplicantIdWithDataType
import com.dorrilor.avisclickngo.Models.Responses.ApplicatnResponse
import com.dorrilor.avisclickngo.Models.Responses.CreateCheckResponse
import com.dorrilor.avisclickngo.Models.Responses.GetCountriesResponse
import com.dorrilor.avisclickngo.Network.RetrofitWeb
import com.dorrilor.avisclickngo.Preferences.CustomerLoginPreference
import com.dorrilor.avisclickngo.R
import com.onfido.android.sdk.capture.ExitCode
import com.onfido.android.sdk.capture.Onfido
import com.onfido.android.sdk.capture.OnfidoConfig
import com.onfido.android.sdk.capture.OnfidoFactory
import com.onfido.android.sdk.capture.errors.OnfidoException
import com.onfido.android.sdk.capture.ui.options.FlowStep
import com.onfido.android.sdk.capture.upload.Captures
import com.onfido.api.client.data.Applicant

import com.google.gson.Gson

import retrofit2.Response

import java.util.Calendar

/**
 * Started by ReservationOptionsActivity with request code 1. Collects the additional driver's
 * name and licence, optionally verifies the licence through Onfido (checkImage 3), and returns a
 * CreateReservationRequest.AdditionalDriver under "AdditionalDriver" with RESULT_OK.
 */
class AdditionalDriverActivity : AppCompatActivity(), View.OnClickListener {

    lateinit var tvHeader: TextView
    lateinit var ivBack: ImageView
    lateinit var etFirstName: EditText
    lateinit var etLastName: EditText
    lateinit var etLicenseNumber: EditText
    lateinit var etLicenseExpiryDate: EditText
    lateinit var spinnerCountry: Spinner
    lateinit var pbCountry: View
    lateinit var ivLicencePicture: ImageView
    lateinit var btnAdd: Button
    lateinit var countriesResponse: GetCountriesResponse
    private var client: Onfido? = null

    /**
     * Filled from the licence check; CustomerOnFidoVerificationCallBck saves both for the
     * signed-in customer.
     */
    var applicantId: String = ""
    var reportIDsImages: ArrayList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_additional_driver)
        client = OnfidoFactory.create(this).client
        initViews()

        GetCountriesCallBack(this, null)
    }

    private fun initViews() {
        tvHeader = findViewById(R.id.Header)
        tvHeader.text = getString(R.string.additional_driver_label)
        ivBack = findViewById(R.id.iv_back)
        ivBack.setOnClickListener(this)

        etFirstName = findViewById(R.id.additionalDriver_et_firstName)
        etLastName = findViewById(R.id.additionalDriver_et_lastName)
        etLicenseNumber = findViewById(R.id.additionalDriver_et_licenseNumber)
        etLicenseExpiryDate = findViewById(R.id.additionalDriver_et_licenseExpiryDate)
        etLicenseExpiryDate.setOnClickListener(this)
        spinnerCountry = findViewById(R.id.additionalDriver_Spinner_country)
        pbCountry = findViewById<ProgressBar>(R.id.additionalDriver_progressBar_country)
        ivLicencePicture = findViewById(R.id.additionalDriver_iv_licencePicture)
        ivLicencePicture.setOnClickListener(this)
        btnAdd = findViewById(R.id.additionalDriver_btn_add)
        btnAdd.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()

            R.id.additionalDriver_et_licenseExpiryDate -> {
                val cal = Calendar.getInstance()
                val datePickerDialog = DatePickerDialog(this, DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                    etLicenseExpiryDate.setText((month + 1).toString() + "/" + dayOfMonth + "/" + year)
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH))
                // An expired licence cannot be chosen.
                datePickerDialog.datePicker.minDate = cal.timeInMillis
                datePickerDialog.show()
            }

            // The licence capture needs the driver's name for the applicant.
            R.id.additionalDriver_iv_licencePicture -> {
                if (isNameValid()) {
                    CreateApplicantCallBack(this,
                            ApplicatnRequest(etFirstName.text.toString(), etLastName.text.toString()),
                            arrayOf(FlowStep.WELCOME, FlowStep.CAPTURE_DOCUMENT, FlowStep.CAPTURE_FACE, FlowStep.FINAL), 3)
                }
            }

            R.id.additionalDriver_btn_add -> {
                if (isValidate()) {
                    val additionalDriver = CreateReservationRequest.AdditionalDriver(
                            etFirstName.text.toString(),
                            etLastName.text.toString(),
                            countriesResponse.getCountriesResult!![spinnerCountry.selectedItemPosition - 1].countryCode,
                            etLicenseExpiryDate.text.toString(),
                            etLicenseNumber.text.toString(),
                            null,
                            null)
                    val intent = Intent()
                    intent.putExtra("AdditionalDriver", additionalDriver)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }
    }

    /**
     * Fills the licence country spinner; position 0 is "Please Select...", so position p is
     * country p - 1.
     */
    fun onGetCountriesCallBack(response: GetCountriesResponse) {
        pbCountry.visibility = View.GONE
        countriesResponse = response
        val list = ArrayList<String>()
        list.add("Please Select...")
        for (i in 0 until response.getCountriesResult!!.size) {
            list.add(response.getCountriesResult!![i].countryName)
        }
        val dataAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, list)
        dataAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
        spinnerCountry.adapter = dataAdapter
    }

    fun onCreateApplicantCallBack(applicatnResponse: ApplicatnResponse, flowSteps: Array<FlowStep>?) {
        try {
            val data = OnfidoConfig.builder()
                    .withApplicant(applicatnResponse.id!!)
            flowSteps?.apply {
                data.withCustomFlow(flowSteps)
            }
            // Request code 1; the result returns through onActivityResult.
            client?.startActivityForResult(this, 1, data.build())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a completed capture starts a check; exits and errors are ignored.
        client!!.handleActivityResult(resultCode, data, object : Onfido.OnfidoResultListener {
            override fun userCompleted(applicant: Applicant, captures: Captures) {
                RetrofitWeb.ApplicantID = applicant.id
                CreateCheckCallBack(this@AdditionalDriverActivity, 3, applicant.id)
            }

            override fun userExited(exitCode: ExitCode, applicant: Applicant) {
            }

            override fun onError(exception: OnfidoException, applicant: Applicant?) {
            }
        })
    }

    /**
     * The licence's document ids come from the check's first report; the check and report are sent
     * for verification as the sign-up sends them.
     */
    fun onCreateCheckCallBack(success: Boolean, checkImage: Int, applicantId: String, response: Response<CreateCheckResponse>) {
        if (success) {
            this.applicantId = applicantId
            ivLicencePicture.setImageResource(R.drawable.ic_cloud_done_black_24dp)
            for (j in 0 until response.body()!!.reports!![0].documents!!.size) {
                reportIDsImages.add(response.body()!!.reports!![0].documents!![j].id!!)
            }
            CustomerOnFidoVerificationCallBck(null, this, CustomerOnFidoVerificationRequest(CustomerLoginPreference(this).customerID!!, listOf(
                    LstApplicantIdWithDataType(applicantId, Gson().toJson(response.body()), Gson().toJson(response.body()!!.reports!![0]), "DriverLicense"))))
        }
    }

    private fun isNameValid(): Boolean {
        if (etFirstName.text.toString().isEmpty()) {
            etFirstName.error = "Please enter First Name"
            etFirstName.requestFocus()
            return false
        }
        if (etLastName.text.toString().isEmpty()) {
            etLastName.error = "Please enter LastName"
            etLastName.requestFocus()
            return false
        }
        return true
    }

    private fun isValidate(): Boolean {
        if (!isNameValid()) return false
        if (etLicenseNumber.text.toString().isEmpty()) {
            etLicenseNumber.error = "Please enter licence number"
            etLicenseNumber.requestFocus()
            return false
        }
        if (etLicenseExpiryDate.text.toString().isEmpty()) {
            etLicenseExpiryDate.error = "Please enter licence expiry date"
            return false
        }
        if (spinnerCountry.selectedItemPosition < 1) {
            Toast.makeText(this, "Please select the licence country", Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }
}
