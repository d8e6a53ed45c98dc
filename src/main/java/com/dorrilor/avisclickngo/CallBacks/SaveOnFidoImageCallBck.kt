/*
 * Uploads an image through saveOnFidoImage while a ProgressDialog is shown, then reports the
 * result to an activity or a fragment. The constructor keeps or creates the dialog, stores the
 * host it was given and enqueues the request. Both callbacks dismiss progressDialog first. A
 * non-null activity sends every result to simple dialogs in that activity. Otherwise the fragment
 * path runs: on success it shows a confirmation that cannot be cancelled, and its OK button opens
 * LoginActivity and finishes the fragment's activity.
 */
package com.dorrilor.avisclickngo.CallBacks

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.dorrilor.avisclickngo.Activities.LoginActivity
import com.dorrilor.avisclickngo.Models.Requests.SaveOnFidoImageRequest
import com.dorrilor.avisclickngo.Models.Responses.OnFidoVerificationResponse
import com.dorrilor.avisclickngo.Network.APIs
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SaveOnFidoImageCallBck(
    fragment: Fragment?,
    activity: AppCompatActivity?,
    request: SaveOnFidoImageRequest,
    progressDialog: ProgressDialog?
) : Callback<OnFidoVerificationResponse> {

    /**
     * lateinit means the field must be set in init from a passed dialog, an activity or a
     * fragment. If none of these is given, it stays unset.
     */
    private lateinit var progressDialog: ProgressDialog
    private var fragment: Fragment? = null
    /**
     * A non-null activity selects the activity path in both callbacks, even when a fragment was
     * also given.
     */
    private var activity: AppCompatActivity? = null

    init {
        // A dialog passed in is dismissed here instead of a new one; the activity still picks the
        // result path.
        if(progressDialog == null) {
            // If neither a dialog nor an activity is given, nothing is set here; the fragment
            // block below may still create the dialog.
            if (activity != null) {
                this.activity = activity
                this.progressDialog = ProgressDialog.show(
                    activity,
                    "",
                    activity.getString(R.string.loading)
                )
            }
        }else { this.progressDialog = progressDialog; this.activity = activity }

        // A non-null fragment always gets its own new dialog; a dialog passed in is dismissed
        // before it is replaced.
        if (fragment != null){
            this.fragment = fragment
            // Here the bare name is the constructor parameter, which shadows the field, so a
            // dialog passed in is closed before the field is replaced.
            progressDialog?.dismiss()
            this.progressDialog = ProgressDialog.show(
                fragment.activity,
                "",
                fragment.getString(R.string.loading)
            )
        }
        RetrofitBuilder.build().create(APIs::class.java).saveOnFidoImage(request).enqueue(this)
    }

    override fun onResponse(
        call: Call<OnFidoVerificationResponse>,
        response: Response<OnFidoVerificationResponse>
    ) {
        try {
            // The dialog is dismissed first, so it closes whichever result path follows.
            progressDialog.dismiss()

            if (response.isSuccessful){

            }
            if (activity!=null){
                if (response.isSuccessful){
                    if (response.body()!!.state){
                        // descriptoin is the field name as it is spelled in the response model.
                        Extensions.Dialog(activity!!, "Thank you, your document has been submitted successfully for verification.")
                    }else Extensions.Dialog(activity!!, response.body()!!.descriptoin)

                }else Extensions.Dialog(activity!!, activity!!.getString(R.string.invalid_response) + " (SaveOnfidoImage API)")
            }else{
                if (response.isSuccessful){
                    if (response.body()!!.state){

                        // This path is reached only when activity is null, so fragment!! relies on
                        // a fragment having been supplied.
                        val builder = AlertDialog.Builder(fragment!!.activity)
                        builder.setPositiveButton("OK") { _, _ ->
                            val intent = Intent(
                                fragment!!.activity,
                                LoginActivity::class.java
                            )

                            // The first assignment replaces the flags with NEW_TASK, and the next
                            // line ORs in CLEAR_TOP, so both flags end up set.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            intent.flags = intent.flags or
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP

                            fragment!!.startActivity(intent)
                            // The hosting activity is finished after LoginActivity is started.
                            fragment!!.activity!!.finish()
                        }
                        builder.setMessage("Congratulations. Your registration is almost complete. We will review your application and your account will be activated shortly.")
                        builder.setTitle(fragment!!.getString(R.string.app_name))
                        // Because the dialog cannot be cancelled, the only way out is OK, which
                        // leads to LoginActivity.
                        builder.setCancelable(false)
                        builder.show()

                    }else Extensions.Dialog(fragment!!.activity!!, response.body()!!.descriptoin)
               }else Extensions.Dialog(fragment!!.activity!!, fragment!!.getString(R.string.invalid_response) + " (SaveOnfidoImage API)")
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    override fun onFailure(call: Call<OnFidoVerificationResponse>, t: Throwable) {
        progressDialog.dismiss()
        // The connection-error toast goes to the activity if one was stored and otherwise to the
        // fragment's activity, following the same choice as onResponse.
        if (activity!=null)Toast.makeText(activity!!, activity!!.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show()
        else Toast.makeText(fragment!!.activity, fragment!!.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show()
    }
}
