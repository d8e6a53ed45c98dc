/*
 * Checks a licence issue date picked in a date dialog against the year of a shared reference
 * calendar. An issue year at least one year earlier is written into the fragment's issue-date
 * field as month/day/year. Any later year shows an alert with a Terms & Conditions button instead.
 */
package com.dorrilor.avisclickngo.Fragments

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.widget.DatePicker

import java.util.Calendar

import kotlin.jvm.internal.Ref

class LicenceIssueDateListener(val fragment: SignupDriverInfoFragment, private val date: Ref.ObjectRef<Calendar>) : DatePickerDialog.OnDateSetListener {

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        // DatePicker months are zero-based, so March arrives as 2 and is shown as 3.
        val month1 = month + 1

        // The issue year must be before the year of the reference date
        if (year <= (date.element!![Calendar.YEAR] - 1)) {
            fragment.etDriverLicenceIssueDate.setText("$month1/$day/$year")

            // Set date
            val calendar = Calendar.getInstance()
            calendar.set(year, month, day)
        }
        else {
            // Alert user
            val alert = AlertDialog.Builder(fragment.context)
            alert .setMessage("Thank you for your interest, we're sorry you are not eligible to use Sample Drive due to issue date restriction on your driving license. For more information visit our Terms & Conditions")
                .setPositiveButton("Terms & Conditions", TermsAndConditionsListener(this))
            alert.create().show()
        }
    }
}
