/*
 * Runs the booking flow end to end under Robolectric against the in-process BackendServer store.
 * The flow covers the Book Now search on MainActivity, the rates list, the options screen with
 * add-ons and an additional driver, the CVV reservation, the confirmation screen, and claiming
 * another customer's booking. The private helpers build on each other: search opens the rates,
 * options picks the first rate and waits for its first price, toggle flips one add-on and waits
 * for a new total, and addDriver and reserve finish the later steps. Lists, prices and results
 * appear only after Host.drive has waited on a condition, so every read of such views follows one
 * of these waits. Tests that reserve call Host.signIn first; the guest test does not.
 */
package com.dorrilor.avisclickngo

import android.app.Activity
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.provider.CalendarContract
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorrilor.avisclickngo.Activities.AdditionalDriverActivity
import com.dorrilor.avisclickngo.Activities.LoginActivity
import com.dorrilor.avisclickngo.Activities.MainActivity
import com.dorrilor.avisclickngo.Activities.MapsActivity
import com.dorrilor.avisclickngo.Activities.ReservationConfirmationActivity
import com.dorrilor.avisclickngo.Activities.ReservationOptionsActivity
import com.dorrilor.avisclickngo.Activities.ReservationRatesActivity
import com.dorrilor.avisclickngo.Fragments.NavigationFindMyBookFragment
import com.dorrilor.avisclickngo.Fragments.NavigationTripsFragment

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

