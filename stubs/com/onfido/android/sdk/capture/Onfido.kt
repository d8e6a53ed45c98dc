// Stand-in for the Onfido capture SDK's client (the SDK is not served here). There is no capture UI:
// startActivityForResult records the request, and handleActivityResult turns the result code the host
// activity gets back into the listener calls (RESULT_OK: completed, RESULT_CANCELED: exited, else: error).
package com.onfido.android.sdk.capture

import android.app.Activity
import android.content.Intent
import com.onfido.android.sdk.capture.errors.OnfidoException
import com.onfido.android.sdk.capture.upload.Captures
import com.onfido.api.client.data.Applicant

class Onfido internal constructor() {

    interface OnfidoResultListener {
        fun userCompleted(applicant: Applicant, captures: Captures)
        fun userExited(exitCode: ExitCode, applicant: Applicant)
        fun onError(exception: OnfidoException, applicant: Applicant?)
    }

    // The request started last; one result answers it.
    private var config: OnfidoConfig? = null

    fun startActivityForResult(activity: Activity, requestCode: Int, config: OnfidoConfig) {
        this.config = config
    }

    fun handleActivityResult(resultCode: Int, intent: Intent?, listener: OnfidoResultListener) {
        val applicantId = config?.applicantId
        config = null
        if (applicantId == null) {
            listener.onError(OnfidoException("no capture flow was started"), null)
            return
        }
        val applicant = Applicant(applicantId)
        when (resultCode) {
            Activity.RESULT_OK -> listener.userCompleted(applicant, Captures())
            Activity.RESULT_CANCELED -> listener.userExited(ExitCode.USER_LEFT_ACTIVITY, applicant)
            else -> listener.onError(OnfidoException("capture failed, result code $resultCode"), applicant)
        }
    }
}
