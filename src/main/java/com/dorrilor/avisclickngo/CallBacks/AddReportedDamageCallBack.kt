/*
 * Posts a reported-damage record and, on success, starts the upload of the damage's image file
 * under the returned id. Either an activity or a fragment may be given. The non-null one is kept
 * and shows a loading dialog before the constructor enqueues the request. On success, the
 * still-open dialog, the position and the image path go to
 * UploadVehicleReportedDamageFileCallBack. On a false state, an unsuccessful response, an
 * exception or a network failure, this class dismisses the dialog itself and shows a message.
 */
package com.dorrilor.avisclickngo.CallBacks

import android.app.ProgressDialog
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.dorrilor.avisclickngo.Models.Requests.AddReportedDamageRequest
import com.dorrilor.avisclickngo.Models.Responses.AddReportedDamageResponse
import com.dorrilor.avisclickngo.Network.APIs
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddReportedDamageCallBack(activity: AppCompatActivity?, fragment: Fragment?, request: AddReportedDamageRequest, position: String, imagePath: String) : Callback<AddReportedDamageResponse> {

    /**
     * This stays null until init shows it. The !! dereferences below rely on at least one of
     * activity or fragment being non-null.
     */
    private var progressDialog: ProgressDialog? = null

    private var activity: AppCompatActivity? = null
    private var fragment: Fragment? = null

    private val position: String
    private val imagePath: String

    init {
        if (activity != null) {
            this.activity = activity
            progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.loading))
        }

        // When both are non-null, this second dialog overwrites the field, so both onResponse
        // branches then run and both work with the fragment's dialog.
        if (fragment != null) {
            this.fragment = fragment
            progressDialog = ProgressDialog.show(fragment.context, "", fragment.getString(R.string.loading))
        }

        this.position = position
        this.imagePath = imagePath

        RetrofitBuilder.build().create(APIs::class.java).addReportedDamage(request).enqueue(this@AddReportedDamageCallBack)
    }

    override fun onResponse(call: Call<AddReportedDamageResponse>, response: Response<AddReportedDamageResponse>) {
        try {
            if (activity != null) {
                if (response.isSuccessful) {

                    if (response.body()!!.state) {
                        // The dialog is not dismissed here. It is passed on with the new
                        // reportedDamageId, so the upload step keeps the same loading indicator.
                        UploadVehicleReportedDamageFileCallBack(activity!!, null, progressDialog!!, response.body()!!.result.reportedDamageId, position, imagePath)
                    } else {
                        progressDialog!!.dismiss()
                        Extensions.Dialog(activity!!, response.body()!!.description)
                    }

                } else {
                    progressDialog!!.dismiss()
                    Extensions.Dialog(activity!!, "${activity!!.getString(R.string.invalid_response)} (AddReportedDamage API)")
                }
            }

            if (fragment != null) {
                if (response.isSuccessful) {

                    if (response.body()!!.state) {
                        UploadVehicleReportedDamageFileCallBack(null, fragment!!, progressDialog!!, response.body()!!.result.reportedDamageId, position, imagePath)
                    } else {
                        progressDialog!!.dismiss()
                        // fragment.context!! throws once the fragment is detached. The catch then
                        // dismisses the dialog and only prints the stack trace.
                        Extensions.Dialog(fragment!!.context!!, response.body()!!.description)
                    }

                } else {
                    progressDialog!!.dismiss()
                    Extensions.Dialog(fragment!!.context!!, "${fragment!!.getString(R.string.invalid_response)} (AddReportedDamage API)")
                }
            }

        } catch (e: Exception) {
            progressDialog!!.dismiss()
            e.printStackTrace()
        }
    }

    override fun onFailure(call: Call<AddReportedDamageResponse>, t: Throwable) {
        if (activity != null) {
            progressDialog!!.dismiss()
            Toast.makeText(activity, activity!!.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show()
        }

        if (fragment != null) {
            progressDialog!!.dismiss()
            Toast.makeText(fragment!!.context, fragment!!.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show()
        }
    }
}
