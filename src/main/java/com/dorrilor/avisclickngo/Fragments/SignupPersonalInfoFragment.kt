/*
 * Collects a sign-up applicant's personal details, pre-filling the form from the hosting
 * SignupActivity's shared hash map so values survive moving between steps. When the view is
 * created it asks three callback classes for minimum age, countries and states, and they report
 * back through the onGet...CallBack methods, which fill the spinners and set ageYear. Tapping Next
 * runs isValidate, then a phone-exists check, then a verification-code request, which opens a PIN
 * dialog. A matching code writes every field and spinner position into the hash map and replaces
 * this screen with the driver-info step. countriesResponse and stateResponse must have arrived
 * before a code is verified, because that step indexes into both.
 */
package com.dorrilor.avisclickngo.Fragments

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.poovam.pinedittextfield.PinField
import com.poovam.pinedittextfield.SquarePinField
import com.dorrilor.avisclickngo.Activities.SignupActivity
import com.dorrilor.avisclickngo.CallBacks.GetCountriesCallBack
import com.dorrilor.avisclickngo.CallBacks.GetMinimumAgeCallBack
import com.dorrilor.avisclickngo.CallBacks.GetStatesCallBack
import com.dorrilor.avisclickngo.CallBacks.IsPhoneExistsCallBack
import com.dorrilor.avisclickngo.CallBacks.VerifyPhoneCallBack
import com.dorrilor.avisclickngo.Models.Responses.GetCountriesResponse
import com.dorrilor.avisclickngo.Models.Responses.GetCountriesResult
import com.dorrilor.avisclickngo.Models.Responses.GetMinimumAgeResponse
import com.dorrilor.avisclickngo.Models.Responses.GetStatesResponse
import com.dorrilor.avisclickngo.Models.Responses.IsPhoneExistResponse
import com.dorrilor.avisclickngo.Models.Responses.VerifyPhoneResponse
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions.Dialog
import com.dorrilor.avisclickngo.Utils.Extensions.hideKeyboard
import com.dorrilor.avisclickngo.Utils.Extensions.isNotNullOrEmpty

import java.util.Calendar

/**
 * One instance is the click listener for the back arrow, the date field, Next and both dialog
 * buttons, the selection listener for all four spinners, and the PIN field's completion listener.
 */
