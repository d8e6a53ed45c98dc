/*
 * Robolectric tests of start-up, sign-in, guest mode, password reset, sign-out and navigation, run
 * against BackendServer, which starts before each test. Each test builds an activity and acts on
 * it through clicks. It then checks the intents started, the dialogs and toasts shown, the
 * fragment in Main's container, or the preferences and token left behind. Waits for network
 * results go through Host.drive and Host.next with a condition or timeout. Several tests add data
 * or swap the base URL at runtime to reach a given state.
 */
package com.dorrilor.avisclickngo

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.dorrilor.avisclickngo.Activities.ForgetPasswordActivity
import com.dorrilor.avisclickngo.Activities.LoginActivity
import com.dorrilor.avisclickngo.Activities.MainActivity
import com.dorrilor.avisclickngo.Activities.SplashActivity
import com.dorrilor.avisclickngo.Activities.WebViewActivity
import com.dorrilor.avisclickngo.Fragments.NavigationAccidentFragment
import com.dorrilor.avisclickngo.Fragments.NavigationBookNowFragment
import com.dorrilor.avisclickngo.Fragments.NavigationDriveFragment
import com.dorrilor.avisclickngo.Fragments.NavigationFindMyBookFragment
import com.dorrilor.avisclickngo.Fragments.NavigationLegalFragment
import com.dorrilor.avisclickngo.Fragments.NavigationProfileFragment
import com.dorrilor.avisclickngo.Fragments.NavigationRentalsFragment
import com.dorrilor.avisclickngo.Fragments.NavigationReservationsFragment
import com.dorrilor.avisclickngo.Fragments.NavigationRoadsideHelpFragment
import com.dorrilor.avisclickngo.Fragments.NavigationTripsFragment
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.Preferences.CustomerLoginPreference

import java.net.ServerSocket

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

