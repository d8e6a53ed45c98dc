/*
 * Drives the four signup steps from the login screen with Robolectric against the in-process
 * backend, typing into fields, picking spinner entries and dates, and reading verification codes
 * straight from BackendServer.store.codes. The private helpers stand for the user's moves, and
 * each step helper expects the previous step to be done; toDriverInfo chains the login and
 * personal steps with their email and phone codes. Host.drive waits for asynchronous answers,
 * while settle idles the main looper after spinner and date picks. The tests check the errors,
 * dialogs and toasts that refuse bad input, then the registration map the activity keeps and the
 * customer record the backend stores.
 */
package com.dorrilor.avisclickngo

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.Switch

import com.dorrilor.avisclickngo.Activities.LoginActivity
import com.dorrilor.avisclickngo.Activities.MainActivity
import com.dorrilor.avisclickngo.Activities.SignupActivity
import com.dorrilor.avisclickngo.Fragments.SignupBillingInfoFragment
import com.dorrilor.avisclickngo.Fragments.SignupDriverInfoFragment
import com.dorrilor.avisclickngo.Fragments.SignupLoginInfoFragment
import com.dorrilor.avisclickngo.Fragments.SignupPersonalInfoFragment
import com.poovam.pinedittextfield.SquarePinField

import java.io.File
import java.time.Duration
import java.util.Calendar

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

import server.BackendServer

@RunWith(RobolectricTestRunner::class)
class SignupTest {
    private val email = "paula@example.com"
    /**
     * Expiry and issue dates are built from the current year, so the tests keep working as time
     * passes.
     */
    private val year = Calendar.getInstance().get(Calendar.YEAR)

    @Before
    fun setUp() {
        Host.startBackend()
    }

    // ---- the user's moves
    private fun openSignup(): SignupActivity {
        // Signup opens only through the login screen's link; Host.next returns the activity that
        // the click started.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.login_ll_signup).performClick()
        return Host.next() as SignupActivity
    }

    /**
     * Null until the first step fragment is attached to the container.
     */
    private fun step(a: SignupActivity) = a.supportFragmentManager.findFragmentById(R.id.signup_container)
    private fun dialog() = ShadowAlertDialog.getLatestAlertDialog()
    /**
     * Falls back to an empty string, so the callers' contains and startsWith checks need no null
     * handling.
     */
    private fun message() = shadowOf(dialog()).message?.toString() ?: ""
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    private fun type(v: View, id: Int, text: String) = v.findViewById<EditText>(id).setText(text)
    /**
     * The selection listener runs on a later looper pass, so the pick settles before the next
     * input.
     */
    private fun pick(v: View, id: Int, position: Int) { v.findViewById<Spinner>(id).setSelection(position); settle() }

    /**
     * The click opens a DatePickerDialog; the month is zero-based, and the positive button fires
     * the field's date-set listener.
     */
    private fun pickDate(field: View, y: Int, m: Int, d: Int) {
        field.performClick()
        val picker = dialog() as DatePickerDialog
        picker.updateDate(y, m, d)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
    }

    /** Types the code the stand-in sent (or [wrong] instead) into the open verification dialog's pin field. */
    private fun enterCode(pinId: Int, sentTo: String, wrong: Boolean = false) {
        // Waits until the verification dialog is showing and holds the pin field.
        assertTrue(Host.drive { dialog()?.isShowing == true && dialog()!!.findViewById<View>(pinId) != null })
        // Codes are keyed by channel and target, such as "email:" followed by the address or
        // "phone:" followed by the dialled number.
        val code = BackendServer.store.codes[sentTo]!!
        // A wrong code is "0000", or "1111" when the real one is "0000", so it always differs from
        // the code that was sent.
        dialog()!!.findViewById<SquarePinField>(pinId).setText(if (!wrong) code else if (code == "0000") "1111" else "0000")
    }

