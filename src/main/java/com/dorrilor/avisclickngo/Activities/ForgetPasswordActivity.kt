/*
 * Lets the user type an email address and, once it passes a local check, passes that address with
 * this activity to CustomerForgetPasswordCallBack; the back arrow just closes the screen. onCreate
 * inflates the layout before initViews binds the views. That order matters because onClick and
 * isValidate read the lateinit fields and would fail if they were never bound.
 */
package com.dorrilor.avisclickngo.Activities

import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.dorrilor.avisclickngo.CallBacks.CustomerForgetPasswordCallBack
import com.dorrilor.avisclickngo.R

class ForgetPasswordActivity : AppCompatActivity(), View.OnClickListener {

    lateinit var forgetPassword_BTN_Send : Button
    lateinit var forgetPassword_ET_Mail : EditText
    lateinit var back:ImageView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget_password)
        initViews()
    }

    private fun initViews()
    {
        forgetPassword_BTN_Send = findViewById(R.id.ForgetPassword_BTN_Send)
        forgetPassword_ET_Mail = findViewById(R.id.ForgetPassword_ET_Mail)
        back= findViewById(R.id.Back)
        back.setOnClickListener(this)
        forgetPassword_BTN_Send.setOnClickListener(this)
    }

    /**
     * Both views wired in initViews land here and are told apart by id, so the send button reaches
     * the callback only through isValidate.
     */
    override fun onClick(v: View?)
    {
        when (v!!.id)
        {
            R.id.Back -> {
                finish()
            }

            R.id.ForgetPassword_BTN_Send -> {

                if (isValidate())
                {
                    CustomerForgetPasswordCallBack(this, forgetPassword_ET_Mail.text.toString())
                }
            }
        }
    }
    /**
     * Returns false at the first failed check. Empty text gets the please-enter message, and
     * non-empty text that fails Patterns.EMAIL_ADDRESS gets the invalid-address message. In either
     * case the error shows on the field and focus moves to it.
     */
    private fun isValidate (): Boolean {
        if(forgetPassword_ET_Mail.text.toString().isEmpty()){
            forgetPassword_ET_Mail.error = getString(R.string.please_enter_email)
            forgetPassword_ET_Mail.requestFocus()
            return false
        }
        if(!Patterns.EMAIL_ADDRESS.matcher(forgetPassword_ET_Mail.text.toString()).matches()) {
            forgetPassword_ET_Mail.error =  getString(R.string.invalid_email_address)
            forgetPassword_ET_Mail.requestFocus()
            return false
        }
        if(forgetPassword_ET_Mail.text.toString().isEmpty()){
            return false
        }
        return true
    }

}
