/*
 * Collects card details and consents as a signup step, then registers the customer and uploads
 * their ID pictures. Card types are loaded into the spinner through GetPayMethodsCallBack, with a
 * placeholder at position 0. Earlier answers are restored from the string map held by
 * SignupActivity. On finish, isValidate checks the form. The card fields are then written back to
 * that map, and one CustomerRegistrationRequest is built from them together with values stored
 * under other keys. onCustomerRegistrationCallBack keeps the new customerId and uploads the ID
 * picture as type 1, uploadBack reuses that id for the licence picture as type 2, and
 * onUploadCustomerScannedFileCallBack closes the dialog and sends the verification results.
 */
package com.dorrilor.avisclickngo.Fragments

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import cards.pay.paycardsrecognizer.sdk.Card
import cards.pay.paycardsrecognizer.sdk.ScanCardIntent

import com.dorrilor.avisclickngo.Activities.SignupActivity
import com.dorrilor.avisclickngo.Activities.WebViewActivity
import com.dorrilor.avisclickngo.CallBacks.CustomerOnFidoVerificationCallBck
import com.dorrilor.avisclickngo.CallBacks.CustomerRegistrationCallBack
import com.dorrilor.avisclickngo.CallBacks.GetPayMethodsCallBack
import com.dorrilor.avisclickngo.CallBacks.UploadCustomerScannedFileCallBack
import com.dorrilor.avisclickngo.Models.Requests.CustomerOnFidoVerificationRequest
import com.dorrilor.avisclickngo.Models.Requests.CustomerRegistrationCreditCardD
import com.dorrilor.avisclickngo.Models.Requests.CustomerRegistrationPayMethod
import com.dorrilor.avisclickngo.Models.Requests.CustomerRegistrationRequest
import com.dorrilor.avisclickngo.Models.Requests.LstApplicantIdWithDataType
import com.dorrilor.avisclickngo.Models.Responses.GetPayMethodsResponse
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions

import java.util.Calendar

/**
 * The fragment is its own click and spinner listener. Its view fields are bound in initViews, so
 * none of them may be touched before onCreateView runs.
 */
class SignupBillingInfoFragment : Fragment(), View.OnClickListener, AdapterView.OnItemSelectedListener {
    lateinit var spinnerCardType : Spinner
    lateinit var btnFinish : Button
    lateinit var tvTermsAdCondition : TextView
    lateinit var tvPrivacyStatement : TextView
    lateinit var ivCameraScan : ImageView
    lateinit var etNameOnCard : EditText
    lateinit var etCreditCardNumber : EditText
    lateinit var etCreditCardMonthExpiry : EditText
    lateinit var etCreditCardYearExpiry : EditText
    lateinit var etSecurityCode : EditText
    lateinit var pbCardType: ProgressBar //ProgressBar for Card Await
    /**
     * Set only in onGetPayMethodsCallBack. The finish handler reads it only after isValidate has
     * accepted a real card type, and that requires the adapter built from this response, so the
     * lateinit is filled by then.
     */
    lateinit var payMethodResponse: GetPayMethodsResponse
    lateinit var switchTermsAndCondition : Switch
    lateinit var switchNewsOffer : Switch
    lateinit var switchPrivacyStatement : Switch
    /**
     * Holds the text of the last selected spinner item and stays unset until the first selection
     * event.
     */
    lateinit var txtCardType : String
    /**
     * Created in initViews and shown when the finish button passes validation. It is dismissed in
     * onUploadCustomerScannedFileCallBack, so it covers registration and the uploads.
     */
    var progressDialog: ProgressDialog? = null
    /**
     * Passed to startActivityForResult in scanCard and matched in onActivityResult to pick out the
     * scanner's result.
     */
    private val REQUEST_CODE_SCAN_CARD = 1
    /**
     * Zero until onCustomerRegistrationCallBack stores the id from registration; uploadBack and
     * the verification request both read it from here.
     */
    var customerId = 0
    /**
     * Becomes true when the news switch is checked at finish, and is passed into the registration
     * request.
     */
    var newsOffers = false