class SignupPersonalInfoFragment  : Fragment(), View.OnClickListener, AdapterView.OnItemSelectedListener,
    PinField.OnTextCompleteListener
{
    // Created in onVerifyPhoneCallBack. The resend and verify clicks dismiss it, and those buttons
    // exist only inside this dialog.
    lateinit var alertDialog: AlertDialog
    lateinit var etFirstName: EditText
    lateinit var etLastName: EditText
    lateinit var etAddress: EditText
    lateinit var etCity: EditText
    lateinit var etCountryCode: EditText
    lateinit var etMobileNumber: EditText
    lateinit var etDateOfBirth: EditText
    lateinit var etPostalCode: EditText
    lateinit var etCityOfBirth: EditText
    lateinit var etNationalInsuranceNumber: EditText
    lateinit var btnVerify: Button
    lateinit var btnNext: Button
    lateinit var spinnerGender: Spinner
    lateinit var spinnerCountry: Spinner
    lateinit var spinnerNationality: Spinner
    lateinit var spinnerState: Spinner
    // Set in onGetCountriesCallBack. Country selection and code verification index into it, so
    // reading it before the callback throws UninitializedPropertyAccessException.
    lateinit var countriesResponse: GetCountriesResponse
    // Set in onGetStatesCallBack. The verify branch reads the state code at the spinner's
    // position.
    lateinit var stateResponse: GetStatesResponse
    lateinit var pbCountry: ProgressBar
    lateinit var pbNationality: ProgressBar
    lateinit var llStateContainer: LinearLayout
    lateinit var pbState: ProgressBar
    // Updated by onItemSelected whenever the gender spinner changes. Stored under "Gender" after a
    // successful verification.
    lateinit var txtGender: String
    lateinit var txtCountry: String
    lateinit var txtNationality: String
    lateinit var txtState: String
    lateinit var squarePinField: SquarePinField
    // Minimum age in years from onGetMinimumAgeCallBack. It stays 0 until that arrives, so an
    // earlier date picker allows any date up to today.
    var ageYear: Int = 0
    // Built in onGetCountriesCallBack and holds the whole countries response as a parcelable under
    // the key "countriesResponse".
    lateinit var bundleCountriesResponse: Bundle
    // Code returned by the verify-phone request. The verify click compares the entered PIN against
    // it.
    lateinit var verificationCode: String

    // Views are bound before the three requests start, so the callbacks can safely touch spinners
    // and progress bars when they respond.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            : View? {
        val view=inflater.inflate(R.layout.fragment_signup_personal_info, container, false)
        initViews(view)
        hideKeyboard(activity!!,view)

        // This call will initilize Country,State Spinner and Age
        GetMinimumAgeCallBack(this,116)
        // The response arrives in onGetCountriesCallBack, which fills both the country and
        // nationality spinners from one list.
        GetCountriesCallBack(null, this)
        // The response arrives in onGetStatesCallBack, which fills the state spinner and picks its
        // default entry.
        GetStatesCallBack( this )
        return view
    }

    // Binds the widgets, wires listeners, gives the gender spinner its fixed list, then restores
    // earlier input.
    private fun initViews(view: View)
    {
        etFirstName = view.findViewById(R.id.personalInfo_et_firstName)
        etLastName = view.findViewById(R.id.personalInfo_et_lastName)
        etAddress = view.findViewById(R.id.personalInfo_et_Address)
        etCity = view.findViewById(R.id.personalInfo_et_city)
        etPostalCode = view.findViewById(R.id.personalInfo_et_postalCode)
        etMobileNumber = view.findViewById(R.id.personalInfo_et_mobileNumber)
        etCityOfBirth = view.findViewById(R.id.personalInfo_et_cityOfBirth)
        etCountryCode = view.findViewById(R.id.personalInfo_et_countryCode)
        etNationalInsuranceNumber = view.findViewById(R.id.personalInfo_et_nationalInsuranceNumber)
        pbCountry = view.findViewById(R.id.personalInfo_progressBar_country)
        pbNationality = view.findViewById(R.id.personalInfo_progressBar_nationality)
        llStateContainer = view.findViewById(R.id.PersonalInfo_llStateContainer)
        pbState = view.findViewById(R.id.personalInfo_progressBar_state)

        etDateOfBirth = view.findViewById(R.id.personalInfo_et_dateOfBirth);
        etDateOfBirth.setOnClickListener(this);
        (activity as SignupActivity).ivBack.setOnClickListener(this)
        btnNext = view.findViewById(R.id.personalInfo_btn_next)
        btnNext.setOnClickListener(this)

        spinnerGender = view.findViewById<Spinner>(R.id.personalInfo_Spinner_gender)
        spinnerGender.setOnItemSelectedListener(this)
        // Index 0 is the placeholder "Please Select...". isValidate rejects it by comparing the
        // selected item with that exact string.
        val genders = java.util.ArrayList<String>()
        genders.add("Please Select...")
        genders.add("Mr")
        genders.add("Mrs")
        genders.add("Miss")
        val adapter = ArrayAdapter(activity!!, android.R.layout.simple_list_item_1, genders)
        adapter.setDropDownViewResource(android.R.layout.simple_list_item_1)
        spinnerGender.setAdapter(adapter)

        spinnerState =
            view.findViewById<Spinner>(R.id.personalInfo_Spinner_state)
        spinnerState.setOnItemSelectedListener(this)

        spinnerCountry =
            view.findViewById<Spinner>(R.id.personalInfo_Spinner_country)
        spinnerCountry.setOnItemSelectedListener(this)

        spinnerNationality =
            view.findViewById<Spinner>(R.id.personalInfo_Spinner_nationality)
        spinnerNationality.setOnItemSelectedListener(this)

        // Runs after the gender adapter is set, so the gender position takes effect here. The
        // other three spinners get adapters only in the callbacks, which reapply their stored
        // positions.
        initDataFromHashmap()
    }

    // Reads the keys the verify branch writes, skipping any that are absent. Spinner positions are
    // stored as strings and parsed back with toInt, so a non-numeric value would throw
    // NumberFormatException.
    private fun initDataFromHashmap()
    {
        if ((activity as SignupActivity).hashMapCustomerRegisteration.containsKey("FirstName"))
            etFirstName.setText((activity as SignupActivity).hashMapCustomerRegisteration["FirstName"])
        if ((activity as SignupActivity).hashMapCustomerRegisteration.containsKey("LastName"))
            etLastName.setText((activity as SignupActivity).hashMapCustomerRegisteration["LastName"])
        if ((activity as SignupActivity).hashMapCustomerRegisteration.containsKey("Address"))
            etAddress.setText((activity as SignupActivity).hashMapCustomerRegisteration["Address"])
        if ((activity as SignupActivity).hashMapCustomerRegisteration.containsKey("City"))
            etCity.setText((activity as SignupActivity).hashMapCustomerRegisteration["City"])
        if ((activity as SignupActivity).hashMapCustomerRegisteration.containsKey("Postal"))
            etPostalCode.setText((activity as SignupActivity).hashMapCustomerRegisteration["Postal"])
        if ((activity as SignupActivity).hashMapCustomerRegisteration.containsKey("Postal"))
            etPostalCode.setText((activity as SignupActivity).hashMapCustomerRegisteration["Postal"])
        if ((activity as SignupActivity).hashMapCustomerRegisteration.containsKey("countryCode"))
            etCountryCode.setText((activity as SignupActivity).hashMapCustomerRegisteration["countryCode"])
        if ((activity as SignupActivity).hashMapCustomerRegisteration.containsKey("phoneNumber"))
            etMobileNumber.setText((activity as SignupActivity).hashMapCustomerRegisteration["phoneNumber"])
        if ((activity as SignupActivity).hashMapCustomerRegisteration.containsKey("DateOfBirth"))
            etDateOfBirth.setText((activity as SignupActivity).hashMapCustomerRegisteration["DateOfBirth"])
        if ((activity as SignupActivity).hashMapCustomerRegisteration.containsKey("cityOfBirth"))
            etCityOfBirth.setText((activity as SignupActivity).hashMapCustomerRegisteration["cityOfBirth"])
        if ((activity as SignupActivity).hashMapCustomerRegisteration.containsKey("NationalInsuranceNumber"))
            etNationalInsuranceNumber.setText((activity as SignupActivity).hashMapCustomerRegisteration["NationalInsuranceNumber"])

        // Stored positions are the raw spinner indexes, placeholder included, so they can be
        // passed straight to setSelection.
        if ((activity as SignupActivity).hashMapCustomerRegisteration.containsKey("GenderPosition"))
            spinnerGender.setSelection(((activity as SignupActivity).hashMapCustomerRegisteration["GenderPosition"]
                !!).toInt())
        if ((activity as SignupActivity).hashMapCustomerRegisteration.containsKey("CountryPosition"))
            spinnerCountry.setSelection(((activity as SignupActivity).hashMapCustomerRegisteration["CountryPosition"]
                !!).toInt())
        if ((activity as SignupActivity).hashMapCustomerRegisteration.containsKey("StatePosition"))
            spinnerState.setSelection(((activity as SignupActivity).hashMapCustomerRegisteration["StatePosition"]
                !!).toInt())
        if ((activity as SignupActivity).hashMapCustomerRegisteration.containsKey("NationalityPosition"))
            spinnerNationality.setSelection(
                ((activity as SignupActivity).hashMapCustomerRegisteration["NationalityPosition"]
                    !!).toInt())
    }

    // Dispatches on the clicked view's id. Unknown ids and a null view fall through the when
    // without effect.
    override fun onClick(v: View?)
    {
        when (v?.id)
        {
            // Replaces the container with the login-info step without adding to the back stack,
            // and tells the activity to show step 0.
            R.id.iv_back ->
            {
                val signupLoginInfoFragment=SignupLoginInfoFragment()
                activity!!.supportFragmentManager.beginTransaction()
                    .replace(R.id.signup_container, signupLoginInfoFragment)
                    .commit()
                (activity as SignupActivity).nextStep(0)
            }

            R.id.personalInfo_et_dateOfBirth ->
            {
                // cal becomes today minus ageYear years and is the latest date the picker allows.
                // For example, with ageYear 18, any date less than 18 years back is blocked.
                val cal = Calendar.getInstance()
                cal.add(Calendar.YEAR, -ageYear)

                // Month is shown as month + 1 because DatePicker months are zero based. Parts are
                // joined as month/day/year without zero padding, so month 2, day 5 becomes "3/5/"
                // followed by the year.
                val dateSetListener = DatePickerDialog.OnDateSetListener { view,
                                                                           year,
                                                                           month,
                                                                           dayOfMonth ->

                    // Display Selected date in TextView
                    etDateOfBirth.setText(((month + 1).toString() + "/" + dayOfMonth + "/" + year))
                }

                // The picker opens on today's month and day in the year ageYear years back, which
                // matches the maxDate limit.
                val datePickerDialog = DatePickerDialog(
                    context!!, dateSetListener,
                    Calendar.getInstance().get(Calendar.YEAR) - ageYear,
                    Calendar.getInstance().get(Calendar.MONTH),
                    Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
                )
                datePickerDialog.datePicker.maxDate = cal.timeInMillis
                datePickerDialog.show()
            }

            R.id.personalInfo_btn_next ->
            {
                // The phone check runs only after every field passes. The number sent is the
                // country code text followed directly by the mobile number text.
                if (isValidate())
                    IsPhoneExistsCallBack(this, etCountryCode.text.toString()+etMobileNumber.text.toString())
            }

            R.id.DialogVerifyPhone_BTN_ReSendCode ->
            {
                // Closes the current PIN dialog and asks for a new code with no progress dialog.
                // The response builds a fresh dialog and replaces verificationCode.
                alertDialog.dismiss()
                VerifyPhoneCallBack(this, null, etCountryCode.text.toString()+etMobileNumber.text.toString())
            }

            R.id.DialogVerifyPhone_BTN_Verify ->
            {
                // Exact string comparison with the last code received. A mismatch shows a toast
                // and leaves the dialog open for another try.
                if (squarePinField.text.toString() != verificationCode)
                    Toast.makeText(context, getString(R.string.invalid_verification_code), Toast.LENGTH_LONG).show()
                else
                {
                    alertDialog.dismiss()
                    // Add data to hashmap
                    val hashmap=(activity as SignupActivity).hashMapCustomerRegisteration
                    // Both the display value and the spinner position are stored, so
                    // initDataFromHashmap and the callbacks can restore the selection when the
                    // user returns.
                    hashmap["GenderPosition"]=spinnerGender.selectedItemPosition.toString()
                    hashmap["Gender"]=txtGender
                    hashmap["FirstName"]=etFirstName.text.toString()
                    hashmap["LastName"]=etLastName.text.toString()
                    hashmap["Address"]=etAddress.text.toString()
                    hashmap["City"]=etCity.text.toString()
                    // The state list has no placeholder, so the spinner position indexes
                    // getStatesResult directly.
                    hashmap["State"]=stateResponse.getStatesResult[spinnerState.selectedItemPosition].stateCode
                    hashmap["StatePosition"]=spinnerState.selectedItemPosition.toString()

                    // The country spinner has "Please Select..." at position 0, so position p maps
                    // to getCountriesResult[p - 1]. For example, position 3 maps to entry 2.
                    // isValidate has already rejected position 0.
                    hashmap["Country"]=
                        countriesResponse.getCountriesResult!![spinnerCountry.selectedItemPosition-1].countryCode
                    hashmap["CountryPosition"]=spinnerCountry.selectedItemPosition.toString()

                    hashmap["countryCode"]=etCountryCode.text.toString()
                    hashmap["phoneNumber"]=etMobileNumber.text.toString()
                    hashmap["Postal"]=etPostalCode.text.toString()
                    hashmap["MobileNumber"]=etCountryCode.text.toString()+
                            etMobileNumber.text.toString()
                    // Same offset as the country: the nationality spinner uses an identical list
                    // with the placeholder first.
                    hashmap["Nationality"]=countriesResponse.getCountriesResult!![spinnerNationality.selectedItemPosition - 1].countryCode
                    hashmap["NationalityPosition"]=spinnerNationality.selectedItemPosition.toString()
                    hashmap["DateOfBirth"]=etDateOfBirth.text.toString()
                    hashmap["cityOfBirth"]=etCityOfBirth.text.toString()
                    hashmap["NationalInsuranceNumber"]=etNationalInsuranceNumber.text.toString()
                    // Init Driver Info Fragment
                    val signupDriverInfoFragment=SignupDriverInfoFragment()
                    // The driver-info step goes on the back stack under "DriverInfoFragment", and
                    // the activity is told to show step 2.
                    activity!!.supportFragmentManager.beginTransaction()
                        .replace(R.id.signup_container, signupDriverInfoFragment)
                        .addToBackStack( "DriverInfoFragment" )
                        .commit()

                    (activity as SignupActivity).nextStep(2)


                }
            }
        }
    }

    // When the PIN field reports a complete code, it runs the same comparison as tapping Verify.
    // btnVerify is assigned in onVerifyPhoneCallBack, which built the dialog holding this field.
    override fun onTextComplete(enteredText: String): Boolean {

        onClick(btnVerify)

        return false
    }

    // All four spinners share this listener and are told apart by the parent's id. Each branch
    // stores the selected item's text for its spinner.
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long)
    {
        when (parent!!.id)
        {
            R.id.personalInfo_Spinner_gender ->
            {
                txtGender = parent!!.getItemAtPosition(position).toString()
            }
            R.id.personalInfo_Spinner_country ->
            {
                txtCountry = parent!!.getItemAtPosition(position).toString()
                // Picking a country moves the nationality spinner to the same position. Both
                // adapters are built from the same list, so equal positions mean the same country.
                spinnerNationality.setSelection(spinnerCountry.selectedItemPosition)

                if (spinnerCountry.selectedItemPosition > 0)
                {
                    // A country with a calling code fills the code field and locks it. Otherwise,
                    // and for the placeholder, the field is cleared and left editable for manual
                    // entry.
                    if(countriesResponse.getCountriesResult!![spinnerCountry.selectedItemPosition - 1].callingCode.isNotNullOrEmpty())
                    {
                        // Fill in the calling code of the selected country
                        // and make the Text Field disabled
                        etCountryCode.setText(countriesResponse.getCountriesResult!![spinnerCountry.selectedItemPosition - 1].callingCode)
                        etCountryCode.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f)
                        etCountryCode.setTextColor(context!!.resources.getColor(R.color.colorBlack))
                        etCountryCode.isEnabled=false
                    }
                    else
                    {
                        etCountryCode.setText("")
                        etCountryCode.isEnabled=true
                    }
                }
                else
                {
                    etCountryCode.setText("")
                    etCountryCode.isEnabled=true
                }

                // The national insurance field is shown only when the selected country's display
                // name is exactly "Italy".
                if (txtCountry=="Italy")
                {
                    etNationalInsuranceNumber.visibility = View.VISIBLE
                }
                else
                {
                    etNationalInsuranceNumber.visibility = View.GONE
                }
                // At the placeholder, getOrNull(-1) returns null, so both comparisons are false
                // and the state row is hidden. Codes are compared in lower case, "us" and "ca". If
                // anything throws, the stack trace is printed and the row's visibility is left
                // unchanged.
                try
                {
                    // Show the state field only for US and Canada
                    if (countriesResponse.getCountriesResult!!.getOrNull(spinnerCountry.selectedItemPosition - 1)?.countryCode=="us" ||
                        countriesResponse.getCountriesResult!!.getOrNull(spinnerCountry.selectedItemPosition - 1)?.countryCode=="ca"
                    )
                    {
                        llStateContainer.visibility=View.VISIBLE
                    }
                    else
                    {
                        llStateContainer.visibility=View.GONE
                    }
                }
                catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            R.id.personalInfo_Spinner_nationality ->
            {
                txtNationality = parent!!.getItemAtPosition(position).toString()
            }
            R.id.personalInfo_Spinner_state ->
            {
                txtState = parent!!.getItemAtPosition(position).toString()
            }
        }
    }

    // Nothing to do: the stored texts keep their last values.
    override fun onNothingSelected(parent: AdapterView<*>?)
    {
    }

    // Checks run in a fixed order and stop at the first failure. Text fields get an inline error
    // and focus; spinners still on the placeholder get a Dialog message instead. State and
    // national insurance number are not checked here.
    private fun isValidate(): Boolean
    {
        if (etFirstName.text.toString().length==0)
        {
            etFirstName.error="Please enter First Name"
            etFirstName.requestFocus()
            return false
        }
        else if (etFirstName.text.length in 1..2 || etFirstName.text.matches(Regex(".*\\d.*")))
        {
            etFirstName.error="Please write correct first name"
            etFirstName.requestFocus()
            return false
        }
        else if (etLastName.text.toString().length==0)
        {
            etLastName.error="Please enter LastName"
            etLastName.requestFocus()
            return false
        }
        else if (etLastName.text.length in 1..2 || etLastName.text.matches(Regex(".*\\d.*")))
        {
            etLastName.error="Please write correct last name"
            etLastName.requestFocus()
            return false
        }

        else if (etAddress.text.toString().length==0)
        {
            etAddress.error="Please enter Address"
            etAddress.requestFocus()
            return false
        }

        else if (etCity.text.toString().length==0)
        {
            etCity.error="Please enter City"
            etCity.requestFocus()
            return false
        }

        else if (etPostalCode.text.toString().length==0)
        {
            etPostalCode.error="Please enter Postal Code"
            etPostalCode.requestFocus()
            return false
        }

        else if (etCountryCode.text.toString().length==0)
        {
            etCountryCode.error="Please enter Country Code"
            etCountryCode.requestFocus()
            return false
        }
        else if (etMobileNumber.text.toString().length==0)
        {
            etMobileNumber.error="Please enter Mobile Number"
            etMobileNumber.requestFocus()
            return false
        }

        else if (etDateOfBirth.text.toString().length==0)
        {
            etDateOfBirth.error="Please enter Date Of Birth"
            etDateOfBirth.requestFocus()
            return false
        }

        else if (etCityOfBirth.text.toString().length==0)
        {
            etCityOfBirth.error="Please enter City Of Birth"
            etCityOfBirth.requestFocus()
            return false
        }
        else if (spinnerGender.selectedItem=="Please Select...")
        {
            Dialog(context!!,"Please Select Title")
            spinnerGender.requestFocus()
            return false
        }
        else if (spinnerCountry.selectedItem=="Please Select...")
        {
            Dialog(context!!,"Please Select Country")
            spinnerCountry.requestFocus()
            return false
        }
        else if (spinnerNationality.selectedItem=="Please Select...")
        {
            Dialog(context!!,"Please Select Nationality")
            spinnerNationality.requestFocus()
            return false
        }
        else
        {
            // Reached only when every earlier check passed. It returns true only if all the
            // required text fields are still non-empty.
            if (etFirstName.text.toString().length>0 &&
                etLastName.text.toString()
                    .length>0 && etAddress.text.toString().length>0 && etCity.text.toString()
                    .length>0 && etCountryCode.text.toString()
                    .length>0 && etPostalCode.text.toString().length>0 &&
                etMobileNumber.text.toString()
                    .length>0 && etDateOfBirth.text.toString().length>0 && etCityOfBirth.text.toString()
                    .length>0
            )
            {
                return true
            }
        }
        return false
    }

    // Hides both loading bars and keeps the response for later indexing. Builds one name list with
    // "Please Select..." first, then the country names in response order. Each spinner gets its
    // own adapter over that list, and any stored country and nationality positions are then
    // reapplied.
    fun onGetCountriesCallBack(countriesResponse: GetCountriesResponse)
    {
        pbCountry.visibility = View.GONE
        pbNationality.visibility = View.GONE
        this.countriesResponse = countriesResponse
        var list = ArrayList<String>()
        var countriesList=ArrayList<GetCountriesResult>()
        // Copied only to get the size for the loop. The names themselves are read from the
        // response.
        countriesList.addAll(countriesResponse.getCountriesResult!!)
        bundleCountriesResponse=Bundle()
        bundleCountriesResponse.putParcelable("countriesResponse", countriesResponse)
        list.add("Please Select...")
        for (i in 0 until countriesList.size)
        {
            list.add(countriesResponse.getCountriesResult!![i].countryName)
        }
        var dataAdapter =
            ArrayAdapter(activity!!, android.R.layout.simple_spinner_item, list)
        // The !! is a no-op on a non-null local. The dropdown uses a single-line item layout while
        // the closed spinner uses the standard spinner item.
        dataAdapter!!.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
        spinnerCountry.adapter=dataAdapter
        var dataAdapter2 =
            ArrayAdapter(activity!!, android.R.layout.simple_spinner_item, list)
        dataAdapter2!!.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
        spinnerNationality.adapter=dataAdapter2
        if ((activity as SignupActivity).hashMapCustomerRegisteration.containsKey("CountryPosition"))
            spinnerCountry.setSelection(((activity as SignupActivity).hashMapCustomerRegisteration["CountryPosition"]
                !!).toInt())
        if ((activity as SignupActivity).hashMapCustomerRegisteration.containsKey("NationalityPosition"))
            spinnerNationality.setSelection(
                ((activity as SignupActivity).hashMapCustomerRegisteration["NationalityPosition"]
                    !!).toInt())
    }

    // Fills the state spinner with state names in response order, with no placeholder, so
    // positions match getStatesResult indexes.
    fun onGetStatesCallBack(stateResponse: GetStatesResponse)
    {
        this.stateResponse = stateResponse
        pbState.visibility=View.GONE
        var list = ArrayList<String>()
        for (i in stateResponse.getStatesResult)
        {
            list.add(i.stateName)
        }
        // The default is the last entry named "Non US & Canada". If no entry has that name, index
        // stays 0 and the first state is selected.
        var index = 0
        for (i in 0 until list.size)
        {
            if (list[i] == "Non US & Canada")
            {
                index = i
            }
        }
        var dataAdapter =
            ArrayAdapter(activity!!, android.R.layout.simple_spinner_item, list)
        dataAdapter!!.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
        spinnerState.adapter=dataAdapter
        spinnerState.setSelection(index)

        // A stored position overrides that default, so returning to this step shows the state
        // chosen earlier.
        if ((activity as SignupActivity).hashMapCustomerRegisteration.containsKey("StatePosition"))
            spinnerState.setSelection(((activity as SignupActivity).hashMapCustomerRegisteration["StatePosition"]
                !!).toInt())
    }

    // Only date pickers opened after this arrives use the new minimum age.
    fun onGetMinimumAgeCallBack(ageResponse: GetMinimumAgeResponse)
    {
        ageYear = ageResponse.result
    }
    // If the number is free, the same progress dialog is handed on to the verification request. If
    // an account already uses the number, the dialog is closed and the error is shown on the
    // mobile field.
    fun onIsPhoneExistsCallBack( response:IsPhoneExistResponse,progressDialog: ProgressDialog)
    {
        if (!response.isPhoneExistResult)
            VerifyPhoneCallBack( this ,progressDialog,etCountryCode.text.toString()+
                    etMobileNumber.text.toString())
        else
        {
            progressDialog.dismiss()
            etMobileNumber.error=
                getString( R.string.Sorry_an_account_with_this_phone_number_already_exists )
            etMobileNumber.requestFocus()
        }
    }

    // Each call stores the new code and builds a new dialog, rebinding squarePinField and
    // btnVerify to it. The Verify and Resend buttons and the PIN completion all route back into
    // this fragment's onClick.
    fun onVerifyPhoneCallBack( response:VerifyPhoneResponse )
    {
        this.verificationCode=response.result

        val builder = AlertDialog.Builder(activity)

        // Set the custom layout as alert dialog view
        val dialogView = layoutInflater.inflate(R.layout.dialog_verify_phone_number, null)

        // Get the custom alert dialog view widgets reference
        squarePinField = dialogView.findViewById(R.id.DialogVerifyPhone_SPF_Code)
        squarePinField.onTextCompleteListener = this
        btnVerify=dialogView!!.findViewById( R.id.DialogVerifyPhone_BTN_Verify )
        btnVerify.setOnClickListener(this)
        val btnResendCode=dialogView!!.findViewById<Button>( R.id.DialogVerifyPhone_BTN_ReSendCode )
        btnResendCode.setOnClickListener(this)
        builder.setView(dialogView)
        alertDialog = builder.create()
        alertDialog.show()
    }

}
