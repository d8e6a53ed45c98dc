/*
 * Sends one credit-update request as soon as it is constructed and handles the reply. A loading
 * dialog opens first and is dismissed on both the response and the failure path. A successful
 * reply whose state is true hands control back to the DamagesActivity to end the rental. Otherwise
 * the server's description, or an invalid-response message, is shown.
 */
package com.dorrilor.hertz.callBacks

import android.app.ProgressDialog
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.dorrilor.avisclickngo.Activities.DamagesActivity
import com.dorrilor.avisclickngo.Models.Responses.UpdateCustomerResponse
import com.dorrilor.avisclickngo.Network.APIs
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdateCustomerCreditCallBack(private var context: AppCompatActivity, request: UpdateCustomerCredit):
    Callback<UpdateCustomerResponse> {

    /**
     * Declared before init, so the dialog is already showing when the request is enqueued.
     */
    private val progressDialog = ProgressDialog.show(context, "", context.getString(R.string.loading))

    init {
        val apis = RetrofitBuilder.build().create(APIs::class.java)
        val call = apis.updateCustomerCredit(request)
        call.enqueue(this)
    }

    override fun onResponse(call: Call<UpdateCustomerResponse>?, response: Response<UpdateCustomerResponse>?) {
        try {
            progressDialog.dismiss()
            if (response!!.isSuccessful) {
             if(response.body()!!.state){
                 (context as DamagesActivity).endRentalAfterUpdate()
             }else{
                 Extensions.Dialog(context, response.body()!!.description)
             }
            } else {
                Extensions.Dialog(context, "${context.getString(R.string.invalid_response)} (UpdateCustomer API)")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Network or conversion failures arrive here, and a toast is shown instead of a dialog.
     */
    override fun onFailure(call: Call<UpdateCustomerResponse>?, t: Throwable?) {
        progressDialog.dismiss()
        Toast.makeText(context, context.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show()
    }
}
