/*
 * Shows seven photo slots for a vehicle's sides and interior, lets the user take each photo with
 * the camera app, and stores each photo's file path in the host DamagesActivity's hmDamageImages
 * map under a position key. Tapping a slot calls captureImage with request code 1 to 7, and the
 * camera writes to a new file whose path is kept in tempImagePath. onActivityResult maps the code
 * back to a key and a view, and onCaptureImageBack rotates and recompresses the file before
 * recording and showing it. checkDamageImages fills the slots from the map whenever the view is
 * built. The host must be DamagesActivity, since activity and context are cast to it throughout.
 */
package com.dorrilor.avisclickngo.Fragments

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment

import com.dorrilor.avisclickngo.Activities.DamageReportActivity
import com.dorrilor.avisclickngo.Activities.DamagesActivity
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions
import com.squareup.picasso.Picasso

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

class DamagesFragment : Fragment(), View.OnClickListener {
    /**
     * Slots ivIMG1 to ivIMG7 match request codes 1 to 7 and, in order, the keys DriverFront,
     * DriverRear, Front, Rear, PassengerFront, PassengerRear and Interior.
     */
    private lateinit var ivIMG1:ImageView
    private lateinit var ivIMG2:ImageView
    private lateinit var ivIMG3:ImageView
    private lateinit var ivIMG4:ImageView
    private lateinit var ivIMG5:ImageView
    private lateinit var ivIMG6:ImageView
    private lateinit var ivIMG7:ImageView
    /**
     * Unset until the first capture or a state restore; reading it earlier throws, which is why
     * onSaveInstanceState checks isInitialized.
     */
    private lateinit var tempImagePath:String
    private lateinit var tvWizard:TextView


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_damages, container, false)
        // A capture still pending when the fragment was recreated keeps its path.
        savedInstanceState?.getString("tempImagePath")?.let { tempImagePath = it }

        tvWizard = view.findViewById(R.id.Damages_TV_Wizard) as TextView
        tvWizard.setOnClickListener(this)

        ivIMG1 = view.findViewById(R.id.Damages_IV_IMG1) as ImageView
        ivIMG1.setOnClickListener(this)

        ivIMG2 = view.findViewById(R.id.Damages_IV_IMG2) as ImageView
        ivIMG2.setOnClickListener(this)

        ivIMG3 = view.findViewById(R.id.Damages_IV_IMG3) as ImageView
        ivIMG3.setOnClickListener(this)

        ivIMG4 = view.findViewById(R.id.Damages_IV_IMG4) as ImageView
        ivIMG4.setOnClickListener(this)

        ivIMG5 = view.findViewById(R.id.Damages_IV_IMG5) as ImageView
        ivIMG5.setOnClickListener(this)

        ivIMG6 = view.findViewById(R.id.Damages_IV_IMG6) as ImageView
        ivIMG6.setOnClickListener(this)

        ivIMG7 = view.findViewById(R.id.Damages_IV_IMG7) as ImageView
        ivIMG7.setOnClickListener(this)


        (activity as DamagesActivity).cbCarIsClean  = view.findViewById(R.id.Damages_CB_CarIsClean) as CheckBox
        (activity as DamagesActivity).btnSubmit.visibility = View.VISIBLE

        // Asks for the camera permission as soon as the view opens, with request code 0; the
        // answer is not handled here, because captureImage checks the permission again on every
        // tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(context!!, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity!!, Array(1){Manifest.permission.CAMERA}, 0);
            }
        }

        // For any Role value other than these two, or none, the checkbox keeps the visibility set
        // in the layout.
        if(activity!!.intent.getStringExtra("Role")=="StartRental")
            (activity as DamagesActivity).cbCarIsClean.visibility = View.GONE
        else if (activity!!.intent.getStringExtra("Role")=="EndRental")
            (activity as DamagesActivity).cbCarIsClean.visibility = View.VISIBLE

        // Runs on every view creation, so thumbnails come back after returning from the wizard or
        // after recreation.
        checkDamageImages()

        return view
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.Damages_IV_IMG1 -> captureImage(1)

            R.id.Damages_IV_IMG2 -> captureImage(2)

            R.id.Damages_IV_IMG3 -> captureImage(3)

            R.id.Damages_IV_IMG4 -> captureImage(4)

            R.id.Damages_IV_IMG5 -> captureImage(5)

            R.id.Damages_IV_IMG6 -> captureImage(6)

            R.id.Damages_IV_IMG7 -> captureImage(7)

            R.id.Damages_TV_Wizard -> {
                // The back stack entry lets Back return here, which rebuilds this view through
                // onCreateView.
                fragmentManager!!.beginTransaction().replace(R.id.Damages_FL_Container, DamagesWizardFragment()).addToBackStack("").commit()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::tempImagePath.isInitialized) outState.putString("tempImagePath", tempImagePath)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked, so a cancelled capture also reaches onCaptureImageBack, where
        // the empty-file check handles it.
        when (requestCode) {
            1 -> onCaptureImageBack("DriverFront", ivIMG1)

            2 -> onCaptureImageBack("DriverRear", ivIMG2)

            3 -> onCaptureImageBack("Front", ivIMG3)

            4 -> onCaptureImageBack("Rear", ivIMG4)

            5 -> onCaptureImageBack("PassengerFront", ivIMG5)

            6 -> onCaptureImageBack("PassengerRear", ivIMG6)

            7 -> onCaptureImageBack("Interior", ivIMG7)
        }
    }

    /**
     * The mapping from key to view is the same as in onActivityResult, only listed in a different
     * order; slots with no map entry keep their layout image.
     */
    private fun checkDamageImages(){
        if((context as DamagesActivity).hmDamageImages.containsKey("Front"))
            Picasso.get().load(File((activity as DamagesActivity).hmDamageImages["Front"])).placeholder(R.drawable.ic_add_circle_outline_black_24dp).into(ivIMG3)

        if((context as DamagesActivity).hmDamageImages.containsKey("DriverFront"))
            Picasso.get().load(File((activity as DamagesActivity).hmDamageImages["DriverFront"])).placeholder(R.drawable.ic_add_circle_outline_black_24dp).into(ivIMG1)

        if((context as DamagesActivity).hmDamageImages.containsKey("DriverRear"))
            Picasso.get().load(File((activity as DamagesActivity).hmDamageImages["DriverRear"])).placeholder(R.drawable.ic_add_circle_outline_black_24dp).into(ivIMG2)

        if((context as DamagesActivity).hmDamageImages.containsKey("Rear"))
            Picasso.get().load(File((activity as DamagesActivity).hmDamageImages["Rear"])).placeholder(R.drawable.ic_add_circle_outline_black_24dp).into(ivIMG4)

        if((context as DamagesActivity).hmDamageImages.containsKey("PassengerRear"))
            Picasso.get().load(File((activity as DamagesActivity).hmDamageImages["PassengerRear"])).placeholder(R.drawable.ic_add_circle_outline_black_24dp).into(ivIMG6)

        if((context as DamagesActivity).hmDamageImages.containsKey("PassengerFront"))
            Picasso.get().load(File((activity as DamagesActivity).hmDamageImages["PassengerFront"])).placeholder(R.drawable.ic_add_circle_outline_black_24dp).into(ivIMG5)

        if((context as DamagesActivity).hmDamageImages.containsKey("Interior"))
            Picasso.get().load(File((activity as DamagesActivity).hmDamageImages["Interior"])).placeholder(R.drawable.ic_add_circle_outline_black_24dp).into(ivIMG7)
    }

    /**
     * Starts the report through the host activity with request code 10, so its result goes to
     * DamagesActivity and not to this fragment's onActivityResult.
     */
    private fun intentToDamageReport(header:String, imagePath:String){
        val intentReport = Intent(context, DamageReportActivity::class.java)
        intentReport.putExtra("Header", header)
        intentReport.putExtra("ImagePath", imagePath)
        intentReport.putExtra("GetActiveReservationResponse", (activity as DamagesActivity).getActiveReservationResponse)
        (activity as DamagesActivity).startActivityForResult(intentReport, 10)
    }

    private fun captureImage(requestCode:Int){
        if (ActivityCompat.checkSelfPermission(context!!, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {


            // A null result from CreateImageFile makes this throw; the authority passed below must
            // match the FileProvider declared for the app.
            val imageFile: File = Extensions.CreateImageFile(context!!)!!

            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(context!!,
                    "com.dorrilor.avisclickngo",
                    imageFile))

            // The path is kept in a field, saved with the fragment's state, because
            // onActivityResult reads it to find the photo. Only one capture can be pending at a
            // time, since a second capture would overwrite it.
            tempImagePath = imageFile.absolutePath
            startActivityForResult(intent, requestCode)

        }
        else {
            // Without permission a tap only asks for it, so the user must tap the slot again after
            // granting.
            ActivityCompat.requestPermissions(activity!!, Array(1){Manifest.permission.CAMERA}, 0);
        }
    }

    private fun onCaptureImageBack(position:String, iv:ImageView){
        try {
            val tempFile = File(tempImagePath)
            // A missing or zero-length file means the camera wrote nothing, for example after a
            // cancel; that file is deleted and the slot and map keep their old values.
            if (tempFile.length() > 0) {
                // Runs before the path is recorded, so Picasso loads the rotated file; if it
                // throws, the map is not updated.
                compressImage()
                (context as DamagesActivity).hmDamageImages[position] = tempImagePath
                Picasso.get().load(File(tempImagePath)).placeholder(R.drawable.ic_add_circle_outline_black_24dp).into(iv)
            }
            else
                File(tempImagePath).delete()
        } catch (e: Exception) {
            // Any failure, including an unset tempImagePath or a decode error, is only logged and
            // the fragment carries on.
            e.printStackTrace()
        }
    }

    // Rotates the captured photo by 90 degrees and saves it back as a JPEG at quality 50
    @Throws(IOException::class)
    private fun compressImage() {
        val input = File(tempImagePath)
        // The whole file is read into memory; the length is narrowed to Int, which holds for files
        // under 2 GB.
        val size = input.length().toInt()

        val bytes = ByteArray(size)

        val buf = FileInputStream(input)
        buf.read(bytes)
        buf.close()

        val matrix = Matrix()
        // The rotation is always 90 degrees, whatever orientation the camera recorded: a 4000×3000
        // photo becomes 3000×4000.
        matrix.postRotate(90f)

        // If the bytes cannot be decoded, decodeByteArray returns null and the non-null Bitmap
        // type makes this throw; onCaptureImageBack catches it.
        val landscapeBitmap:Bitmap = BitmapFactory.decodeByteArray(bytes, 0, size)
        val bmpRotated = Bitmap.createBitmap(landscapeBitmap, 0, 0, landscapeBitmap.width, landscapeBitmap.height, matrix, true)

        val out = ByteArrayOutputStream()
        // The rotated bitmap is first encoded at full quality in memory and decoded again, and
        // only that copy is written to disk at quality 50.
        bmpRotated.compress(Bitmap.CompressFormat.JPEG, 100, out)

        val inAfter = out.toByteArray()

        val bmpAfter = BitmapFactory.decodeByteArray(inAfter, 0, inAfter.size)

        // Opening the stream truncates the original capture, so the path already meant for the map
        // now holds the rotated, recompressed image.
        val fop = FileOutputStream(input.absolutePath)

        bmpAfter.compress(Bitmap.CompressFormat.JPEG, 50, fop)
        fop.close()
    }
}
