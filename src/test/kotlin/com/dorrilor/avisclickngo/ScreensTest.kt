/*
 * Opens every activity in the manifest and every fragment class under Fragments/ with Robolectric,
 * against the in-process backend, and fails if stderr shows a missing resource, a null view, a bad
 * cast or an inflation error. It first seeds the backend with a rental under way and a later
 * reservation. It then reads the backend's answers through the app's own response models, so the
 * intents carry the parcelables the screens expect. Activities open first because the main, signup
 * and damages screens are kept as hosts for the fragments. stderr is captured for the whole run
 * and replayed afterwards.
 */
package com.dorrilor.avisclickngo

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.os.Parcelable

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.dorrilor.avisclickngo.Activities.AdditionalDriverActivity
import com.dorrilor.avisclickngo.Activities.DamageReportActivity
import com.dorrilor.avisclickngo.Activities.DamagesActivity
import com.dorrilor.avisclickngo.Activities.EditReservationActivity
import com.dorrilor.avisclickngo.Activities.EditReservationOptionsActivity
import com.dorrilor.avisclickngo.Activities.ForgetPasswordActivity
import com.dorrilor.avisclickngo.Activities.LoginActivity
import com.dorrilor.avisclickngo.Activities.MainActivity
import com.dorrilor.avisclickngo.Activities.MapsActivity
import com.dorrilor.avisclickngo.Activities.RentalDetailsActivity
import com.dorrilor.avisclickngo.Activities.ReservationConfirmationActivity
import com.dorrilor.avisclickngo.Activities.ReservationDetailsActivity
import com.dorrilor.avisclickngo.Activities.ReservationOptionsActivity
import com.dorrilor.avisclickngo.Activities.ReservationRatesActivity
import com.dorrilor.avisclickngo.Activities.SignupActivity
import com.dorrilor.avisclickngo.Activities.SplashActivity
import com.dorrilor.avisclickngo.Activities.WebViewActivity
import com.dorrilor.avisclickngo.Models.Responses.AvailableVehicleTypesAndRatesResponse
import com.dorrilor.avisclickngo.Models.Responses.GetActiveReservationResponse
import com.dorrilor.avisclickngo.Models.Responses.GetOneWayOffsiteLocationsResponse
import com.dorrilor.avisclickngo.Models.Responses.GetQuoteCalculateResponse
import com.dorrilor.avisclickngo.Models.Responses.GetRentalsResponse
import com.dorrilor.avisclickngo.Models.Responses.GetReservationsResponse
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.gson.JsonObject

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import server.BackendServer
import server.jsonOf

