package com.dorrilor.avisclickngo.Utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask

import com.dorrilor.avisclickngo.Activities.LoginActivity
import com.dorrilor.avisclickngo.Activities.MainActivity
import com.dorrilor.avisclickngo.Preferences.CustomerLoginPreference
import com.dorrilor.avisclickngo.R

import java.net.URL

/**
 * Reads the published version. When it is newer than the running one, a dialog that cannot be
 * dismissed sends the user to the store listing; otherwise the splash moves on to MainActivity
 * (signed in) or LoginActivity.
 */
class ForceUpdateAsync(private val currentVersion: String, private val context: Activity) : AsyncTask<Void, Void, String?>() {

    companion object {
        // Setting: where the published version is read. Tests and the start point it at the local stand-in.
        var versionUrl = "http://127.0.0.1:8080/version"
    }

    override fun doInBackground(vararg params: Void?): String? =
        try {
            URL(versionUrl).readText().trim()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    override fun onPostExecute(latestVersion: String?) {
        if (latestVersion != null && isNewer(latestVersion, currentVersion)) {
            AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.update_available))
                .setMessage(context.getString(R.string.update_message))
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.update)) { _, _ ->
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName)))
                }.show()
        } else {
            val next = if (CustomerLoginPreference(context).isSignedIn) MainActivity::class.java else LoginActivity::class.java
            context.startActivity(Intent(context, next))
            context.finish()
        }
    }

    private fun isNewer(latest: String, current: String): Boolean {
        val l = latest.split(".").map { it.toInt() }
        val c = current.split(".").map { it.toInt() }
        for (i in 0 until maxOf(l.size, c.size)) {
            val diff = l.getOrElse(i) { 0 } - c.getOrElse(i) { 0 }
            if (diff != 0) return diff > 0
        }
        return false
    }
}
