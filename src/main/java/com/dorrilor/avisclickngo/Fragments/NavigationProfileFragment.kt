package com.dorrilor.avisclickngo.Fragments

import android.Manifest
import android.app.DatePickerDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.MediaStore
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment

import com.dorrilor.avisclickngo.CallBacks.AddCustomerCreditCardCallBack
import com.dorrilor.avisclickngo.CallBacks.GetCustomerCallBack
import com.dorrilor.avisclickngo.CallBacks.GetPayMethodsCallBack
import com.dorrilor.avisclickngo.CallBacks.UpdateCustomerCallBack
import com.dorrilor.avisclickngo.CallBacks.UploadCustomerScannedFileCallBack
import com.dorrilor.avisclickngo.Models.Requests.AddCustomerCreditCardRequest
import com.dorrilor.avisclickngo.Models.Requests.UpdateCustomerRequest
import com.dorrilor.avisclickngo.Models.Responses.GetCustomerResponse
import com.dorrilor.avisclickngo.Models.Responses.GetPayMethodsResponse
import com.dorrilor.avisclickngo.Preferences.CustomerLoginPreference
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions
import com.squareup.picasso.Picasso

import java.io.File
import java.util.Calendar

/**
 * The signed-in customer's profile: personal and licence data (e-mail, phone, licence number and
 * expiry can be changed), the licence pictures (front and back, taken with the camera) and the
 * cards, with a form to add one.
 */
