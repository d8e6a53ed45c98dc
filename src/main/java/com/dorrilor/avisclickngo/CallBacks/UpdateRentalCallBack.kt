/*
 * Sends a rental update from a NavigationDriveFragment while a blocking progress dialog is shown,
 * and refreshes the fragment when the server accepts the update. The init block shows the dialog
 * first and then enqueues the call with this object as its callback. Each handler dismisses the
 * dialog before doing anything else. When the state is true, the fragment's onRefresh runs and a
 * toast reports the extension; otherwise a dialog shows the server's description or the invalid
 * response message.
 */
package com.dorrilor.avisclickngo.CallBacks

import android.app.ProgressDialog
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.dorrilor.avisclickngo.Fragments.NavigationDriveFragment
import com.dorrilor.avisclickngo.Models.Requests.UpdateRentalRequest
import com.dorrilor.avisclickngo.Models.Responses.UpdateRentalResponse
import com.dorrilor.avisclickngo.Network.APIs
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdateRentalCallBack(private val context: Fragment, request: UpdateRentalRequest) : Callback<UpdateRentalResponse> {

    /**
     * This field is assigned once in init and dismissed by whichever handler runs.
     */
    private val progressDialog: ProgressDialog

    init {
        // The dialog is shown before the call is enqueued, so it is already visible when either
        // handler dismisses it.
        progressDialog = ProgressDialog.show(context.context, "", context.getString(R.string.loading))

        RetrofitBuilder.build().create(APIs::class.java)
            .updateRental(request)
            .enqueue(this)
    }


    override fun onFailure(call: Call<UpdateRentalResponse>?, t: Throwable?) {
        // The dismissal comes before the attachment check, so the dialog closes even when no toast
        // can be shown.
        progressDialog.dismiss()
        if (context.context == null) return // the fragment has left its activity: nothing to show
        Toast.makeText(context.context, context.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show()
    }

    override fun onResponse(call: Call<UpdateRentalResponse>?, response: Response<UpdateRentalResponse>?) {
        try {
            progressDialog.dismiss()
            if (response!!.isSuccessful) {
                if(response.body()!!.state){
                    (context as NavigationDriveFragment).onRefresh()
                    Toast.makeText(context.context,"Your rental extended successfully",Toast.LENGTH_SHORT).show()
                }
                else{
                    Extensions.Dialog(context.context!!,response.body()!!.description)
                }
            } else {
                // The suffix names this endpoint within the shared invalid_response message.
                Extensions.Dialog(context.context!!,context.getString(R.string.invalid_response) + " (UpdateRental API)")
            }
        } catch (ex: Exception) {
            // Exceptions, including one from !! on a null response, body or context, are only
            // logged.
            ex.printStackTrace()
        }
    }
}
