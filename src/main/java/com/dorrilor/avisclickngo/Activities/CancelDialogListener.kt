package com.dorrilor.avisclickngo.Activities

import android.content.DialogInterface

// Dismisses the dialog when its button is pressed.
object CancelDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // cancel() rather than dismiss(), so any cancel listener on the dialog also runs.
        dialog!!.cancel()
    }
}