class NavigationProfileFragment : Fragment(), View.OnClickListener {
    lateinit var tvName: TextView
    lateinit var tvAddress: TextView
    lateinit var tvDateOfBirth: TextView
    lateinit var etEmail: EditText
    lateinit var etMobileNumber: EditText
    lateinit var btnSavePersonalInfo: Button
    lateinit var tvLicenceCountry: TextView
    lateinit var etLicenceNumber: EditText
    lateinit var etLicenceExpiry: EditText
    lateinit var btnSaveDriverInfo: Button
    lateinit var tvScannedIDs: TextView
    lateinit var ivLicenceFront: ImageView
    lateinit var ivLicenceBack: ImageView
    lateinit var btnUploadPictures: Button
    lateinit var tvCards: TextView
    lateinit var spinnerCardType: Spinner
    lateinit var etNameOnCard: EditText
    lateinit var etCreditCardNumber: EditText
    lateinit var etCreditCardMonthExpiry: EditText
    lateinit var etCreditCardYearExpiry: EditText
    lateinit var etSecurityCode: EditText
    lateinit var btnAddCreditCard: Button
    lateinit var pbCustomer: ProgressBar
    lateinit var pbPayMethods: ProgressBar
    lateinit var pbAddCreditCard: ProgressBar
    lateinit var payMethodResponse: GetPayMethodsResponse
    private lateinit var tempImagePath: String
    var licenceFrontPath: String? = null
    var licenceBackPath: String? = null
    var customerId = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_navigation_profile, container, false)
        initViews(view)

        customerId = CustomerLoginPreference(context!!).getCustomerID()!!
        GetCustomerCallBack(this, customerId)
        // The card type spinner stays empty, with pbPayMethods visible, until the pay methods
        // arrive in onGetPayMethodsCallBack.
        GetPayMethodsCallBack(this)

        return view
    }

    private fun initViews(view: View) {
        pbCustomer = view.findViewById(R.id.profile_progressBar_customer)
        tvName = view.findViewById(R.id.profile_tv_name)
        tvAddress = view.findViewById(R.id.profile_tv_address)
        tvDateOfBirth = view.findViewById(R.id.profile_tv_dateOfBirth)
        etEmail = view.findViewById(R.id.profile_et_email)
        etMobileNumber = view.findViewById(R.id.profile_et_mobileNumber)
        btnSavePersonalInfo = view.findViewById(R.id.profile_btn_savePersonalInfo)
        btnSavePersonalInfo.setOnClickListener(this)

        tvLicenceCountry = view.findViewById(R.id.profile_tv_licenceCountry)
        etLicenceNumber = view.findViewById(R.id.profile_et_licenceNumber)
        etLicenceExpiry = view.findViewById(R.id.profile_et_licenceExpiry)
        etLicenceExpiry.setOnClickListener(this)
        btnSaveDriverInfo = view.findViewById(R.id.profile_btn_saveDriverInfo)
        btnSaveDriverInfo.setOnClickListener(this)

        tvScannedIDs = view.findViewById(R.id.profile_tv_scannedIDs)
        ivLicenceFront = view.findViewById(R.id.profile_iv_licenceFront)
        ivLicenceFront.setOnClickListener(this)
        ivLicenceBack = view.findViewById(R.id.profile_iv_licenceBack)
        ivLicenceBack.setOnClickListener(this)
        btnUploadPictures = view.findViewById(R.id.profile_btn_uploadPictures)
        btnUploadPictures.setOnClickListener(this)

        tvCards = view.findViewById(R.id.profile_tv_cards)
        spinnerCardType = view.findViewById(R.id.profile_spinner_cardType)
        pbPayMethods = view.findViewById(R.id.profile_progressBar_payMethods)
        etNameOnCard = view.findViewById(R.id.profile_et_nameOnCard)
        etCreditCardNumber = view.findViewById(R.id.profile_et_creditCardNumber)
        etCreditCardMonthExpiry = view.findViewById(R.id.profile_et_creditCardMonthExpiry)
        etCreditCardYearExpiry = view.findViewById(R.id.profile_et_creditCardYearExpiry)
        etSecurityCode = view.findViewById(R.id.profile_et_cvv)
        pbAddCreditCard = view.findViewById(R.id.profile_progressBar_addCreditCard)
        btnAddCreditCard = view.findViewById(R.id.profile_btn_addCreditCard)
        btnAddCreditCard.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.profile_et_licenceExpiry -> {
                val datePickerDialog = DatePickerDialog(context!!,
                        DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                            etLicenceExpiry.setText(((month + 1).toString() + "/" + dayOfMonth + "/" + year))
                        },
                        Calendar.getInstance().get(Calendar.YEAR),
                        Calendar.getInstance().get(Calendar.MONTH),
                        Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
                datePickerDialog.datePicker.minDate = Calendar.getInstance().timeInMillis
                datePickerDialog.show()
            }

            // The two sections are saved by the same request; role names the section in the
            // message shown by onUpdateCustomerCallBack.
            R.id.profile_btn_savePersonalInfo -> {
                if (isPersonalInfoValid())
                    UpdateCustomerCallBack(this, updateCustomerRequest(), getString(R.string.personal_info))
            }

            R.id.profile_btn_saveDriverInfo -> {
                if (isDriverInfoValid())
                    UpdateCustomerCallBack(this, updateCustomerRequest(), getString(R.string.driver_info))
            }

            R.id.profile_iv_licenceFront -> captureImage(1)

            R.id.profile_iv_licenceBack -> captureImage(2)

            R.id.profile_btn_uploadPictures -> {
                if (licenceFrontPath == null || licenceBackPath == null) {
                    Extensions.Dialog(context!!, getString(R.string.please_take_both_licence_pictures))
                }
                else {
                    // The front goes first with role 1; its callback calls uploadBack for the back.
                    UploadCustomerScannedFileCallBack(this, licenceFrontPath!!, customerId, 1)
                }
            }

            R.id.profile_btn_addCreditCard -> {
                if (isCreditCardValid()) {
                    pbAddCreditCard.visibility = View.VISIBLE
                    // Index 0 of the spinner is the "Please Select..." entry, so position 1 is
                    // getPayMethodsResult[0].
                    val payMethod = payMethodResponse.getPayMethodsResult[spinnerCardType.selectedItemPosition - 1]
                    AddCustomerCreditCardCallBack(this, AddCustomerCreditCardRequest(
                            etNameOnCard.text.toString(),
                            0,
                            etCreditCardNumber.text.toString(),
                            customerId,
                            etCreditCardMonthExpiry.text.toString().toInt(),
                            etCreditCardYearExpiry.text.toString().toInt(),
                            etSecurityCode.text.toString(),
                            true,
                            true,
                            AddCustomerCreditCardRequest.PayMethod(payMethod.payMethod, payMethod.payMethodId)))
                }
            }
        }
    }

    private fun updateCustomerRequest() = UpdateCustomerRequest(
            customerId,
            etEmail.text.toString(),
            etLicenceExpiry.text.toString(),
            etLicenceNumber.text.toString(),
            etMobileNumber.text.toString())

    fun onGetCustomerCallBack(response: GetCustomerResponse) {
        pbCustomer.visibility = View.GONE
        val info = response.result.customerInfo
        tvName.text = info.firstName + " " + info.lastName
        tvAddress.text = info.address + ", " + info.city + " " + info.zip
        tvDateOfBirth.text = info.birthday
        etEmail.setText(info.email)
        etMobileNumber.setText(info.phone)
        tvLicenceCountry.text = info.licenseCountry + " " + info.licenseState
        etLicenceNumber.setText(info.licenseNumber)
        etLicenceExpiry.setText(info.licenseExpiry)

        // The server sends no card list at all when the customer has none.
        val cards: List<GetCustomerResponse.Result.CustomerCreditCard>? = response.result.customerCreditCards
        if (cards.isNullOrEmpty())
            tvCards.text = getString(R.string.credit_missing_message)
        else
            tvCards.text = cards.joinToString("\n") {
                it.payMethod.payMethod + " **** " + it.customerCreditCardNumber.takeLast(4) + "  " + it.expiryMonth + "/" + it.expiryYear
            }

        // Fewer than two pictures counts as missing, as Book Now and Drive count them.
        val scannedIDs = response.result.customerScannedIDs
        if (scannedIDs.size < 2) {
            tvScannedIDs.text = getString(R.string.license_missing)
        }
        else {
            tvScannedIDs.text = scannedIDs.joinToString("\n") { it.fileType }
            Picasso.get().load(scannedIDs[0].scannedIdImageUrl).placeholder(R.drawable.ic_add_circle_outline_black_24dp).into(ivLicenceFront)
            Picasso.get().load(scannedIDs[1].scannedIdImageUrl).placeholder(R.drawable.ic_add_circle_outline_black_24dp).into(ivLicenceBack)
        }
    }

    fun onGetCustomerCallBack(error: String) {
        pbCustomer.visibility = View.GONE
        Extensions.Dialog(context!!, error)
    }

    fun onGetPayMethodsCallBack(response: GetPayMethodsResponse) {
        pbPayMethods.visibility = View.GONE
        this.payMethodResponse = response
        val spinnerList: ArrayList<String> = ArrayList()
        spinnerList.add("Please Select...")
        for (items in response.getPayMethodsResult) {
            spinnerList.add(items.payMethod)
        }
        val adapter: ArrayAdapter<String> = ArrayAdapter(activity!!, android.R.layout.simple_spinner_item, spinnerList)
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
        spinnerCardType.adapter = adapter
    }

    fun onAddCustomerCreditCardCallBack() {
        pbAddCreditCard.visibility = View.GONE
        Toast.makeText(activity, getString(R.string.card_added), Toast.LENGTH_SHORT).show()
        etNameOnCard.setText("")
        etCreditCardNumber.setText("")
        etCreditCardMonthExpiry.setText("")
        etCreditCardYearExpiry.setText("")
        etSecurityCode.setText("")
        GetCustomerCallBack(this, customerId)
    }

    fun onUpdateCustomerCallBack(role: String) {
        Toast.makeText(activity, getString(R.string.saved_label, role), Toast.LENGTH_SHORT).show()
    }

    fun uploadBack() {
        UploadCustomerScannedFileCallBack(this, licenceBackPath!!, customerId, 2)
    }

    fun onUploadCustomerScannedFileCallBack(description: String) {
        Toast.makeText(activity, description, Toast.LENGTH_SHORT).show()
        licenceFrontPath = null
        licenceBackPath = null
        GetCustomerCallBack(this, customerId)
    }

    private fun captureImage(requestCode: Int) {
        if (ActivityCompat.checkSelfPermission(context!!, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            val imageFile: File = Extensions.CreateImageFile(context!!)!!

            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(context!!,
                            "com.dorrilor.avisclickngo",
                            imageFile))

            // onActivityResult reads the path to find the photo.
            tempImagePath = imageFile.absolutePath
            startActivityForResult(intent, requestCode)
        }
        else {
            ActivityCompat.requestPermissions(activity!!, Array(1) { Manifest.permission.CAMERA }, 0)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1 -> licenceFrontPath = onCaptureImageBack(ivLicenceFront) ?: licenceFrontPath

            2 -> licenceBackPath = onCaptureImageBack(ivLicenceBack) ?: licenceBackPath
        }
    }

    /**
     * A cancelled capture leaves an empty file, which is deleted; the path is returned only for a
     * picture that was written.
     */
    private fun onCaptureImageBack(iv: ImageView): String? {
        val tempFile = File(tempImagePath)
        if (tempFile.length() > 0) {
            Picasso.get().load(tempFile).placeholder(R.drawable.ic_add_circle_outline_black_24dp).into(iv)
            return tempImagePath
        }
        tempFile.delete()
        return null
    }

    private fun isPersonalInfoValid(): Boolean {
        when {
            etEmail.text.toString().isEmpty() -> {
                etEmail.error = getString(R.string.please_enter_email)
                etEmail.requestFocus()
                return false
            }
            !Patterns.EMAIL_ADDRESS.matcher(etEmail.text.toString()).matches() -> {
                etEmail.error = getString(R.string.invalid_email_address)
                etEmail.requestFocus()
                return false
            }
            etMobileNumber.text.toString().isEmpty() -> {
                etMobileNumber.error = getString(R.string.please_enter_mobile_number)
                etMobileNumber.requestFocus()
                return false
            }
            else -> return true
        }
    }

    private fun isDriverInfoValid(): Boolean {
        when {
            etLicenceNumber.text.toString().isEmpty() -> {
                etLicenceNumber.error = getString(R.string.please_enter_licence_number)
                etLicenceNumber.requestFocus()
                return false
            }
            etLicenceExpiry.text.toString().isEmpty() -> {
                etLicenceExpiry.error = getString(R.string.please_enter_licence_expiry)
                etLicenceExpiry.requestFocus()
                return false
            }
            else -> return true
        }
    }

    /**
     * The card checks of the sign-up's billing step, in the same order: the first failure sets
     * an error or shows a dialog and returns false.
     */
    private fun isCreditCardValid(): Boolean {
        when {
            etNameOnCard.text.toString().isEmpty() -> {
                etNameOnCard.error = getString(R.string.please_enter_name_on_card)
                etNameOnCard.requestFocus()
                return false
            }
            etCreditCardNumber.text.toString().isEmpty() -> {
                etCreditCardNumber.error = getString(R.string.please_enter_credit_card_number)
                etCreditCardNumber.requestFocus()
                return false
            }
            etCreditCardMonthExpiry.text.toString().isEmpty() -> {
                etCreditCardMonthExpiry.error = getString(R.string.please_enter_credit_card_month_expiry)
                etCreditCardMonthExpiry.requestFocus()
                return false
            }
            etCreditCardYearExpiry.text.toString().isEmpty() -> {
                etCreditCardYearExpiry.error = getString(R.string.please_enter_credit_card_year_expiry)
                etCreditCardYearExpiry.requestFocus()
                return false
            }
            etSecurityCode.text.toString().isEmpty() -> {
                etSecurityCode.error = getString(R.string.please_enter_cvv_number)
                etSecurityCode.requestFocus()
                return false
            }
            etSecurityCode.text.length < 3 -> {
                etSecurityCode.error = getString(R.string.invalid_cvv_number)
                etSecurityCode.requestFocus()
                return false
            }
            etCreditCardMonthExpiry.text.toString().toInt() > 12 || etCreditCardMonthExpiry.text.toString().toInt() == 0 -> {
                etCreditCardMonthExpiry.error = getString(R.string.invalid_month)
                etCreditCardMonthExpiry.requestFocus()
                return false
            }
            // A month before the current one is only invalid for the current (or an earlier) year.
            etCreditCardMonthExpiry.text.toString().toInt() < Calendar.getInstance().get(Calendar.MONTH) + 1
                    && etCreditCardYearExpiry.text.toString().toInt() <= Calendar.getInstance().get(Calendar.YEAR) - 2000 -> {
                etCreditCardMonthExpiry.error = getString(R.string.invalid_month)
                etCreditCardMonthExpiry.requestFocus()
                return false
            }
            // The year field holds two digits.
            etCreditCardYearExpiry.text.toString().toInt() < Calendar.getInstance().get(Calendar.YEAR) - 2000 -> {
                etCreditCardYearExpiry.error = getString(R.string.invalid_year)
                etCreditCardYearExpiry.requestFocus()
                return false
            }
            spinnerCardType.selectedItem == "Please Select..." -> {
                Extensions.Dialog(context!!, getString(R.string.please_select_card_type))
                spinnerCardType.requestFocus()
                return false
            }
            else -> return true
        }
    }
}
