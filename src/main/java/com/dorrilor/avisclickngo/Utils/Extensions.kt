/*
 * Gathers stateless helpers used across screens: one-button alerts, a dialer launch, null-or-empty
 * checks, and conversions between the app's date and time text formats using SimpleDateFormat in
 * the US locale. The converters catch parse failures and fall back to the input text, null, an
 * empty string or 0 instead of throwing. CompareDates and CompareTime parse two values with a
 * caller-given pattern and show an alert through Dialog when the order is wrong, so they need a
 * Context able to show dialogs. ReplaceContainers switches which of several views is visible by a
 * numeric state.
 */
package com.dorrilor.avisclickngo.Utils

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import java.io.File
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object Extensions {

    //Single OK button alert
    fun Dialog(context: Context, description: String) {
        val alertDialog = AlertDialog.Builder(context)
        alertDialog.setPositiveButton("OK", null)
        alertDialog.setMessage(description)
        // Not cancelable, so back presses and outside touches don't close it; the OK button, which
        // dismisses even with a null listener, is the only way out.
        alertDialog.setCancelable(false)
        alertDialog.show()
    }

    //Single OK button alert
    fun DialogWithTitle(context: Context, description: String, title: String) {
        val alertDialog = AlertDialog.Builder(context)
        alertDialog.setPositiveButton("OK", null)
        alertDialog.setMessage(description)
        alertDialog.setTitle(title)
        alertDialog.setCancelable(false)
        alertDialog.show()
    }

    fun dialerCallIntent(context: Context, number: String) {
        // ACTION_DIAL only opens the dialer with the number filled in; encoding keeps characters
        // such as '#' from being read as URI syntax.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse(
            "tel:" + Uri.encode(number)))
        context.startActivity(intent)
    }

    fun isNotNullOrEmpty(text: String?) = text != null && text.isNotEmpty()

    // Extension form for callers that import it (x.isNotNullOrEmpty()); the JVM name differs
    // from the plain function's, whose signature would otherwise clash.
    @JvmName("isNotNullOrEmptyExtension")
    fun String?.isNotNullOrEmpty() = isNotNullOrEmpty(this)

    //Pad single-digit numbers with a leading 0
    fun ConcatZero(i: Int): String {
        // Pads only values below 10: 7 gives "07", 12 gives "12".
        return if (i < 10) "0$i" else i.toString()
    }

    //Change date format from 'us' to 'eu'
    fun FormatDateToEU(date: String): String {
        val sourceSdf = SimpleDateFormat("MM/dd/yyyy", Locale.US)
        val targetSdf = SimpleDateFormat("MMM d, yyyy", Locale.US)
        var formattedDate: String? = date
        try {
            // Parses month/day/year and rewrites it as abbreviated month name, unpadded day and
            // year; on a ParseException the input string is returned unchanged.
            formattedDate = targetSdf.format(sourceSdf.parse(date))
        } catch (e: ParseException) {
        }

        return formattedDate!!
    }

    //Change date and time format from 'us' to 'eu'
    fun FormatDateTimeToEU(date: String): String {
        val sourceSdf = SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.US)
        val targetSdf = SimpleDateFormat("MMM d, yyyy HH:mm", Locale.US)
        var formattedDate: String? = date
        try {
            // Also turns the 12-hour clock with AM/PM into 24-hour, so a time part of "02:30 PM"
            // becomes "14:30"; unparseable text comes back as given.
            formattedDate = targetSdf.format(sourceSdf.parse(date))
        } catch (e: ParseException) {
        }

        return formattedDate!!
    }

    fun FormatDateTimeToTimeZone(date: String): String {
        // kk reads hours 1 to 24; the output ends with the default time zone's numeric offset,
        // such as +0200, and is written with the default locale.
        val sourceSdf = SimpleDateFormat("MMM d, yyyy kk:mm", Locale.US)
        val targetSdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss Z", Locale.getDefault())
        var formattedDate: String? = date
        try {
            formattedDate = targetSdf.format(sourceSdf.parse(date))
        } catch (e: ParseException) {
        }

        return formattedDate!!
    }

    fun DateToMilliseconds(date: String): Long {
        var milliTime: Long = 0
        try {
            val f = SimpleDateFormat("MM/dd/yyyy", Locale.US)
            val d = f.parse(date)
            // Midnight of that day in the default time zone, as epoch milliseconds; any exception
            // leaves the result at 0.
            milliTime = d.time
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return milliTime
    }

    //Change time format from 'us' to 'eu'
    fun FormatTimeToEU(time: String?): String? {
        val inFormat = SimpleDateFormat("hh:mm a", Locale.US)
        val outFormat = SimpleDateFormat("HH:mm", Locale.US)
        var outTime: String? = time
        try {
            // Example: "09:15 PM" becomes "21:15"; on a ParseException the original value is
            // returned.
            outTime = outFormat.format(inFormat.parse(time))
        } catch (e: ParseException) {
        }

        return outTime
    }

    //Change time format from 'us' to 'eu'
    fun FormatTimeTo12H(hour: Int, min: Int): String {
        // Keeps the 24-hour value and only pads each part: hour 14, minute 5 gives "14:05".
        return if (hour < 12) ConcatZero(hour) + ":" + ConcatZero(min) else if (hour == 12) "12:" + ConcatZero(min) else ConcatZero(
            hour) + ":" + ConcatZero(min)
    }

    //Format hour and minute as 12-hour time with AM/PM
    fun FormatTimeTo12H0(hour: Int, min: Int): String {
        // Hour 0 maps to 12 AM, 12 stays 12 PM and 13 to 23 have 12 subtracted: (0, 5) gives
        // "12:05 AM", (15, 30) gives "03:30 PM".
        return if (hour < 12) ConcatZero(if (hour == 0) 12 else hour) + ":" + ConcatZero(min) + " " + AM_PM(0) else if (hour == 12) "12:" + ConcatZero(
            min) + " " + AM_PM(1) else ConcatZero(hour - 12) + ":" + ConcatZero(min) + " " + AM_PM(1)
    }

    //Add 1 hour to the entered time
    fun Add1Hour(inpTime: String): String? {
        var outTime: String? = null
        try {
            val outFormat = SimpleDateFormat("hh:mm a", Locale.US)
            val date = outFormat.parse(inpTime)
            // The pattern holds no date, so the clock wraps: "11:30 PM" gives "12:30 AM";
            // unparseable input returns null.
            date.time += 60 * 60 * 1000
            outTime = outFormat.format(date)
        } catch (e: ParseException) {
        }

        return outTime
    }

    //Add 1 day to the entered date
    fun Add1Day(inpDate: String, format: String): String {
        var outDate = ""

        try {
            // Any format other than "us" or "eu" keeps this default-pattern formatter for the
            // default locale.
            var outFormat = SimpleDateFormat()

            when (format) {
                "us" -> outFormat = SimpleDateFormat("MM/dd/yyyy", Locale.US)
                "eu" -> outFormat = SimpleDateFormat("MMM d, yyyy", Locale.US)
            }

            val date = outFormat.parse(inpDate)

            // Adds a fixed 86,400,000 ms; a ParseException leaves the result as the empty string.
            date.time += 24 * 60 * 60 * 1000
            outDate = outFormat.format(date)

        } catch (e: ParseException) {

        }

        return outDate
    }

    //Create Media file when taking photo
    fun CreateImageFile(context: Context): File? {
        var file: File? = null
        try {
            // createTempFile inserts its own random characters between this prefix and ".jpg", so
            // photos taken within the same second still get distinct names in the app's Pictures
            // directory.
            val timeStamp = SimpleDateFormat("MMddyyyy_hhmmssa", Locale.US).format(Date())

            file = File.createTempFile(
                timeStamp,
                ".jpg",
                context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            )
        } catch (ex: IOException) {
            // On failure the message is shown and null is returned, so callers must check the
            // result before using it.
            Toast.makeText(context, ex.message, Toast.LENGTH_LONG).show()
        }

        return file
    }

    //Comparing start and end date: start date must be before end date
    fun CompareDates(context: Context, format: String, start: String, end: String): Boolean {
        var compare = false

        try {
            val sdfDate = SimpleDateFormat(format, Locale.US)
            val strStartDate = sdfDate.parse(start)
            val strEndDate = sdfDate.parse(end)

            // Only a start strictly before the end returns true; an equal or later start shows the
            // alert, and a parse failure returns false with no alert.
            if (strStartDate == strEndDate)
                Dialog(context, "Start date must be before end date")
            else if (strStartDate.after(strEndDate)) {
                Dialog(context, "Start date must be before end date")
            } else {
                compare = true
            }
        } catch (e: Exception) {
        }

        return compare
    }

    //Comparing times: the new time must be after the current one
    fun CompareTime(context: Context, format: String, startTime: String, endTime: String): Boolean {
        var compareTime = false

        try {
            val sdfTime = SimpleDateFormat(format, Locale.US)
            val strStartDate = sdfTime.parse(startTime)
            val strEndDate = sdfTime.parse(endTime)

            // The reverse rule: true only when startTime is strictly after endTime, e.g. "18:00"
            // against "17:00" with pattern HH:mm; equal or earlier shows the alert, and
            // unparseable input returns false silently.
            if (strStartDate == strEndDate) {
                Dialog(context, "You can only extend your rental")

            } else if (strStartDate.before(strEndDate)) {
                Dialog(context, "You can only extend your rental")

            } else
                compareTime = true
        } catch (e: Exception) {
        }

        return compareTime
    }

    fun hideKeyboard(context: Context, view: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Passing 0 as flags does not limit hiding to an implicitly shown keyboard; the view only
        // supplies the window token.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun ReplaceContainers(integer: Int, container1: View, container2: View?, container3: View, progressBar: View) {
        // States 1 to 3 show exactly one container and hide the progress bar; state 4 shows
        // container3 with the progress bar and leaves container2 as it was; any other value
        // changes nothing. container2 may be null except in state 2, which requires it.
        when (integer) {
            1 -> {//Time Out Layout
                container1.visibility = View.VISIBLE
                container2?.visibility = View.GONE
                container3.visibility = View.GONE
                progressBar.visibility = View.GONE
            }
            2 -> {//Secondary container
                container1.visibility = View.GONE
                container2!!.visibility = View.VISIBLE
                container3.visibility = View.GONE
                progressBar.visibility = View.GONE
            }
            3 -> {//Main container
                container1.visibility = View.GONE
                container2?.visibility = View.GONE
                container3.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
            }
            4 -> {//Main container with progress
                container1.visibility = View.GONE
                container3.visibility = View.VISIBLE
                progressBar.visibility = View.VISIBLE
            }
        }
    }

    //AM, PM
    fun AM_PM(period: Int) = when (period) {
        // 0 gives "AM", 1 gives "PM" and any other value an empty string; FormatTimeTo12H0 passes
        // only 0 or 1.
        0 -> "AM"
        1 -> "PM"
        else -> ""
    }
}
