/*
 * Runs a four-step sign-up wizard. A StepView header shows the current step while fragments are
 * swapped in signup_container, and registration values are kept in hashMapCustomerRegisteration,
 * which other code can reach through a field and a getter. Document checks go through Onfido in
 * this order: welcomeScreen records the document type, startFlow creates an applicant,
 * onCreateApplicantCallBack launches capture, onActivityResult passes a completed capture to
 * startCheck, and onCreateCheckCallBack stores the result. The client must be created in onCreate
 * before any of these calls run.
 */
package com.dorrilor.avisclickngo.Activities

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.onfido.android.sdk.capture.ExitCode
import com.onfido.android.sdk.capture.Onfido
import com.onfido.android.sdk.capture.OnfidoConfig
import com.onfido.android.sdk.capture.OnfidoFactory
import com.onfido.android.sdk.capture.errors.OnfidoException
import com.onfido.android.sdk.capture.ui.options.FlowStep
import com.onfido.android.sdk.capture.upload.Captures
import com.onfido.api.client.data.Applicant
import com.dorrilor.avisclickngo.CallBacks.CreateApplicantCallBack
import com.dorrilor.avisclickngo.CallBacks.CreateCheckCallBack
import com.dorrilor.avisclickngo.Fragments.SignupBillingInfoFragment
import com.dorrilor.avisclickngo.Fragments.SignupDriverInfoFragment
import com.dorrilor.avisclickngo.Fragments.SignupLoginInfoFragment
import com.dorrilor.avisclickngo.Fragments.SignupPersonalInfoFragment
import com.dorrilor.avisclickngo.Listeners.CreateCheckOnfido
import com.dorrilor.avisclickngo.Models.Requests.ApplicatnRequest
import com.dorrilor.avisclickngo.Models.Responses.ApplicatnResponse
import com.dorrilor.avisclickngo.Models.Responses.CreateCheckResponse
import com.dorrilor.avisclickngo.Network.RetrofitWeb
import com.dorrilor.avisclickngo.R
import com.shuhart.stepview.StepView

import com.google.gson.Gson
import retrofit2.Response

class SignupActivity : AppCompatActivity() {

