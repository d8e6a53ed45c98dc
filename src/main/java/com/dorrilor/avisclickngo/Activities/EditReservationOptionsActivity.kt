/*
 * Lets the user change the insurance, tax and miscellaneous-charge add-ons of a reservation passed
 * in the launching intent, shows a recalculated price, and sends the change after asking for the
 * card's CVV. onCreate reads the reservation and takes its three id lists as the working lists,
 * then requests the available add-ons. onGetAddOnsCallBack fills one RecyclerView per add-on kind
 * and requests a first quote. Each switch toggle edits a working list and requests a new quote
 * through makeGetQuteApiCall, and onGetQuoteCalculateCallBack writes the result into the charge
 * views and the summary list. The confirm button opens a CVV dialog whose submit button routes
 * back into onClick, which sends the update with the current lists.
 */
package com.dorrilor.avisclickngo.Activities

import android.app.AlertDialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorrilor.avisclickngo.Adapters.AddOnInsurancesAdapter
import com.dorrilor.avisclickngo.Adapters.AddOnMiscChargesAdapter
import com.dorrilor.avisclickngo.Adapters.AddOnTaxesAdapter
import com.dorrilor.avisclickngo.Adapters.QuoteCalculateOptionsDTOAdapter
import com.dorrilor.avisclickngo.CallBacks.GetAddOnsCallBack
import com.dorrilor.avisclickngo.CallBacks.GetQuoteCalculateCallBack
import com.dorrilor.avisclickngo.CallBacks.UpdateReservationCallBack
import com.dorrilor.avisclickngo.Listeners.CustomItemClickListener
import com.dorrilor.avisclickngo.Models.Requests.GetAddOnsRequest
import com.dorrilor.avisclickngo.Models.Requests.GetQuoteCalculateRequest
import com.dorrilor.avisclickngo.Models.Requests.UpdateReservationRequest
import com.dorrilor.avisclickngo.Models.Responses.GetActiveReservationResponse
import com.dorrilor.avisclickngo.Models.Responses.GetAddOnsResponse
import com.dorrilor.avisclickngo.Models.Responses.GetQuoteCalculateResponse
import com.dorrilor.avisclickngo.Preferences.CustomerLoginPreference
import com.dorrilor.avisclickngo.Preferences.GetCustomerActiveCreditCardPreference
import com.dorrilor.avisclickngo.R
import java.text.DecimalFormat

/**
 * Handles its own clicks: the back arrow, the confirm button and the CVV dialog's submit button
 * all use this activity as their listener, and onClick tells them apart by view id.
 */
class EditReservationOptionsActivity : AppCompatActivity(), View.OnClickListener {
    //region Objects & Variables
    //UI
    private lateinit var tvHeader: TextView
    private lateinit var ivBack: ImageView
    lateinit var ivHome:ImageView
    private lateinit var tvRentalCharges: TextView
    private lateinit var tvTotalCharges: TextView
    /**
     * alertDialog, etCvv and btnVerify are assigned only when the confirm button builds the CVV
     * dialog, so they are unset until then.
     */
    lateinit var alertDialog: AlertDialog
    lateinit var etCvv: EditText
    lateinit var btnVerify: Button
    private lateinit var btnContinue: Button
    /**
     * The reservation being edited, read from the "response" intent extra; its dates, ids,
     * location and rate feed every request this screen sends.
     */
    lateinit var responseReservation: GetActiveReservationResponse.Result.Reservation
    lateinit var lastResponseReservation: GetActiveReservationResponse.Result.Reservation
    /**
     * Working selections sent with each quote and update request; these empty lists are replaced
     * in onCreate by the reservation's own lists.
     */
    var miscChargesIds: ArrayList<Int> = ArrayList()
    var taxesIds: ArrayList<Int> = ArrayList()
    var insuranceIds: ArrayList<Int> = ArrayList()
    var lastMiscChargesIds: ArrayList<Int> = ArrayList()
    var lastTaxesIds: ArrayList<Int> = ArrayList()
    var lastInsuranceIds: ArrayList<Int> = ArrayList()
    //preference
    private lateinit var customerLoginPreference: CustomerLoginPreference

    //RecyclerViews

