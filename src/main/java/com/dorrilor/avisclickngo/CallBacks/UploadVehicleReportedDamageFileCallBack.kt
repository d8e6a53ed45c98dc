/*
 * Uploads one photo for a reported vehicle damage and reports the outcome to either a hosting
 * activity or a fragment. The constructor stores whichever targets are non-null and enqueues the
 * multipart request immediately. On the activity path, success returns RESULT_OK with the position
 * and damage id, then finishes the activity. On the fragment path, success toggles MainActivity's
 * navigation drawer with llDrive. Every outcome that reaches a non-null target first dismisses the
 * caller's progress dialog.
 */
package com.dorrilor.avisclickngo.CallBacks

import android.app.ProgressDialog
import android.content.Intent
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.dorrilor.avisclickngo.Activities.MainActivity
import com.dorrilor.avisclickngo.Models.Responses.UploadVehicleReportedDamageFileResponse
import com.dorrilor.avisclickngo.Network.APIs
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity and fragment checks are independent, so if both are given, both branches run in
 * onResponse and onFailure; if neither is, the request still runs but nothing is shown.
 */
class UploadVehicleReportedDamageFileCallBack(activity: AppCompatActivity?, fragment: Fragment?, progressDialog: ProgressDialog, reportDamageID: Int, position: String, imagePath: String)
    : Callback<UploadVehicleReportedDamageFileResponse> {

    private var activity: AppCompatActivity? = null
    private var fragment: Fragment? = null
    private var position: String = ""
    private var reportDamageID: Int = 0
    /**
     * Owned by the caller; this class only dismisses it.
     */
    private var progressDialog: ProgressDialog = progressDialog

    init {
        if(activity != null) {
            this.activity = activity
            // position and reportDamageID are kept only for the activity path, which puts them in
            // the result intent; the request itself uses the constructor parameter directly.
            this.position = position
            this.reportDamageID = reportDamageID
        }

        if(fragment != null) {
            this.fragment = fragment
        }

        // The file becomes an image/jpg body named after the last segment of imagePath, sent under
        // the form field "file".
        val part = MultipartBody.Part.createFormData("file", File(imagePath).name, RequestBody.create("image/jpg".toMediaTypeOrNull(), File(imagePath)))

        RetrofitBuilder.build().create(APIs::class.java).uploadVehicleReportedDamageFile(reportDamageID, part).enqueue(this)
    }

    override fun onResponse(call: Call<UploadVehicleReportedDamageFileResponse>?, response: Response<UploadVehicleReportedDamageFileResponse>?) {
        try {
            if(activity != null) {
                progressDialog.dismiss()
                // A null response or body throws here, and the catch only prints it, leaving the
                // activity open.
                if (response!!.isSuccessful) {
                    if (response.body()!!.state) {
                        Toast.makeText(activity!!, "Damage report uploaded successfully", Toast.LENGTH_LONG).show()
                        val returnIntent = Intent()
                        // The result intent echoes back the same position string and damage id
                        // that were passed in, under the keys "Position" and "ReportDamageID".
                        returnIntent.putExtra("Position", position)
                        returnIntent.putExtra("ReportDamageID", reportDamageID)
                        activity!!.setResult(AppCompatActivity.RESULT_OK, returnIntent)
                        activity!!.finish()
                    }
                    else
                        Extensions.Dialog(activity!!, response.body()!!.description)
                }
                else
                    Extensions.Dialog(activity!!, activity!!.getString(R.string.invalid_response) + " (UploadVehicleReportedDamageFile API)")
            }

            // Not an else branch, so the fragment path runs even after the activity path has
            // handled the response.
            if(fragment != null) {
                progressDialog.dismiss()
                if (response!!.isSuccessful) {
                    if (response.body()!!.state) {
                        // fragment.context!! throws if the fragment is detached; the catch then
                        // skips the drawer toggle.
                        Toast.makeText(fragment!!.context!!, "Damage report uploaded successfully", Toast.LENGTH_LONG).show()
                        (fragment!!.activity as MainActivity).toggleNavigationDrawer((fragment!!.activity as MainActivity).llDrive)
                    }
                    else
                        Extensions.Dialog(fragment!!.context!!, response.body()!!.description)
                }
                else
                    Extensions.Dialog(fragment!!.context!!, fragment!!.getString(R.string.invalid_response) + " (UploadVehicleReportedDamageFile API)")
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * No try block here, so an exception from context!! or getString propagates out of the
     * callback.
     */
    override fun onFailure(call: Call<UploadVehicleReportedDamageFileResponse>?, t: Throwable?) {
        if(activity != null) {
            progressDialog.dismiss()
            Toast.makeText(activity!!, activity!!.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show()
        }

        if(fragment != null) {
            progressDialog.dismiss()
            Toast.makeText(fragment!!.context!!, fragment!!.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show()
        }
    }
}
