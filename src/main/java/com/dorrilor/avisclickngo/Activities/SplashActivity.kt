/*
 * Shows the splash layout, then checks for an active network. With a network it starts
 * ForceUpdateAsync; without one it only shows a connection error toast.
 */
package com.dorrilor.avisclickngo.Activities

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.ForceUpdateAsync

class SplashActivity : AppCompatActivity() {
    lateinit var cm: ConnectivityManager
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)


        cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (cm.activeNetworkInfo != null)
            forceUpdate()
        else
            Toast.makeText(this, getString(R.string.server_connection_error), Toast.LENGTH_LONG).show()

    }

    /**
     * The version string is fixed here and passed with this activity to ForceUpdateAsync, which is
     * started with execute().
     */
    fun forceUpdate() {

        val currentVersion: String = "1.54"

        ForceUpdateAsync(currentVersion, this).execute()
    }

}