    /** The camera writes a small picture where the app asked; then the capture flow's result comes back. */
    private fun takePicture(a: SignupActivity, iv: View) {
        Host.takePicture(a, iv)
        // the applicant is created, then the capture flow is started and completes
        val creating = dialog() as ProgressDialog
        // The progress dialog closes once the applicant exists; only then is the capture result
        // delivered, with request code 1, RESULT_OK and no data.
        assertTrue(Host.drive { !creating.isShowing })
        shadowOf(a).callOnActivityResult(1, Activity.RESULT_OK, null)
    }

    private fun loginInfo(a: SignupActivity, mail: String = email) {
        // requireView throws if the step's view is not created yet.
        val v = step(a)!!.requireView()
        type(v, R.id.loginInfo_et_email, mail); type(v, R.id.loginInfo_et_ConfirmEmail, mail)
        type(v, R.id.loginInfo_et_password, "Newpass12"); type(v, R.id.loginInfo_et_ConfirmPassword, "Newpass12")
        v.findViewById<View>(R.id.loginInfo_btn_next).performClick()
    }

    /** The personal step from France (country 3), or from [country] with the state at [state]. */
    private fun personalInfo(a: SignupActivity, mobile: String = "5550199", country: Int = 3, state: Int? = null) {
        val f = step(a) as SignupPersonalInfoFragment
        // Waits until the country list has loaded and the state progress bar is hidden, otherwise
        // the picks below would hit an empty spinner.
        assertTrue(Host.drive { f.spinnerCountry.adapter != null && f.pbState.visibility == View.GONE })
        val v = f.requireView()
        // Gender position 2 ends up as "Mrs" in the stored customer.
        pick(v, R.id.personalInfo_Spinner_gender, 2)
        type(v, R.id.personalInfo_et_firstName, "Paula"); type(v, R.id.personalInfo_et_lastName, "Newman")
        pickDate(f.etDateOfBirth, 1990, 0, 15); type(v, R.id.personalInfo_et_cityOfBirth, "Lyon")
        pick(v, R.id.personalInfo_Spinner_country, country)
        state?.let { pick(v, R.id.personalInfo_Spinner_state, it) }
        type(v, R.id.personalInfo_et_Address, "1 Main Street"); type(v, R.id.personalInfo_et_city, "Boston")
        type(v, R.id.personalInfo_et_postalCode, "02101"); type(v, R.id.personalInfo_et_mobileNumber, mobile)
        v.findViewById<View>(R.id.personalInfo_btn_next).performClick()
    }

    /**
     * With France chosen, the phone code's key is "phone:335550199", a prefix joined to the typed
     * 5550199, the same digits that are stored as "+335550199".
     */
    private fun toDriverInfo(a: SignupActivity): SignupDriverInfoFragment {
        loginInfo(a)
        enterCode(R.id.DialogVerifyEmail_SPF_Code, "email:$email")
        assertTrue(Host.drive { step(a) is SignupPersonalInfoFragment })
        personalInfo(a)
        enterCode(R.id.DialogVerifyPhone_SPF_Code, "phone:335550199")
        assertTrue(Host.drive { step(a) is SignupDriverInfoFragment })
        return step(a) as SignupDriverInfoFragment
    }