    /**
     * Views are bound before GetPayMethodsCallBack is started, because onGetPayMethodsCallBack
     * writes to pbCardType and spinnerCardType.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_signup_billing_info, container, false)

        Extensions.hideKeyboard(activity!!, view)
        initViews(view)
        // The fragment is handed to the loader so that onGetPayMethodsCallBack can fill the
        // spinner. Until that runs, the spinner has no adapter from this code.
        GetPayMethodsCallBack(this)

        return view
    }

    private fun initViews(view: View) {
        // Because setCancelable(false) is set, the user cannot cancel the dialog; it stays up
        // until code dismisses it.
        progressDialog = ProgressDialog(activity)
        progressDialog!!.setMessage("Loading...")
        progressDialog!!.setTitle("Please wait")
        progressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progressDialog!!.setCancelable(false)
        spinnerCardType = view.findViewById(R.id.billingInfo_spinner_cardType)
        spinnerCardType.onItemSelectedListener = this
        etNameOnCard = view.findViewById(R.id.billingInfo_et_nameOnCard)
        etCreditCardNumber = view.findViewById(R.id.billingInfo_et_creditCardNumber)
        etCreditCardMonthExpiry = view.findViewById(R.id.billingInfo_et_creditCardMonthExpiry)
        etCreditCardYearExpiry = view.findViewById(R.id.billingInfo_et_creditCardYearExpiry)
        tvTermsAdCondition = view.findViewById(R.id.billingInfo_tv_tc)
        tvTermsAdCondition.setOnClickListener(this)
        tvPrivacyStatement = view.findViewById(R.id.billingInfo_tv_privacy)
        tvPrivacyStatement.setOnClickListener(this)
        etSecurityCode = view.findViewById(R.id.billingInfo_et_cvv)
        pbCardType = view.findViewById(R.id.billingInfo_progressBar_cardType)
        ivCameraScan = view.findViewById(R.id.billingInfo_iv_cameraScan)
        ivCameraScan.setOnClickListener(this)
        switchTermsAndCondition = view.findViewById(R.id.billingInfo_switch_termsAndConditions)
        switchNewsOffer = view.findViewById(R.id.billingInfo_switch_newsOffer)
        switchPrivacyStatement = view.findViewById(R.id.billingInfo_switch_privaceStatement)

        (activity as SignupActivity).ivBack.setOnClickListener(this)

        btnFinish = view.findViewById(R.id.billingInfo_btn_next)
        btnFinish.setOnClickListener(this)

        // Saved values are restored only after every field is bound, since the restore writes into
        // those fields.
        initDataHashMap()
    }

    /**
     * Refills the form from keys that the finish handler writes into the shared map. A missing key
     * leaves its field as it is.
     */
    private fun initDataHashMap() {
        val hashMapCustomerRegistration = (activity as SignupActivity).hashMapCustomerRegisteration

        if (hashMapCustomerRegistration.containsKey("CardTypePosition")){
            // The position is stored as text and counts the placeholder at 0, so a stored 2 means
            // the second pay method.
            spinnerCardType.setSelection(hashMapCustomerRegistration["CardTypePosition"]!!.toInt())
        }

        if (hashMapCustomerRegistration.containsKey("NameOnCard")){
            etNameOnCard.setText(hashMapCustomerRegistration["NameOnCard"])
        }

        if (hashMapCustomerRegistration.containsKey("CreditCardNumber")){
            etCreditCardNumber.setText(hashMapCustomerRegistration["CreditCardNumber"])
        }

        if (hashMapCustomerRegistration.containsKey("CreditCardMonthExpiry")){
            etCreditCardMonthExpiry.setText(hashMapCustomerRegistration["CreditCardMonthExpiry"])
        }

        if (hashMapCustomerRegistration.containsKey("CreditCardYearExpiry")){
            etCreditCardYearExpiry.setText(hashMapCustomerRegistration["CreditCardYearExpiry"])
        }

        if (hashMapCustomerRegistration.containsKey("SecurityCode")){
            etSecurityCode.setText(hashMapCustomerRegistration["SecurityCode"])
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // This id belongs to SignupActivity's ivBack, which initViews points at this fragment.
            R.id.iv_back -> {
                // Replaces this step with SignupDriverInfoFragment without adding to the back
                // stack; nextStep(2) is then given the earlier step number.
                activity!!.supportFragmentManager.beginTransaction().replace(R.id.signup_container, SignupDriverInfoFragment()).commit()
                (activity as SignupActivity).nextStep(2)
            }
            R.id.billingInfo_iv_cameraScan -> {
                scanCard()
            }
            R.id.billingInfo_tv_privacy -> {
                // WebViewActivity receives its title and address through the Header and URL
                // extras.
                context!!.startActivity(Intent(context, WebViewActivity::class.java).apply {
                    putExtra("Header", "Privacy Policy")
                    putExtra("URL", getString(R.string.terms_and_condition_link))
                })
            }
            R.id.billingInfo_tv_tc -> {
                context!!.startActivity(Intent(context, WebViewActivity::class.java).apply {
                    putExtra("Header", "T&C")
                    putExtra("URL", getString(R.string.terms_and_condition_link))
                })
            }
            R.id.billingInfo_btn_next -> {
                if (isValidate()) {
                    // The dialog is shown before the request is built. It stays up through the
                    // uploads, since only onUploadCustomerScannedFileCallBack dismisses it.
                    progressDialog!!.show()
                    if (switchNewsOffer.isChecked) {
                        newsOffers = true
                    }

                    val hashMapCustomerRegistration = (activity as SignupActivity).hashMapCustomerRegisteration

                    // Spinner position 0 is the placeholder, so position n maps to index n - 1 of
                    // getPayMethodsResult; position 1 stores the first method's payMethodId.
                    // isValidate has already rejected position 0, which would give index -1.
                    hashMapCustomerRegistration["CardType"] = payMethodResponse.getPayMethodsResult[spinnerCardType.selectedItemPosition - 1].payMethodId.toString()
                    // The position is saved as well, so that initDataHashMap and
                    // onGetPayMethodsCallBack can restore the choice when the user comes back.
                    hashMapCustomerRegistration["CardTypePosition"] = spinnerCardType.selectedItemPosition.toString()
                    hashMapCustomerRegistration["NameOnCard"] = etNameOnCard.text.toString()
                    hashMapCustomerRegistration["CreditCardNumber"] = etCreditCardNumber.text.toString()
                    hashMapCustomerRegistration["CreditCardMonthExpiry"] = etCreditCardMonthExpiry.text.toString()
                    hashMapCustomerRegistration["CreditCardYearExpiry"] = etCreditCardYearExpiry.text.toString()
                    hashMapCustomerRegistration["SecurityCode"] = etSecurityCode.text.toString()

                    (activity as SignupActivity).nextStep(4)


                    //Model classes=======>>>

                    val payMethod = payMethodResponse.getPayMethodsResult[spinnerCardType.selectedItemPosition - 1].payMethod
                    // Uses the same n - 1 index as payMethod, so the name and the id come from one
                    // entry.
                    val payMethodId = payMethodResponse.getPayMethodsResult[spinnerCardType.selectedItemPosition - 1].payMethodId
                    val payMethodRequest = CustomerRegistrationPayMethod(payMethod, payMethodId)

                    val nameOnCard = etNameOnCard.text.toString()
                    val creditCard = etCreditCardNumber.text.toString()
                    // isValidate has already run toInt on both of these fields, so the same text
                    // parses here.
                    val monthExpiry = etCreditCardMonthExpiry.text.toString().toInt()
                    val yearExpiry = etCreditCardYearExpiry.text.toString().toInt()

                    val creditCardRequest = CustomerRegistrationCreditCardD(nameOnCard, 0, creditCard,
                            0, payMethodRequest, monthExpiry, yearExpiry, true, true)

                    // Each !! in this block throws a NullPointerException if that key is absent
                    // from the map, so every one of these keys must be stored before finish.
                    val address = hashMapCustomerRegistration["Address"]!!
                    val secondAddress = hashMapCustomerRegistration["Address"]!!
                    val dateOfBirth = hashMapCustomerRegistration["DateOfBirth"]!!
                    val city = hashMapCustomerRegistration["City"]!!
                    val cityOfBirth = hashMapCustomerRegistration["cityOfBirth"]!!
                    val mobileNumber = hashMapCustomerRegistration["MobileNumber"]!!
                    val country = hashMapCustomerRegistration["Country"]!!
                    val email = hashMapCustomerRegistration["Email"]!!
                    val firstName = hashMapCustomerRegistration["FirstName"]!!
                    val gender = hashMapCustomerRegistration["Gender"]!!
                    val lastName = hashMapCustomerRegistration["LastName"]!!
                    val countryIssued = hashMapCustomerRegistration["CountryIssued"]!!
                    val driverLicenceExpirationDate = hashMapCustomerRegistration["DriverLicenceExperiationDate"]!!
                    val licenceNumber = hashMapCustomerRegistration["LicenceNumber"]!!
                    val mobile = hashMapCustomerRegistration["MobileNumber"]!!
                    val nationality = hashMapCustomerRegistration["Nationality"]!!
                    val idCountry = hashMapCustomerRegistration["IdCountry"]!!
                    val idExperiationDate = hashMapCustomerRegistration["IdExperiationDate"]!!
                    val idNumber = hashMapCustomerRegistration["IdNumber"]!!
                    val idType = hashMapCustomerRegistration["IdType"]!!
                    val password = hashMapCustomerRegistration["Password"]!!
                    val phone = hashMapCustomerRegistration["MobileNumber"]!!
                    val nationalInsuranceNumber = hashMapCustomerRegistration["NationalInsuranceNumber"]!!
                    val state = hashMapCustomerRegistration["State"]!!
                    val postal = hashMapCustomerRegistration["Postal"]!!
                    val securityCode = hashMapCustomerRegistration["SecurityCode"]!!

                    // Arguments are positional, so their order must match the
                    // CustomerRegistrationRequest constructor. The empty strings and zeros fill
                    // the slots this step has no value for.
                    val registerCustomerRequest = CustomerRegistrationRequest(
                            address,
                            secondAddress,
                            dateOfBirth,
                            city,
                            cityOfBirth,
                            mobileNumber,
                            country,
                            creditCardRequest,
                            "",
                            email,
                            newsOffers,
                            firstName,
                            gender,
                            "",
                            lastName,
                            countryIssued,
                            driverLicenceExpirationDate,
                            licenceNumber,
                            "",
                            0,
                            0,
                            mobile,
                            "",
                            nationality,
                            idCountry,
                            idExperiationDate,
                            "",
                            idNumber,
                            idType,
                            password,
                            phone,
                            "",
                            "",
                            nationalInsuranceNumber,
                            state,
                            "",
                            postal,
                            securityCode)

                    // The request goes to CustomerRegistrationCallBack along with this fragment;
                    // onCustomerRegistrationCallBack is the handler that takes the new customer
                    // id.
                    CustomerRegistrationCallBack(this, registerCustomerRequest)
                }
            }
        }
    }

