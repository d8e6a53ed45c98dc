/*
 * Runs the login-details step of signup: it checks the email and password fields, asks whether the
 * email is already registered, requests a verification code and shows a dialog where the user
 * enters it. Results come back through the public onIsEmailExistsCallBack and
 * onVerifyEmailCallBack methods, and these chain the next step. onVerifyEmailCallBack sets the
 * code, the pin field, the Verify button and the dialog. These must exist before the Verify branch
 * of onClick runs. On a matching code, the email and password go into the activity's registration
 * map and the personal-info step replaces this one.
 */
package com.dorrilor.avisclickngo.Fragments

import android.app.AlertDialog
import android.app.ProgressDialog
import android.os.Bundle
import android.util.Patterns
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.poovam.pinedittextfield.PinField
import com.poovam.pinedittextfield.SquarePinField
import com.dorrilor.avisclickngo.Activities.SignupActivity
import com.dorrilor.avisclickngo.CallBacks.IsEmailExistsCallBack
import com.dorrilor.avisclickngo.CallBacks.VerifyEmailCallBack
import com.dorrilor.avisclickngo.Models.Responses.IsEmailExistResponse
import com.dorrilor.avisclickngo.Models.Responses.VerifyEmailResponse
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions

import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * A single onClick handles the back arrow, Next and both dialog buttons, and finishing the pin
 * entry reuses that same path.
 */
