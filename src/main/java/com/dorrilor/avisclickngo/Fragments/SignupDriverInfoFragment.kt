/*
 * Collects the identity-document and driving-licence details during sign-up and stores them in the
 * activity's shared hashMapCustomerRegisteration before moving on to billing. onCreateView binds
 * the views, refills them from that map and starts the country lookup. The lookup result arrives
 * in onGetCountriesCallBack, which fills both country spinners and reselects their saved
 * positions. Tapping a picture starts the camera into a temp file; onActivityResult turns the
 * request code into a map key and passes the file to SignupActivity.welcomeScreen. Next runs
 * isValidate and then writes every field back to the map, while back returns to personal info
 * without saving.
 */
package com.dorrilor.avisclickngo.Fragments

import android.Manifest
import android.app.DatePickerDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner

import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment

import com.dorrilor.avisclickngo.Activities.SignupActivity
import com.dorrilor.avisclickngo.CallBacks.GetCountriesCallBack
import com.dorrilor.avisclickngo.Models.Responses.GetCountriesResponse
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions
import com.dorrilor.avisclickngo.Utils.Extensions.Dialog
import com.dorrilor.avisclickngo.Utils.Extensions.hideKeyboard

import java.io.File
import java.util.Calendar

import kotlin.jvm.internal.Ref

/**
 * Sign-up step 3: the ID and the driving licence. Each picture is taken with the camera and then
 * checked by the ID verification (SignupActivity.welcomeScreen), which marks ivIdPicture or
 * ivDriverLicence when the check is created.
 */