    lateinit var tvHeader: TextView
    lateinit var ivBack: ImageView
    lateinit var stepView: StepView
    lateinit var driverFragment: SignupPersonalInfoFragment
    lateinit var signupDriverInfoFragment: SignupDriverInfoFragment
    lateinit var createCheckOnfido: CreateCheckOnfido
    /**
     * Set in onCreate from OnfidoFactory, then used both to launch the capture activity and to
     * decode its result.
     */
    private var client: Onfido? = null
    /**
     * Document type of the current flow. onCreateCheckCallBack treats 1 as the ID and 2 as the
     * driver licence, and stores nothing for any other value.
     */
    var checkImage: Int = 0
    /**
     * These flags become true after a successful check is recorded, and nothing in this class
     * resets them.
     */
    var isIdUploaded: Boolean = false
    var isDriverLicenseUploaded: Boolean = false
    /**
     * Document ids come from the first report of each successful driver licence check. Ids are
     * appended, so a repeated check adds more.
     */
    var reportDriverLicenssImages: ArrayList<String> = ArrayList()
    @JvmField
    val hashMapCustomerRegisteration = HashMap<String, String>()
    fun getHashMapCustomerRegisteration() = hashMapCustomerRegisteration
    var reportIDsImages: ArrayList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_signup)
            // The client is created before initViews so that later Onfido calls can use it.
            client = OnfidoFactory.create(this).client
            initViews()

    }

    private fun initViews() {


        ivBack = findViewById(R.id.iv_back)
        tvHeader = findViewById(R.id.Header)
        tvHeader.setText(R.string.sign_up_label)

        stepView = findViewById(R.id.step_view)
        stepView.state
                .selectedTextColor(ContextCompat.getColor(this, R.color.colorBlue))
                .animationType(2)
                .selectedCircleRadius(resources.getDimensionPixelSize(R.dimen.dp12))
                .doneCircleRadius(resources.getDimensionPixelSize(R.dimen.dp12))
                .selectedCircleColor(ContextCompat.getColor(this, R.color.colorYellow))
                .doneCircleColor(ContextCompat.getColor(this, R.color.colorYellow))
                .nextTextColor(ContextCompat.getColor(this, R.color.colorGrey))
                .doneTextColor(ContextCompat.getColor(this, R.color.colorBlue))
                .doneStepLineColor(ContextCompat.getColor(this, R.color.colorBlue))
                .nextStepLineColor(ContextCompat.getColor(this, R.color.colorBlue))
                .selectedStepNumberColor(ContextCompat.getColor(this, R.color.colorBlue))
                .steps(object : ArrayList<String>() {
                    // The order of these labels defines step indices 0 to 3, which nextStep and
                    // onBackPressed use.
                    init {
                        add(getString(R.string.login_info))
                        add(getString(R.string.personal_info))
                        add(getString(R.string.driver_info))
                        add(getString(R.string.payment_info))
                    }
                })
                .stepsNumber(4)
                .animationDuration(resources.getInteger(android.R.integer.config_shortAnimTime))
                .stepLineWidth(resources.getDimensionPixelSize(R.dimen.dp1))
                .textSize(resources.getDimensionPixelSize(R.dimen.sp12))
                .stepNumberTextSize(resources.getDimensionPixelSize(R.dimen.sp12))
                .commit()

        nextStep(0)

        // The login fragment is the first screen, and onBackPressed finishes the activity while it
        // is showing.
        supportFragmentManager.beginTransaction()
                .add(R.id.signup_container, SignupLoginInfoFragment())
                .addToBackStack("tag")
                .commit()

        // This single instance is reused when going back from billing, so the driver info fragment
        // that returns is this same object.
        signupDriverInfoFragment = SignupDriverInfoFragment()

    }


    /**
     * Moves only the StepView highlight, with animation, to the given index. It never changes
     * which fragment is shown.
     */
    fun nextStep(step: Int) {
        stepView.go(step, true)

    }

    /**
     * Finds the fragment currently in signup_container and replaces it with the previous step's
     * fragment, moving the indicator back one index. For example, from SignupDriverInfoFragment it
     * shows a new SignupPersonalInfoFragment and calls nextStep(1).
     */
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.signup_container)
        if (fragment is SignupLoginInfoFragment)
            finish()
        else if (fragment is SignupPersonalInfoFragment) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.signup_container, SignupLoginInfoFragment())
                    .remove(SignupPersonalInfoFragment()).commit()
            nextStep(0)
        } else if (fragment is SignupDriverInfoFragment) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.signup_container, SignupPersonalInfoFragment())
                    .remove(SignupDriverInfoFragment()).commit()
            nextStep(1)
        } else if (fragment is SignupBillingInfoFragment) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.signup_container, signupDriverInfoFragment)
                    .remove(SignupBillingInfoFragment()).commit()
            nextStep(2)
        } else super.onBackPressed()
    }


    /**
     * The document type is stored before the flow starts because the check result later uses it to
     * choose which keys to fill. The flow runs welcome, document capture, face capture and final
     * screens.
     */
    fun welcomeScreen(document: Int) {

        checkImage=document
        startFlow(arrayOf(FlowStep.WELCOME, FlowStep.CAPTURE_DOCUMENT, FlowStep.CAPTURE_FACE, FlowStep.FINAL))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every activity result is passed to the Onfido client whatever its requestCode. Only a
        // completed capture goes on to a check; exits and errors do nothing.
        client!!.handleActivityResult(resultCode, data, object : Onfido.OnfidoResultListener {
            override fun userCompleted(applicant: Applicant, captures: Captures) {
                startCheck(applicant)
            }

            override fun userExited(exitCode: ExitCode, applicant: Applicant) {
            }

            override fun onError(exception: OnfidoException, applicant: Applicant?) {
            }
        })
    }

    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /**
     * The applicant id is kept on RetrofitWeb, and checkImage is passed along so the check
     * callback knows which document it concerns.
     */
    private fun startCheck(applicant: Applicant) {
        RetrofitWeb.ApplicantID = applicant.id
        CreateCheckCallBack(this, checkImage, applicant.id)

    }

    /**
     * The token is set on RetrofitWeb before the applicant request is made. A missing FirstName or
     * LastName key reads as null from the map, and flowSteps is forwarded so the callback can
     * build the capture config.
     */
    private fun startFlow(flowSteps: Array<FlowStep>?) {

        RetrofitWeb.Token = "YOUR_ONFIDO_API_TOKEN"

        CreateApplicantCallBack(this,
                ApplicatnRequest(hashMapCustomerRegisteration["FirstName"],
                        hashMapCustomerRegisteration["LastName"]),
                flowSteps, checkImage)


    }

    /**
     * Builds a config for the returned applicant id, adds flowSteps as a custom flow only when it
     * is not null, and starts capture with request code 1. Any exception, including a null id at
     * the !! check, is only printed, and capture does not start.
     */
    fun onCreateApplicantCallBack(applicatnResponse: ApplicatnResponse, flowSteps: Array<FlowStep>?) {

        try {

            val data = OnfidoConfig.builder()
                    .withApplicant(applicatnResponse.id!!)
            flowSteps?.apply {
                data.withCustomFlow(flowSteps)
            }

            client?.startActivityForResult(this, 1, data.build())


        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun onCreateCheckCallBack(success: Boolean, checkImage: Int, applicantId: String, response: Response<CreateCheckResponse>) {
        // When success is false, no flag, key or list changes.
        if (success) {

            // The done mark is set only while the driver info step is still showing; the result is
            // kept either way.
            if (checkImage == 1) {
                val fragment = supportFragmentManager.findFragmentById(R.id.signup_container)
                (fragment as? SignupDriverInfoFragment)?.ivIdPicture?.setImageResource(R.drawable.ic_cloud_done_black_24dp)
                // For an ID check, the applicant id, a fixed type marker, the whole check body as
                // JSON and its first report as JSON are stored under ID-specific keys.
                isIdUploaded = true
                hashMapCustomerRegisteration["IdApplicantID"] = applicantId
                hashMapCustomerRegisteration["reportIDType"] = "ID"
                hashMapCustomerRegisteration["IdCheckResponse"] = Gson().toJson(response.body())
                hashMapCustomerRegisteration["IdReportResponse"] = Gson().toJson(response.body()!!.reports!![0])
                // Each document id in the first report is appended. For example, a report with two
                // documents adds two ids to reportIDsImages.
                for (i in 0 until response.body()!!.reports!![0].documents!!.size) {
                    reportIDsImages.add(response.body()!!.reports!![0].documents!![i].id!!)
                }
            }
            // Follows the same steps for the driver licence, using its own flag, keys and list.
            if (checkImage == 2) {
                val fragment = supportFragmentManager.findFragmentById(R.id.signup_container)
                (fragment as? SignupDriverInfoFragment)?.ivDriverLicence?.setImageResource(R.drawable.ic_cloud_done_black_24dp)
                isDriverLicenseUploaded = true
                hashMapCustomerRegisteration["DriverLicenseApplicantID"] = applicantId
                hashMapCustomerRegisteration["reportDriverLicenseType"] = "DriverLicense"
                hashMapCustomerRegisteration["DriverLicenseCheckResponse"] = Gson().toJson(response.body())
                hashMapCustomerRegisteration["DriverLicenseReportResponse"] = Gson().toJson(response.body()!!.reports!![0])

                for (i in 0 until response.body()!!.reports!![0].documents!!.size) {
                    reportDriverLicenssImages.add(response.body()!!.reports!![0].documents!![i].id!!)
                }
            }


        }
    }

}
