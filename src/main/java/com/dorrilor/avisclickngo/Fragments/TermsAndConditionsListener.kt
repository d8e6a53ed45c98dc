/*
 * Opens the terms-and-conditions page in a viewing activity when the eligibility alert's button is
 * pressed, starting it from the fragment held by the given LicenceIssueDateListener.
 */
package com.dorrilor.avisclickngo.Fragments

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

class TermsAndConditionsListener(private val listener: LicenceIssueDateListener) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
        listener.fragment.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://dev.rentals.example/terms-and-conditions/")
            ))
    }
}