class SignupDriverInfoFragment : Fragment(), View.OnClickListener {
    lateinit var ivIdPicture: ImageView
    lateinit var ivDriverLicence: ImageView
    lateinit var pbCountry: ProgressBar
    lateinit var pbCountryIssued: ProgressBar
    lateinit var etDriverLicenceIssueDate: EditText
    lateinit var etDriverLicenceExpirationDate: EditText
    lateinit var etLicenceNumber: EditText
    lateinit var etIdNumber: EditText
    lateinit var etIdExpirationDate: EditText
    lateinit var spinnerIdType: Spinner
    lateinit var spinnerIdCountry: Spinner
    lateinit var spinnerCountryIssued: Spinner
    lateinit var btnNext: Button
    /**
     * Set only in onGetCountriesCallBack. Next reads it only after isValidate passes, and the
     * country checks there fail while a spinner has no adapter (its selected position is then -1),
     * so it is set by the time it is read.
     */
    lateinit var countriesResponse: GetCountriesResponse
    /**
     * Path of the file the camera app writes into. It is set just before a capture starts and read
     * when the result comes back; the ID and licence captures share it, so it holds only the
     * latest one.
     */
    private lateinit var tempImagePath: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_signup_driver_info, container, false)
        initViews(view)
        hideKeyboard(activity!!, view)

        // Fills the ID country and the licence country spinners
        GetCountriesCallBack(null, this)
        return view
    }

    private fun initViews(view: View) {
        spinnerIdType = view.findViewById(R.id.driverInfo_Spinner_idType)
        val idTypes = java.util.ArrayList<String>()
        // Index 0 is a placeholder, and isValidate rejects any position below 1, so a real type
        // must be chosen.
        idTypes.add("Please Select...")
        idTypes.add("Passport")
        idTypes.add("ID Card")
        val adapter = ArrayAdapter(activity!!, android.R.layout.simple_list_item_1, idTypes)
        adapter.setDropDownViewResource(android.R.layout.simple_list_item_1)
        spinnerIdType.adapter = adapter

        etIdNumber = view.findViewById(R.id.driverInfo_et_idNumber)
        spinnerIdCountry = view.findViewById(R.id.driverInfo_Spinner_idCountry)
        pbCountry = view.findViewById(R.id.driverInfo_progressBar_idCountry)
        etIdExpirationDate = view.findViewById(R.id.driverInfo_et_idExpirationDate)
        etIdExpirationDate.setOnClickListener(this)
        ivIdPicture = view.findViewById(R.id.driverInfo_iv_idPicture)
        ivIdPicture.setOnClickListener(this)

        etLicenceNumber = view.findViewById(R.id.driverInfo_et_licenceNumber)
        spinnerCountryIssued = view.findViewById(R.id.driverInfo_Spinner_countryIssued)
        pbCountryIssued = view.findViewById(R.id.driverInfo_progressBar_countryIssued)
        etDriverLicenceIssueDate = view.findViewById(R.id.driverInfo_et_licenceIssueDate)
        etDriverLicenceIssueDate.setOnClickListener(this)
        etDriverLicenceExpirationDate = view.findViewById(R.id.driverInfo_et_licenceExpirationDate)
        etDriverLicenceExpirationDate.setOnClickListener(this)
        ivDriverLicence = view.findViewById(R.id.driverInfo_iv_driverLicence)
        ivDriverLicence.setOnClickListener(this)

        (activity as SignupActivity).ivBack.setOnClickListener(this)
        btnNext = view.findViewById(R.id.driverInfo_btn_next)
        btnNext.setOnClickListener(this)

        // Runs after every field above is bound because it writes into them. Saved country
        // positions are not restored here: those spinners have no adapter until
        // onGetCountriesCallBack, which restores them itself.
        initDataFromHashmap()
    }

    /**
     * Refills the screen from values an earlier Next wrote, so each key must match what onClick
     * writes, including the spelling Experiation. Positions are stored as strings and parsed back,
     * so "2" selects ID Card. The cloud icons come from the activity's upload flags, not from the
     * map.
     */
    private fun initDataFromHashmap() {
        val hashmap = (activity as SignupActivity).hashMapCustomerRegisteration
        if (hashmap.containsKey("IdTypePosition"))
            spinnerIdType.setSelection(hashmap["IdTypePosition"]!!.toInt())
        if (hashmap.containsKey("IdNumber"))
            etIdNumber.setText(hashmap["IdNumber"])
        if (hashmap.containsKey("IdExperiationDate"))
            etIdExpirationDate.setText(hashmap["IdExperiationDate"])
        if (hashmap.containsKey("LicenceNumber"))
            etLicenceNumber.setText(hashmap["LicenceNumber"])
        if (hashmap.containsKey("DriverLicenceIssueDate"))
            etDriverLicenceIssueDate.setText(hashmap["DriverLicenceIssueDate"])
        if (hashmap.containsKey("DriverLicenceExperiationDate"))
            etDriverLicenceExpirationDate.setText(hashmap["DriverLicenceExperiationDate"])
        if ((activity as SignupActivity).isIdUploaded)
            ivIdPicture.setImageResource(R.drawable.ic_cloud_done_black_24dp)
        if ((activity as SignupActivity).isDriverLicenseUploaded)
            ivDriverLicence.setImageResource(R.drawable.ic_cloud_done_black_24dp)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Replaces this fragment without a back-stack entry and without saving anything typed
            // here, then sets the step indicator to 1.
            R.id.iv_back -> {
                activity!!.supportFragmentManager.beginTransaction()
                    .replace(R.id.signup_container, SignupPersonalInfoFragment())
                    .commit()
                (activity as SignupActivity).nextStep(1)
            }

            R.id.driverInfo_iv_idPicture -> captureImage(1)

            R.id.driverInfo_iv_driverLicence -> captureImage(2)

            R.id.driverInfo_et_idExpirationDate -> pickExpirationDate(etIdExpirationDate)

            R.id.driverInfo_et_licenceExpirationDate -> pickExpirationDate(etDriverLicenceExpirationDate)

            R.id.driverInfo_et_licenceIssueDate -> {
                // The issue year must be before the current year (LicenceIssueDateListener)
                val date = Ref.ObjectRef<Calendar>()
                // The same Ref holder is handed to the listener, so it gets the Calendar that
                // seeds the dialog.
                date.element = Calendar.getInstance()
                // Opens one year back on today's month and day, so in year Y the picker starts in
                // Y-1. Unlike the expiry pickers, it sets no minimum date.
                DatePickerDialog(
                    context!!, LicenceIssueDateListener(this, date),
                    date.element[Calendar.YEAR] - 1,
                    date.element[Calendar.MONTH],
                    date.element[Calendar.DAY_OF_MONTH]
                ).show()
            }

            R.id.driverInfo_btn_next -> {
                if (isValidate()) {
                    // Add data to hashmap
                    val hashmap = (activity as SignupActivity).hashMapCustomerRegisteration
                    hashmap["IdType"] = spinnerIdType.selectedItem.toString()
                    // The position is kept next to the text so that initDataFromHashmap can
                    // reselect the spinner when the user comes back.
                    hashmap["IdTypePosition"] = spinnerIdType.selectedItemPosition.toString()
                    hashmap["IdNumber"] = etIdNumber.text.toString()
                    // Spinner positions run one ahead of getCountriesResult because position 0 is
                    // the placeholder, so position 3 reads index 2, the third country. isValidate
                    // has already ensured the position is at least 1.
                    hashmap["IdCountry"] = countriesResponse.getCountriesResult!![spinnerIdCountry.selectedItemPosition - 1].countryCode
                    hashmap["IdCountryPosition"] = spinnerIdCountry.selectedItemPosition.toString()
                    hashmap["IdExperiationDate"] = etIdExpirationDate.text.toString()
                    hashmap["LicenceNumber"] = etLicenceNumber.text.toString()
                    hashmap["CountryIssued"] = countriesResponse.getCountriesResult!![spinnerCountryIssued.selectedItemPosition - 1].countryCode
                    hashmap["CountryIssuedPosition"] = spinnerCountryIssued.selectedItemPosition.toString()
                    hashmap["DriverLicenceIssueDate"] = etDriverLicenceIssueDate.text.toString()
                    hashmap["DriverLicenceExperiationDate"] = etDriverLicenceExpirationDate.text.toString()

                    // Unlike the back path, this replace goes on the back stack under
                    // BillingInfoFragment, and then the step indicator moves to 3.
                    activity!!.supportFragmentManager.beginTransaction()
                        .replace(R.id.signup_container, SignupBillingInfoFragment())
                        .addToBackStack("BillingInfoFragment")
                        .commit()

                    (activity as SignupActivity).nextStep(3)
                }
            }
        }
    }

    /**
     * Writes month/day/year without zero padding. The picker's month is 0-based, so month index 2,
     * day 5, year Y becomes "3/5/Y".
     */
    private fun pickExpirationDate(editText: EditText) {
        val dateSetListener = DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
            editText.setText(((month + 1).toString() + "/" + dayOfMonth + "/" + year))
        }
        val cal = Calendar.getInstance()
        val datePickerDialog = DatePickerDialog(
            context!!, dateSetListener,
            cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)
        )
        // The picker opens on today and rejects earlier days, so an expiry date cannot be in the
        // past.
        datePickerDialog.datePicker.minDate = cal.timeInMillis
        datePickerDialog.show()
    }

    /**
     * requestCode is 1 for the ID and 2 for the licence; onActivityResult uses it to choose the
     * map key.
     */
    private fun captureImage(requestCode: Int) {
        if (ActivityCompat.checkSelfPermission(context!!, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            val imageFile: File = Extensions.CreateImageFile(context!!)!!

            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // The camera writes the full picture to this content URI. getUriForFile accepts only
            // an authority served by a FileProvider the app declares.
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(context!!,
                    "com.dorrilor.avisclickngo",
                    imageFile))

            // onActivityResult reads the path back to find the picture.
            tempImagePath = imageFile.absolutePath
            startActivityForResult(intent, requestCode)
        } else {
            // Without camera permission it only asks for it, with request code 0, and starts no
            // capture in this call.
            ActivityCompat.requestPermissions(activity!!, Array(1) { Manifest.permission.CAMERA }, 0)
        }
    }

    /**
     * resultCode is not read; onCaptureImageBack tells a cancelled capture apart by the file size.
     * Request codes other than 1 and 2 are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // 1 and 2 are also the document kinds of SignupActivity.welcomeScreen
            1 -> onCaptureImageBack("IdPicture", requestCode)

            2 -> onCaptureImageBack("DriverLicencePicture", requestCode)
        }
    }

    /**
     * Stores the picture path under the given key, then passes the document kind (the request
     * code, 1 or 2) to SignupActivity.welcomeScreen.
     */
    private fun onCaptureImageBack(key: String, document: Int) {
        val tempFile = File(tempImagePath)
        // A cancelled capture leaves an empty file, which is deleted.
        if (tempFile.length() > 0) {
            (activity as SignupActivity).hashMapCustomerRegisteration[key] = tempImagePath
            (activity as SignupActivity).welcomeScreen(document)
        } else
            tempFile.delete()
    }

    /**
     * Checks fields in screen order and stops at the first failure. Spinners show a dialog, and
     * text fields get an error and focus. Only emptiness is tested, so a single space passes. Both
     * pictures must also be marked uploaded by the activity.
     */
    private fun isValidate(): Boolean {
        if (spinnerIdType.selectedItemPosition < 1) {
            Dialog(context!!, "Please Select ID Type")
            return false
        } else if (etIdNumber.text.toString().length == 0) {
            etIdNumber.error = "Please enter ID Number"
            etIdNumber.requestFocus()
            return false
        } else if (spinnerIdCountry.selectedItemPosition < 1) {
            Dialog(context!!, "Please Select ID Country")
            return false
        } else if (etIdExpirationDate.text.toString().length == 0) {
            etIdExpirationDate.error = "Please enter ID Expiration Date"
            etIdExpirationDate.requestFocus()
            return false
        } else if (!(activity as SignupActivity).isIdUploaded) {
            Dialog(context!!, "Please take a picture of your ID")
            return false
        } else if (etLicenceNumber.text.toString().length == 0) {
            etLicenceNumber.error = "Please enter Licence Number"
            etLicenceNumber.requestFocus()
            return false
        } else if (spinnerCountryIssued.selectedItemPosition < 1) {
            Dialog(context!!, "Please Select Licence Country")
            return false
        } else if (etDriverLicenceIssueDate.text.toString().length == 0) {
            etDriverLicenceIssueDate.error = "Please enter Licence Issue Date"
            etDriverLicenceIssueDate.requestFocus()
            return false
        } else if (etDriverLicenceExpirationDate.text.toString().length == 0) {
            etDriverLicenceExpirationDate.error = "Please enter Licence Expiration Date"
            etDriverLicenceExpirationDate.requestFocus()
            return false
        } else if (!(activity as SignupActivity).isDriverLicenseUploaded) {
            Dialog(context!!, "Please take a picture of your Driving Licence")
            return false
        }
        return true
    }

    /**
     * Receives the country list from GetCountriesCallBack. It builds one list with the placeholder
     * at 0 followed by the names in result order, so list index equals result index plus 1, which
     * Next relies on when reading codes.
     */
    fun onGetCountriesCallBack(countriesResponse: GetCountriesResponse) {
        pbCountry.visibility = View.GONE
        pbCountryIssued.visibility = View.GONE
        this.countriesResponse = countriesResponse
        val list = ArrayList<String>()
        list.add("Please Select...")
        for (country in countriesResponse.getCountriesResult!!) {
            list.add(country.countryName)
        }
        val dataAdapter = ArrayAdapter(activity!!, android.R.layout.simple_spinner_item, list)
        dataAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
        spinnerIdCountry.adapter = dataAdapter
        // Each spinner gets its own adapter over the same list.
        val dataAdapter2 = ArrayAdapter(activity!!, android.R.layout.simple_spinner_item, list)
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
        spinnerCountryIssued.adapter = dataAdapter2

        // Saved positions are applied only now because setSelection needs the adapters and their
        // items to exist.
        val hashmap = (activity as SignupActivity).hashMapCustomerRegisteration
        if (hashmap.containsKey("IdCountryPosition"))
            spinnerIdCountry.setSelection(hashmap["IdCountryPosition"]!!.toInt())
        if (hashmap.containsKey("CountryIssuedPosition"))
            spinnerCountryIssued.setSelection(hashmap["CountryIssuedPosition"]!!.toInt())
    }
}
