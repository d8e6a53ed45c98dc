/*
 * Sends a damage signature to the mobile service and passes the result back to a DamagesActivity.
 * The constructor enqueues the request at once. If the reply carries a success code, the
 * activity's onSaveDamageSignatureCallBack runs. Every other outcome first calls
 * toggleStartEndRentalDialog(false) and then shows a message. The activity passed in has to be a
 * DamagesActivity because all three paths cast it.
 */
package com.dorrilor.avisclickngo.CallBacks

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.dorrilor.avisclickngo.Activities.DamagesActivity
import com.dorrilor.avisclickngo.Models.Requests.SaveDamageSignatureRequest
import com.dorrilor.avisclickngo.Models.Responses.SaveDamageSignatureResponse
import com.dorrilor.avisclickngo.Network.APIs
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SaveDamageSignatureCallBack(
    private val context: AppCompatActivity,
    request: SaveDamageSignatureRequest
) : Callback<SaveDamageSignatureResponse> {

    init {
        // This call is built with buildMobileService() rather than build(), so it uses a different
        // Retrofit setup from the lock and inspection calls.
        RetrofitBuilder.buildMobileService().create(APIs::class.java)
            .saveDamageSignature(request)
            .enqueue(this)
    }

    override fun onResponse(
        call: Call<SaveDamageSignatureResponse>,
        response: Response<SaveDamageSignatureResponse>
    ) {
        try {
            if (response.isSuccessful) {
                // Success is the string "0" in statusInfo.statusCode, not a boolean. For example,
                // a code of "1" shows statusInfo.description instead.
                if (response.body()!!.statusInfo.statusCode == "0") {
                    (context as DamagesActivity).onSaveDamageSignatureCallBack()
                } else {
                    (context as DamagesActivity).toggleStartEndRentalDialog(false)
                    Extensions.Dialog(context, response.body()!!.statusInfo.description)
                }
            } else {
                (context as DamagesActivity).toggleStartEndRentalDialog(false)
                Extensions.Dialog(
                    context,
                    context.getString(R.string.invalid_response) + " (SaveInspectionDamage API)"
                )
            }
        } catch (e: Exception) {
            // Exceptions, such as a null body reaching !!, are only printed; no dialog or toast
            // follows.
            e.printStackTrace()
        }
    }

    override fun onFailure(call: Call<SaveDamageSignatureResponse>, t: Throwable) {
        (context as DamagesActivity).toggleStartEndRentalDialog(false)
        // onFailure handles transport errors such as no connection, where no HTTP reply arrived at
        // all.
        Toast.makeText(context, context.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show()
    }
}
