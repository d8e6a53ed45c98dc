/*
 * Exercises the reservation and rental screens against the loopback backend, seeding data through
 * store.api before any activity starts. setUp books two upcoming reservations, a cancelled one and
 * a past one turned into a started and ended rental. Their ids are kept in fields that the tests
 * use to build the numbers shown on cards. Most tests open MainActivity through main(), reach a
 * list from the drawer, and measure and lay out its RecyclerView by hand so the cards exist. They
 * then check what the app wrote back to the store after an edit or cancel. Dates are compared as
 * text from store.fmt, the same text the cards show.
 */
package com.dorrilor.avisclickngo

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.Switch
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.dorrilor.avisclickngo.Activities.EditReservationActivity
import com.dorrilor.avisclickngo.Activities.EditReservationOptionsActivity
import com.dorrilor.avisclickngo.Activities.MainActivity
import com.dorrilor.avisclickngo.Activities.MapsActivity
import com.dorrilor.avisclickngo.Activities.RentalDetailsActivity
import com.dorrilor.avisclickngo.Activities.ReservationDetailsActivity
import com.dorrilor.avisclickngo.Fragments.NavigationDriveFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.tabs.TabLayout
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

import server.BackendServer
import server.ints
import server.jsonOf

import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ReservationsTest {
    /**
     * Read on each use, so it returns the backend store as it stands after startBackend in setUp.
     */
    private val store get() = BackendServer.store
    /**
     * Ids of the seeded reservations and rental, assigned in setUp before every test.
     */
    private var sameDay = 0
    private var later = 0
    private var cancelled = 0
    private var rental = 0

    /** A time [days] from now at [hour]:00, in the store's date text. */
    private fun at(days: Int, hour: Int) = store.fmt(Calendar.getInstance().apply {
        // Example: at(3, 9) is three days from today at 09:00:00.000 local time; zeroing minutes
        // down to milliseconds makes two calls for the same day and hour give identical text.
        add(Calendar.DAY_OF_YEAR, days); set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis)

    /**
     * Calls the backend's handler directly with an empty query map and body bytes; the !! and the
     * Result.ReservationId lookup fail setUp at once if booking is refused. Every booking is for
     * customer 1 at location 1, so each appears in the signed-in customer's lists.
     */
    private fun book(rateId: Int, from: String, to: String) = store.api("reservation/createreservation", emptyMap(),
        jsonOf("CustomerId" to 1, "PickUpLocationId" to 1, "DropOffLocationId" to 1, "RateId" to rateId, "PickUpDateTime" to from, "DropOffDateTime" to to),
        ByteArray(0), null)!!.asJsonObject.getAsJsonObject("Result").get("ReservationId").asInt

    @Before
    fun setUp() {
        Host.startBackend()
        Host.signIn()
        // Two upcoming reservations (one on a single day, 9 AM to 5 PM), a cancelled one and a finished rental.
        sameDay = book(101, at(3, 9), at(3, 17))
        later = book(102, at(5, 10), at(7, 10))
        cancelled = book(101, at(10, 10), at(11, 10))
        // Cancelled after booking, so it shows only in the previous tab as a cancelled card.
        store.api("reservation/cancelreservation", emptyMap(), jsonOf("ReservationID" to cancelled), ByteArray(0), null)
        // A reservation three days back is started and then ended as a rental, giving the Rentals
        // list one finished entry; only the rental id is kept.
        val past = book(101, at(-3, 10), at(-2, 10))
        rental = store.api("rental/startrental", emptyMap(), jsonOf("ReservationId" to past), ByteArray(0), null)!!
            .asJsonObject.getAsJsonObject("Result").get("RentalId").asInt
        store.api("rental/endrental", emptyMap(), jsonOf("RentalId" to rental), ByteArray(0), null)
    }

    /** Main, once Book Now has moved on to Drive (it does so by itself when reservations are upcoming). */
    private fun main(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Tests start from Drive so that the fragment swap Book Now makes by itself has already
        // happened before they click in the drawer.
        assertTrue(Host.drive { main.supportFragmentManager.findFragmentById(R.id.main_container) is NavigationDriveFragment })
        return main
    }

    /** The cards a list shows, laid out as on a screen. */
    private fun cards(list: RecyclerView): List<View> {
        // A RecyclerView creates its children only during measure and layout; 1080 wide and up to
        // 20000 tall with AT_MOST lets a short list lay out all its cards at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /**
     * Returns an empty list when the RecyclerView is not shown, so waitNumbers can expect
     * emptyList() once the app hides the list.
     */
    private fun numbers(a: Activity, listId: Int): List<String> =
        a.findViewById<RecyclerView>(listId).let { if (it.isShown) cards(it).map { c -> text(c, R.id.CardTrips_TV_Number) } else emptyList() }

    private fun waitNumbers(a: Activity, listId: Int, expected: List<String>): List<String> {
        // The drive result is ignored; returning the last numbers read lets the caller's
        // assertEquals show what the list held if it never matched.
        Host.drive { numbers(a, listId) == expected }
        return numbers(a, listId)
    }

    private fun res(id: Int) = store.reservation(id)!!

    private fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()

    private fun openUpcomingReservation(): EditReservationActivity {
        val main = main()
        main.findViewById<View>(R.id.drawer_bll_reservations).performClick()
        // Card 0 is the 9 AM sameDay reservation, so each edit test works on it.
        assertEquals(listOf("Reservation #R$sameDay", "Reservation #R$later"), waitNumbers(main, R.id.NavigationTripsReservations_RV, listOf("Reservation #R$sameDay", "Reservation #R$later")))
        cards(main.findViewById(R.id.NavigationTripsReservations_RV))[0].findViewById<View>(R.id.CardTrips_BTN_EditResservation).performClick()
        // Host.next builds the activity the edit button started with its intent; the cast fails
        // the test if a different activity came up.
        return Host.next() as EditReservationActivity
    }

    @Test
    fun changingThePickUpTimeOfASameDayReservationIsSavedWithACvv() {
        val edit = openUpcomingReservation()
        assertEquals("#R$sameDay", edit.findViewById<TextView>(R.id.editRes_tv_reservationNumber).text.toString())
        // 9 AM becomes 11 AM on the same day; the drop-off stays at 5 PM.
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 3) }
        edit.findViewById<View>(R.id.editRes_btn_change_pick_up).performClick()
        (latestDialog() as DatePickerDialog).apply { updateDate(day[Calendar.YEAR], day[Calendar.MONTH], day[Calendar.DAY_OF_MONTH]) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The time picker appears only after the date is confirmed, so the test waits for it.
        assertTrue(Host.drive { latestDialog() is TimePickerDialog })
        (latestDialog() as TimePickerDialog).apply { updateTime(11, 0) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        edit.findViewById<View>(R.id.editRes_btn_confirm).performClick()
        // Confirming asks for a CVV in a dialog; three digits let the save go through, after which
        // the activity finishes.
        Host.enterCvv("123")
        assertTrue(Host.drive { edit.isFinishing })
        assertEquals("Your Reservation Updated Successfully", ShadowToast.getTextOfLatestToast())
        // PickUp is stored in milliseconds and formatted back: it must equal at(3, 11), while
        // DropOff stays at(3, 17).
        assertEquals(at(3, 11), store.fmt(res(sameDay).get("PickUp").asLong))
        assertEquals(at(3, 17), store.fmt(res(sameDay).get("DropOff").asLong))
    }

    @Test
    fun addingAnAddOnIsSavedWithACvv() {
        // the reservation holds the airport fee and no insurance
        res(sameDay).add("TaxIdList", JsonArray().apply { add(2) })
        val edit = openUpcomingReservation()
        edit.findViewById<View>(R.id.editRes_btn_mangeAddOn).performClick()
        val options = Host.next() as EditReservationOptionsActivity
        // Finds the card with the matching item name and returns its switch; first() throws when
        // no card has that name, failing the test.
        fun switch(list: Int, name: String) =
            cards(options.findViewById(list)).first { text(it, R.id.add_on_tv_itemName) == name }.findViewById<Switch>(R.id.add_on_switch)
        val misc = options.findViewById<RecyclerView>(R.id.rentalOption_rv_miscChargesAddOn)
        // Misc charges fill in after the screen starts, so the test waits for Child seat before
        // touching any switch.
        assertTrue(Host.drive { cards(misc).any { text(it, R.id.add_on_tv_itemName) == "Child seat" } })
        assertTrue(switch(R.id.rentalOption_rv_taxesddOn, "Airport fee").isChecked)
        assertFalse(switch(R.id.rentalOption_rv_insuranceAddOn, "Collision damage waiver").isChecked)
        // one insurance at a time, the default one included
        switch(R.id.rentalOption_rv_insuranceAddOn, "Collision damage waiver").performClick()
        switch(R.id.rentalOption_rv_insuranceAddOn, "Personal accident insurance").performClick()
        assertFalse(switch(R.id.rentalOption_rv_insuranceAddOn, "Collision damage waiver").isChecked)
        switch(R.id.rentalOption_rv_miscChargesAddOn, "Child seat").performClick()
        // Waits for the total, which appears only after the options have been priced.
        assertTrue(Host.drive { options.findViewById<TextView>(R.id.rentalOption_tv_totalCharges).text.isNotEmpty() })
        options.findViewById<View>(R.id.editActiveResOption_btn_confirm).performClick()
        Host.enterCvv("123")
        assertTrue(Host.drive { options.isFinishing })
        // Insurance ends as [2], the last one switched on, misc charges as [2] for Child seat, and
        // taxes keep the [2] set before opening.
        assertEquals(listOf(2), res(sameDay).ints("InsuranceIdList"))
        assertEquals(listOf(2), res(sameDay).ints("MiscChargeIdList"))
        assertEquals(listOf(2), res(sameDay).ints("TaxIdList"))
    }

    @Test
    fun anInsuranceTheReservationHoldsStaysLockedWhenAnotherIdFollowsIt() {
        // the reservation holds the damage waiver and, after it, the accident insurance
        res(sameDay).add("InsuranceIdList", JsonArray().apply { add(1); add(2) })
        val edit = openUpcomingReservation()
        edit.findViewById<View>(R.id.editRes_btn_mangeAddOn).performClick()
        val options = Host.next() as EditReservationOptionsActivity
        val insurances = options.findViewById<RecyclerView>(R.id.rentalOption_rv_insuranceAddOn)
        // The total is awaited so the insurance cards are laid out from loaded data.
        assertTrue(Host.drive { options.findViewById<TextView>(R.id.rentalOption_tv_totalCharges).text.isNotEmpty() })
        val waiver = cards(insurances).first { text(it, R.id.add_on_tv_itemName) == "Collision damage waiver" }.findViewById<Switch>(R.id.add_on_switch)
        assertTrue(waiver.isChecked)
        assertFalse(waiver.isClickable)
    }

    @Test
    fun aShortCvvIsRefusedOnBothEditScreens() {
        val edit = openUpcomingReservation()
        edit.findViewById<View>(R.id.editRes_btn_confirm).performClick()
        // The toast is checked without idling the Looper, so a two-digit CVV is refused as the
        // dialog is submitted.
        Host.enterCvv("12")
        assertEquals(edit.getString(R.string.please_add_cvv_to_able_to_edit_reservation), ShadowToast.getTextOfLatestToast())
        edit.findViewById<View>(R.id.editRes_btn_mangeAddOn).performClick()
        val options = Host.next() as EditReservationOptionsActivity
        assertTrue(Host.drive { options.findViewById<TextView>(R.id.rentalOption_tv_totalCharges).text.isNotEmpty() })
        // Reset so the next toast check cannot pass on the toast shown by the first screen.
        ShadowToast.reset()
        options.findViewById<View>(R.id.editActiveResOption_btn_confirm).performClick()
        Host.enterCvv("1")
        assertEquals(edit.getString(R.string.please_add_cvv_to_able_to_edit_reservation), ShadowToast.getTextOfLatestToast())
        // After half a second the options screen is still open and PickUp is still at(3, 9):
        // neither refused confirm changed the reservation.
        Host.drive(500) { false }
        assertFalse(options.isFinishing)
        assertEquals(at(3, 9), store.fmt(res(sameDay).get("PickUp").asLong))
    }

    @Test
    fun tripsListsTheUpcomingReservationsAndCancellingFromTripsAndFromReservationsReloadsTheList() {
        val main = main()
        // Trips, then the upcoming tab of Reservations: both show the Cancel button on their cards.
        val one = listOf("Reservation #R$later")
        // Each round is (drawer row, numbers shown, numbers left after cancelling the first card).
        // Trips shows both upcoming reservations and cancelling sameDay leaves later; Reservations
        // then shows only later, and cancelling it leaves the list empty.
        for ((row, shown, left) in listOf(Triple(R.id.drawer_ll_trips, listOf("Reservation #R$sameDay") + one, one), Triple(R.id.drawer_bll_reservations, one, emptyList()))) {
            main.findViewById<View>(row).performClick()
            assertEquals(shown, waitNumbers(main, R.id.NavigationTripsReservations_RV, shown))
            val first = cards(main.findViewById(R.id.NavigationTripsReservations_RV))[0]
            // Only the Trips card's location, pick-up text and vehicle are checked; the date text
            // must equal at(3, 9).
            if (row == R.id.drawer_ll_trips) {
                assertEquals("Downtown", text(first, R.id.CardTrips_TV_PickupLocation))
                assertEquals(at(3, 9), text(first, R.id.CardTrips_TV_PickupDateTime))
                assertEquals("Compact 1", text(first, R.id.CardTrips_TV_VehicleType))
            }
            // Cleared so the wait below sees this round's cancel toast and not the previous
            // round's.
            ShadowToast.reset()
            first.findViewById<View>(R.id.CardTrips_BTN_CancelReservation).performClick()
            (latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            assertTrue(Host.drive { ShadowToast.getTextOfLatestToast() == "Reservation Canceled Successfully" })
            assertEquals(left, waitNumbers(main, R.id.NavigationTripsReservations_RV, left))
        }
        assertEquals("Cancelled", res(sameDay).get("Status").asString)
        assertEquals("Cancelled", res(later).get("Status").asString)
        // With both upcoming reservations cancelled, the list is hidden and the empty message
        // shows, which is why the last round expected an empty list.
        assertEquals(main.getString(R.string.no_upcoming_reservations_found), main.findViewById<TextView>(R.id.EmptyListError).text.toString())
    }

    @Test
    fun companyReservationsScrolledIntoTheUpcomingListOfferNoCancel() {
        // six more upcoming reservations; the last four were booked through a company
        val company = (1..6).map { book(101, at(12 + 2 * it, 10), at(13 + 2 * it, 10)) }.drop(2)
        // CompanyId is set directly on the stored records, so the app sees it when it loads the
        // list.
        company.forEach { res(it).addProperty("CompanyId", 7) }
        val main = main()
        main.findViewById<View>(R.id.drawer_bll_reservations).performClick()
        // Eight upcoming: sameDay, later and the six just booked.
        assertTrue(Host.drive { main.findViewById<RecyclerView?>(R.id.NavigationTripsReservations_RV)?.adapter?.itemCount == 8 })
        val list = main.findViewById<RecyclerView>(R.id.NavigationTripsReservations_RV)
        // a screen about one card high, scrolled to the end: the cards left hold the company reservations
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 400)
        repeat(40) { list.scrollBy(0, 200) }
        // Only children overlapping the 0 to 400 window count as shown.
        val shown = (0 until list.childCount).map { list.getChildAt(it) }.filter { it.bottom > 0 && it.top < 400 }
        assertTrue(shown.isNotEmpty())
        for (card in shown) {
            // Each shown card's number, with its prefix removed, must be one of the company ids,
            // and none may offer Cancel.
            assertTrue(text(card, R.id.CardTrips_TV_Number).removePrefix("Reservation #R").toInt() in company)
            assertEquals(View.GONE, card.findViewById<View>(R.id.CardTrips_BTN_CancelReservation).visibility)
        }
    }

    @Test
    fun pullingReloadsTheListAndThePreviousTabShowsTheCancelledReservationReadOnly() {
        val main = main()
        main.findViewById<View>(R.id.drawer_bll_reservations).performClick()
        assertTrue(Host.drive { numbers(main, R.id.NavigationTripsReservations_RV).size == 2 })
        // a reservation booked meanwhile shows once the list is pulled down, and the spinner stops
        book(102, at(20, 10), at(21, 10))
        val swipe = main.findViewById<SwipeRefreshLayout>(R.id.SwipeRefresh)
        swipe.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertTrue(Host.drive { numbers(main, R.id.NavigationTripsReservations_RV).size == 3 && !swipe.isRefreshing })
        // Tab 1 holds the previous reservations, which include the one cancelled in setUp.
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        // The previous tab's number text has no space before #R, unlike the upcoming cards.
        val expected = listOf("Reservation#R$cancelled")
        assertEquals(expected, waitNumbers(main, R.id.NavigationTripsReservations_RV, expected))
        val card = cards(main.findViewById(R.id.NavigationTripsReservations_RV))[0]
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.CardTrips_Tv_CanceledReservation).visibility)
        card.performClick()
        val details = Host.next() as ReservationDetailsActivity
        assertEquals("#R$cancelled", details.findViewById<TextView>(R.id.editRes_tv_reservationNumber).text.toString())
        assertEquals(at(10, 10), details.findViewById<TextView>(R.id.editRes_tv_pick_up_date).text.toString())
        // The details screen shows the cancelled reservation's total with the euro sign and two
        // decimals.
        assertEquals("\u20AC 43.20", details.findViewById<TextView>(R.id.editRes_tv_totalCharges).text.toString())
        // Every edit control is gone, so the cancelled reservation opens read-only.
        for (id in listOf(R.id.editRes_btn_confirm, R.id.editRes_btn_mangeAddOn, R.id.editRes_btn_change_pick_up, R.id.editRes_btn_change_drop_off))
            assertEquals(View.GONE, details.findViewById<View>(id).visibility)
    }

    @Test
    fun rentalsListTheFinishedRentalAndItsDetailsShowCarInfoOpenTheMapCallTheBranchAndExpand() {
        val main = main()
        main.findViewById<View>(R.id.drawer_bll_rentals).performClick()
        val expected = listOf("Rental #RA$rental")
        // Rental cards are numbered with RA before the rental id.
        assertEquals(expected, waitNumbers(main, R.id.NavigationTripsRentals_RV, expected))
        cards(main.findViewById(R.id.NavigationTripsRentals_RV))[0].findViewById<View>(R.id.CardTrips_TV_MoreInfo).performClick()
        // The car info is a DialogFragment tagged CarInfoDialog; its view exists only after the
        // fragment transaction runs, so the test waits for it.
        assertTrue(Host.drive { (main.supportFragmentManager.findFragmentByTag("CarInfoDialog") as? DialogFragment)?.view != null })
        val info = (main.supportFragmentManager.findFragmentByTag("CarInfoDialog") as DialogFragment).requireView()
        // Doors, luggage and passengers of the rented vehicle, read in that order.
        assertEquals(listOf("4", "2", "5"), listOf(R.id.tv_door_dialog, R.id.tv_luggage_dialog, R.id.tv_passenger_dialog).map { text(info, it) })

        cards(main.findViewById(R.id.NavigationTripsRentals_RV))[0].performClick()
        val details = Host.next() as RentalDetailsActivity
        assertEquals("#RA$rental", details.findViewById<TextView>(R.id.editRes_tv_reservationNumber).text.toString())
        assertEquals("Compact 1", details.findViewById<TextView>(R.id.editRes_TV_TypeName).text.toString())
        assertEquals("Downtown", details.findViewById<TextView>(R.id.editRes_tv_drop_off_location_name).text.toString())
        assertTrue(cards(details.findViewById(R.id.editRe_rv_QuoteCalculateOptions)).isNotEmpty())
        details.findViewById<View>(R.id.editRes_tv_pick_up_location).performClick()
        // Tapping the pick-up location starts MapsActivity with the branch name as Header and its
        // coordinates as LatLng; the activity is then built from that intent to check its header.
        val map = shadowOf(details).nextStartedActivity
        assertEquals(MapsActivity::class.java.name, map.component!!.className)
        assertEquals("Downtown", map.getStringExtra("Header"))
        assertEquals(LatLng(40.7128, -74.006), map.getParcelableExtra<LatLng>("LatLng"))
        assertTrue(Robolectric.buildActivity(MapsActivity::class.java, map).setup().get().findViewById<TextView>(R.id.Header).text == "Downtown")

        details.findViewById<View>(R.id.editRes_tv_pick_up_phone).performClick()
        val dial = shadowOf(details).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The plus sign of the branch phone is percent-encoded as %2B in the tel URI.
        assertEquals("tel:%2B15550101", dial.data.toString())

        val panel = details.findViewById<View>(R.id.editRes_ll_details_PickUp)
        // The drop-down toggles the pick-up panel: one tap shows it, the next hides it.
        details.findViewById<View>(R.id.editRes_iv_PickUp_dropDown).performClick()
        assertEquals(View.VISIBLE, panel.visibility)
        details.findViewById<View>(R.id.editRes_iv_PickUp_dropDown).performClick()
        assertEquals(View.GONE, panel.visibility)
    }
}