import server.BackendServer
import server.jsonOf

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    @Before
    fun setUp() {
        Host.startBackend()
    }

    /**
     * Builds a fresh LoginActivity on each call and submits the form; the activity is returned so
     * callers can read its field errors and started intents.
     */
    private fun login(email: String, password: String): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.login_et_email).setText(email)
        login.findViewById<EditText>(R.id.login_et_password).setText(password)
        login.findViewById<Button>(R.id.login_btn_signin).performClick()
        return login
    }

    @Test
    fun startOpensLoginWhenSignedOutAndMainWhenSignedIn() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // With no sign-in flag stored, the splash hands on to Login and finishes itself.
        assertTrue(Host.next() is LoginActivity)
        assertTrue(splash.isFinishing)

        // The flag is written through the preference class into the same default preferences the
        // second splash reads.
        CustomerLoginPreference(splash).isSignedIn = true
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertTrue(Host.next() is MainActivity)
    }

    @Test
    fun startAsksForUpdateWhenANewerVersionIsPublished() {
        // ForceUpdateAsync compares versions part by part as integers, so "1.60" is [1, 60]; the
        // dialog assertion holds only because the running version compares lower.
        BackendServer.publishedVersion = "1.60"
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(Host.drive { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
        // The update dialog cannot be dismissed, and no next screen starts while it shows.
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable)
        assertNull(shadowOf(splash).nextStartedActivity)
        press(DialogInterface.BUTTON_POSITIVE)
        // The positive button opens the store listing by the app's own package name.
        assertEquals("market://details?id=" + splash.packageName, started()!!.data.toString())
    }

    @Test
    fun signInOpensMainWithTheCustomersName() {
        login("driver@example.com", "Secret123")
        val main = Host.next() as MainActivity
        assertEquals("Dana Driver", main.findViewById<TextView>(R.id.drawer_tv_name).text.toString())
        // The sign-in token is handed to RetrofitBuilder, which adds it as a Bearer header to each
        // request, and it is also saved in the preferences; the two must match.
        assertTrue(RetrofitBuilder.token.startsWith("tok-1-"))
        assertEquals(CustomerLoginPreference(main).token, RetrofitBuilder.token)
    }

    @Test
    fun signInRefusesEmptyEmailAndShowsTheServersTextForAWrongPassword() {
        val empty = login("", "Secret123")
        // An empty email is refused as an error on the field itself.
        assertEquals(empty.getString(R.string.please_enter_email), empty.findViewById<EditText>(R.id.login_et_email).error.toString())

        val wrong = login("driver@example.com", "wrong")
        assertTrue(Host.drive { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
        // Only that some message is shown is checked, because its text comes from the backend; no
        // next activity may start.
        val message = shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).message.toString()
        assertTrue(message, message.isNotEmpty())
        assertNull(shadowOf(wrong).nextStartedActivity)
    }

    /**
     * Signs in through Host before Main is built, so Main starts with a stored session.
     */
    private fun signedIn(): MainActivity {
        Host.signIn()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Idling the main looper runs the click's listener and anything it posts before the caller
     * checks the result.
     */
    private fun press(button: Int) {
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Reads from the application's shadow, so intents started by any activity or fragment are
     * seen; the condition keeps the intent it read, so the one that ended the wait is returned, or
     * null if none came.
     */
    private fun started(): Intent? {
        var i: Intent? = null
        Host.drive { i = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; i != null }
        return i
    }

    /**
     * Idling first lets pending fragment transactions commit before the container is read.
     */
    private fun fragmentIn(main: MainActivity): Fragment? {
        shadowOf(Looper.getMainLooper()).idle()
        return main.supportFragmentManager.findFragmentById(R.id.main_container)
    }

    @Test
    fun startWithoutNetworkShowsTheToastAndStays() {
        val controller = Robolectric.buildActivity(SplashActivity::class.java)
        // The network is removed before setup, so onCreate already finds the device offline.
        shadowOf(controller.get().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val splash = controller.setup().get()
        assertEquals(splash.getString(R.string.server_connection_error), ShadowToast.getTextOfLatestToast())
        assertFalse(splash.isFinishing)
        // The splash stays open: nothing starts within 500 ms.
        assertNull(Host.next(500))
    }

    @Test
    fun guestGetsMainWithTheGuestRestrictions() {
        // Guest entry leaves the drawer name empty.
        Robolectric.buildActivity(LoginActivity::class.java).setup().get().findViewById<Button>(R.id.login_btn_guest).performClick()
        val main = Host.next() as MainActivity
        assertEquals("", main.findViewById<TextView>(R.id.drawer_tv_name).text.toString())
        // Every row a guest may not use must be disabled; the resource entry name is the failure
        // message, so the failing row is named.
        for (id in listOf(R.id.drawer_ll_findMyBook, R.id.drawer_ll_drive, R.id.drawer_ll_trips, R.id.drawer_ll_profile, R.id.drawer_ll_roadsideHelp,
                R.id.drawer_ll_callUs, R.id.drawer_ll_signOut, R.id.drawer_tv_legal, R.id.drawer_bll_reservations, R.id.drawer_bll_rentals, R.id.drawer_bll_profile))
            assertFalse(main.resources.getResourceEntryName(id), main.findViewById<View>(id).isEnabled)
        // Book Now and Accident stay enabled for a guest.
        assertTrue(main.findViewById<View>(R.id.drawer_ll_bookNow).isEnabled)
        assertTrue(main.findViewById<View>(R.id.drawer_ll_accident).isEnabled)
    }

    @Test
    fun passwordResetRefusesAnEmptyEmailThenShowsTheServersTextAndCloses() {
        Robolectric.buildActivity(LoginActivity::class.java).setup().get().findViewById<TextView>(R.id.login_tv_forgetPasword).performClick()
        val reset = Host.next() as ForgetPasswordActivity
        val email = reset.findViewById<EditText>(R.id.ForgetPassword_ET_Mail)
        reset.findViewById<Button>(R.id.ForgetPassword_BTN_Send).performClick()
        assertEquals(reset.getString(R.string.please_enter_email), email.error.toString())

        email.setText("driver@example.com")
        reset.findViewById<Button>(R.id.ForgetPassword_BTN_Send).performClick()
        // The dialog text is awaited to echo the entered email, and the code the backend keeps
        // under "reset:" plus the email shows the request reached it.
        assertTrue(Host.drive { shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog?)?.message?.contains("driver@example.com") == true })
        assertTrue(BackendServer.store.codes.containsKey("reset:driver@example.com"))
        press(DialogInterface.BUTTON_POSITIVE)
        // Confirming the dialog closes the reset screen.
        assertTrue(reset.isFinishing)
    }

    @Test
    fun signOutAsksThenClearsThePreferencesAndOpensLogin() {
        val main = signedIn()
        // Both sign-out rows, in the bottom bar and the drawer, ask first; cancelling leaves the
        // session in place.
        main.findViewById<View>(R.id.drawer_bll_signOut).performClick()
        press(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(CustomerLoginPreference(main).isSignedIn)

        main.findViewById<View>(R.id.drawer_ll_signOut).performClick()
        press(DialogInterface.BUTTON_POSITIVE)
        // Confirming runs logout(), which clears the whole default preferences, so the flag reads
        // false and the token empty.
        assertFalse(CustomerLoginPreference(main).isSignedIn)
        assertEquals("", CustomerLoginPreference(main).token)
        assertTrue(Host.next() is LoginActivity)
        assertTrue(main.isFinishing)
    }

    @Test
    fun everyDrawerRowAndBottomTabOpensItsScreenAndTitle() {
        val main = signedIn()
        // The search button is shown only while Book Now is in the container.
        val fab = main.findViewById<View>(R.id.Main_FAB_Search)
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.main_container) is NavigationBookNowFragment)
        assertEquals(View.VISIBLE, fab.visibility)
        // Book Now's load chain ends (no reservation yet, so it stays): its pickup locations are listed
        assertTrue(Host.drive { main.findViewById<Spinner>(R.id.Navigation_BookNow_S_PickupLocation).adapter != null })
        // For one row, checks the fragment class, the toolbar title and the search button's
        // visibility; the row's entry name labels each failure.
        fun opens(id: Int, title: Int, cls: Class<*>) {
            val name = main.resources.getResourceEntryName(id)
            main.findViewById<View>(id).performClick()
            assertEquals(name, cls, fragmentIn(main)?.javaClass)
            assertEquals(name, main.getString(title), main.toolbar.title.toString())
            assertEquals(name, if (cls == NavigationBookNowFragment::class.java) View.VISIBLE else View.GONE, fab.visibility)
        }
        // Book Now's rows first: once a reservation exists, Book Now hands the first visit on to Drive
        opens(R.id.drawer_ll_bookNow, R.string.book_now_label, NavigationBookNowFragment::class.java)
        opens(R.id.drawer_btv_bookNow, R.string.book_now_label, NavigationBookNowFragment::class.java)
        // A rental under way: Drive hands it to the main screen, and Accident reads it from there.
        val store = BackendServer.store
        // Pickup is one hour (3,600,000 ms) before the backend clock and dropoff one day
        // (86,400,000 ms) after, so a rental started now falls inside the booking.
        val res = store.api("reservation/createreservation", emptyMap(), jsonOf("CustomerId" to 1, "PickUpDateTime" to store.fmt(store.now() - 3_600_000),
            "DropOffDateTime" to store.fmt(store.now() + 86_400_000), "PickUpLocationId" to 1, "RateId" to 101), ByteArray(0), null)!!
            .asJsonObject.getAsJsonObject("Result").get("ReservationId").asInt
        store.api("rental/startrental", emptyMap(), jsonOf("ReservationId" to res), ByteArray(0), null)
        opens(R.id.drawer_ll_drive, R.string.drive, NavigationDriveFragment::class.java)
        // getActiveReservationResponse throws until Drive has handed the reservation to Main, so
        // runCatching turns the wait into a success check before Accident is opened.
        assertTrue(Host.drive { runCatching { main.getActiveReservationResponse }.isSuccess })
        opens(R.id.drawer_ll_findMyBook, R.string.find_my_reservation, NavigationFindMyBookFragment::class.java)
        opens(R.id.drawer_ll_trips, R.string.trips, NavigationTripsFragment::class.java)
        opens(R.id.drawer_ll_profile, R.string.profile, NavigationProfileFragment::class.java)
        opens(R.id.drawer_ll_accident, R.string.accident, NavigationAccidentFragment::class.java)
        opens(R.id.drawer_ll_roadsideHelp, R.string.roadside_help, NavigationRoadsideHelpFragment::class.java)
        opens(R.id.drawer_tv_legal, R.string.legal, NavigationLegalFragment::class.java)
        opens(R.id.drawer_bll_reservations, R.string.my_reservations, NavigationReservationsFragment::class.java)
        opens(R.id.drawer_bll_rentals, R.string.rentals, NavigationRentalsFragment::class.java)
        opens(R.id.drawer_bll_profile, R.string.profile, NavigationProfileFragment::class.java)
    }

    @Test
    fun screensLeftBeforeTheirRequestsFailLeaveTheAppRunning() {
        val main = signedIn()
        assertTrue(Host.drive { main.findViewById<Spinner>(R.id.Navigation_BookNow_S_PickupLocation).adapter != null })
        // The backend is out of reach: each screen's first requests fail once the user has moved on.
        RetrofitBuilder.baseUrl = "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/api/"
        // Each click's transaction is executed at once, so every screen starts its requests and is
        // left behind before those requests fail.
        for (id in listOf(R.id.drawer_ll_profile, R.id.drawer_ll_bookNow, R.id.drawer_bll_rentals)) {
            main.findViewById<View>(id).performClick()
            main.supportFragmentManager.executePendingTransactions()
        }
        // The error is read on the screen left in front, the rentals list; the final 500 ms wait
        // gives the earlier screens' failures time to arrive without stopping the app.
        val error = { fragmentIn(main)!!.view!!.findViewById<TextView>(R.id.TimeoutError).text.toString() }
        assertTrue(Host.drive { error() == main.getString(R.string.server_connection_error) })
        Host.drive(500) { false }
    }

    @Test
    fun roadsideHelpDialsItsNumber() {
        val main = signedIn()
        main.findViewById<View>(R.id.drawer_ll_roadsideHelp).performClick()
        fragmentIn(main)!!.view!!.findViewById<View>(R.id.NavigationRoadsideHelp_LL_CallNow).performClick()
        val dial = started()!!
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The roadside number is handed over as a tel: URI with ACTION_DIAL.
        assertEquals("tel:0255550100", dial.data.toString())
    }

    @Test
    fun legalOpensItsPagesInTheWebViewAndCallUsSendsItsWebIntent() {
        val main = signedIn()
        main.findViewById<View>(R.id.drawer_tv_legal).performClick()
        val legal = fragmentIn(main)!!.view!!
        // Each legal button starts WebViewActivity with "Header" and "URL" extras; the activity is
        // then built from that same intent to check it shows the header and loads that URL.
        for ((id, header) in listOf(R.id.legal_btn_terms_and_conditions to "T&C", R.id.legal_btn_privacy_policy to "Privacy Policy", R.id.legal_btn_faq to "FAQ")) {
            legal.findViewById<Button>(id).performClick()
            val page = started()!!
            assertEquals(WebViewActivity::class.java.name, page.component!!.className)
            assertEquals(header, page.getStringExtra("Header"))
            val web = Robolectric.buildActivity(WebViewActivity::class.java, page).setup().get()
            assertEquals(header, web.findViewById<TextView>(R.id.Header).text.toString())
            assertEquals(page.getStringExtra("URL"), shadowOf(web.findViewById<WebView>(R.id.WebView)).lastLoadedUrl)
        }

        main.findViewById<View>(R.id.drawer_ll_callUs).performClick()
        val web = started()!!
        assertEquals(Intent.ACTION_VIEW, web.action)
        // Call Us is checked only for an ACTION_VIEW intent to an https address.
        assertEquals("https", web.data!!.scheme)
    }
}
