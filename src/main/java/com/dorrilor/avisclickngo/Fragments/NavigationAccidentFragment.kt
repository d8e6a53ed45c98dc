/*
 * Lets the user of the active rental report damage by picking a section, location, condition and
 * severity from fetched lists, taking up to six photos and confirming with a CVV. onCreateView
 * requests the section list. Each spinner selection then requests the next list down, from section
 * to location to condition to severity. The on...CallBack methods store each response and fill the
 * matching spinner in the same order, so a spinner's selected position indexes straight into its
 * stored result list. Image slots start the camera with their slot number as the request code, and
 * onActivityResult routes the photo back to that slot through the shared tempImagePath. Save opens
 * a CVV dialog whose submit sends one damage report per stored photo, using the current
 * selections.
 */
package com.dorrilor.avisclickngo.Fragments

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment

import com.dorrilor.avisclickngo.Activities.MainActivity
import com.dorrilor.avisclickngo.CallBacks.AddReportedDamageCallBack
import com.dorrilor.avisclickngo.CallBacks.GetDamageConditionsListCallBack
import com.dorrilor.avisclickngo.CallBacks.GetDamageLocationsListCallBack
import com.dorrilor.avisclickngo.CallBacks.GetDamageSectionListCallBack
import com.dorrilor.avisclickngo.CallBacks.GetSeveritysListCallBack
import com.dorrilor.avisclickngo.Models.Requests.AddReportedDamageRequest
import com.dorrilor.avisclickngo.Models.Requests.GetDamageConditionsListRequest
import com.dorrilor.avisclickngo.Models.Requests.GetDamageLocationsListRequest
import com.dorrilor.avisclickngo.Models.Requests.GetSeveritysListRequest
import com.dorrilor.avisclickngo.Models.Responses.GetActiveReservationResponse
import com.dorrilor.avisclickngo.Models.Responses.GetDamageConditionsListResponse
import com.dorrilor.avisclickngo.Models.Responses.GetDamageLocationsListResponse
import com.dorrilor.avisclickngo.Models.Responses.GetDamageSectionListResponse
import com.dorrilor.avisclickngo.Models.Responses.GetSeveritysListResponse
import com.dorrilor.avisclickngo.Preferences.GetCustomerActiveCreditCardPreference
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import java.io.File