class SignupLoginInfoFragment() : Fragment(), View.OnClickListener, PinField.OnTextCompleteListener {
    lateinit var btnNext:Button
    lateinit var etEmail:EditText
    lateinit var etConfirmEmail:EditText
    lateinit var etPassword:EditText
    lateinit var etConfirmPassword:EditText
    /**
     * This and the three fields below are set only in onVerifyEmailCallBack, and reading them
     * earlier throws UninitializedPropertyAccessException; the Verify button that reads them
     * exists only inside that dialog.
     */
    lateinit var verificationCode:String
    lateinit var squarePinField:SquarePinField
    lateinit var btnVerify:Button
    lateinit var alertDialog: AlertDialog


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view = inflater.inflate(R.layout.fragment_signup_login_info, container, false)
        // The views must be bound here, before the view is returned, because onClick and
        // isValidate use the lateinit fields.
        initViews(view)
        return  view
    }

    private fun initViews(view: View) {
        etEmail=view.findViewById(R.id.loginInfo_et_email)
        etConfirmEmail=view.findViewById(R.id.loginInfo_et_ConfirmEmail)
        etPassword=view.findViewById(R.id.loginInfo_et_password)
        etConfirmPassword=view.findViewById(R.id.loginInfo_et_ConfirmPassword)

        //Disable Long Click
        etEmail.setLongClickable(false)
        // Together with the selection callbacks below, this keeps the copy and paste menu from
        // appearing, so a confirmation field cannot be filled by pasting from its partner.
        etConfirmEmail.setLongClickable(false)
        etPassword.setLongClickable(false)
        etConfirmPassword.setLongClickable(false)

        //Disable Selection
        etEmail.customSelectionActionModeCallback = object : ActionMode.Callback {
            // Returning false from onCreateActionMode cancels the action mode, so no selection
            // toolbar is shown for this field.
            override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                return false
            }

            override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
                return false
            }

            override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                return false
            }

            override fun onDestroyActionMode(mode: ActionMode) {

            }
        }
        //Disable Selection
        etConfirmEmail.customSelectionActionModeCallback = object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                return false
            }

            override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
                return false
            }

            override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                return false
            }

            override fun onDestroyActionMode(mode: ActionMode) {

            }
        }
        //Disable Selection
        etPassword.customSelectionActionModeCallback = object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                return false
            }

            override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
                return false
            }

            override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                return false
            }

            override fun onDestroyActionMode(mode: ActionMode) {

            }
        }
        //Disable Selection
        etConfirmPassword.customSelectionActionModeCallback = object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                return false
            }

            override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
                return false
            }

            override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                return false
            }

            override fun onDestroyActionMode(mode: ActionMode) {

            }
        }

        (activity as SignupActivity).ivBack.setOnClickListener(this)

        // Initialize Info

        if((activity as SignupActivity).getHashMapCustomerRegisteration().containsKey("Email")){
            // The registration map lives on the activity and outlives this fragment, so when the
            // user comes back from the next step both fields are refilled with the saved value and
            // the match check passes again.
            etEmail.setText((activity as SignupActivity).getHashMapCustomerRegisteration().get("Email"))
            etConfirmEmail.setText((activity as SignupActivity).getHashMapCustomerRegisteration().get("Email"))
        }

        if((activity as SignupActivity).getHashMapCustomerRegisteration().containsKey("Password")){
            etPassword.setText((activity as SignupActivity).getHashMapCustomerRegisteration().get("Password"))
            etConfirmPassword.setText((activity as SignupActivity).getHashMapCustomerRegisteration().get("Password"))

        }


        //Next Btn
        btnNext=view.findViewById(R.id.loginInfo_btn_next)
        // The activity's back arrow was wired to this listener above and is matched by
        // R.id.iv_back in onClick.
        btnNext.setOnClickListener(this)


    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back->{
                // This closes the whole signup activity instead of popping a fragment.
                activity!!.finish()
            }
            R.id.loginInfo_btn_next->{
                if(isValidate()){
                    // The server check starts only after local validation passes, and its answer
                    // arrives in onIsEmailExistsCallBack.
                    IsEmailExistsCallBack(this,etEmail.text.toString())
                }
            }

            R.id.DialogVerifyEmail_BTN_Verify->{
                // This is an exact, case-sensitive string match against the code from the last
                // verify response. For example, entering 4821 passes only if the result was 4821.
                if(squarePinField.text.toString().equals(verificationCode)){
                    alertDialog.dismiss()
                    (activity as SignupActivity).getHashMapCustomerRegisteration().put("Email",etEmail.text.toString())
                    (activity as SignupActivity).getHashMapCustomerRegisteration().put("Password",etPassword.text.toString())

                    // The transaction is added to the back stack, so pressing back returns here,
                    // and initViews refills the fields from the map just written.
                    activity!!
                            .supportFragmentManager
                            .beginTransaction()
                            .replace(
                                    R.id.signup_container,
                                    SignupPersonalInfoFragment()
                            )
                            .addToBackStack("PersonalInfoFragment")
                            .commit()

                    (activity as SignupActivity).nextStep(1)
                }else{
                    // The dialog stays open so the user can correct the code.
                    Toast.makeText(context,getString(R.string.invalid_verification_code), Toast.LENGTH_LONG).show()
                }
            }
            R.id.DialogVerifyEmail_BTN_ReSendCode->{
                // The old dialog is dismissed first because the resend response builds and shows a
                // new one, replacing alertDialog and verificationCode.
                alertDialog.dismiss()
                VerifyEmailCallBack(this,null,etEmail.text.toString())
            }
        }
    }

    override fun onTextComplete(enteredText: String): Boolean {
        // A completed pin runs the same check as tapping Verify.
        onClick(btnVerify)
        return false
    }
    /**
     * Checks run in order and stop at the first failure. Email problems show as inline field
     * errors, while password problems show in a dialog.
     */
    private fun isValidate(): Boolean {
        if(etEmail.text.toString().length==0){
            etEmail.setError(getString(R.string.please_enter_email))
            etEmail.requestFocus()
            return false
        }else if(!Patterns.EMAIL_ADDRESS.matcher(etEmail.text.toString()).matches()){
            etEmail.setError(getString(R.string.invalid_email_address))
            etEmail.requestFocus()
            return false
        }

        if(etConfirmEmail.text.toString().length==0){
            etConfirmEmail.setError(getString(R.string.please_enter_email))
            etConfirmEmail.requestFocus()
            return false
        }else if(!Patterns.EMAIL_ADDRESS.matcher(etConfirmEmail.text.toString()).matches()){
            etConfirmEmail.setError(getString(R.string.invalid_email_address))
            etConfirmEmail.requestFocus()
            return false
        }else if(!etConfirmEmail.text.toString().uppercase().equals(etEmail.text.toString().uppercase())){
            etConfirmEmail.setError(getString(R.string.email_address_doesnt_match))
            etConfirmEmail.requestFocus()
            return false
        }

        val passwordlength= etPassword.text.length
        if(passwordlength!=0){
            // Lengths 1 to 7 are rejected here, so the regex's lower bound of 6 is never reached
            // and accepted lengths are 8 to 20. For example, "Abc1234" (7 characters) gets the
            // minimum-length message.
            if (1 <= passwordlength && 7 >= passwordlength) {
                Extensions.Dialog(context!!,getString(R.string.minimum_password_length))
                etPassword.requestFocus()
                return false
            }else{
                // The password needs at least one digit, one uppercase letter and one lowercase
                // letter, and may contain only ASCII letters and digits. "abc12345" fails for lack
                // of an uppercase letter, and "Abc1234!" fails on the "!".
                val PASSWORD_PATTERN = "^(?=.*[0-9])(?=.*[A-Z])(?=.*[a-z])[0-9A-Za-z]{6,20}$"
                val passwordInput: CharSequence = etPassword.text
                val pattern: Pattern = Pattern.compile(PASSWORD_PATTERN)
                val matcher: Matcher = pattern.matcher(passwordInput)
                if(!matcher.matches()){
                    Extensions.Dialog(context!!,getString(R.string.password_should_caontain_capital_small_number_no_specia_char))
                    etPassword.requestFocus()
                    return false
                }else if(etConfirmPassword.text.toString().length==0){
                    Extensions.Dialog(context!!,getString(R.string.please_enter_confirm_password))
                    etConfirmPassword.requestFocus()
                    return false
                }else if(!etConfirmPassword.text.toString().equals(etPassword.text.toString())){
                    Extensions.Dialog(context!!,getString(R.string.password_doesnt_match))
                    etConfirmPassword.requestFocus()
                    return false
                }
            }
        }else{
            Extensions.Dialog(context!!,getString(R.string.please_enter_password))
            etPassword.requestFocus()
            return false
        }

        // Every path that reaches this line has already found all four fields non-empty, so it
        // returns true.
        return etPassword.text.toString().length!=0 && etConfirmPassword.text.toString().length!=0 && etConfirmEmail.text.toString().length!=0 && etEmail.text.toString().length!=0
    }

    fun onIsEmailExistsCallBack(response: IsEmailExistResponse, progressDialog: ProgressDialog) {
            // A false result means the email is free, so a verification code is requested for it;
            // otherwise the user stays on this step with an inline error.
            if(!response.isEmailExistResult){
                VerifyEmailCallBack(this,null,etEmail.text.toString())
            }else{
                etEmail.setError(getString(R.string.sorry_an_account_with_this_email_already_exists))
                etEmail.requestFocus()
            }

    }

    fun onVerifyEmailCallBack(response: VerifyEmailResponse) {
        // The returned result is kept as the expected code that the Verify branch compares
        // against.
        verificationCode=response.result

        val builder = AlertDialog.Builder(activity)
        val dialogView = layoutInflater.inflate(R.layout.dialog_verify_email, null)
        squarePinField=dialogView.findViewById(R.id.DialogVerifyEmail_SPF_Code)
        // Both finishing the pin and tapping Verify lead to the same onClick branch.
        squarePinField.onTextCompleteListener=this
        btnVerify=dialogView.findViewById(R.id.DialogVerifyEmail_BTN_Verify)
        btnVerify.setOnClickListener(this)
        val btnReSendEmail=dialogView.findViewById(R.id.DialogVerifyEmail_BTN_ReSendCode) as Button
        btnReSendEmail.setOnClickListener(this)
        builder.setView(dialogView)

        // The dialog is kept in a field so that onClick can dismiss it on success or on resend.
        alertDialog = builder.create()
        alertDialog.show()
    }
}