    private lateinit var rvQuteCalculator: RecyclerView
    private lateinit var rvTaxAddOn: RecyclerView
    private lateinit var rvInsuranceAddOn: RecyclerView
    private lateinit var rvMiscAddOn: RecyclerView
    private lateinit var adapterQuoteCalculateOptionsDTOAdapter: QuoteCalculateOptionsDTOAdapter
    private lateinit var adapterAddOnTax: AddOnTaxesAdapter
    private lateinit var adapterAddOnInsurance: AddOnInsurancesAdapter
    private lateinit var adapterAddOnMiscCharge: AddOnMiscChargesAdapter
    //endregion
    //region OnCreate
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_reservation_options)
        // Without the "response" extra responseReservation stays unset and the reads just below
        // fail, so the launching code must supply it.
        if (intent.hasExtra("response")) {
            responseReservation =
                intent.getParcelableExtra("response")!!
            lastResponseReservation =
                intent.getParcelableExtra("response")!!

        }
        // initViews must run before the add-on request, because the response handlers write to the
        // views and lists it looks up.
        initViews()
        // The casts reuse the reservation's own list objects instead of copying them, so toggling
        // add-ons also changes responseReservation's lists; each cast throws if the parcelled list
        // is not an ArrayList.
        insuranceIds = responseReservation.insuranceIdList as ArrayList<Int>
        miscChargesIds = responseReservation.miscChargeIdList as ArrayList<Int>
        taxesIds = responseReservation.taxIdList as ArrayList<Int>



        // Asks for the add-ons available to this reservation; OffsiteLocationId is taken from the
        // pick-up location, while locationId comes from the reservation's location.
        // onGetAddOnsCallBack takes the GetAddOnsResponse and builds the lists from it.
        GetAddOnsCallBack(
            context = this,
            request = GetAddOnsRequest(
                locationId = responseReservation.location!!.locationId!!,
                vehicleTypeId = responseReservation.vehicleType!!.vehicleTypeId!!,
                OffsiteLocationId = responseReservation.pickUpLocation!!.locationId!!,
                customerId = CustomerLoginPreference(this).customerID!!


            )
        )
    }
    //endregion
    //region initViews

    private fun initViews() {

        tvHeader = findViewById(R.id.Header)
        ivBack = findViewById(R.id.iv_back)
        ivBack.setOnClickListener(this)
        ivHome = findViewById(R.id.iv_home)
        ivHome.setOnClickListener(this)
        // The home button gets a listener but is hidden, and onClick has no branch for it, so only
        // the back arrow works in the header.
        ivHome.setVisibility(View.GONE)
        tvHeader.text = getString(R.string.edit) + " " + getString(R.string.rentla_options_label)
        customerLoginPreference = CustomerLoginPreference(this)
        tvRentalCharges = findViewById(R.id.rentalOption_tv_rentalCharges)
        tvTotalCharges = findViewById(R.id.rentalOption_tv_totalCharges)
        btnContinue = findViewById(R.id.editActiveResOption_btn_confirm)
        btnContinue.setOnClickListener(this)

        // The lists are configured here, but they get adapters only when the add-on and quote
        // responses arrive.
        setUpRecycleViews()

    }
    //endregion
    //region SetUp Recycle Views
    private fun setUpRecycleViews() {
        rvQuteCalculator = findViewById(R.id.rentalOption_rv_QuoteCalculateOptions)
        rvQuteCalculator.setLayoutManager(LinearLayoutManager(this))
        // Nested scrolling is off on every list, so none of them runs its own nested scroll.
        rvQuteCalculator.setNestedScrollingEnabled(false)
        rvQuteCalculator.setItemAnimator(DefaultItemAnimator())

        rvTaxAddOn = findViewById(R.id.rentalOption_rv_taxesddOn)
        rvTaxAddOn.setLayoutManager(LinearLayoutManager(this))
        rvTaxAddOn.setNestedScrollingEnabled(false)
        rvTaxAddOn.setItemAnimator(DefaultItemAnimator())

        rvInsuranceAddOn = findViewById(R.id.rentalOption_rv_insuranceAddOn)
        rvInsuranceAddOn.setLayoutManager(LinearLayoutManager(this))
        rvInsuranceAddOn.setNestedScrollingEnabled(false)
        rvInsuranceAddOn.setItemAnimator(DefaultItemAnimator())

        rvMiscAddOn = findViewById(R.id.rentalOption_rv_miscChargesAddOn)
        rvMiscAddOn.setLayoutManager(LinearLayoutManager(this))
        rvMiscAddOn.setNestedScrollingEnabled(false)
        rvMiscAddOn.setItemAnimator(DefaultItemAnimator())


    }
    //endregion
    //region OnClickListener
    override fun onClick(v: View?) {
        // v is null-safe here: a null view matches no branch, and the click is ignored.
        when (v?.id) {
            R.id.iv_back -> onBackPressed()
            // This branch is reached only from the dialog built by the confirm branch, which is
            // also where etCvv is assigned.
            R.id.DialogAddCVV_BTN_Submit -> {
                // Only the length is checked. A CVV of three or more characters, for example
                // "123", sends the update; "12" shows the toast instead.
                if (etCvv.text.toString().length >= 3) {


                    // Sends the reservation's unchanged dates and id with whatever insurance,
                    // misc-charge and tax ids the switches have left in the working lists.
                    UpdateReservationCallBack(
                        context = this,
                        request = UpdateReservationRequest(
                            dropOffDateTime = responseReservation.dropOffDateTime!!,
                            pickUpDateTime = responseReservation.pickUpDateTime!!,
                            reservationId = responseReservation.reservationId!!,
                            insuranceIdList = insuranceIds,
                            miscChargeIdList = miscChargesIds,
                            taxIdList = taxesIds,
                            cvv = etCvv.text.toString()
                        )
                    )
                }
                else{
                    Toast.makeText(this,getString(R.string.please_add_cvv_to_able_to_edit_reservation),Toast.LENGTH_SHORT).show()
                }



            }
            R.id.editActiveResOption_btn_confirm->{
                Log.i("llllllllllll","llllllllllllll")
                // Each tap builds a fresh dialog and overwrites alertDialog, etCvv and btnVerify,
                // so the submit branch always reads the field of the newest dialog.
                val builder: AlertDialog.Builder = AlertDialog.Builder(this@EditReservationOptionsActivity)
                val inflater: LayoutInflater = this@EditReservationOptionsActivity.layoutInflater
                val cardDetailsView: View = inflater.inflate(R.layout.dialog_add_cvv, null)

                etCvv = cardDetailsView.findViewById(R.id.DialogCVV_ET_CVV)
                val tvCardDetails = cardDetailsView.findViewById<TextView>(R.id.DialogAddCVV_TV_CreditCardNumber)
                // Shows the card number held in GetCustomerActiveCreditCardPreference above the
                // CVV field.
                tvCardDetails.text = GetCustomerActiveCreditCardPreference(this@EditReservationOptionsActivity).customerCreditCardNumber

                btnVerify = cardDetailsView.findViewById(R.id.DialogAddCVV_BTN_Submit)
                // The submit button uses this activity as its listener, so its click comes back
                // through the DialogAddCVV_BTN_Submit branch of onClick.
                btnVerify.setOnClickListener(this)



                builder.setView(cardDetailsView)
                alertDialog = builder.create()
                alertDialog.show()


            }

        }
    }
    //endregion
    //region API_CALLS
    //region GetAddOns_API_CALL
    fun onGetAddOnsCallBack(response: GetAddOnsResponse) {
        // Each add-on kind gets its list only when the response holds at least one entry; a null
        // or empty kind leaves its RecyclerView as the layout set it.
        if(response.getAddOnsResult.getAddOnsTaxes !=null&&!response.getAddOnsResult.getAddOnsTaxes.isEmpty()){
            rvTaxAddOn.setVisibility(View.GONE)
            adapterAddOnTax = AddOnTaxesAdapter(
                this,
                response.getAddOnsResult.getAddOnsTaxes!!,
                object : CustomItemClickListener {
                    override fun onItemClick(v: View, position: Int, isChecked: Boolean?) {
                        // The adapter must report a switch state; a null one stops with an
                        // exception instead of being treated as off.
                        if(isChecked==null) throw NullPointerException()

                        if (isChecked) {

                            // Every toggle edits the id list in place and asks for a new quote
                            // straight away. A tax the reservation already holds is reported when
                            // its row is switched on, so it is removed before it is added again.
                            taxesIds.remove(response.getAddOnsResult.getAddOnsTaxes!![position].taxId)
                            // For example, with taxesIds [5], switching on tax 5 gives [] and then
                            // [5], not [5, 5]. remove drops only the first matching id.
                            taxesIds.add(response.getAddOnsResult.getAddOnsTaxes!![position].taxId)


                            makeGetQuteApiCall()


                        } else {

                            // Switching off removes the tax's id. If the id is absent the list
                            // stays unchanged, but a new quote is still requested.
                            taxesIds.remove(response.getAddOnsResult.getAddOnsTaxes!![position].taxId)

                            makeGetQuteApiCall()
                        }
                    }

                })
            rvTaxAddOn.adapter = adapterAddOnTax
            rvTaxAddOn.visibility = View.VISIBLE
        }

        if(response.getAddOnsResult.getAddOnsInsurances !=null&&!response.getAddOnsResult.getAddOnsInsurances.isEmpty()) {
            adapterAddOnInsurance = AddOnInsurancesAdapter(
                this,
                response.getAddOnsResult.getAddOnsInsurances!!,
                object : CustomItemClickListener {
                    // Only one insurance can be selected; remembers the row whose switch is on
                    var lastPosition:Int?=null
                    override fun onItemClick(v: View, position: Int, isChecked: Boolean?) {
                        if(isChecked==null) throw NullPointerException()

                        if (isChecked) {
                            // When another row was on, its switch is turned off by hand through
                            // the view holder at lastPosition before the selection moves.
                            if (lastPosition!=null) {
                                val  holder =
                                            rvInsuranceAddOn
                                            .findViewHolderForAdapterPosition(lastPosition!!)!!
                                val   swt = holder.itemView.findViewById<Switch>(R.id.add_on_switch)

                                    swt.isChecked = false

                                // clear also drops insurance ids that came with the reservation,
                                // so after any switch-on the list holds exactly one id. For
                                // example, [3] becomes [7] when the row with id 7 is switched on.
                                insuranceIds.clear()
                                lastPosition= position
                                insuranceIds.add(response.getAddOnsResult.getAddOnsInsurances!![position].insuranceId)
                                makeGetQuteApiCall()
                            }
                            else{
                                insuranceIds.clear()
                                lastPosition= position
                                insuranceIds.add(response.getAddOnsResult.getAddOnsInsurances!![position].insuranceId)
                                makeGetQuteApiCall()
                            }


                        } else {

                            // Switching off removes only this row's id and leaves lastPosition as
                            // it was.
                            insuranceIds.remove(response.getAddOnsResult.getAddOnsInsurances!![position].insuranceId)
                            makeGetQuteApiCall()
                        }
                    }

                })
            rvInsuranceAddOn.adapter = adapterAddOnInsurance

            rvInsuranceAddOn.visibility = View.VISIBLE
        }

        if(response.getAddOnsResult.getAddOnsMiscCharges !=null&&!response.getAddOnsResult.getAddOnsMiscCharges.isEmpty()) {
            rvMiscAddOn.visibility = View.VISIBLE
            adapterAddOnMiscCharge = AddOnMiscChargesAdapter(
                this,
                response.getAddOnsResult.getAddOnsMiscCharges!!,
                object : CustomItemClickListener {
                    override fun onItemClick(v: View, position: Int, isChecked: Boolean?) {
                        if(isChecked==null) throw NullPointerException()

                        if (isChecked) {

                            // Uses the same remove-then-add pattern as taxes, so a charge already
                            // on the reservation is not listed twice.
                            miscChargesIds.remove(response.getAddOnsResult.getAddOnsMiscCharges!![position].miscChargeId)
                            miscChargesIds.add(response.getAddOnsResult.getAddOnsMiscCharges!![position].miscChargeId)
                            makeGetQuteApiCall()



                        } else {

                            miscChargesIds.remove(response.getAddOnsResult.getAddOnsMiscCharges!![position].miscChargeId)
                            makeGetQuteApiCall()

                        }
                    }
                })
            rvMiscAddOn.adapter = adapterAddOnMiscCharge
            rvMiscAddOn.visibility = View.VISIBLE
        }
        // The first quote is sent after the adapters are attached, with the reservation's own ids
        // and forFirstCall set to true; otherwise it matches the request that makeGetQuteApiCall
        // builds.
        GetQuoteCalculateCallBack(
            context = this,
            request = GetQuoteCalculateRequest(
                customerID =CustomerLoginPreference(this).customerID!! ,
                dropOffDateTime = responseReservation.dropOffDateTime!!,
                insurancesIDs =  insuranceIds ,
                miscChargesIDs = miscChargesIds,
                owningLocationId = responseReservation.pickUpLocation!!.owningLocationId!!,
                pickUpDateTime = responseReservation.pickUpDateTime!!,
                pickUpLocationId =responseReservation.pickUpLocation!!.locationId!! ,
                forFlex = "",
                accountId =0,
                taxesIDs = taxesIds,
                extraDriverID = 0,
                rateId =responseReservation.quoteCalculateDTO!!.rateId!!,
                rateTypeCharge = "",
                securityCode = 0,
                vehicleTypeId =responseReservation.vehicleType!!.vehicleTypeId!!,
                forFirstCall =true
            )
        )

    } //endregion
    /**
     * Every switch change calls this, so one quote request goes out per toggle. Each request is
     * built from the working lists at that moment, with forFirstCall set to false.
     */
    private fun makeGetQuteApiCall(){
        GetQuoteCalculateCallBack(
            context = this,
            request = GetQuoteCalculateRequest(
                customerID =CustomerLoginPreference(this).customerID!! ,
                dropOffDateTime = responseReservation.dropOffDateTime!!,
                insurancesIDs =  insuranceIds ,
                miscChargesIDs = miscChargesIds,
                owningLocationId = responseReservation.pickUpLocation!!.owningLocationId!!,
                pickUpDateTime = responseReservation.pickUpDateTime!!,
                pickUpLocationId =responseReservation.pickUpLocation!!.locationId!! ,
                forFlex = "",
                accountId =0,
                taxesIDs = taxesIds,
                extraDriverID = 0,
                rateId =responseReservation.quoteCalculateDTO!!.rateId!!,
                rateTypeCharge = "",
                securityCode = 0,
                vehicleTypeId =responseReservation.vehicleType!!.vehicleTypeId!!,
                forFirstCall =false
            )
        )
    }

    fun onGetQuoteCalculateCallBack(response: GetQuoteCalculateResponse) {
        // The pattern "#0.00" keeps at least one integer digit and exactly two decimals; for
        // example, 12.5 shows as "12.50" and 0.456 as "0.46".
        val decimal = DecimalFormat("#0.00")
        // netTotal fills the rental-charges view and totalAmount fills the total view; a null
        // result, charge or amount throws at the !!.
        tvRentalCharges.text =
            "\u20ac  " + (decimal.format(response.getQuoteCalculateResult?.quoteCalculateCharge?.netTotal!!))
        tvTotalCharges.text =
            "\u20ac  " + (decimal.format(response.getQuoteCalculateResult?.quoteCalculateCharge?.totalAmount!!))

        // A new adapter is built for each response. An empty summary hides the list, so rows from
        // an earlier quote do not stay on screen.
        if(!response.getQuoteCalculateResult.chargeSummaryDTO.isEmpty()) {
            adapterQuoteCalculateOptionsDTOAdapter = QuoteCalculateOptionsDTOAdapter(
                context = this,
                response = response.getQuoteCalculateResult.chargeSummaryDTO
            )
            rvQuteCalculator.adapter = adapterQuoteCalculateOptionsDTOAdapter
            rvQuteCalculator.visibility = View.VISIBLE
            adapterQuoteCalculateOptionsDTOAdapter.notifyDataSetChanged()
        }
        else{
            rvQuteCalculator.visibility = View.GONE
        }

    }

    /**
     * Calls finish directly without calling super, so both the system back key and the back arrow
     * close this screen without sending an update.
     */
    override fun onBackPressed() {
        finish()
    }
    //endregion
}
