/*
 * Robolectric tests of the accident report screen, run against BackendServer, which Host starts
 * before each test. Setup books a reservation and starts a rental through the backend's own api()
 * calls, moving its clock past pickup in between, and then signs in. Each test then opens Main and
 * reaches the screen from the drawer. Checks read the damages and files the backend stored, under
 * a lock on the store. Results that arrive asynchronously are awaited through Host.drive with a
 * condition.
 */
package com.dorrilor.avisclickngo

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner

import com.dorrilor.avisclickngo.Activities.MainActivity
import com.dorrilor.avisclickngo.Fragments.NavigationDriveFragment
import com.google.gson.JsonArray

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

import server.BackendServer
import server.jsonOf

@RunWith(RobolectricTestRunner::class)
class AccidentTest {
    private lateinit var main: MainActivity
    private var rentalId = 0

    /** Customer 1 with a rental in progress (made through the stand-in's own operations), signed in, camera allowed. */
    @Before
    fun setUp() {
        Host.startBackend()
        val store = BackendServer.store
        // Pickup is one day (86,400,000 ms) ahead and dropoff two days after that, so the booking
        // runs from day 1 to day 3 from now.
        val pickUp = store.now() + 86_400_000L
        val made = store.api("reservation/createreservation", emptyMap(), jsonOf("CustomerId" to 1, "PickUpLocationId" to 1, "RateId" to 101,
            "PickUpDateTime" to store.fmt(pickUp), "DropOffDateTime" to store.fmt(pickUp + 2 * 86_400_000L)), ByteArray(0), null)!!.asJsonObject
        // now is a function-typed property, so replacing it makes every later read of the backend
        // clock return one hour after pickup, before the rental is started.
        store.now = { pickUp + 3_600_000L }
        val started = store.api("rental/startrental", emptyMap(), jsonOf("ReservationId" to made.getAsJsonObject("Result").get("ReservationId").asInt), ByteArray(0), null)!!.asJsonObject
        // Kept so that each stored damage can be checked to carry this rental as its AgreementId.
        rentalId = started.getAsJsonObject("Result").get("RentalId").asInt
        Host.signIn()
    }

    /** Opens Main, then Accident from the drawer and waits for the four lists; picks the section "Rear". */
    private fun openAccident() {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The drawer row is clicked only once it is shown.
        assertTrue(Host.drive { main.llAccident.visibility == View.VISIBLE })
        main.llAccident.performClick()
        // The lookup is nullable and wrapped in a lambda because the spinner exists only once the
        // accident fragment is in place, and its adapter is swapped when lists reload.
        val severity = { main.findViewById<Spinner?>(R.id.NavigationAccident_S_DamageSeverity)?.adapter }
        assertTrue(Host.drive { severity() != null })
        // The current adapter is captured so that, after section index 1 is picked, a different
        // adapter object shows the lists were loaded again for that section.
        val first = severity()
        main.findViewById<Spinner>(R.id.NavigationAccident_S_DamageSection).setSelection(1)
        assertTrue(Host.drive { severity() !== first && severity()!!.count > 0 })
        assertEquals("Rear bumper", main.findViewById<Spinner>(R.id.NavigationAccident_S_DamageLocation).selectedItem)
    }

    /** Taps a photo slot and answers the camera: a small JPEG written where the app told it to write. */
    private fun photo(slot: Int): ByteArray {
        return Host.takePicture(main, main.findViewById<View>(slot))
    }

    /**
     * Deep copies are taken under the store's lock, so assertions work on a snapshot while the
     * backend may still be writing.
     */
    private fun damages() = synchronized(BackendServer.store) { BackendServer.store.damages.map { it.deepCopy() } }

    @Test
    fun reportsAnAccidentWithTwoPhotosAndNotesThenShowsDrive() {
        openAccident()
        photo(R.id.NavigationAccident_IV_IMG1) // taken again below: the second replaces it
        val photos = listOf(photo(R.id.NavigationAccident_IV_IMG1), photo(R.id.NavigationAccident_IV_IMG2))
        main.findViewById<EditText>(R.id.NavigationAccident_ET_DamageNotes).setText("Hit a post while parking")
        main.findViewById<Button>(R.id.NavigationAccident_BTN_Save).performClick()
        // The CVV is entered after Save, and the stored damages are later checked to carry exactly
        // this value.
        Host.enterCvv("123")

        // Two photos give two damage records, each with exactly one file.
        assertTrue(Host.drive { damages().size == 2 && damages().all { it.getAsJsonArray("Files").size() == 1 } })
        damages().forEach {
            assertEquals(rentalId, it.get("AgreementId").asInt)
            assertEquals(11, it.get("VehicleId").asInt)
            assertEquals(2, it.get("DamageSectionId").asInt)
            assertEquals(3, it.get("DamageLocationId").asInt)
            assertEquals("Hit a post while parking", it.get("Notes").asString)
            assertEquals("123", it.get("Cvv").asString)
        }
        // Each damage's single file id is looked up in the store's files, and each photo taken
        // must match one of them byte for byte, in any order.
        val stored = damages().map { synchronized(BackendServer.store) { BackendServer.store.files[it.getAsJsonArray("Files")[0].asInt]!! } }
        photos.forEach { p -> assertTrue(stored.any { it.contentEquals(p) }) }
        assertTrue(Host.drive { main.supportFragmentManager.findFragmentById(R.id.main_container) is NavigationDriveFragment })
        assertEquals("Damage report uploaded successfully", ShadowToast.getTextOfLatestToast())
        // Counted again after the screen has changed, so no further upload followed the success.
        assertEquals(2, damages().size)
    }

    @Test
    fun drawerOffersNoAccidentWithoutARental() {
        // After BackendServer.reset(), the Book Now container is awaited so Main has finished
        // loading before the Accident row's visibility is checked.
        BackendServer.reset()
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(Host.drive { main.findViewById<View>(R.id.NavigationBookNow_LL_PickupDropoffContainer).visibility == View.VISIBLE })
        assertEquals(View.GONE, main.llAccident.visibility)
    }

    @Test
    fun refusesAReportWithoutAPhotoAShortCvvOrAConditionToPick() {
        openAccident()
        // The first Save comes with no photo taken, so the picture message is expected.
        main.findViewById<Button>(R.id.NavigationAccident_BTN_Save).performClick()
        assertEquals(main.getString(R.string.please_take_a_damage_picture), ShadowToast.getTextOfLatestToast())

        photo(R.id.NavigationAccident_IV_IMG1)
        main.findViewById<Button>(R.id.NavigationAccident_BTN_Save).performClick()
        // A two-digit CVV is refused with its own message.
        Host.enterCvv("12")
        assertEquals(main.getString(R.string.please_add_your_cvv_to_be_able_to_report_this_accident), ShadowToast.getTextOfLatestToast())
        // A wait with a condition that never holds gives pending work 500 ms to run before
        // asserting that nothing was stored.
        Host.drive(500) { false }
        assertTrue(damages().isEmpty())

        // with no condition set up for the location picked, Save stays off
        synchronized(BackendServer.store) { BackendServer.store.seed.add("damageConditions", JsonArray()) }
        main.findViewById<Spinner>(R.id.NavigationAccident_S_DamageSection).setSelection(0)
        assertTrue(Host.drive { main.findViewById<Spinner>(R.id.NavigationAccident_S_DamageCondition).adapter.count == 0 })
        assertFalse(main.findViewById<Button>(R.id.NavigationAccident_BTN_Save).isEnabled)
    }
}