class NavigationAccidentFragment      : Fragment(),
                                        View.OnClickListener,
                                        AdapterView.OnItemSelectedListener
{
    private lateinit var                btnSave                             : Button

    private lateinit var                ivIMG1                              : ImageView
    private lateinit var                ivIMG2                              : ImageView
    private lateinit var                ivIMG3                              : ImageView
    private lateinit var                ivIMG4                              : ImageView
    private lateinit var                ivIMG5                              : ImageView
    private lateinit var                ivIMG6                              : ImageView

    lateinit var                        pbDamageSection                     : ProgressBar
    private lateinit var                sDamageSection                      : Spinner
    lateinit var                        pbDamageLocation                    : ProgressBar
    private lateinit var                sDamageLocation                     : Spinner
    lateinit var                        pbDamageCondition                   : ProgressBar
    private lateinit var                sDamageCondition                    : Spinner
    lateinit var                        pbDamageSeverity                    : ProgressBar
    private lateinit var                sDamageSeverity                     : Spinner
    private lateinit var etDamageNotes                      : EditText

    private lateinit var getActiveReservationResponse       : GetActiveReservationResponse
    private lateinit var getDamageSectionListResponse       : GetDamageSectionListResponse
    private lateinit var getDamageLocationsListResponse     : GetDamageLocationsListResponse
    private lateinit var getDamageConditionsListResponse    : GetDamageConditionsListResponse
    private lateinit var getSeveritysListResponse           : GetSeveritysListResponse

    // Holds the file paths of captured photos. Before a slot's new path is added, that slot's
    // previous path is removed, so each slot contributes at most one entry. Save refuses to open
    // the CVV dialog while this list is empty.
    private var                         accidentImages                      : ArrayList<String> = ArrayList()

    // These three are reassigned every time Save opens a new CVV dialog. Submit therefore reads
    // and dismisses only the most recently built dialog.
    private lateinit var adCVV                              : AlertDialog
    private lateinit var etCVVNumber                        : EditText
    private lateinit var btnCVVSubmit                       : Button

    // Written by captureImage just before the camera starts and read by onCaptureImageBack when
    // the result returns. Only the path of the latest capture is kept.
    private lateinit var                tempImagePath                       : String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        val view                                =   inflater.inflate(R.layout.fragment_navigation_accident,
                                                                    container,
                                                                    false)

        ivIMG1                                  =   view.findViewById(R.id.NavigationAccident_IV_IMG1)
        ivIMG1.setOnClickListener(this)

        ivIMG2                                  =   view.findViewById(R.id.NavigationAccident_IV_IMG2)
        ivIMG2.setOnClickListener(this)

        ivIMG3                                  =   view.findViewById(R.id.NavigationAccident_IV_IMG3)
        ivIMG3.setOnClickListener(this)

        ivIMG4                                  =   view.findViewById(R.id.NavigationAccident_IV_IMG4)
        ivIMG4.setOnClickListener(this)

        ivIMG5                                  =   view.findViewById(R.id.NavigationAccident_IV_IMG5)
        ivIMG5.setOnClickListener(this)

        ivIMG6                                  =   view.findViewById(R.id.NavigationAccident_IV_IMG6)
        ivIMG6.setOnClickListener(this)

        pbDamageSection                         =   view.findViewById(R.id.NavigationAccident_PB_DamageSection)
        sDamageSection                          =   view.findViewById(R.id.NavigationAccident_S_DamageSection)
        sDamageSection.onItemSelectedListener   =   this

        pbDamageLocation                        =   view.findViewById(R.id.NavigationAccident_PB_DamageLocation)
        sDamageLocation                         =   view.findViewById(R.id.NavigationAccident_S_DamageLocation)
        sDamageLocation.onItemSelectedListener  =   this

        pbDamageCondition                       =   view.findViewById(R.id.NavigationAccident_PB_DamageCondition)
        sDamageCondition                        =   view.findViewById(R.id.NavigationAccident_S_DamageCondition)
        sDamageCondition.onItemSelectedListener =   this

        pbDamageSeverity                        =   view.findViewById(R.id.NavigationAccident_PB_DamageSeverity)
        sDamageSeverity                         =   view.findViewById(R.id.NavigationAccident_S_DamageSeverity)
        sDamageSeverity.onItemSelectedListener  =   this

        etDamageNotes                           =   view.findViewById(R.id.NavigationAccident_ET_DamageNotes)

        btnSave                                 =   view.findViewById(R.id.NavigationAccident_BTN_Save)
        btnSave.setOnClickListener(this)

        // Fails with a ClassCastException if the fragment is hosted by any activity other than
        // MainActivity. Every request below reads the rental id, and the location and vehicle ids
        // of reservationList[0], from this response.
        getActiveReservationResponse            =   (activity as MainActivity).getActiveReservationResponse

        // Head of the selection chain. The fragment passes itself as the second argument, and the
        // section list is taken in by onGetDamageSectionListCallBack. A null result, rental id,
        // first reservation, location or vehicle id throws here, so the view is never returned.
        GetDamageSectionListCallBack(   null,
                                        this,
                                        getActiveReservationResponse.result!!.reservationList?.get(0)?.location?.locationId!!,
                                        getActiveReservationResponse.result!!.rentalId!!,
                                        getActiveReservationResponse.result!!.reservationList?.get(0)?.vehicle?.vehicleId!!)
        // Ask for the camera permission up front so damage pictures can be taken
        if  (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // Request code 0 is not one of the slot codes 1 to 6 that onActivityResult handles.
            if (ActivityCompat.checkSelfPermission(context!!, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(activity!!, arrayOf(Manifest.permission.CAMERA), 0)
            }
        }

        return view
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long)
    {
        // All four spinners share this listener. The severity spinner has no branch, because its
        // choice is only read when the report is submitted. Setting a non-empty adapter on a
        // spinner normally selects position 0 and calls this method, so each filled list starts
        // the next request without a tap.
        when (parent!!.id)
        {
            R.id.NavigationAccident_S_DamageSection ->
              {
                  // Uses the section at the spinner's current position. This works because the
                  // section adapter was built in the same order as
                  // getDamageSectionListResponse.result.
                  GetDamageLocationsListCallBack(   null,
                                                    this,
                                                    GetDamageLocationsListRequest(  getActiveReservationResponse.result!!.rentalId!!,
                                                                                    getDamageSectionListResponse.result[ sDamageSection.selectedItemPosition ].damageSectionId!!,
                                                                                    getActiveReservationResponse.result!!.reservationList?.get(0)?.location?.locationId!!,
                                                                                    getActiveReservationResponse.result!!.reservationList?.get(0)?.vehicle?.vehicleId!!))
              }

            R.id.NavigationAccident_S_DamageLocation ->
              {
                  // A location is looked up within the currently selected section, so both the
                  // location id and the section id are sent.
                  GetDamageConditionsListCallBack(  null,
                                                    this,
                                                    GetDamageConditionsListRequest(  getActiveReservationResponse.result!!.rentalId!!,
                                                                                     getDamageLocationsListResponse.result[ sDamageLocation.selectedItemPosition ].damageLocationId!!,
                                                                                     getDamageSectionListResponse.result[ sDamageSection.selectedItemPosition ].damageSectionId!!,
                                                                                     getActiveReservationResponse.result!!.reservationList?.get(0)?.location?.locationId!!,
                                                                                     getActiveReservationResponse.result!!.reservationList?.get(0)?.vehicle?.vehicleId!!))
              }

              R.id.NavigationAccident_S_DamageCondition ->
              {
                        // The severity list depends on the whole chain: the condition, location
                        // and section at their current positions, plus the rental, location and
                        // vehicle of the first reservation.
                        GetSeveritysListCallBack(   null,
                                                    this,
                                                    GetSeveritysListRequest( getActiveReservationResponse.result!!.rentalId!!,
                                                                            getDamageConditionsListResponse.result[ sDamageCondition.selectedItemPosition ].damageConditionId!!,
                                                                            getDamageLocationsListResponse.result[ sDamageLocation.selectedItemPosition ].damageLocationId!!,
                                                                            getDamageSectionListResponse.result[ sDamageSection.selectedItemPosition ].damageSectionId!!,
                                                                            getActiveReservationResponse.result!!.reservationList?.get(0)?.location?.locationId!!,
                                                                            getActiveReservationResponse.result!!.reservationList?.get(0)?.vehicle?.vehicleId!!))
              }
        }
    }

    override fun onClick(v: View?)
    {
        when (v!!.id)
        {
            // Each slot's number is used as its request code, which onActivityResult maps back to
            // the same ImageView.
            R.id.NavigationAccident_IV_IMG1   ->  captureImage(1)
            R.id.NavigationAccident_IV_IMG2   ->  captureImage(2)
            R.id.NavigationAccident_IV_IMG3   ->  captureImage(3)
            R.id.NavigationAccident_IV_IMG4   ->  captureImage(4)
            R.id.NavigationAccident_IV_IMG5   ->  captureImage(5)
            R.id.NavigationAccident_IV_IMG6   ->  captureImage(6)

            R.id.NavigationAccident_BTN_Save  ->
            {
                // At least one photo is required. With none taken, only a toast is shown and no
                // dialog is built.
                if (accidentImages.size != 0)
                {
                    val builder         =   AlertDialog.Builder(context)
                    val viewInflated    =   layoutInflater.inflate(R.layout.dialog_add_cvv, null)

                    val tvCreditCardNumber = viewInflated.findViewById<TextView>(R.id.DialogAddCVV_TV_CreditCardNumber)
                    // Shows the card number stored by GetCustomerActiveCreditCardPreference above
                    // the CVV field.
                    tvCreditCardNumber.text = GetCustomerActiveCreditCardPreference(context!!).customerCreditCardNumber

                    etCVVNumber         =   viewInflated.findViewById(R.id.DialogCVV_ET_CVV)

                    btnCVVSubmit        =   viewInflated.findViewById(R.id.DialogAddCVV_BTN_Submit)
                    // The submit button's listener is this fragment, so the tap comes back into
                    // this onClick as DialogAddCVV_BTN_Submit.
                    btnCVVSubmit.setOnClickListener(this)

                    builder.setView(viewInflated)

                    adCVV               =   builder.create()
                    adCVV.show()
                }
                else
                {
                    Toast.makeText(context, getString(R.string.please_take_a_damage_picture),Toast.LENGTH_LONG).show()
                }
            }

            R.id.DialogAddCVV_BTN_Submit ->
            {
                  // Only the length is checked: "12" is rejected, while "123" and "1234" are
                  // accepted.
                  if (etCVVNumber.text.toString().length >= 3)
                  {
                      // Sends one report per photo. For example, three photos produce three
                      // AddReportedDamageCallBack calls with identical request fields, differing
                      // only in the image path passed as the last argument.
                      accidentImages.forEach()
                      {
                          AddReportedDamageCallBack(  null,
                                  this,
                                  AddReportedDamageRequest(   getActiveReservationResponse.result!!.rentalId!!,
                                          etCVVNumber.text.toString(),
                                          getDamageConditionsListResponse.result[ sDamageCondition.selectedItemPosition ].damageConditionId!!,
                                          getDamageLocationsListResponse.result[ sDamageLocation.selectedItemPosition ].damageLocationId!!,
                                          getDamageSectionListResponse.result[ sDamageSection.selectedItemPosition ].damageSectionId!!,
                                          etDamageNotes.text.toString(),
                                          getSeveritysListResponse.result[ sDamageSeverity.selectedItemPosition ].severityId!!,
                                          getActiveReservationResponse.result!!.reservationList?.get(0)?.vehicle?.vehicleId!!),
                                  "",
                                  it)
                      }
                      // The dialog closes as soon as the requests have been created, without
                      // waiting for their outcome.
                      adCVV.dismiss()
                  }
                  else
                  {
                      Toast.makeText(context, getString(R.string.please_add_your_cvv_to_be_able_to_report_this_accident), Toast.LENGTH_SHORT).show()
                  }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is the slot number set in captureImage, and unknown codes are ignored.
        // resultCode is not checked; a cancelled capture is instead detected in onCaptureImageBack
        // by the output file being empty.
        when (requestCode)
        {
            1    -> onCaptureImageBack(ivIMG1)
            2    -> onCaptureImageBack(ivIMG2)
            3    -> onCaptureImageBack(ivIMG3)
            4    -> onCaptureImageBack(ivIMG4)
            5    -> onCaptureImageBack(ivIMG5)
            6    -> onCaptureImageBack(ivIMG6)
        }
    }

    // Stores the section list that onItemSelected and submit index by spinner position. An empty
    // list means nothing can be reported for this rental.
    fun onGetDamageSectionListCallBack(response: GetDamageSectionListResponse)
    {
        this.getDamageSectionListResponse   =   response
        if (response.result.isEmpty())
        {
            val builder  =  AlertDialog.Builder(context)
            // The dialog cannot be dismissed by tapping outside it. OK calls
            // MainActivity.toggleNavigationDrawer with its llDrive.
            builder.setMessage(getString(R.string.no_damage_setup_label))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.ok_label))
                    { _, _ -> (activity as MainActivity).toggleNavigationDrawer((activity as MainActivity).llDrive) }
            val alert =   builder.create()
            alert.show()
        }
        else
        {
            // Names are added in result order, so spinner position n matches response.result[n].
            val dropDownItems = ArrayList<String?>()
            response.result.forEach()
            {
                dropDownItems.add(it.damageSectionName)
            }
            val dropDownArrayAdapter = ArrayAdapter(context!!, android.R.layout.simple_spinner_item, dropDownItems)
            dropDownArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
            sDamageSection.adapter = dropDownArrayAdapter
        }
    }

    fun onGetDamageLocationsListCallBack(response : GetDamageLocationsListResponse)
    {
        // Replaces the stored locations each time a new section is picked, so positions in the
        // location spinner stay in step with this list. Save waits for the rest of the chain.
        this.getDamageLocationsListResponse  =   response
        btnSave.isEnabled = false

        val dropDownItems = ArrayList<String?>()
        response.result.forEach()
        {
            dropDownItems.add(it.damageLocation)
        }
        val dropDownArrayAdapter = ArrayAdapter(context!!, android.R.layout.simple_spinner_item, dropDownItems)
        dropDownArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
        sDamageLocation.adapter = dropDownArrayAdapter
    }

    fun onGetDamageConditionsListCallBack(response : GetDamageConditionsListResponse)
    {
        this.getDamageConditionsListResponse  =   response
        // A new location makes any earlier severity list stale, so Save stays off until
        // onGetSeveritysListCallBack runs again.
        btnSave.isEnabled = false

        val dropDownItems = ArrayList<String?>()
        response.result.forEach()
        {
            dropDownItems.add(it.damageCondition)
        }
        val dropDownArrayAdapter = ArrayAdapter(context!!, android.R.layout.simple_spinner_item, dropDownItems)
        dropDownArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
        sDamageCondition.adapter = dropDownArrayAdapter
    }

    fun onGetSeveritysListCallBack(response : GetSeveritysListResponse)
    {
        this.getSeveritysListResponse  =   response

        val dropDownItems = ArrayList<String?>()
        response.result.forEach()
        {
            dropDownItems.add(it.severityName)
        }
        val dropDownArrayAdapter = ArrayAdapter(context!!, android.R.layout.simple_spinner_item, dropDownItems)
        dropDownArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
        sDamageSeverity.adapter = dropDownArrayAdapter

        // Save is only enabled here, after the last list in the chain has arrived with an item to
        // pick. By then all four responses read on submit have been assigned. An empty location
        // or condition list ends the chain before this, with Save off.
        btnSave.isEnabled = response.result.isNotEmpty()
    }

    // Nothing is done here, so the stored responses and downstream spinners keep their last
    // contents.
    override fun onNothingSelected(parent: AdapterView<*>?)
    {

    }

    // Starts a full-size camera capture into a new file for the given slot. Without the camera
    // permission, it requests the permission and does not start the capture, so the slot has to be
    // tapped again.
    private fun captureImage(requestCode: Int)
    {
        if (ActivityCompat.checkSelfPermission(context!!, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
        {
            // A null result throws at imageFile!! below, before the camera starts.
            val imageFile                   =   Extensions.CreateImageFile(context!!)

            val takePictureIntent           = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            takePictureIntent.putExtra("android.intent.extra.quickCapture", true)

            // The authority must match a FileProvider declared for the app; otherwise
            // getUriForFile throws IllegalArgumentException.
            val photoURI                    =   FileProvider.getUriForFile(context!!,
                                                                        "com.dorrilor.avisclickngo",
                                                                        imageFile!!)

            // With EXTRA_OUTPUT set, the camera writes the image to this URI instead of returning
            // it in the result intent. That is why onActivityResult never reads data.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            tempImagePath                   =   imageFile.absolutePath

            // The request code returns in onActivityResult and selects which ImageView receives
            // the photo.
            startActivityForResult(takePictureIntent, requestCode)
        }
        else
        {
            ActivityCompat.requestPermissions(activity!!, arrayOf(Manifest.permission.CAMERA), 0)
        }
    }

    // Adds the photo just written to tempImagePath to the given slot, or deletes the empty file
    // left by a cancelled capture.
    private fun onCaptureImageBack(iv: ImageView)
    {
        try
        {
            // File.length() returns 0 both for a missing file and for an empty one. A cancelled
            // capture usually leaves the empty file, which takes the else branch.
            if (File(tempImagePath).length() > 0)
            {
                // A new picture in a slot replaces the one it showed.
                accidentImages.remove(iv.tag)
                // The tag keeps this slot's path, so the next capture in the same slot can remove
                // it from accidentImages.
                iv.tag = tempImagePath
                accidentImages.add(tempImagePath)
                Picasso.get().load(File(tempImagePath)).placeholder(R.drawable.ic_add_circle_outline_black_24dp).into(iv, object : Callback
                {
                    // Padding is removed once the photo loads, so the image fills the view instead
                    // of being inset like the placeholder icon.
                    override fun onSuccess() { iv.setPadding(0, 0, 0, 0) }
                    override fun onError(e: Exception?)
                    {
                        // If the photo cannot be decoded, the slot shows the add icon instead.
                        Picasso.get().load(R.drawable.ic_add_circle_outline_black_24dp).into(iv)
                    }
                })
            }
            else
            {
                // Removes the leftover empty file. accidentImages and the slot's tag are left as
                // they were.
                File(tempImagePath).delete()
            }
        }
        catch (ex: Exception) { ex.printStackTrace() }
    }
}