    private fun driverInfo(a: SignupActivity, f: SignupDriverInfoFragment) {
        assertTrue(Host.drive { f.spinnerCountryIssued.adapter != null })
        val v = f.requireView()
        // ID type position 1 is stored as "Passport", and country position 3 as "fr".
        pick(v, R.id.driverInfo_Spinner_idType, 1); type(v, R.id.driverInfo_et_idNumber, "P7654321")
        pick(v, R.id.driverInfo_Spinner_idCountry, 3)
        pickDate(v.findViewById(R.id.driverInfo_et_idExpirationDate), year + 5, 5, 30)
        takePicture(a, f.ivIdPicture)
        assertTrue(Host.drive { a.isIdUploaded })
        type(v, R.id.driverInfo_et_licenceNumber, "L1234567"); pick(v, R.id.driverInfo_Spinner_countryIssued, 3)
        // Month index 2 and day 4 of 2012 come back in the map as "3/4/2012": the month is shifted
        // by one and written without zero padding.
        pickDate(f.etDriverLicenceIssueDate, 2012, 2, 4)
        pickDate(v.findViewById(R.id.driverInfo_et_licenceExpirationDate), year + 4, 11, 31)
        takePicture(a, f.ivDriverLicence)
        assertTrue(Host.drive { a.isDriverLicenseUploaded })
        // Next is tapped only after both uploads have been confirmed on the activity.
        v.findViewById<View>(R.id.driverInfo_btn_next).performClick()
    }

    // ---- jobs
    @Test
    fun loginInfoChecksTheEmailThenMovesOnWithTheEmailedCode() {
        val a = openSignup()
        // This address already belongs to an account, so the step stays put and the email field
        // shows the error.
        loginInfo(a, "driver@example.com")
        val f = step(a) as SignupLoginInfoFragment
        assertTrue(Host.drive { f.etEmail.error != null })
        assertEquals(a.getString(R.string.sorry_an_account_with_this_email_already_exists), f.etEmail.error.toString())

        loginInfo(a)
        // A wrong code shows a toast and leaves the login step in place; the correct code typed
        // into the same open dialog then moves on.
        enterCode(R.id.DialogVerifyEmail_SPF_Code, "email:$email", wrong = true)
        assertEquals(a.getString(R.string.invalid_verification_code), ShadowToast.getTextOfLatestToast())
        assertTrue(step(a) is SignupLoginInfoFragment)
        dialog()!!.findViewById<SquarePinField>(R.id.DialogVerifyEmail_SPF_Code).setText(BackendServer.store.codes["email:$email"])
        assertTrue(Host.drive { step(a) is SignupPersonalInfoFragment })
    }

    @Test
    fun personalInfoFromCanadaRefusesAPhoneOfAnotherAccountAndKeepsTheChosenState() {
        val a = openSignup()
        loginInfo(a)
        enterCode(R.id.DialogVerifyEmail_SPF_Code, "email:$email")
        assertTrue(Host.drive { step(a) is SignupPersonalInfoFragment })
        // Canada shows the state row; Ontario is chosen
        personalInfo(a, "5550111", country = 2, state = 3)
        val f = step(a) as SignupPersonalInfoFragment
        assertEquals(View.VISIBLE, f.llStateContainer.visibility)
        // 5550111 is already on another account, so the phone field gets the error and the step
        // stays.
        assertTrue(Host.drive { f.etMobileNumber.error != null })
        assertEquals(a.getString(R.string.Sorry_an_account_with_this_phone_number_already_exists), f.etMobileNumber.error.toString())

        type(f.requireView(), R.id.personalInfo_et_mobileNumber, "5550199")
        f.requireView().findViewById<View>(R.id.personalInfo_btn_next).performClick()
        // With Canada chosen, the phone code's key carries a "1" prefix instead of France's "33".
        enterCode(R.id.DialogVerifyPhone_SPF_Code, "phone:15550199")
        assertTrue(Host.drive { step(a) is SignupDriverInfoFragment })
        assertEquals("ON", a.hashMapCustomerRegisteration["State"])
    }