    /**
     * Stores the id first, because uploadBack and the verification request read it later, and then
     * uploads IdPicture with type 1.
     */
    fun onCustomerRegistrationCallBack(customerId: Int) {
        this.customerId = customerId

        // Only the title changes; the dialog shown at finish stays open.
        progressDialog!!.setTitle("Uploading Photos....")

        UploadCustomerScannedFileCallBack(
                this,
                (activity as SignupActivity).hashMapCustomerRegisteration["IdPicture"]!!,
                customerId,
                1)
    }

    /**
     * Uploads the licence picture as type 2 under the stored customerId. It must follow
     * onCustomerRegistrationCallBack, because called earlier it would send id 0.
     */
    fun uploadBack() {
        progressDialog!!.setTitle("Uploading Photos....")

        UploadCustomerScannedFileCallBack(
                this,
                (activity as SignupActivity).hashMapCustomerRegisteration["DriverLicencePicture"]!!,
                customerId,
                2)

    }
    /**
     * Shows the returned description, closes the dialog, then builds the verification request from
     * values in the shared map.
     */
    fun onUploadCustomerScannedFileCallBack(descriptoin: String) {
        Toast.makeText(activity, descriptoin, Toast.LENGTH_SHORT).show()
        progressDialog!!.dismiss()
        // The pictures are stored; the ID check results follow, and SaveOnFidoImageCallBck then
        // sends the user to the login screen.
        val hashMap = (activity as SignupActivity).hashMapCustomerRegisteration
        // Each LstApplicantIdWithDataType pairs an applicant id with its check response, report
        // response and report type: one entry for the ID document and one for the licence. Any
        // missing key throws before the request is sent.
        CustomerOnFidoVerificationCallBck(this, null, CustomerOnFidoVerificationRequest(customerId, listOf(
                LstApplicantIdWithDataType(hashMap["IdApplicantID"]!!, hashMap["IdCheckResponse"]!!, hashMap["IdReportResponse"]!!, hashMap["reportIDType"]!!),
                LstApplicantIdWithDataType(hashMap["DriverLicenseApplicantID"]!!, hashMap["DriverLicenseCheckResponse"]!!,
                        hashMap["DriverLicenseReportResponse"]!!, hashMap["reportDriverLicenseType"]!!))))
    }

