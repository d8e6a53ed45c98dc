/*
 * Ends a rental through the EndRental API and routes the reply back to the screen that asked for
 * it. Building the object sends the request: the init block enqueues it with this object as the
 * Retrofit callback, and Retrofit later calls onResponse or onFailure. A reply becomes either the
 * unprocessed-payment notice, a completed rental that returns the user to MainActivity, or an
 * error that closes the start/end rental dialog. Every path except the completed one casts the
 * context to DamagesActivity, so the caller is expected to be that activity.
 */
package com.dorrilor.avisclickngo.CallBacks

import android.content.Intent
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.dorrilor.avisclickngo.Activities.DamagesActivity
import com.dorrilor.avisclickngo.Activities.MainActivity
import com.dorrilor.avisclickngo.Models.Requests.EndRentalRequest
import com.dorrilor.avisclickngo.Models.Responses.EndRentalResponse
import com.dorrilor.avisclickngo.Network.APIs
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions

import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EndRentalCallBack(private val context: AppCompatActivity, request: EndRentalRequest) :
    Callback<EndRentalResponse> {
    init {
        RetrofitBuilder.build().create(APIs::class.java).endRental(request).enqueue(this)
    }

    override fun onResponse(call: Call<EndRentalResponse>, response: Response<EndRentalResponse>) {
        try {
            if (response.isSuccessful) {
                // The description is compared as exact text, so any change in the server's wording
                // sends this case to the else branch, where the state flag decides instead.
                if (response.body()!!.description.equals("We were Unable to Process Your Payment. Ending the rental without valid payment method will deactivate your account. Please Update Your Payment Information.")) {
                    // Only a device language of "en" gets the English text; every other language,
                    // for example "de", gets the French text.
                    if(Locale.getDefault().language == "en")
                        (context as DamagesActivity).onEndRentalCallBack("We were Unable to Process Your Payment. Ending the rental without valid payment method will deactivate your account. Please Update Your Payment Information.")
                    else
                        (context as DamagesActivity).onEndRentalCallBack("Nous n'avons pas pu traiter votre paiement. Mettre fin \u00e0 la location sans moyen de paiement valide d\u00e9sactivera votre compte. Veuillez mettre \u00e0 jour vos informations de paiement.")
                } else {
                    // A rental that ended with a failed payment is still treated as ended
                    if (response.body()!!.state || response.body()!!.description.equals("Oops! Rental Eneded Succefully But We were Unable to Process Your Payment. Please Update Your Payment Information.")) {
                        Toast.makeText(context, "Rental Ended Successfully", Toast.LENGTH_LONG).show()
                        val intent = Intent(context, MainActivity::class.java)
                        // If MainActivity is already in the task, CLEAR_TOP removes the activities
                        // above it, so back navigation does not lead to the ended rental's
                        // screens.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        context.startActivity(intent)
                        context.finish()
                    } else {
                        (context as DamagesActivity).toggleStartEndRentalDialog(false)
                        // The server's text is shown unchanged; unlike the payment notice above,
                        // no locale choice is made here.
                        Extensions.Dialog(context, response.body()!!.description)
                    }
                }
            } else {
                (context as DamagesActivity).toggleStartEndRentalDialog(false)
                // A non-2xx HTTP status gives a generic message with the API name appended, so the
                // dialog shows which call failed.
                Extensions.Dialog(context, context.getString(R.string.invalid_response) + " (EndRental API)")
            }
        } catch (e: Exception) {
            // Exceptions are only logged, including a null body hitting !!; the dialog is closed
            // and nothing else is shown to the user.
            (context as DamagesActivity).toggleStartEndRentalDialog(false)
            e.printStackTrace()
        }
    }

    override fun onFailure(call: Call<EndRentalResponse>, t: Throwable) {
        (context as DamagesActivity).toggleStartEndRentalDialog(false)
        // Called when no HTTP response exists, such as no connection or a timeout; only a toast is
        // shown.
        Toast.makeText(context, context.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show()
    }
}
