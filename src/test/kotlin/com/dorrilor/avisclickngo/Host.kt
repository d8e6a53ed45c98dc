package com.dorrilor.avisclickngo

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.FileProvider

import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.Network.RetrofitWeb
import com.dorrilor.avisclickngo.Preferences.CustomerLoginPreference
import com.dorrilor.avisclickngo.Utils.ForceUpdateAsync
import com.squareup.picasso.PicassoProvider

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

import server.BackendServer

import java.io.ByteArrayOutputStream
import java.io.File

/**
 * The host's part for tests and the start: the backend stand-in on a loopback port with every
 * setting of the app pointed at it, the main Looper driven until a condition holds, and the
 * activities the app starts brought up as Android would.
 */
object Host {
    fun startBackend(): String {
        // Android creates the libraries' content providers at start; Robolectric does not (Picasso's hands Picasso its context).
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // FileProvider keeps the roots it read first in a static map; each test has its own files folder.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // The user has granted what the app asks for (camera for photos, location for the inspection).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val base = BackendServer.start()
        BackendServer.reset()
        RetrofitBuilder.baseUrl = "$base/api/"
        RetrofitBuilder.mobileServiceUrl = "$base/MobileService/"
        RetrofitWeb.onfidoUrl = "$base/onfido/v2/"
        TransferManager.endpoint = "$base/s3"
        ForceUpdateAsync.versionUrl = "$base/version"
        return base
    }

    /** Signed in as [customerId] of the seeded data, as the login writes it. */
    fun signIn(customerId: Int = 1) {
        val p = CustomerLoginPreference(RuntimeEnvironment.getApplication())
        p.isSignedIn = true; p.customerID = customerId; p.firstName = "Dana"; p.lastName = "Driver"; p.token = "t"; p.locationID = 1
    }

    /** Enters [cvv] in the CVV dialog the app opened and submits it. */
    fun enterCvv(cvv: String) {
        assertTrue(drive { ShadowDialog.getLatestDialog()?.findViewById<EditText>(R.id.DialogCVV_ET_CVV) != null })
        val d = ShadowDialog.getLatestDialog()
        d.findViewById<EditText>(R.id.DialogCVV_ET_CVV).setText(cvv)
        d.findViewById<Button>(R.id.DialogAddCVV_BTN_Submit).performClick()
    }

    /** Idles the main Looper (callbacks arrive from OkHttp's and AsyncTask's threads) until [done] holds. */
    fun drive(timeoutMs: Long = 15000, done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(10)
        }
        return false
    }

    /** Waits for the next activity the app starts and brings it up with the intent it was given. */
    fun next(timeoutMs: Long = 15000): Activity? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var intent: android.content.Intent? = null
        drive(timeoutMs) { intent = app.nextStartedActivity; intent != null }
        val i = intent ?: return null
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(i.component!!.className) as Class<Activity>
        val controller: ActivityController<Activity> = Robolectric.buildActivity(cls, i).setup()
        return controller.get()
    }

    /** Taps [view], then answers the camera the app starts as a device does: a small JPEG written where the app told it to write. */
    fun takePicture(activity: Activity, view: View): ByteArray {
        view.performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.action)
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val bytes = writePicture(activity, started.intent)
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null)
        drive { true }
        return bytes
    }

    /** Does the camera's part for [camera]: a small JPEG written where the app told it to write. */
    fun writePicture(activity: Activity, camera: android.content.Intent): ByteArray {
        val uri = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        val bytes = ByteArrayOutputStream().also { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, it) }.toByteArray()
        // the app's FileProvider maps "pictures/<name>" to its external Pictures folder
        File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), uri.lastPathSegment!!).writeBytes(bytes)
        return bytes
    }

    /** What a screen shows: its activity and the texts of its visible views. */
    fun screen(activity: Activity): String {
        val lines = mutableListOf("== ${activity.javaClass.simpleName}")
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView) {
                val id = if (v.id != View.NO_ID) v.resources.getResourceEntryName(v.id) else ""
                val hint = if (v is EditText && v.hint != null) " (${v.hint})" else ""
                if (v.text.isNotEmpty() || hint.isNotEmpty())
                    lines.add("  ${v.javaClass.simpleName} $id: ${v.text}$hint")
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return lines.joinToString("\n")
    }
}