import server.BackendServer

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class BookingTest {
    /**
     * A getter, so the application shadow is fetched on every access; tests use it to read the
     * map, dial and calendar intents through nextStartedActivity.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    @Before
    fun setUp() {
        // Called before every test; the tests later read BackendServer.store directly to check
        // what the screens sent.
        Host.startBackend()
    }

    /**
     * A view holder exists only once the list has laid out and bound that position, so this waits
     * for it first; the `!!` on the next line holds because the assertion just passed.
     */
    private fun holder(rv: RecyclerView, position: Int): View {
        assertTrue(Host.drive { rv.findViewHolderForAdapterPosition(position) != null })
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Book Now once its load chain has listed the pickup locations and found vehicle types; the search opens the rates. */
    private fun search(typeCard: Int = 0): ReservationRatesActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pickup = main.findViewById<Spinner>(R.id.Navigation_BookNow_S_PickupLocation)
        // The spinner count is taken as 0 while no adapter is set, so this waits until at least
        // one pickup location has been listed.
        assertTrue(Host.drive { (pickup.adapter?.count ?: 0) > 0 })
        // the pickup row opens the location spinner, whose first selection asks for the rates
        main.findViewById<View>(R.id.Navigation_BookNow_LL_PickupLocationDateTime).performClick()
        val types = main.findViewById<RecyclerView>(R.id.Navigation_BookNow_RV_VehicleTypes)
        // The search button is tapped only once the vehicle-type list has an adapter and fabSearch
        // is enabled; tapping earlier could start no search.
        assertTrue(Host.drive { types.adapter != null && main.fabSearch.isEnabled })
        assertEquals("Downtown", pickup.selectedItem)
        // the vehicle-type filter: card 0 is all types
        if (typeCard != 0) holder(types, typeCard).performClick()
        main.fabSearch.performClick()
        // The rates screen is the activity that the search starts next; the cast fails the test if
        // something else opened.
        return Host.next() as ReservationRatesActivity
    }

    /** The first rate of the first vehicle type, priced once. */
    private fun options(): ReservationOptionsActivity {
        val rates = search()
        // The rates list holds one card per vehicle type, each with its own nested list of rates;
        // position 0 at both levels picks the first rate of the first type.
        val rateCards = holder(rates.findViewById(R.id.Rates_RV_Rates), 0).findViewById<RecyclerView>(R.id.CardVehicleTypes_RV_VehicleTypes)
        holder(rateCards, 0).findViewById<Button>(R.id.CardVehicleInfo_BTN_SELECT).performClick()
        val options = Host.next() as ReservationOptionsActivity
        // Waits for a non-empty total and no open quote dialog, so later toggles compare against a
        // settled price rather than one still loading.
        assertTrue(Host.drive { total(options).isNotEmpty() && quoted() })
        return options
    }

    /** No quote is loading: its dialog, which keeps the user from the screen until the answer, is closed. */
    private fun quoted() = ShadowDialog.getShownDialogs().none { it is ProgressDialog && it.isShowing }

    /**
     * Returns the total as displayed, currency sign and spacing included, so every price check
     * here is a string comparison.
     */
    private fun total(options: Activity) = options.findViewById<TextView>(R.id.rentalOption_tv_totalCharges).text.toString()

    /**
     * Taps the add-on switch at `position` in the given list, waits until no quote is loading and
     * the total differs from the one read before, and returns the new total. If the switch leaves
     * the price unchanged, the assertion fails.
     */
    private fun toggle(options: Activity, list: Int, position: Int): String {
        val before = total(options)
        holder(options.findViewById(list), position).findViewById<Switch>(R.id.add_on_switch).performClick()
        assertTrue(Host.drive { quoted() && total(options) != before })
        return total(options)
    }

    /** Switches on the driver charge, fills the driver form (country from the list, expiry from the date picker) and returns the driver to the options. */
    private fun addDriver(options: ReservationOptionsActivity): AdditionalDriverActivity {
        // Position 0 of the misc-charges list is the driver charge; after it is switched on, the
        // add-driver button is expected to be visible.
        toggle(options, R.id.rentalOption_rv_miscChargesAddOn, 0)
        val addDriver = options.findViewById<Button>(R.id.rentalOption_btn_AdditionalDriver)
        assertEquals(View.VISIBLE, addDriver.visibility)
        addDriver.performClick()
        val driver = Host.next() as AdditionalDriverActivity
        driver.findViewById<EditText>(R.id.additionalDriver_et_firstName).setText("Alex")
        driver.findViewById<EditText>(R.id.additionalDriver_et_lastName).setText("Second")
        val country = driver.findViewById<Spinner>(R.id.additionalDriver_Spinner_country)
        // The country list fills asynchronously. Index 4 is the entry whose code the reservation
        // later records as "gb".
        assertTrue(Host.drive { (country.adapter?.count ?: 0) > 1 })
        country.setSelection(4)
        driver.findViewById<EditText>(R.id.additionalDriver_et_licenseExpiryDate).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePickerDialog months are zero-based, so 5 here appears as month 6 in the expiry that
        // the reservation stores.
        picker.updateDate(2031, 5, 30)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(Host.drive { driver.findViewById<EditText>(R.id.additionalDriver_et_licenseExpiryDate).text.isNotEmpty() })

        // the licence pictures: applicant, capture (the stand-in SDK completes it), verification and saved images
        driver.findViewById<ImageView>(R.id.additionalDriver_iv_licencePicture).performClick()
        // Tapping the licence picture must create an applicant in the store and let the latest
        // dialog close before the capture result is played back.
        assertTrue(Host.drive { BackendServer.store.applicants.isNotEmpty() && ShadowDialog.getLatestDialog()?.isShowing == false })
        // Request code 1 with RESULT_OK and no data intent is delivered to the driver screen as
        // the capture's answer.
        shadowOf(driver).callOnActivityResult(1, Activity.RESULT_OK, null)
        // Waits until customer 1's OnFidoImages field mentions the screen's applicant id, which
        // shows that the images were saved against that applicant.
        assertTrue(Host.drive { BackendServer.store.customer(1)!!.get("OnFidoImages")?.toString()?.contains(driver.applicantId) == true })
        // `single()` throws unless exactly one applicant exists, so this also checks that no
        // second applicant was created.
        assertTrue(driver.reportIDsImages.isNotEmpty() && driver.applicantId == BackendServer.store.applicants.keys.single())
        assertTrue(Host.drive { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.startsWith("Thank you") == true })

        // one wrong input: no licence number
        val add = driver.findViewById<Button>(R.id.additionalDriver_btn_add)
        add.performClick()
        // Without a licence number, the add button marks that field with an error and leaves the
        // screen open.
        assertNotNull(driver.findViewById<EditText>(R.id.additionalDriver_et_licenseNumber).error)
        assertFalse(driver.isFinishing)

        driver.findViewById<EditText>(R.id.additionalDriver_et_licenseNumber).setText("L-998877")
        add.performClick()
        assertTrue(driver.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(driver).resultCode)
        // The driver screen's result intent is delivered to the options screen through
        // receiveResult; only then does the options button change its label.
        shadowOf(options).receiveResult(driver.intent, Activity.RESULT_OK, shadowOf(driver).resultIntent)
        assertEquals("Additional Driver Added", addDriver.text.toString())
        return driver
    }

    /** Continue, then the CVV dialog: a short CVV is refused, "123" reserves and opens the confirmation. */
    private fun reserve(options: ReservationOptionsActivity): ReservationConfirmationActivity {
        options.findViewById<Button>(R.id.rentalOption_btn_continue).performClick()
        // Continue opens the options screen's alertDialog, which holds the CVV field and the
        // verify button.
        assertTrue(options.alertDialog.isShowing)
        options.etCvv.setText("12")
        options.btnVerify.performClick()
        // A two-digit CVV is refused with this toast, and nothing reaches the store's
        // reservations.
        assertEquals("Please add CVV to able to create reservation.", ShadowToast.getTextOfLatestToast())
        assertTrue(BackendServer.store.reservations.isEmpty())

        options.etCvv.setText("123")
        options.btnVerify.performClick()
        // With a three-digit CVV, the reservation goes through and the confirmation screen is the
        // next activity started.
        return Host.next() as ReservationConfirmationActivity
    }

    @Test
    fun searchOpensTheRatesOfTheChosenTrip() {
        Host.signIn()
        // The default search is a round trip from Downtown with pickup at 10:00.
        val rates = search()
        assertEquals("Downtown", rates.findViewById<TextView>(R.id.Rates_TV_PickupLocation).text.toString())
        assertEquals("Downtown", rates.findViewById<TextView>(R.id.Rates_TV_DropOffLocation).text.toString())
        assertTrue(rates.findViewById<TextView>(R.id.Rates_TV_PickupDateTime).text.endsWith(" 10:00"))
        // Card 0, all types, yields two vehicle-type-and-rate entries.
        assertEquals(2, rates.selectedVehicleTypesAndRates.size)

        // A second search on a new MainActivity, this time with card 2, narrows the rates to the
        // SUV type alone.
        val suvOnly = search(typeCard = 2)
        assertEquals(listOf("SUV"), suvOnly.selectedVehicleTypesAndRates.map { it.vehicleType!!.name })
    }

    @Test
    fun aOneWayTripOnOtherDatesIsSearchedReservedAndConfirmed() {
        Host.signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pickup = main.findViewById<Spinner>(R.id.Navigation_BookNow_S_PickupLocation)
        val dropOff = main.findViewById<Spinner>(R.id.Navigation_BookNow_S_DropOffLocation)
        val types = main.findViewById<RecyclerView>(R.id.Navigation_BookNow_RV_VehicleTypes)
        // Waits both for the locations and for the search button to be enabled, so the first
        // change below starts from a finished load.
        assertTrue(Host.drive { (pickup.adapter?.count ?: 0) > 0 && main.fabSearch.isEnabled })
        val pickupRow = main.findViewById<View>(R.id.Navigation_BookNow_LL_PickupLocationDateTime)
        val dropOffRow = main.findViewById<View>(R.id.Navigation_BookNow_LL_DropoffLocationDateTime)
        // each change asks for the rates again; the user waits for the vehicle types it lists
        fun answered(change: () -> Unit) { val shown = types.adapter; change(); assertTrue(Host.drive { types.adapter !== shown }) }
        pickupRow.performClick()
        // Pickup position 1 is the Airport, which the rates later show and the reservation stores
        // as location 2.
        answered { pickup.setSelection(1) }
        // the Airport's own drop-offs, the Airport itself (a round trip) first
        assertEquals(listOf("Airport", "Downtown"), (0 until dropOff.adapter.count).map { dropOff.adapter.getItem(it) })

        // the pickup two days after the default at 14:30, the drop-off two days after that
        val day = SimpleDateFormat("MMM d, yyyy", Locale.US)
        // From the displayed default pickup date, parsed with the same "MMM d, yyyy" pattern the
        // screens show, this moves two days on and sets 14:30.
        val from = Calendar.getInstance().apply {
            time = day.parse(main.findViewById<TextView>(R.id.Navigation_BookNow_TV_PickupDate).text.toString())!!
            add(Calendar.DAY_OF_YEAR, 2); set(Calendar.HOUR_OF_DAY, 14); set(Calendar.MINUTE, 30)
        }
        // Cloning keeps `from` unchanged while `to` moves two more days, so the trip spans four
        // days from the default at the same hour.
        val to = (from.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, 2) }
        // Opens the row, then the date field inside it, then sets and confirms the date picker
        // that this opens.
        fun pickDate(row: View, field: Int, c: Calendar) {
            row.performClick()
            main.findViewById<View>(field).performClick()
            (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(c[Calendar.YEAR], c[Calendar.MONTH], c[Calendar.DAY_OF_MONTH]) }
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        answered { pickDate(pickupRow, R.id.Navigation_BookNow_LL_PickupDate, from) }
        answered {
            main.findViewById<View>(R.id.Navigation_BookNow_LL_PickupTime).performClick()
            (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(14, 30) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        answered { pickDate(dropOffRow, R.id.Navigation_BookNow_LL_DropoffDate, to) }
        // Drop-off position 1 is Downtown, since the list reads Airport, Downtown.
        dropOff.setSelection(1)
        assertTrue(Host.drive { main.findViewById<TextView>(R.id.Navigation_BookNow_TV_DropoffLocation).text.toString() == "Downtown" })
        // Card 2 restricts the search to the SUV type, as the rates screen then shows.
        holder(types, 2).performClick()
        main.fabSearch.performClick()

        val rates = Host.next() as ReservationRatesActivity
        assertEquals("Airport", rates.findViewById<TextView>(R.id.Rates_TV_PickupLocation).text.toString())
        assertEquals("Downtown", rates.findViewById<TextView>(R.id.Rates_TV_DropOffLocation).text.toString())
        assertEquals("${day.format(from.time)} 14:30", rates.findViewById<TextView>(R.id.Rates_TV_PickupDateTime).text.toString())
        assertEquals("${day.format(to.time)} 14:30", rates.findViewById<TextView>(R.id.Rates_TV_DropOffDateTime).text.toString())
        assertEquals(listOf("SUV"), rates.selectedVehicleTypesAndRates.map { it.vehicleType!!.name })
        val rateCards = holder(rates.findViewById(R.id.Rates_RV_Rates), 0).findViewById<RecyclerView>(R.id.CardVehicleTypes_RV_VehicleTypes)
        holder(rateCards, 0).findViewById<Button>(R.id.CardVehicleInfo_BTN_SELECT).performClick()
        val options = Host.next() as ReservationOptionsActivity
        assertTrue(Host.drive { total(options).isNotEmpty() })
        // the drop-off is another branch: its call row does not dial the Airport
        options.findViewById<TextView>(R.id.rentalOption_tv_drop_off_phone).performClick()
        // The safe call tolerates no activity having started; the assertion passes either way
        // unless the dialled number is the one that belongs to Downtown.
        assertNotEquals("tel:%2B15550102", app.nextStartedActivity?.dataString)
        val confirmation = reserve(options)

        val r = BackendServer.store.reservations.single()
        // Dividing by 60000 compares whole minutes, so seconds and milliseconds left over from
        // Calendar.getInstance() don't matter.
        assertEquals(from.timeInMillis / 60000, r.get("PickUp").asLong / 60000)
        assertEquals(to.timeInMillis / 60000, r.get("DropOff").asLong / 60000)
        // No insurance was touched, so only the default insurance, id 1, is sent.
        assertEquals("[1]", r.get("InsuranceIdList").toString())
        // The Airport has location id 2 and Downtown id 1, which makes this a one-way trip.
        assertEquals(2, r.get("PickUpLocationId").asInt)
        assertEquals(1, r.get("DropOffLocationId").asInt)
        assertEquals("Downtown", confirmation.findViewById<TextView>(R.id.rentalOption_tv_drop_off_location_name).text.toString())
        val dropOffPhone = confirmation.findViewById<TextView>(R.id.rentalOption_tv_drop_off_phone)
        assertNotEquals("+15550102", dropOffPhone.text.toString())
        dropOffPhone.performClick()
        assertNotEquals("tel:%2B15550102", app.nextStartedActivity?.dataString)
    }

    @Test
    fun aRateShowsItsCarInfoAndOpensTheOptions() {
        Host.signIn()
        val rates = search()
        val card = holder(holder(rates.findViewById(R.id.Rates_RV_Rates), 0).findViewById(R.id.CardVehicleTypes_RV_VehicleTypes), 0)
        assertEquals("€ 40.00/Day", card.findViewById<TextView>(R.id.CardVehicleInfo_TV_TypePrice).text.toString())
        card.findViewById<ImageView>(R.id.CardRates_TV_MoreInfo).performClick()
        // The info icon opens a dialog fragment tagged "CarInfoDialog"; the test waits for it to
        // be added.
        assertTrue(Host.drive { rates.supportFragmentManager.findFragmentByTag("CarInfoDialog") != null })
        card.findViewById<Button>(R.id.CardVehicleInfo_BTN_SELECT).performClick()
        val options = Host.next() as ReservationOptionsActivity
        assertEquals("€ 40.00/Day", options.findViewById<TextView>(R.id.CardVehicleInfo_TV_TypePrice).text.toString())
    }

    @Test
    fun theMapAndPhoneRowsOfTheOptionsOpenTheirApps() {
        Host.signIn()
        val options = options()
        options.findViewById<TextView>(R.id.rentalOption_tv_pick_up_location).performClick()
        // The pickup location row opens MapsActivity, and the drop-off phone row opens the dialer
        // with a URL-encoded number, where %2B is the plus sign.
        assertEquals(MapsActivity::class.java.name, app.nextStartedActivity.component!!.className)
        options.findViewById<TextView>(R.id.rentalOption_tv_drop_off_phone).performClick()
        val dial = app.nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:%2B15550101", dial.data.toString())
    }

    @Test
    fun aSignedInCustomerReservesWithAddOnsAndADriver() {
        Host.signIn()
        val options = options()
        val insurances = options.findViewById<RecyclerView>(R.id.rentalOption_rv_insuranceAddOn)
        // Reads the current switch state of the insurance at `position`, waiting first for its
        // view holder.
        fun on(position: Int) = holder(insurances, position).findViewById<Switch>(R.id.add_on_switch).isChecked
        // the default insurance shows on and stays priced beside another add-on: (40 + 15 + 12) + 8 %
        assertTrue(on(0))
        // Worked number: 40 + 15 + 12 = 67, and 67 × 1.08 = 72.36, shown with two spaces after the
        // euro sign.
        assertEquals("\u20ac  72.36", toggle(options, R.id.rentalOption_rv_miscChargesAddOn, 1))
        // one insurance at a time: the other one turns the default off
        toggle(options, R.id.rentalOption_rv_insuranceAddOn, 1)
        // The default insurance (position 0) is now off and the chosen one (position 1) is on.
        assertFalse(on(0))
        assertTrue(on(1))
        addDriver(options)
        val confirmation = reserve(options)

        val r = BackendServer.store.reservations.single()
        assertEquals("#" + r.get("ResNumber").asString, confirmation.findViewById<TextView>(R.id.confirmation_tv_reservationNumber).text.toString())
        assertEquals(1, r.get("CustomerId").asInt)
        // Both misc charges that were switched on, the driver charge and the one at position 1,
        // are sent; comparing as sets ignores their order.
        assertEquals(setOf(1, 2), r.getAsJsonArray("MiscChargeIdList").map { it.asInt }.toSet())
        // Only the insurance chosen second, id 2, remains, since the default was turned off.
        assertEquals("[2]", r.get("InsuranceIdList").toString())
        val d = r.getAsJsonObject("AdditionalDriver")
        assertEquals("Alex", d.get("FirstName").asString)
        assertEquals("L-998877", d.get("LicenseNumber").asString)
        // Country index 4, chosen in addDriver, is sent as this code.
        assertEquals("gb", d.get("LicenseCountryCode").asString)
        assertEquals("6/30/2031", d.get("LicenseExpiryDate").asString)
    }

    @Test
    fun aGuestIsSentToSignInInsteadOfReserving() {
        // Without Host.signIn, the options screen treats the user as a guest.
        val options = options()
        val reserveButton = options.findViewById<Button>(R.id.rentalOption_btn_continue)
        assertEquals("Sign up and reserve", reserveButton.text.toString())
        reserveButton.performClick()
        assertTrue(Host.next() is LoginActivity)
        // The guest is sent to LoginActivity, and no reservation is created.
        assertTrue(BackendServer.store.reservations.isEmpty())
    }

    @Test
    fun theConfirmationExpandsOpensMapAndPhoneAndAddsToTheCalendar() {
        Host.signIn()
        val confirmation = reserve(options())
        val details = confirmation.findViewById<LinearLayout>(R.id.rentalOption_ll_details_PickUp)
        confirmation.findViewById<ImageView>(R.id.rentalOption_iv_PickUp_dropDown).performClick()
        // The drop-down icon toggles the pickup details: the first tap shows them, the second
        // hides them again.
        assertEquals(View.VISIBLE, details.visibility)
        confirmation.findViewById<ImageView>(R.id.rentalOption_iv_PickUp_dropDown).performClick()
        assertEquals(View.GONE, details.visibility)

        confirmation.findViewById<TextView>(R.id.rentalOption_tv_pick_up_location).performClick()
        assertEquals(MapsActivity::class.java.name, app.nextStartedActivity.component!!.className)
        confirmation.findViewById<TextView>(R.id.rentalOption_tv_pick_up_phone).performClick()
        assertEquals(Intent.ACTION_DIAL, app.nextStartedActivity.action)

        confirmation.findViewById<LinearLayout>(R.id.rentalOption_linear_add_to_calender).performClick()
        val event = app.nextStartedActivity
        // Adding to the calendar starts an insert intent whose begin and end times match the
        // stored PickUp and DropOff values exactly, in milliseconds.
        assertEquals(Intent.ACTION_INSERT, event.action)
        val r = BackendServer.store.reservations.single()
        assertEquals(r.get("PickUp").asLong, event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0))
        assertEquals(r.get("DropOff").asLong, event.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0))
    }

    @Test
    fun aReservationOfAnotherCustomerIsClaimedByNumberAndCvv() {
        val store = BackendServer.store
        // Customer 2 is a deep copy of customer 1 with a new id and email, so the edits leave
        // customer 1 as it was.
        store.customers.add(store.customer(1)!!.deepCopy().apply { addProperty("CustomerId", 2); addProperty("Email", "other@example.com") })
        Host.signIn(2)
        val confirmation = reserve(options())
        val number = store.reservations.single().get("ResNumber").asString
        assertTrue(confirmation.findViewById<TextView>(R.id.confirmation_tv_reservationNumber).text.endsWith(number))

        // Customer 1 now signs in and claims the reservation that customer 2 made.
        Host.signIn(1)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(Host.drive { (main.findViewById<Spinner>(R.id.Navigation_BookNow_S_PickupLocation).adapter?.count ?: 0) > 0 })
        main.findViewById<View>(R.id.drawer_ll_findMyBook).performClick()
        Host.drive { main.supportFragmentManager.findFragmentById(R.id.main_container) is NavigationFindMyBookFragment }
        val find = main.supportFragmentManager.findFragmentById(R.id.main_container) as NavigationFindMyBookFragment
        val next = main.findViewById<Button>(R.id.reservation_information_btn_next)
        // one wrong input: no number
        next.performClick()
        // Tapping next with an empty reservation number sets an error on that field.
        assertNotNull(main.findViewById<EditText>(R.id.reservation_information_et_resNumber).error)

        main.findViewById<EditText>(R.id.reservation_information_et_resNumber).setText(number)
        next.performClick()
        // After next, the fragment's CVV dialog asks for the CVV; "123" passes it.
        find.etCvv.setText("123")
        find.btnVerify.performClick()
        // Claiming moves the stored reservation's CustomerId to 1, after which the screen switches
        // to the trips fragment and the CVV dialog closes.
        assertTrue(Host.drive { store.reservations.single().get("CustomerId").asInt == 1 })
        assertTrue(Host.drive { main.supportFragmentManager.findFragmentById(R.id.main_container) is NavigationTripsFragment })
        assertFalse(find.alertDialog.isShowing)
    }
}
