/*
 * Lets the signed-in customer claim an existing reservation by its number. The search button
 * checks the number, then opens a dialog that shows the active stored card and asks for its CVV. A
 * CVV of at least three characters shows a progress dialog and builds a
 * ChangeReservationOwnerCallBack request. The result then arrives in the
 * onChangeReservationOwnerCallBack overloads. The fragment is the click listener for both the
 * screen button and the dialog button, so onClick tells them apart by view id. progressDialog and
 * alertDialog are lateinit, so a handler that reaches them before they are assigned throws.
 */
package com.dorrilor.avisclickngo.Fragments

import android.app.AlertDialog
import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.dorrilor.avisclickngo.Activities.MainActivity
import com.dorrilor.avisclickngo.CallBacks.ChangeReservationOwnerCallBack
import com.dorrilor.avisclickngo.Models.Requests.ChangeReservationOwnerRequest
import com.dorrilor.avisclickngo.Models.Responses.ChangeReservationOwnerResponse
import com.dorrilor.avisclickngo.Models.Responses.GetReservationsResponse
import com.dorrilor.avisclickngo.Preferences.CustomerLoginPreference
import com.dorrilor.avisclickngo.Preferences.GetCustomerActiveCreditCardPreference
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions

class NavigationFindMyBookFragment : Fragment(), View.OnClickListener {

    /**
     * Created on CVV submit; every result handler that dismisses it assumes that submit has
     * already run.
     */
    private lateinit var progressDialog: ProgressDialog
    /**
     * The CVV dialog is kept as a field so that a successful ownership change can close it.
     */
    lateinit var alertDialog: AlertDialog

    private lateinit var etReservationNumber: EditText
    private lateinit var etLastName: EditText
    /**
     * Rebound each time the CVV dialog is built, so it always refers to the input of the latest
     * dialog.
     */
    lateinit var etCvv: EditText

    private lateinit var tvHeader: TextView

    private lateinit var ivBack: ImageView
    private lateinit var ivHome: ImageView

    private lateinit var btnSearch: Button
    /**
     * The dialog's submit button, sent to this same onClick under its own id.
     */
    lateinit var btnVerify: Button

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_navigation_find_my_book, container, false)
        etReservationNumber = view.findViewById(R.id.reservation_information_et_resNumber)
        etLastName = view.findViewById(R.id.reservation_information_et_lastName)

        btnSearch = view.findViewById(R.id.reservation_information_btn_next)
        btnSearch.setOnClickListener(this)

        ivBack = view.findViewById(R.id.iv_back)

        tvHeader = view.findViewById(R.id.Header)

        ivHome = view.findViewById(R.id.iv_home)
        return view
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.reservation_information_btn_next -> {
                // Only the reservation number is validated; the last-name field plays no part in
                // the validation or the request.
                if (isValidate())
                {
                    // Ask for the CVV of the customer's active card before claiming the reservation
                    val dialog = AlertDialog.Builder(context)
                    // Inflated with a null parent because AlertDialog supplies its own container
                    // for the view.
                    val customLayout: View = layoutInflater.inflate(R.layout.dialog_add_cvv, null)
                    etCvv = customLayout.findViewById(R.id.DialogCVV_ET_CVV)

                    val tvCardNumber: TextView = customLayout.findViewById(R.id.DialogAddCVV_TV_CreditCardNumber)
                    // context!! throws if the fragment is no longer attached when the dialog is
                    // built.
                    tvCardNumber.text = GetCustomerActiveCreditCardPreference(context!!).customerCreditCardNumber

                    btnVerify = customLayout.findViewById(R.id.DialogAddCVV_BTN_Submit)
                    btnVerify.setOnClickListener(this)

                    dialog.setView(customLayout)

                    alertDialog = dialog.create()
                    alertDialog .show()
                }
            }

            R.id.DialogAddCVV_BTN_Submit -> {
                // This is only a length check: "12" shows the toast, while "123" or anything
                // longer goes ahead, digits or not.
                if (etCvv.text.toString().length >= 3) {
                    progressDialog = ProgressDialog.show(context, "", getString(R.string.loading))

                    // Building the callback with this fragment and the request is the only step
                    // taken here. The customer ID is force-unwrapped, so a missing login ID throws
                    // before anything is sent.
                    ChangeReservationOwnerCallBack(
                        this@NavigationFindMyBookFragment,
                        ChangeReservationOwnerRequest(
                            CustomerLoginPreference(context!!).customerID!!,
                            etReservationNumber.text.toString().trim(),
                            0,
                            etCvv.text.toString()
                        )
                    )
                } else
                    Toast.makeText(context, getString(R.string.please_add_cvv_to_able_to_get_this_reservation), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * A non-empty result leads to the ownership change with an empty CVV. An empty list dismisses
     * the progress and shows a not-found dialog. A null response takes no action.
     */
    fun onGetReservationsCallBack(getReservationsResponse: GetReservationsResponse?) {
        if (getReservationsResponse != null) {
            // If result itself is null, the !! throws instead of taking the not-found branch.
            if (getReservationsResponse.result?.isNotEmpty()!!)
            ChangeReservationOwnerCallBack(
                this@NavigationFindMyBookFragment,
                ChangeReservationOwnerRequest(
                    CustomerLoginPreference(context!!).customerID!!,
                    etReservationNumber.text.toString().trim(),
                    0,
                    ""
                )
            )
            else{
                progressDialog.dismiss()

                Extensions.Dialog(activity!!,getString(R.string.failed_no_reservation_found))
            }
        }
    }

    /**
     * Error overload: it dismisses the progress dialog and shows the message text in a dialog.
     */
    fun onGetReservationsCallBack(error: String) {
        progressDialog.dismiss()
        Extensions.Dialog(activity!!,error)
    }

    /**
     * Progress is dismissed first in every case. The CVV dialog closes only when state is true, so
     * after a false state or a null response it stays open for another try.
     */
    fun onChangeReservationOwnerCallBack(changeReservationOwnerResponse: ChangeReservationOwnerResponse?) {
        progressDialog.dismiss()
        if (changeReservationOwnerResponse != null) {
            if (changeReservationOwnerResponse.state){
                alertDialog.dismiss()
                Toast.makeText(context,
                    getString(R.string.reservation_added_successfully_to_your_account),
                    Toast.LENGTH_LONG
                ).show()
                (activity as MainActivity).toggleNavigationDrawer((activity as MainActivity).llTrips)
            }
        }
    }

    fun onChangeReservationOwnerCallBack(error: String) {
        progressDialog.dismiss()
        Extensions.Dialog(activity!!,error)
    }

    /**
     * Whitespace-only input such as "  " passes because this check is not trimmed, even though the
     * request sends the trimmed value "".
     */
    private fun isValidate(): Boolean {
        if (etReservationNumber.text.toString().isEmpty()) {
            etReservationNumber.error = getString(R.string.please_enter_reservation_number)
            etReservationNumber.requestFocus()
            return false
        }
        return !etReservationNumber.text.toString().isEmpty()
    }
}
