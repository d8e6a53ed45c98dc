/*
 * Login screen with four exits: a validated sign-in, guest entry into MainActivity, SignupActivity
 * or ForgetPasswordActivity. onCreate inflates the layout, then initViews binds every view and
 * registers this activity as their single click listener, so onClick dispatches on the clicked
 * view's id. Only sign-in runs isValidate. When it passes, the email and password texts go into a
 * CustomerLoginRequest, which is handed with this activity and null to CustomerLoginCallBack. The
 * other three paths start their activity without calling finish, so this screen stays on the back
 * stack.
 */
package com.dorrilor.avisclickngo.Activities

import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.dorrilor.avisclickngo.CallBacks.CustomerLoginCallBack
import com.dorrilor.avisclickngo.Models.Requests.CustomerLoginRequest
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions

class LoginActivity : AppCompatActivity(), View.OnClickListener {

    lateinit var btnLogin: Button
    lateinit var btnGuest: Button
    lateinit var llSignup: LinearLayout
    lateinit var tvForgetPssword: TextView
    lateinit var etEmail: EditText
    lateinit var etPassword: EditText


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        initViews()
    }

    private fun initViews() {
        etEmail = findViewById(R.id.login_et_email)
        etPassword = findViewById(R.id.login_et_password)
        btnLogin = findViewById(R.id.login_btn_signin)
        btnLogin.setOnClickListener(this)
        tvForgetPssword = findViewById(R.id.login_tv_forgetPasword)
        tvForgetPssword.setOnClickListener(this)
        btnGuest = findViewById(R.id.login_btn_guest)
        btnGuest.setOnClickListener(this)
        llSignup = findViewById(R.id.login_ll_signup)
        llSignup.setOnClickListener(this)
    }

    override fun onClick(v: View?) {

        // With v?.id a null view gives a null id, which matches no branch and falls into the empty
        // else.
        when (v?.id) {
            R.id.login_btn_signin -> {

                if (isValidate()) {
                    // The field text is read at click time, so the request carries exactly what
                    // the two fields show when sign-in is pressed.
                    val userLogin = CustomerLoginRequest(
                        etEmail.text.toString(),
                        etPassword.text.toString()
                    )
                    CustomerLoginCallBack(this, null, userLogin)
                }

            }
            R.id.login_btn_guest -> {
                startActivity(Intent(this, MainActivity::class.java))

            }
            R.id.login_ll_signup -> {
                startActivity(Intent(this, SignupActivity::class.java))

            }
            R.id.login_tv_forgetPasword -> {
                startActivity(Intent(this, ForgetPasswordActivity::class.java))

            }
            else -> {

            }
        }
    }

    /**
     * Checks run in order and return at the first failure. Email problems show inline through the
     * field's error, while an empty password is reported with Extensions.Dialog instead. In each
     * case focus then moves to the field in question.
     */
    private fun isValidate(): Boolean {
        if (etEmail.text.toString().isEmpty()) {
            etEmail.error = getString(R.string.please_enter_email)
            etEmail.requestFocus()
            return false
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(etEmail.text.toString()).matches()) {
            etEmail.error = getString(R.string.invalid_email_address)
            etEmail.requestFocus()
            return false
        }
        if (etPassword.text.toString().isEmpty()) {
            Extensions.Dialog(this, getString(R.string.please_enter_password))
            etPassword.requestFocus()
            return false
        }
        if (etPassword.text.toString().isEmpty() || etEmail.text.toString().isEmpty()) {
            return false
        }
        return true
    }

}