    /**
     * Only the card type spinner is wired to this listener. It records the shown text, so the
     * placeholder text is stored when position 0 is picked.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (parent!!.id) {
            R.id.billingInfo_spinner_cardType -> {
                txtCardType = parent.getItemAtPosition(position).toString()
            }
        }
    }

    /**
     * Nothing is done here; isValidate treats a null selection as no card type chosen.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {}

    private fun scanCard() {
        // Builds the recognizer's intent; its result returns to onActivityResult under
        // REQUEST_CODE_SCAN_CARD.
        val intent = ScanCardIntent.Builder(context).build()
        startActivityForResult(intent, REQUEST_CODE_SCAN_CARD)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful scan with the matching request code fills the form; a cancelled scan
        // leaves the fields untouched.
        if (requestCode == REQUEST_CODE_SCAN_CARD && resultCode == Activity.RESULT_OK) {
            // The scanned Card arrives as a Parcelable under this extra key.
            val scanResult = data!!.getParcelableExtra<Card>("RESULT_PAYCARDS_CARD")
            // The number is set before the try, so it stays even when the name or expiry step
            // throws.
            etCreditCardNumber.setText(scanResult!!.cardNumber)
            try {
                // If cardHolderName is null, the !! throws and the catch skips both the name and
                // the expiry. For any non-null name the condition holds, including an empty one,
                // so the name is set.
                if (scanResult.cardHolderName!!.isNotEmpty() || scanResult.cardHolderName != null || scanResult.cardHolderName == "null") {
                    etNameOnCard.setText(scanResult.cardHolderName)
                }
                if (scanResult.expirationDate!!.isNotEmpty() || scanResult.expirationDate != null || scanResult.expirationDate == "null") {
                    // Text in MM/YY form is split at the slash: part 0 goes to the month field and
                    // part 1 to the year field. Text with no slash makes [1] throw, and the catch
                    // leaves both fields unchanged.
                    etCreditCardYearExpiry.setText(scanResult.expirationDate!!.split("/")[1])
                    etCreditCardMonthExpiry.setText(scanResult.expirationDate!!.split("/")[0])
                }
            } catch (ex: Exception) {

            }
        }
    }

    /**
     * Builds the spinner list as the placeholder followed by each payMethod in response order, so
     * spinner position n matches getPayMethodsResult[n - 1]. It also hides pbCardType.
     */
    fun onGetPayMethodsCallBack(payMethodResponse: GetPayMethodsResponse) {
        pbCardType.visibility = View.GONE
        // Saved before the adapter is set, so any selection made afterwards can be used to index
        // into it.
        this.payMethodResponse = payMethodResponse
        val spinnerList: ArrayList<String> = ArrayList()
        // If the result list is empty, only this entry remains, and no card type can pass
        // validation.
        spinnerList.add("Please Select...")
        for (items in payMethodResponse.getPayMethodsResult) {
            spinnerList.add(items.payMethod)
        }
        // Needs the fragment to be attached, because activity!! throws otherwise.
        val adapter: ArrayAdapter<String> = ArrayAdapter(activity!!, android.R.layout.simple_spinner_item, spinnerList)
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
        spinnerCardType.adapter = adapter
        // The saved choice is selected again now that its adapter is set.
        (activity as SignupActivity).hashMapCustomerRegisteration["CardTypePosition"]?.let { spinnerCardType.setSelection(it.toInt()) }
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure. It sets an error and focus
     * on that field, or shows a dialog, so only one problem is reported per tap. Returns true only
     * when every check passes.
     */
    private fun isValidate(): Boolean {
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
            // A code of 3 or more characters passes; the empty case is caught by the check above.
            etSecurityCode.text.length < 3 -> {
                etSecurityCode.error = getString(R.string.invalid_cvv_number)
                etSecurityCode.requestFocus()
                return false
            }
            else -> {
                when {
                    // The month must be 1 to 12: 13 fails here, and 0 or 00 fails in the next
                    // branch. toInt throws on text that is not a number.
                    etCreditCardMonthExpiry.text.toString().toInt() > 12 -> {
                        etCreditCardMonthExpiry.error = "Invalid Month"
                        etCreditCardMonthExpiry.requestFocus()
                        return false
                    }
                    etCreditCardMonthExpiry.text.toString().toInt() == 0 -> {
                        etCreditCardMonthExpiry.error = "Invalid Month"
                        etCreditCardMonthExpiry.requestFocus()
                        return false
                    }
                    else -> {
                        // A month before the current one is only invalid for the current (or an earlier) year
                        if (etCreditCardMonthExpiry.text.toString().toInt() < Calendar.getInstance().get(Calendar.MONTH) + 1 && Extensions.isNotNullOrEmpty(etCreditCardYearExpiry.text.toString()) && etCreditCardYearExpiry.text.toString().toInt() <= Calendar.getInstance().get(Calendar.YEAR) - 2000) {
                            etCreditCardMonthExpiry.error = getString(R.string.invalid_month)
                            etCreditCardMonthExpiry.requestFocus()
                            return false
                        }
                    }
                }
                // Years are compared in two-digit form, as the current year minus 2000. In the
                // month check, Calendar.MONTH counts from 0, hence the + 1. For example, if the
                // current month is 6, an entry of 5 fails only when the year field is at or below
                // the current two-digit year.
                if (etCreditCardYearExpiry.text.toString().toInt() < Calendar.getInstance().get(Calendar.YEAR) - 2000) {
                    etCreditCardYearExpiry.error = "Invalid Year"
                    etCreditCardYearExpiry.requestFocus()
                    return false
                }
                when {
                    // This compares against the placeholder text from onGetPayMethodsCallBack, so
                    // renaming one string without the other lets position 0 through. Before the
                    // pay methods arrive nothing is selected.
                    spinnerCardType.selectedItem == null || spinnerCardType.selectedItem == "Please Select..." -> {
                        Extensions.Dialog(context!!, getString(R.string.please_select_card_type))
                        spinnerCardType.requestFocus()
                        return false
                    }
                    // Both the terms and privacy switches must be on. The news switch is optional
                    // and is read only in onClick.
                    !switchTermsAndCondition.isChecked -> {
                        Extensions.Dialog(activity!!, getString(R.string.accept_terms_label))
                        return false
                    }
                    !switchPrivacyStatement.isChecked -> {
                        Extensions.Dialog(activity!!, getString(R.string.accept_privacy_label))
                        return false
                    }
                    else -> {
                        // Returns true only when these four fields hold text; the earlier branches
                        // already required this.
                        if (etNameOnCard.text.toString().isNotEmpty()) {
                            if (etCreditCardNumber.text.toString().isNotEmpty()) {
                                if (etCreditCardMonthExpiry.text.toString().isNotEmpty()) {
                                    if (etCreditCardYearExpiry.text.toString().isNotEmpty()) {
                                        return true
                                    }
                                }
                            }
                        }
                        return false
                    }
                }
            }
        }
    }
}
