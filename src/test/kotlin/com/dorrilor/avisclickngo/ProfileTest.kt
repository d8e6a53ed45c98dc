/*
 * Drives the Profile screen of MainActivity under Robolectric against the loopback backend. Before
 * each test, Host.startBackend starts and resets that backend, and Host.signIn writes customer 1
 * into the login preferences. Each test taps views, then lets Host.drive idle the main Looper
 * until the screen or BackendServer.store reaches the awaited state. It then checks both the views
 * and the stored customer record. One test follows the successful path from the missing-licence
 * prompt through saving, adding a card and uploading pictures; the other feeds refused input to
 * each form and checks that the store is unchanged.
 */
package com.dorrilor.avisclickngo

import android.app.AlertDialog
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import com.dorrilor.avisclickngo.Activities.MainActivity
import com.dorrilor.avisclickngo.Fragments.NavigationBookNowFragment
import com.dorrilor.avisclickngo.Fragments.NavigationProfileFragment
import com.google.gson.JsonArray

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

import server.BackendServer
import server.int
import server.objs
import server.str

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    /**
     * A getter, so each read returns the record as the backend holds it after the app's requests;
     * the !! fails the test at once if seeded customer 1 is absent.
     */
    private val customer get() = BackendServer.store.customer(1)!!

    @Before
    fun setUp() {
        // startBackend must come before signIn and before any activity is built, because it resets
        // the store and points the app's service URLs at the loopback server.
        Host.startBackend()
        Host.signIn()
    }

    /**
     * True only while the latest AlertDialog is showing with exactly [text] as its message; with
     * no dialog the chain yields null, and == true turns that into false, so the helper can be
     * polled inside Host.drive.
     */
    private fun dialogShows(text: String) = ShadowAlertDialog.getLatestAlertDialog()?.let {
        it.isShowing && shadowOf(it as AlertDialog).message.toString() == text
    } == true

    /** Opens Profile from the drawer and waits for the customer to be shown. */
    private fun openProfile(main: MainActivity): NavigationProfileFragment {
        main.findViewById<android.view.View>(R.id.drawer_ll_profile).performClick()
        var profile: NavigationProfileFragment? = null
        // Finding the fragment is not enough: the loop holds until the name view has text, so
        // later reads of the form see filled fields.
        assertTrue(Host.drive {
            profile = main.supportFragmentManager.findFragmentById(R.id.main_container) as? NavigationProfileFragment
            profile?.view?.findViewById<TextView>(R.id.profile_tv_name)?.text?.isNotEmpty() == true
        })
        // profile is reassigned on every poll, so after a successful drive it holds the fragment
        // whose view passed the check.
        return profile!!
    }

    @Test
    fun profileShowsSavesAddsACardAndUploadsTheLicencePicturesSoBookNowLetsTheCustomerBook() {
        // An empty ScannedIDs list makes customer 1 look as if no licence pictures exist, which
        // brings up the missing-licence dialog and the missing text on Profile.
        customer.add("ScannedIDs", JsonArray())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val missing = main.getString(R.string.license_missing)
        // Book Now sends a customer without licence pictures to Profile
        assertTrue(Host.drive { dialogShows(missing) })
        // dialogShows requires isShowing, so after this dismiss the old dialog no longer counts
        // when the test later asserts that Book Now does not show it again.
        ShadowAlertDialog.getLatestAlertDialog().dismiss()

        val profile = openProfile(main)
        val v = profile.view!!
        assertEquals("Dana Driver", v.findViewById<TextView>(R.id.profile_tv_name).text.toString())
        assertEquals("driver@example.com", v.findViewById<EditText>(R.id.profile_et_email).text.toString())
        assertEquals("D1234567", v.findViewById<EditText>(R.id.profile_et_licenceNumber).text.toString())
        assertEquals(missing, v.findViewById<TextView>(R.id.profile_tv_scannedIDs).text.toString())
        // The card list shows only the last four digits of the card already on file.
        assertTrue(v.findViewById<TextView>(R.id.profile_tv_cards).text.toString().contains("Visa **** 1111"))

        // change a field and save it
        v.findViewById<EditText>(R.id.profile_et_mobileNumber).setText("+15550199")
        v.findViewById<Button>(R.id.profile_btn_savePersonalInfo).performClick()
        // Two separate waits: the first polls the store until the new phone has reached the
        // backend, the second waits for the toast built from saved_label with personal_info filled
        // in.
        assertTrue(Host.drive { customer.str("Phone") == "+15550199" })
        assertTrue(Host.drive { ShadowToast.getTextOfLatestToast() == main.getString(R.string.saved_label, main.getString(R.string.personal_info)) })

        // add a card
        val cardType = v.findViewById<Spinner>(R.id.profile_spinner_cardType)
        // The spinner's adapter is filled after the screen shows, so the test waits for its four
        // entries before selecting index 2, which the awaited card text shows as MasterCard.
        assertTrue(Host.drive { cardType.adapter?.count == 4 })
        cardType.setSelection(2)
        v.findViewById<EditText>(R.id.profile_et_nameOnCard).setText("DANA DRIVER")
        v.findViewById<EditText>(R.id.profile_et_creditCardNumber).setText("5555555555554444")
        v.findViewById<EditText>(R.id.profile_et_creditCardMonthExpiry).setText("11")
        v.findViewById<EditText>(R.id.profile_et_creditCardYearExpiry).setText("31")
        v.findViewById<EditText>(R.id.profile_et_cvv).setText("321")
        v.findViewById<Button>(R.id.profile_btn_addCreditCard).performClick()
        // Only the last four digits, 4444, and the expiry typed as 11 and 31 appear in the card
        // line.
        assertTrue(Host.drive { v.findViewById<TextView>(R.id.profile_tv_cards).text.toString().contains("MasterCard **** 4444  11/31") })
        // Two cards, the seeded one plus the new one, show that the add reached the store and not
        // only the list text.
        assertEquals(2, customer.objs("Cards").size)

        // the licence pictures, front then back
        Host.takePicture(main, main.findViewById(R.id.profile_iv_licenceFront))
        Host.takePicture(main, main.findViewById(R.id.profile_iv_licenceBack))
        v.findViewById<Button>(R.id.profile_btn_uploadPictures).performClick()
        assertTrue(Host.drive { v.findViewById<TextView>(R.id.profile_tv_scannedIDs).text.toString() != missing })
        // Each ScannedIDs entry names a FileId in the store's files map; the !! fails if an entry
        // has no stored file, and both files must hold bytes.
        val files = customer.objs("ScannedIDs").map { BackendServer.store.files[it.int("FileId")]!!.size }
        assertEquals(2, files.size)
        assertTrue(files.all { it > 0 })

        // Book Now no longer sends the customer to Profile
        main.findViewById<android.view.View>(R.id.drawer_ll_bookNow).performClick()
        assertTrue(Host.drive { main.supportFragmentManager.findFragmentById(R.id.main_container) is NavigationBookNowFragment })
        // A 2000 ms drive that must return false: the missing-licence dialog has to stay away for
        // the whole window, not just at one instant.
        assertFalse(Host.drive(2000) { dialogShows(missing) })
    }

    @Test
    fun profileRefusesWrongInputInEachFormAndShowsTheServersRefusalOfACard() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val v = openProfile(main).view!!

        val email = v.findViewById<EditText>(R.id.profile_et_email)
        email.setText("driver.example.com")
        v.findViewById<Button>(R.id.profile_btn_savePersonalInfo).performClick()
        // The error is checked without idling the Looper, so the invalid email is refused as the
        // button is tapped.
        assertEquals(main.getString(R.string.invalid_email_address), email.error.toString())

        val licence = v.findViewById<EditText>(R.id.profile_et_licenceNumber)
        licence.setText("")
        v.findViewById<Button>(R.id.profile_btn_saveDriverInfo).performClick()
        assertEquals(main.getString(R.string.please_enter_licence_number), licence.error.toString())

        v.findViewById<Button>(R.id.profile_btn_uploadPictures).performClick()
        // No picture was taken in this test, so the upload is refused by a dialog that is already
        // showing when checked.
        assertTrue(dialogShows(main.getString(R.string.please_take_both_licence_pictures)))

        val cardType = v.findViewById<Spinner>(R.id.profile_spinner_cardType)
        assertTrue(Host.drive { cardType.adapter?.count == 4 })
        cardType.setSelection(1)
        v.findViewById<EditText>(R.id.profile_et_nameOnCard).setText("DANA DRIVER")
        v.findViewById<EditText>(R.id.profile_et_creditCardNumber).setText("1234")
        v.findViewById<EditText>(R.id.profile_et_creditCardMonthExpiry).setText("11")
        v.findViewById<EditText>(R.id.profile_et_creditCardYearExpiry).setText("31")
        val cvv = v.findViewById<EditText>(R.id.profile_et_cvv)
        cvv.setText("32")
        v.findViewById<Button>(R.id.profile_btn_addCreditCard).performClick()
        // The two-digit CVV yields invalid_cvv_number on the CVV field itself.
        assertEquals(main.getString(R.string.invalid_cvv_number), cvv.error.toString())

        // a number the server refuses: its text is shown and the progress bar hidden
        cvv.setText("321")
        v.findViewById<Button>(R.id.profile_btn_addCreditCard).performClick()
        // With a three-digit CVV the card goes to the backend, whose refusal text appears as the
        // dialog message.
        assertTrue(Host.drive { dialogShows("The card number is not valid") })
        // Checked right after the dialog appears, so the progress bar must already be hidden when
        // the refusal shows.
        assertEquals(android.view.View.GONE, v.findViewById<android.view.View>(R.id.profile_progressBar_addCreditCard).visibility)

        // Idles for half a second with a condition that never holds, letting any stray request
        // finish before the store is inspected.
        Host.drive(500) { false }
        // Unchanged email, licence number and a single card show that none of the refused forms
        // reached the backend.
        assertEquals("driver@example.com", customer.str("Email"))
        assertEquals("D1234567", customer.str("LicenseNumber"))
        assertEquals(1, customer.objs("Cards").size)
    }
}