    @Test
    fun aNewCustomerSignsUpThroughAllFourStepsAndSignsIn() {
        val a = openSignup()
        val driver = toDriverInfo(a)
        // one wrong input: a licence issued this year is refused
        pickDate(driver.etDriverLicenceIssueDate, year, 0, 2)
        assertTrue(message(), message().contains("not eligible"))
        // The refused date is cleared from the field, so the later driverInfo pick starts from an
        // empty field.
        assertEquals("", driver.etDriverLicenceIssueDate.text.toString())

        driverInfo(a, driver)
        // the card types are held back: Finish tapped before they arrive asks for a card type
        val f = synchronized(BackendServer.store) {
            assertTrue(Host.drive { step(a) is SignupBillingInfoFragment })
            (step(a) as SignupBillingInfoFragment).also {
                val v = it.requireView()
                type(v, R.id.billingInfo_et_nameOnCard, "Paula Newman"); type(v, R.id.billingInfo_et_creditCardNumber, "4111111111111111")
                // A two-digit year three years ahead: a year ending in 25 gives "28".
                type(v, R.id.billingInfo_et_creditCardMonthExpiry, "12"); type(v, R.id.billingInfo_et_creditCardYearExpiry, "${year % 100 + 3}")
                type(v, R.id.billingInfo_et_cvv, "321")
                it.btnFinish.performClick()
                assertEquals(a.getString(R.string.please_select_card_type), message())
            }
        }
        val map = a.hashMapCustomerRegisteration
        assertEquals("fr", map["IdCountry"]); assertEquals("L1234567", map["LicenceNumber"]); assertEquals("3/4/2012", map["DriverLicenceIssueDate"])
        assertTrue(BackendServer.store.applicants.containsKey(map["IdApplicantID"]))
        // One image for the ID and one for the driving licence.
        assertEquals(2, a.reportIDsImages.size)
        assertTrue(File(map["DriverLicencePicture"]!!).length() > 0)
        assertTrue(Host.drive { f.spinnerCardType.adapter != null })
        val v = f.requireView()
        pick(v, R.id.billingInfo_spinner_cardType, 1)
        // With the card type now chosen, the two-digit CVV is what gets refused.
        type(v, R.id.billingInfo_et_cvv, "12")
        v.findViewById<Switch>(R.id.billingInfo_switch_termsAndConditions).isChecked = true
        v.findViewById<Switch>(R.id.billingInfo_switch_privaceStatement).isChecked = true
        f.btnFinish.performClick()
        assertEquals(a.getString(R.string.invalid_cvv_number), f.etSecurityCode.error.toString())

        f.etSecurityCode.setText("321")
        f.btnFinish.performClick()
        // The final registration gets a longer wait (20,000) than the steps before it.
        assertTrue(Host.drive(20000) { message().startsWith("Congratulations") })
        // No progress dialog may still be showing once the success message is up.
        assertTrue(ShadowDialog.getShownDialogs().none { it is ProgressDialog && it.isShowing })
        (dialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val login = Host.next() as LoginActivity
        assertTrue(a.isFinishing)

        val c = BackendServer.store.customerByEmail(email)!!
        assertEquals("Paula", c.get("FirstName").asString); assertEquals("Mrs", c.get("Gender").asString)
        // With no state chosen for France, the stored state code is "NA".
        assertEquals("+335550199", c.get("Mobile").asString); assertEquals("NA", c.get("StateCode").asString); assertEquals("L1234567", c.get("LicenseNumber").asString)
        assertEquals("P7654321", c.get("PassportNumber").asString); assertEquals("Passport", c.get("PassportType").asString)
        assertEquals("4111111111111111", c.getAsJsonArray("Cards")[0].asJsonObject.get("CustomerCreditCardNumber").asString)
        assertEquals(2, c.getAsJsonArray("ScannedIDs").size())
        assertTrue(c.get("IsOnFidoVerified").asBoolean)
        assertEquals(2, c.getAsJsonObject("OnFidoImages").getAsJsonArray("LstOnFidoApplicantImage").size())

        // The new account must sign in with the password set in the login step.
        login.findViewById<EditText>(R.id.login_et_email).setText(email)
        login.findViewById<EditText>(R.id.login_et_password).setText("Newpass12")
        login.findViewById<View>(R.id.login_btn_signin).performClick()
        assertTrue(Host.next() is MainActivity)
    }
}
