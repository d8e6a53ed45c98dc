/*
 * Saves an inspection damage record through the API and reports back to a DamagesActivity. The
 * constructor enqueues the request immediately. A reply with state true calls the activity's
 * onSaveInspectionDamageCallBack. Any other result calls toggleStartEndRentalDialog(false) before
 * a message is shown, so the activity's rental dialog state is reset on every failure path.
 */
package com.dorrilor.avisclickngo.CallBacks

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.dorrilor.avisclickngo.Activities.DamagesActivity
import com.dorrilor.avisclickngo.Models.Requests.SaveInspectionDamageRequest
import com.dorrilor.avisclickngo.Models.Responses.SaveInspectionDamageResponse
import com.dorrilor.avisclickngo.Network.APIs
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SaveInspectionDamageCallBack(
    private var context: AppCompatActivity,
    request: SaveInspectionDamageRequest
) : Callback<SaveInspectionDamageResponse> {

    init {
        // This call uses build(), unlike the signature call, which uses buildMobileService().
        RetrofitBuilder.build().create(APIs::class.java).saveInspectionDamage(request).enqueue(this)
    }

    override fun onResponse(
        call: Call<SaveInspectionDamageResponse>,
        response: Response<SaveInspectionDamageResponse>
    ) {
        try {
            if (response.isSuccessful) {
                // When state is false, the server's description explains the rejection and is
                // shown in a dialog.
                if (response.body()!!.state) {
                    (context as DamagesActivity).onSaveInspectionDamageCallBack()
                } else {
                    (context as DamagesActivity).toggleStartEndRentalDialog(false)
                    Extensions.Dialog(context, response.body()!!.description)
                }
            } else {
                (context as DamagesActivity).toggleStartEndRentalDialog(false)
                // A non-2xx HTTP status gives the generic invalid-response text, tagged with the
                // API name.
                Extensions.Dialog(
                    context,
                    context.getString(R.string.invalid_response) + " (SaveInspectionDamage API)"
                )
            }
        } catch (e: Exception) {
            // A thrown exception, for example from a null body, is only printed, so the user sees
            // nothing.
            e.printStackTrace()
        }
    }

    override fun onFailure(call: Call<SaveInspectionDamageResponse>, t: Throwable) {
        (context as DamagesActivity).toggleStartEndRentalDialog(false)
        // A network failure with no reply toasts the connection-error string.
        Toast.makeText(
            context,
            context.getString(R.string.server_connection_error),
            Toast.LENGTH_LONG
        ).show()
    }
}
