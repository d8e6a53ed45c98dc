/*
 * Runs the Drive screen of MainActivity and the damage-inspection screens under Robolectric
 * against the BackendServer store, whose notion of now is pinned to the clock field. Preconditions
 * such as a reservation or an open rental come from calling the store's routes directly through
 * api. Each test then acts through views, dialogs and toasts, and checks the store's rentals,
 * inspections, vehicles, damages, signatures and cards. A start or end of rental goes through
 * openDrive, openDamages, takePicture for each slot, then submitAndSign in that order, and
 * Host.enterCvv answers the CVV dialog that paid steps open.
 */
package com.dorrilor.avisclickngo

import android.app.Activity
import android.app.AlertDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager
import com.dorrilor.avisclickngo.Activities.DamageReportActivity
import com.dorrilor.avisclickngo.Activities.DamagesActivity
import com.dorrilor.avisclickngo.Activities.MainActivity
import com.dorrilor.avisclickngo.Fragments.DamagesWizardFragment
import com.dorrilor.avisclickngo.Fragments.NavigationDriveFragment
import com.github.gcacace.signaturepad.views.SignaturePad
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import java.net.ServerSocket
import java.time.Duration
import java.util.Calendar

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

import server.BackendServer
import server.jsonOf

@RunWith(RobolectricTestRunner::class)
// Real drawing, so that a signature leaves pixels on the pad
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DriveTest {
    /**
     * Tests read shadowOf(app).nextStartedActivity from this to catch activities started outside a
     * specific activity's shadow.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val store get() = BackendServer.store
    private val hour = 3_600_000L
    /**
     * 24 × 3,600,000 = 86,400,000 ms.
     */
    private val day = 24 * hour
    /** The stand-in's clock: 09:00 today. */
    private var clock = 0L

    @Before
    fun setUp() {
        Host.startBackend()
        // Today's date at exactly 09:00:00.000 in the default time zone.
        clock = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 9); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis
        // The lambda reads the field on each call, so later `clock += day` moves the backend's
        // time without setting it again.
        store.now = { clock }
        Host.signIn()
    }

    // ---- preconditions through the stand-in's own routes (booking is another screen's job)

    private fun api(route: String, body: JsonObject) = store.api(route, emptyMap(), body, ByteArray(0), null)!!.asJsonObject

    /** A Compact at Downtown (Fiat 500, ABC-1001), drop-off in two days at 10:00 AM. */
    private fun reserve(pickUp: Long = clock - hour): Int = api("reservation/createreservation", jsonOf("CustomerId" to 1,
        "PickUpDateTime" to store.fmt(pickUp), "DropOffDateTime" to store.fmt(clock + 2 * day + hour), "PickUpLocationId" to 1, "RateId" to 101))
        .getAsJsonObject("Result").get("ReservationId").asInt

    /**
     * Reserves with the defaults, starts the rental through the route, asserts its State is true
     * and returns the store's newest rental.
     */
    private fun rentalStarted(): JsonObject {
        assertTrue(api("rental/startrental", jsonOf("ReservationId" to reserve())).get("State").asBoolean)
        return store.rentals.last()
    }

    // ---- the user's hands

    private fun openDrive(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.drawer_ll_drive).performClick()
        // The Drive fragment shows one of three containers once it has loaded: start rental, end
        // rental, or the notice that the rental cannot start yet.
        assertTrue(Host.drive { shown(main, R.id.NavigationDrive_LL_StartRentalContainer) || shown(main, R.id.NavigationDrive_LL_EndRentalContainer) || shown(main, R.id.NavigationDrive_LL_CheckIfRentalCanStart) })
        return main
    }

    /**
     * A missing view counts as not shown. isShown is also false when any ancestor is hidden.
     */
    private fun shown(a: Activity, id: Int) = a.findViewById<View>(id)?.let { it.isShown } ?: false
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun latest(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
    private fun message(d: AlertDialog = latest()) = shadowOf(d).message.toString()
    private fun toast() = ShadowToast.getTextOfLatestToast()

    /** Answers the camera as a device would: a small picture where the app told it to write. */
    private fun takePicture(damages: DamagesActivity, slot: Int) {
        Host.takePicture(damages, damages.findViewById<View>(slot))
    }

    /**
     * Seven picture slots; a start of rental is refused until all seven hold a picture.
     */
    private val slots = listOf(R.id.Damages_IV_IMG1, R.id.Damages_IV_IMG2, R.id.Damages_IV_IMG3, R.id.Damages_IV_IMG4, R.id.Damages_IV_IMG5, R.id.Damages_IV_IMG6, R.id.Damages_IV_IMG7)

    private fun sign(pad: SignaturePad) {
        // Idles the main looper for 100 ms so the pad gets laid out; a pad of zero width would
        // receive the stroke off-screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(pad.width > 0)
        val t = SystemClock.uptimeMillis()
        // Five events 20 ms apart form one stroke, from DOWN at x 10 to UP at x 150, with y = x /
        // 2, a diagonal line.
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 40f, MotionEvent.ACTION_MOVE to 80f, MotionEvent.ACTION_MOVE to 120f, MotionEvent.ACTION_UP to 150f)
            .forEachIndexed { i, (action, x) -> pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20L * i, action, x, x / 2, 0)) }
    }

    /** Opens DamagesActivity from the Drive screen and answers the wizard question. */
    private fun openDamages(main: MainActivity, button: Int, wizard: Boolean): DamagesActivity {
        main.findViewById<View>(button).performClick()
        val damages = Host.next() as DamagesActivity
        // Picks, among the shown dialogs, the one asking whether to use the guided wizard; the
        // positive button starts the wizard and the negative one keeps the seven-slot screen.
        val question = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().first { shadowOf(it).message?.toString() == damages.getString(R.string.this_will_guide_you_through_the_entire_damage_reporting) }
        question.getButton(if (wizard) DialogInterface.BUTTON_POSITIVE else DialogInterface.BUTTON_NEGATIVE).performClick()
        Host.drive { true }
        return damages
    }

    /** Submit, then sign. */
    private fun submitAndSign(damages: DamagesActivity) {
        // Submit opens the signature dialog, which latest() returns; the stroke is drawn on its
        // pad before its own submit is tapped.
        damages.findViewById<Button>(R.id.Damages_BTN_Submit).performClick()
        val signature = latest()
        sign(signature.findViewById(R.id.DialogDamagesSignature_SP))
        signature.findViewById<Button>(R.id.DialogDamagesSignature_BTN_Submit).performClick()
    }

    /**
     * The ReportedDamageImages array of the most recent inspection, each entry as a JSON object.
     */
    private fun inspection() = store.inspections.last().getAsJsonArray("ReportedDamageImages").map { it.asJsonObject }

    // ---- jobs

    @Test
    fun driveShowsTheReservationWaitingForItsPickupThenStartable() {
        // Pickup is tomorrow at 09:00, so the rental cannot start yet.
        reserve(pickUp = clock + day)
        val main = openDrive()
        assertTrue(text(main, R.id.NavigationDrive_TV_ReservationNumber).startsWith("Reservation #R"))
        assertEquals("Fiat 500 2022", text(main, R.id.NavigationDrive_TV_TypeName))
        assertEquals("ABC-1001", text(main, R.id.NavigationDrive_TV_TypePlateNumber))
        assertTrue(Host.drive { text(main, R.id.NavigationDrive_TV_FuelLevel) == "82%" })
        assertTrue(shown(main, R.id.NavigationDrive_LL_CheckIfRentalCanStart))
        // The notice ends with the pickup time, formatted the way store.fmt formats it.
        assertEquals(main.getString(R.string.you_will_able_to_start_rental_on) + " " + store.fmt(clock + day), text(main, R.id.NavigationDrive_TV_CheckIfRentalCanStart))
        assertFalse(shown(main, R.id.NavigationDrive_LL_StartRentalContainer))

        // Moving the clock one day reaches the pickup time; onRefresh reloads the fragment, which
        // then offers the start.
        clock += day
        (main.supportFragmentManager.findFragmentById(R.id.main_container) as NavigationDriveFragment).onRefresh()
        assertTrue(Host.drive { shown(main, R.id.NavigationDrive_LL_StartRentalContainer) })
    }

    @Test
    fun startRentalWithSevenPicturesAndASignatureUnlocksTheCar() {
        val reservationId = reserve()
        val main = openDrive()
        val damages = openDamages(main, R.id.NavigationDrive_IV_StartRental, wizard = false)
        // The clean-car checkbox stays hidden at the start of a rental; it is checked at the end
        // in another test.
        assertFalse(damages.findViewById<CheckBox>(R.id.Damages_CB_CarIsClean).isShown)

        // Six of seven pictures are refused with a toast; the seventh is added afterwards.
        slots.dropLast(1).forEach { takePicture(damages, it) }
        damages.findViewById<Button>(R.id.Damages_BTN_Submit).performClick()
        assertEquals(damages.getString(R.string.please_capture_all_sides), toast())
        takePicture(damages, slots.last())

        damages.findViewById<Button>(R.id.Damages_BTN_Submit).performClick()
        // Submitting the signature dialog before drawing on it is refused with a toast.
        latest().findViewById<Button>(R.id.DialogDamagesSignature_BTN_Submit).performClick()
        assertEquals(damages.getString(R.string.please_sign_your_signature), toast())
        sign(latest().findViewById(R.id.DialogDamagesSignature_SP))
        latest().findViewById<Button>(R.id.DialogDamagesSignature_BTN_Submit).performClick()

        // Uploads and the start of the rental take longer, so this wait is given a larger limit.
        assertTrue(Host.drive(20000) { damages.isFinishing })
        assertEquals("Vehicle UnLocked", toast())
        val rental = store.rentals.single()
        assertEquals(reservationId, rental.get("ReservationId").asInt)
        assertEquals("Open", rental.get("Status").asString)
        assertFalse(store.vehicle(11)!!.get("Locked").asBoolean)
        assertEquals(7, inspection().size)
        // The part of each image address after "amazonaws.com/" must be an object key in the
        // store, which shows that the upload reached it.
        inspection().forEach { assertTrue(store.objects.containsKey(it.get("ReportedDamageImages").asString.substringAfter("amazonaws.com/"))) }
        assertEquals(reservationId, store.signatures.single().get("ReservationID").asInt)
    }

    @Test
    fun aFailedPhotoUploadStartsNoRentalAndSigningAgainUploadsThePhotos() {
        reserve()
        val damages = openDamages(openDrive(), R.id.NavigationDrive_IV_StartRental, wizard = false)
        slots.forEach { takePicture(damages, it) }
        val s3 = TransferManager.endpoint
        // Binding port 0 picks a free port, and `use` closes it at once, so nothing listens there
        // and every upload fails to connect.
        TransferManager.endpoint = "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/s3"
        submitAndSign(damages)

        // Waits for either outcome, then requires that the failure was reported and the screen
        // stayed open.
        assertTrue(Host.drive(20000) { toast() == damages.getString(R.string.server_connection_error) || damages.isFinishing })
        assertFalse(damages.isFinishing)
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && it.findViewById<View>(R.id.DialogStartEndRental_TV_Message) != null })
        // A failed upload records neither an inspection nor a rental.
        assertTrue(store.inspections.isEmpty() && store.rentals.isEmpty())

        // The original endpoint is restored; signing again with the same pictures then uploads
        // them and starts the rental.
        TransferManager.endpoint = s3
        submitAndSign(damages)
        assertTrue(Host.drive(20000) { damages.isFinishing })
        assertEquals(7, inspection().size)
        inspection().forEach { assertTrue(store.objects.containsKey(it.get("ReportedDamageImages").asString.substringAfter("amazonaws.com/"))) }
    }

    @Test
    fun startRentalSendsACustomerWithoutLicenceNumberToProfile() {
        reserve()
        // An empty licence number makes the start of rental open a dialog instead of the damages
        // screen.
        store.customer(1)!!.addProperty("LicenseNumber", "")
        val main = openDrive()
        main.findViewById<View>(R.id.NavigationDrive_IV_StartRental).performClick()
        assertTrue(Host.drive { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
        assertEquals(main.getString(R.string.license_number_missing), message())
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.drive { true }
        // Its positive button opens the profile, which the action bar title then shows.
        assertEquals(main.getString(R.string.profile), main.supportActionBar!!.title.toString())
        assertTrue(store.rentals.isEmpty())
    }

    @Test
    fun endRentalAfterACardFailureUpdatesTheCardAndEndsAgain() {
        val rental = rentalStarted()
        // Marking the active card Declined makes the payment at the end of the rental fail.
        store.activeCard(store.customer(1)!!)!!.addProperty("Declined", true)
        val main = openDrive()
        val damages = openDamages(main, R.id.NavigationDrive_IV_EndRental, wizard = false)
        slots.forEach { takePicture(damages, it) }
        damages.findViewById<CheckBox>(R.id.Damages_CB_CarIsClean).isChecked = true
        submitAndSign(damages)
        // A two-digit CVV is refused with a toast; "123" then goes through to the payment.
        Host.enterCvv("12")
        assertEquals(damages.getString(R.string.please_add_your_cvv_to_be_able_to_end_your_trip), toast())
        Host.enterCvv("123")

        assertTrue(Host.drive(20000) { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message?.startsWith("We were Unable") } == true })
        // the progress dialog of the end is closed under the payment failure
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && it.findViewById<View>(R.id.DialogStartEndRental_TV_Message) != null })
        // The negative button of the payment-failure dialog opens the card update form.
        latest().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        Host.drive { true }
        val card = latest()
        card.findViewById<EditText>(R.id.et_ccName).setText("Dana Driver")
        card.findViewById<EditText>(R.id.et_ccNumber).setText("5555555555554444")
        // Month 13 is refused with an error on that field; month 11 then passes.
        card.findViewById<EditText>(R.id.et_ccEXMonth).setText("13")
        card.findViewById<EditText>(R.id.et_ccEXYear).setText("31")
        card.findViewById<EditText>(R.id.et_ccCVV).setText("321")
        card.findViewById<Button>(R.id.bt_updateCredit).performClick()
        assertEquals(damages.getString(R.string.invalid_month), card.findViewById<EditText>(R.id.et_ccEXMonth).error.toString())
        card.findViewById<EditText>(R.id.et_ccEXMonth).setText("11")
        card.findViewById<Button>(R.id.bt_updateCredit).performClick()

        assertTrue(Host.drive(20000) { damages.isFinishing })
        assertEquals("Rental Ended Successfully", toast())
        assertEquals("Closed", rental.get("Status").asString)
        assertTrue(rental.get("Paid").asBoolean)
        // The updated number replaces the active card, and the rental is paid with it.
        assertEquals("5555555555554444", store.activeCard(store.customer(1)!!)!!.get("CustomerCreditCardNumber").asString)
        // Ending a rental both locks and immobilizes vehicle 11, and the last inspection is marked
        // as a check-in.
        assertTrue(store.vehicle(11)!!.get("Locked").asBoolean && store.vehicle(11)!!.get("Immobilized").asBoolean)
        assertTrue(store.inspections.last().get("IsCheckedIn").asBoolean)
    }

    @Test
    fun aPhotoTakenWhileTheDamagesScreenIsRecreatedIsKept() {
        rentalStarted()
        openDrive().findViewById<View>(R.id.NavigationDrive_IV_EndRental).performClick()
        var started: Intent? = null
        // The end-rental tap starts DamagesActivity; its intent is caught here so that the
        // activity can be built through a controller, which can recreate it.
        assertTrue(Host.drive { started = shadowOf(app).nextStartedActivity; started != null })
        val controller = Robolectric.buildActivity(DamagesActivity::class.java, started).setup()
        // The last shown AlertDialog is the wizard question; negative keeps the seven-slot screen.
        ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        Host.drive { true }
        controller.get().findViewById<View>(R.id.Damages_IV_IMG1).performClick()
        val camera = shadowOf(controller.get()).nextStartedActivityForResult
        // the camera writes its picture while the screen is recreated (turned, say)
        Host.writePicture(controller.get(), camera.intent)
        controller.recreate()
        shadowOf(controller.get()).receiveResult(camera.intent, Activity.RESULT_OK, null)
        Host.drive { true }
        assertTrue(controller.get().hmDamageImages.containsKey("DriverFront"))
    }

    @Test
    fun endRentalWithoutACardEndsItUnpaid() {
        val rental = rentalStarted()
        store.activeCard(store.customer(1)!!)!!.addProperty("Declined", true)
        val damages = openDamages(openDrive(), R.id.NavigationDrive_IV_EndRental, wizard = false)
        slots.forEach { takePicture(damages, it) }
        submitAndSign(damages)
        Host.enterCvv("123")
        assertTrue(Host.drive(20000) { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message?.startsWith("We were Unable") } == true })
        latest().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        Host.drive { true }
        // Closing the card form without updating ends the rental anyway, with Paid false.
        latest().findViewById<Button>(R.id.bt_close).performClick()

        assertTrue(Host.drive(20000) { damages.isFinishing })
        assertEquals("Rental Ended Successfully", toast())
        assertEquals("Closed", rental.get("Status").asString)
        assertFalse(rental.get("Paid").asBoolean)
    }

    @Test
    fun wizardReportsADamageOnTheFrontThenTheRentalEnds() {
        val rental = rentalStarted()
        val damages = openDamages(openDrive(), R.id.NavigationDrive_IV_EndRental, wizard = true)
        assertTrue(damages.supportFragmentManager.findFragmentById(R.id.Damages_FL_Container) is DamagesWizardFragment)
        // In wizard mode, the wizard fragment replaces the slots and the submit button is hidden;
        // reporting a damage is disabled until the side's picture exists.
        assertFalse(damages.findViewById<View>(R.id.Damages_BTN_Submit).isShown)
        assertEquals("Front", text(damages, R.id.DamagesWizard_TV_Side))
        assertFalse(damages.findViewById<Button>(R.id.DamagesWizard_BTN_ReportDamage).isEnabled)
        takePicture(damages, R.id.DamagesWizard_IV_Image)

        damages.findViewById<Button>(R.id.DamagesWizard_BTN_ReportDamage).performClick()
        val report = Host.next() as DamageReportActivity
        val save = report.findViewById<Button>(R.id.DamageReport_BTN_Save)
        // Save becomes enabled once the report screen has loaded; with no severities it stays
        // disabled, as the next test shows.
        assertTrue(Host.drive { save.isEnabled })
        report.findViewById<EditText>(R.id.DamageReport_ET_DamageNotes).setText("Scratch near the plate")
        save.performClick()
        // Saving a damage asks for the CVV as well.
        Host.enterCvv("123")
        assertTrue(Host.drive { report.isFinishing })
        // The report's result code and intent are handed back to the damages screen by hand.
        shadowOf(damages).receiveResult(report.intent, shadowOf(report).resultCode, shadowOf(report).resultIntent)

        // Six more sides follow Front, seven pictures in all; after the last one the next button
        // reads the finish label and brings back the submit button.
        for (side in listOf("Driver Front", "Driver Rear", "Rear", "Passenger Rear", "Passenger Front", "Interior")) {
            damages.findViewById<Button>(R.id.DamagesWizard_BTN_Next).performClick()
            assertEquals(side, text(damages, R.id.DamagesWizard_TV_Side))
            takePicture(damages, R.id.DamagesWizard_IV_Image)
        }
        assertEquals(damages.getString(R.string.wizard_finish), text(damages, R.id.DamagesWizard_BTN_Next))
        damages.findViewById<Button>(R.id.DamagesWizard_BTN_Next).performClick()
        assertTrue(Host.drive { damages.findViewById<View>(R.id.Damages_BTN_Submit).isShown })

        submitAndSign(damages)
        Host.enterCvv("123")
        assertTrue(Host.drive(20000) { damages.isFinishing })
        assertEquals("Closed", rental.get("Status").asString)
        val damage = store.damages.single()
        assertEquals("Scratch near the plate", damage.get("Notes").asString)
        // The single stored damage carries the notes and one file, and the Front image of the
        // inspection points at it through CustomerReportDamageId.
        assertEquals(1, damage.getAsJsonArray("Files").size())
        val front = inspection().first { it.get("ImageDescription").asString == "Front" }
        assertEquals(damage.get("ReportedDamageId").asInt, front.get("CustomerReportDamageId").asInt)
    }

    @Test
    fun aDamageCannotBeSavedWhileNoSeverityIsSetUp() {
        // Replacing the seeded severities with an empty array leaves the severity spinner with
        // nothing to choose.
        store.seed.add("severities", JsonArray())
        rentalStarted()
        val damages = openDamages(openDrive(), R.id.NavigationDrive_IV_EndRental, wizard = true)
        takePicture(damages, R.id.DamagesWizard_IV_Image)
        damages.findViewById<Button>(R.id.DamagesWizard_BTN_ReportDamage).performClick()
        val report = Host.next() as DamageReportActivity
        assertTrue(Host.drive { report.findViewById<Spinner>(R.id.DamageReport_S_DamageSeverity).adapter != null })
        assertFalse(report.findViewById<Button>(R.id.DamageReport_BTN_Save).isEnabled)
    }

    @Test
    fun extendAcceptsOnlyALaterTimeAndACvv() {
        rentalStarted()
        val main = openDrive()
        main.findViewById<View>(R.id.NavigationDrive_BTN_Extend).performClick()
        val extend = latest()
        val time = extend.findViewById<TextView>(R.id.DialogExtendTrip_TV_Time)
        // The time starts at the current drop-off, 10:00 AM, two days after the clock.
        assertEquals("10:00 AM", time.text.toString())

        fun pick(h: Int, m: Int) {
            time.performClick()
            val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
            picker.updateTime(h, m)
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            Host.drive { true }
        }
        // 9:30 is earlier than the drop-off, so it is refused with a message and the shown time
        // stays 10:00 AM.
        pick(9, 30)
        assertEquals("You can only extend your rental", message())
        assertEquals("10:00 AM", time.text.toString())
        pick(11, 30)
        assertEquals("11:30 AM", time.text.toString())

        extend.findViewById<Button>(R.id.DialogExtendTrip_BTN_Confirm).performClick()
        Host.enterCvv("12")
        assertEquals(main.getString(R.string.please_add_your_cvv_to_be_able_to_extend_your_trip), toast())
        Host.enterCvv("123")
        assertTrue(Host.drive { toast() == "Your rental extended successfully" })
        // Worked number: the drop-off moves from clock + 2 days + 1 hour (10:00) to 11:30, that is
        // clock + 2 × day + 2 × hour + hour / 2.
        assertEquals(clock + 2 * day + 2 * hour + hour / 2, store.reservations.single().get("DropOff").asLong)
    }

    @Test
    fun lockAndUnlockTheRentedCarOnlyInARental() {
        reserve()
        val waiting = openDrive()
        // Before the rental starts, locking is refused with a dialog.
        waiting.findViewById<View>(R.id.NavigationDrive_IV_Lock).performClick()
        assertTrue(Host.drive { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
        assertEquals("This vehicle is not in an active rental", message())

        // Once the rental is started through the route, a new Drive screen can unlock and lock
        // vehicle 11, and each tap flips its Locked flag in the store.
        api("rental/startrental", jsonOf("ReservationId" to store.reservations.single().get("ReservationId").asInt))
        val main = openDrive()
        main.findViewById<View>(R.id.NavigationDrive_IV_Unlock).performClick()
        assertTrue(Host.drive { toast() == "Vehicle UnLocked" })
        assertFalse(store.vehicle(11)!!.get("Locked").asBoolean)
        main.findViewById<View>(R.id.NavigationDrive_IV_Lock).performClick()
        assertTrue(Host.drive { toast() == "Vehicle Locked" })
        assertTrue(store.vehicle(11)!!.get("Locked").asBoolean)
    }

    @Test
    fun directionOpensTheMapAtTheCar() {
        reserve()
        val main = openDrive()
        main.findViewById<View>(R.id.NavigationDrive_IV_Direction).performClick()
        var intent: Intent? = null
        assertTrue(Host.drive { intent = shadowOf(app).nextStartedActivity; intent != null })
        assertEquals(Intent.ACTION_VIEW, intent!!.action)
        // The direction button opens a view intent on a maps address holding the car's
        // coordinates.
        assertEquals("http://maps.google.com/maps?q=loc:40.7129,-74.0061", intent!!.dataString)
    }
}
