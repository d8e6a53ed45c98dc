package com.dorrilor.avisclickngo

import android.app.AlertDialog
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.dorrilor.avisclickngo.Activities.LoginActivity
import com.dorrilor.avisclickngo.Activities.MainActivity
import com.dorrilor.avisclickngo.Activities.SplashActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

import server.BackendServer

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    @Before
    fun setUp() {
        Host.startBackend()
    }

    private fun login(email: String, password: String): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.login_et_email).setText(email)
        login.findViewById<EditText>(R.id.login_et_password).setText(password)
        login.findViewById<Button>(R.id.login_btn_signin).performClick()
        return login
    }

    @Test
    fun startOpensLoginWhenSignedOut() {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertTrue(Host.next() is LoginActivity)
    }

    @Test
    fun startAsksForUpdateWhenANewerVersionIsPublished() {
        BackendServer.publishedVersion = "1.60"
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(Host.drive { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable)
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun signInOpensMainWithTheCustomersName() {
        login("driver@example.com", "Secret123")
        val main = Host.next() as MainActivity
        assertEquals("Dana Driver", main.findViewById<TextView>(R.id.drawer_tv_name).text.toString())
    }

    @Test
    fun signInRefusesEmptyEmailAndShowsTheServersTextForAWrongPassword() {
        val empty = login("", "Secret123")
        assertEquals(empty.getString(R.string.please_enter_email), empty.findViewById<EditText>(R.id.login_et_email).error.toString())

        val wrong = login("driver@example.com", "wrong")
        assertTrue(Host.drive { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
        val message = shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).message.toString()
        assertTrue(message, message.isNotEmpty())
        assertNull(shadowOf(wrong).nextStartedActivity)
    }
}