/**
 * Every activity of the manifest, with the extras it reads (built from the stand-in's data through
 * the app's models), and every fragment of Fragments/ in the container its host gives it, opens
 * without a missing view or resource, also in what the callbacks of its first requests draw.
 */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private val gson = Gson()

    /**
     * Calls the backend store directly rather than over HTTP and parses its JSON into cls with
     * Gson, giving the same model objects the app would parse from a real answer.
     */
    private fun <T> api(route: String, cls: Class<T>, body: JsonObject? = null, query: Map<String, String> = emptyMap()): T =
        gson.fromJson(BackendServer.store.api(route, query, body, ByteArray(0), null), cls)

    /** Lets the first requests answer and the clock run on, so frames lay out lists and their rows. */
    private fun settle() = repeat(10) {
        // Each of the ten rounds sleeps 30 ms of real time so backend threads can answer, then
        // advances the paused main looper by 100 ms, about one simulated second in all.
        Thread.sleep(30)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    @Test
    fun everyActivityAndFragmentOpens() {
        // The backend has to be up and the user signed in before any screen is built, because the
        // screens' first requests go to it.
        Host.startBackend()
        val app = RuntimeEnvironment.getApplication()
        Host.signIn()

        // A rental under way and an upcoming reservation, made by the stand-in's own rules.
        val store = BackendServer.store
        // One day in milliseconds: 24 × 60 × 60 × 1000.
        val day = 86_400_000L
        val now = store.now()
        // Books customer 1 at location 1 for two days from `from` and returns the new
        // ReservationId; the !! fails the test if the store answers null.
        fun reserve(from: Long, rateId: Int) = store.api("reservation/createreservation", emptyMap(), jsonOf("CustomerId" to 1, "PickUpDateTime" to store.fmt(from),
            "DropOffDateTime" to store.fmt(from + 2 * day), "PickUpLocationId" to 1, "RateId" to rateId), ByteArray(0), null)!!.asJsonObject
            .getAsJsonObject("Result").get("ReservationId").asInt
        // The first booking starts an hour ago (3,600,000 ms) and becomes a rental at once; the
        // second starts three days ahead and stays a plain reservation.
        store.api("rental/startrental", emptyMap(), jsonOf("ReservationId" to reserve(now - 3_600_000, 101)), ByteArray(0), null)
        reserve(now + 3 * day, 102)

        val active = api("reservation/getactivereservation", GetActiveReservationResponse::class.java, query = mapOf("customerid" to "1"))
        // last() throws NoSuchElementException if the active list comes back empty.
        val reservation = active.result.reservationList.last()
        val reservations = api("reservation/getreservations", GetReservationsResponse::class.java, jsonOf("CustomerId" to 1))
        val rentals = api("rental/getrentals", GetRentalsResponse::class.java, jsonOf("CustomerId" to 1))
        // Index 0 needs at least one offsite location; its pickup entry later travels as the
        // "Pickup" extra.
        val pickup = api("location/getonewayoffsitelocations", GetOneWayOffsiteLocationsResponse::class.java)
            .getOneWayOffsiteLocationsResult[0].getOneWayOffsiteLocationsPickUpLocation
        // The US locale keeps month abbreviations independent of the machine's locale.
        val search = SimpleDateFormat("MMM d, yyyy HH:mm", Locale.US)
        // The searched trip runs from ten to twelve days ahead, so it overlaps neither seeded
        // booking (the one ending two days ahead, the one from three to five days ahead).
        val from = search.format(Date(now + 10 * day))
        val to = search.format(Date(now + 12 * day))
        val rates = api("rate/availablevehicletypesandrates", AvailableVehicleTypesAndRatesResponse::class.java,
            jsonOf("PickupDateTime" to from, "DropoffDateTime" to to, "PickupLocationId" to 1))
        val quote = api("quote/getquotecalculate", GetQuoteCalculateResponse::class.java,
            jsonOf("PickUpDateTime" to from, "DropOffDateTime" to to, "RateId" to 101, "LoadDefaultAddOns" to true))
        // The file exists but holds no bytes; the damage report only needs a path it can open.
        val photo = File.createTempFile("side", ".jpg").apply { writeBytes(ByteArray(0)) }

        fun open(cls: Class<out Activity>) = Intent(app, cls)
        fun Intent.trip() = apply {
            putExtra("PickupLocation", "Downtown"); putExtra("PickupDateTime", from)
            putExtra("DropOffLocation", "Downtown"); putExtra("DropOffDateTime", to)
            putExtra("LocationID", 1); putExtra("owiningLocation", 1); putExtra("dropOffLocationID", 1)
            // The cast selects the Parcelable overload of putExtra.
            putExtra("Pickup", pickup as Parcelable)
        }
        fun Intent.chosen() = apply {
            trip(); putExtra("CustomerId", 1)
            // Uses the first vehicle type and its first quote, so both lists must be non-empty.
            putExtra("VehicleType", rates.result[0].vehicleType); putExtra("QuoteCalculates", rates.result[0].quoteCalculates[0])
        }
        // One intent per activity; the manifest check below keeps this list complete.
        val intents = listOf(
            open(SplashActivity::class.java), open(LoginActivity::class.java), open(ForgetPasswordActivity::class.java),
            open(SignupActivity::class.java), open(MainActivity::class.java),
            open(MapsActivity::class.java).putExtra("Header", "Downtown").putExtra("LatLng", LatLng(40.7129, -74.0061)).putExtra("MarkerTitle", "Compact"),
            open(WebViewActivity::class.java).putExtra("Header", "FAQ").putExtra("URL", "https://www.rental-site.example/fr/faq/"),
            open(ReservationRatesActivity::class.java).trip().putParcelableArrayListExtra("SelectedVehicleTypesAndRates", ArrayList(rates.result)),
            open(ReservationOptionsActivity::class.java).chosen(),
            open(AdditionalDriverActivity::class.java),
            open(ReservationConfirmationActivity::class.java).chosen().putExtra("GetQuoteCalculates", quote.getQuoteCalculateResult).putExtra("resNumber", "R1"),
            open(ReservationDetailsActivity::class.java).putExtra("response", reservations.result!![0]).putExtra("isReservationAdapter", true),
            open(EditReservationActivity::class.java).putExtra("response", reservation).putExtra("isActiveReservation", true),
            open(EditReservationOptionsActivity::class.java).putExtra("response", reservation),
            open(RentalDetailsActivity::class.java).putExtra("responseRental", rentals.result!![0]),
            open(DamagesActivity::class.java).putExtra("Role", "StartRental").putExtra("GetActiveReservationResponse", active),
            open(DamageReportActivity::class.java).putExtra("Header", "Front").putExtra("ImagePath", photo.absolutePath)
                .putExtra("GetActiveReservationResponse", active))

        // Comparing the sorted names means an activity added to the manifest without an intent
        // here, or an intent for an undeclared one, fails before anything opens.
        val manifest = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities!!.map { it.name }.sorted()
        assertEquals(manifest, intents.map { it.component!!.className }.sorted())

        // Lists source files relative to the working directory, so the test must run from the
        // module root; names lose their extension, and only classes that extend Fragment are kept.
        val fragments = File("src/main/java/com/dorrilor/avisclickngo/Fragments").list()!!.map { it.substringBefore('.') }.sorted()
            .map { Class.forName("com.dorrilor.avisclickngo.Fragments.$it") }.filter { Fragment::class.java.isAssignableFrom(it) }
        val hosts = mutableMapOf<Class<*>, AppCompatActivity>()

        // Callbacks print what they catch: a missing view or resource there shows only on stderr.
        val err = System.err
        val printed = ByteArrayOutputStream()
        System.setErr(PrintStream(printed, true))
        try {
            for (intent in intents) {
                // setup() takes each activity through create, start and resume with its intent.
                val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
                // These three are kept because the fragment loop below replaces views inside their
                // containers.
                if (activity is MainActivity || activity is SignupActivity || activity is DamagesActivity) hosts[activity.javaClass] = activity as AppCompatActivity
                settle()
                // Accident reads the active reservation Book Now hands to the main screen.
                if (activity is MainActivity) assertTrue(Host.drive { runCatching { activity.getActiveReservationResponse }.isSuccess })
            }
            for (cls in fragments) {
                // The host comes from the class name's prefix: SignupBillingInfoFragment goes to
                // the signup container, a Damages… fragment to the damages one, anything else to
                // the main container; the !! needs that host among the intents.
                val (host, container) = when {
                    cls.simpleName.startsWith("Signup") -> hosts[SignupActivity::class.java]!! to R.id.signup_container
                    cls.simpleName.startsWith("Damages") -> hosts[DamagesActivity::class.java]!! to R.id.Damages_FL_Container
                    else -> hosts[MainActivity::class.java]!! to R.id.main_container
                }
                // commitNow builds the fragment's view at once, and replace drops the previous
                // fragment from the same container.
                host.supportFragmentManager.beginTransaction().replace(container, cls.newInstance() as Fragment).commitNow()
                settle()
            }
        } finally {
            // Restoring in finally keeps later output on the real stderr even when a screen
            // throws; the captured text is then echoed so it stays visible.
            System.setErr(err)
            err.print(printed.toString())
        }
        // Only these error signatures count, and the failure message lists the matching lines.
        val missing = printed.toString().lines().filter {
            it.contains("Resources\$NotFoundException") || it.contains("must not be null") || it.contains("ClassCastException") || it.contains("InflateException")
        }
        assertTrue(missing.joinToString("\n"), missing.isEmpty())
    }
}
