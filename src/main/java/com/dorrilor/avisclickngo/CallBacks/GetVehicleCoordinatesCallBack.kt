/*
 * Looks up where a vehicle is and opens that position in a map viewer. Creating the object first
 * shows a modal loading dialog, and then the init block enqueues getVehicleCoordinates. Kotlin
 * runs the property initializer before the init block because it comes first, so the dialog
 * already exists when a callback tries to dismiss it. Both callbacks close the dialog first. A
 * successful reply with a result fires an ACTION_VIEW intent, and any other outcome shows a
 * message.
 */
package com.dorrilor.avisclickngo.CallBacks

import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.dorrilor.avisclickngo.Models.Responses.GetVehicleCoordinatesResponse
import com.dorrilor.avisclickngo.Network.APIs
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetVehicleCoordinatesCallBack(private var context: Fragment, VehicleID: String):
    Callback<GetVehicleCoordinatesResponse> {
    /**
     * The dialog uses the fragment's host context and an empty title, so only the loading text
     * shows.
     */
    private val progressDialog: ProgressDialog = ProgressDialog.show(context.context, "",
        context.getString(R.string.loading))
    init { RetrofitBuilder.build().create(APIs::class.java).getVehicleCoordinates(VehicleID).enqueue(this) }

    override fun onResponse(call: Call<GetVehicleCoordinatesResponse>,
                            response: Response<GetVehicleCoordinatesResponse>) {
        try {
            // Dismissing before any branch means every onResponse outcome closes the dialog,
            // including one that throws later.
            progressDialog.dismiss()
            if (response.isSuccessful) {
                if (response.body()!!.state) { //// true == Status Message is Successful
                    val result = response.body()!!.result
                    // state can be true while result is null; in that case the server's
                    // description is shown instead of opening a map.
                    if (result != null) {
                        // The q=loc: query puts latitude first, then a comma, then longitude; for
                        // example, 1.5 and 2.25 give loc:1.5,2.25.
                        context.startActivity(Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?q=loc:" + result.latitude + "," + result.longitude)
                        ))
                    } else {
                        Extensions.Dialog(context.activity!!, response.body()!!.description)
                    }
                } else {
                    Extensions.Dialog(context.activity!!, response.body()!!.description)
                }
            } else {
                Extensions.Dialog(context.activity!!,
                    context.getString(R.string.invalid_response) + " (GetVehicleCoordinates API)")
            }
        } catch (e: Exception) {
            // Exceptions such as a null body hitting !! are only printed, and the user sees no
            // message.
            e.printStackTrace()
        }
    }

    override fun onFailure(call: Call<GetVehicleCoordinatesResponse>, t: Throwable) {
        progressDialog.dismiss()
        // Transport failures show a toast, not a dialog.
        Toast.makeText(context.activity,
            context.getString(R.string.server_connection_error),
            Toast.LENGTH_LONG
        ).show()
    }
}
