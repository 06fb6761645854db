/*
 * Asks for the password of a phone number passed in the intent. The password field's validation
 * callback keeps a valid flag and the login button's background in step, and a login request is
 * sent only while that flag is true. The outcome goes back to the caller as a result code. On
 * success it is 1007, with the result as JSON in the intent. It is CODE_TO_NICKNAME for code login
 * or after the notice shown on server code 9001, and 1011 for a forgotten password. The back icon
 * closes with no result set.
 */
package com.pelvefen.masti.ui.activity

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.resources2.ResourceIds
import app.resources2.ResourceIds3
import app.ui.binding.PasswordFormBinding
import codec.StringCipher
import com.google.gson.Gson
import com.pelvefen.masti.R
import com.pelvefen.masti.model.gson.Gson_Result
import com.pelvefen.masti.model.retrofit.LoginApi
import com.pelvefen.masti.ui.view.password.CustomizePasEditText
import com.prilelor.base.util.DeviceUtils
import com.prilelor.livevoice.model.bean.ItemNoticeButton
import com.prilelor.livevoice.model.useage.UsageApiImpl
import com.prilelor.livevoice.ui.base.BaseActivity
import com.prilelor.livevoice.utils.ToastUtils
import live.notice.NoticeDialogManager
import live.notice.NoticeDispatcher

class ActivityLoginWithPwd : BaseActivity(), View.OnClickListener {
    companion object {
        const val CODE_TO_NICKNAME = 1008
    }

    private lateinit var binding: PasswordFormBinding
    private var countryCode: String? = null
    private var phoneNumber: String? = null
    private var from: String? = null
    /**
     * This is set only by updateLoginButton from the validation listener. It starts false, so a
     * tap on login before any validation shows the invalid-password tip instead of sending a
     * request.
     */
    private var passwordValid = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PasswordFormBinding.inflate(layoutInflater)
        setContentView(binding.root)

        countryCode = intent.getStringExtra("extra_verify_country_code")
        phoneNumber = intent.getStringExtra("extra_verify_phone_number")
        from = intent.getStringExtra("from")
        binding.firstRegularText.text = "+" + countryCode + " " + phoneNumber
        binding.passwordEditText.findViewById<View>(R.id.password_edit_clear).setBackgroundResource(
            ResourceIds.password_clear_bg
        )
        binding.passwordEditText.setEditTextHint(getString(ResourceIds3.password_hint))
        binding.secondRegularText.text = getString(ResourceIds3.login_hint)
        binding.passwordEditText.setPasswordValidationListener(object :
            CustomizePasEditText.PasswordValidationListener {
            override fun onPasswordValidated(passwordValidationResult: CustomizePasEditText.ValidationResult) {
                updateLoginButton(CustomizePasEditText.ValidationResult.VALID == passwordValidationResult)
            }
        })

        // Focus is requested 500 ms after creation. focusPasswordField checks isFinishing because
        // the activity may have closed within that delay.
        binding.passwordEditText.postDelayed({ focusPasswordField() }, 500)
        binding.imageView.setOnClickListener(this)
        binding.firstMediumText.setOnClickListener(this)
        binding.secondMediumText.setOnClickListener(this)
        binding.secondRegularText.setOnClickListener(this)
    }

    private fun updateLoginButton(passwordValid: Boolean) {
        this.passwordValid = passwordValid
        if (passwordValid) {
            binding.firstMediumText.setBackgroundResource(ResourceIds.login_button_enabled_bg)
        } else {
            binding.firstMediumText.setBackgroundResource(R.drawable.login_button_disabled_bg)
        }
    }


    private fun focusPasswordField() {
        if (isFinishing) {
            return
        }
        binding.passwordEditText.showKeyboard()
    }


    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.passwordEditText.windowToken, 0)
    }

    override fun onClick(v: View?) {
        if (binding.firstMediumText === v) {
            if (!passwordValid) {
                ToastUtils.showShort(this, getString(ResourceIds3.password_invalid_tip))
                return
            }

            DeviceUtils.hideSoftInput(this)
            // The phone is sent as the country code and number joined by a hyphen. For example,
            // country code "91" and number "9876543210" give "91-9876543210".
            val phone = countryCode + "-" + phoneNumber
            // The typed password goes through StringCipher.xorRestore with the key from
            // UsageApiImpl before it reaches getUserLogin. Success goes to handleLoginResult and
            // errors go to printLoginError.
            LoginApi.getUserLogin(
                7, phone, null, StringCipher.xorRestore(
                    binding.passwordEditText.getText(), UsageApiImpl.get().getKey()
                )
            )
                .subscribe(::handleLoginResult, ::printLoginError)

        } else if (binding.imageView === v) {
            hideKeyboard()
            finish()
        } else if (binding.secondRegularText === v) {//验证码登录
            hideKeyboard()
            setResult(CODE_TO_NICKNAME)
            finish()
        } else if (binding.secondMediumText === v) {//忘记密码
            hideKeyboard()
            setResult(1011)
            finish()
        }
    }

    /**
     * Any non-empty server message is toasted first, on both success and failure. A null result
     * only hides the keyboard.
     */
    private fun handleLoginResult(result: Gson_Result<*>?) {
        hideKeyboard()
        if (result == null) {
            return
        }
        if (!TextUtils.isEmpty(result.message)) {
            ToastUtils.showLong(this.applicationContext, result.message)
        }
        if (result.isOk()) {
            // The JSON is put on this activity's own launch intent under login_pwd_result, and
            // that intent is returned as the result data.
            this.getIntent()
                .putExtra("login_pwd_result", Gson().toJson(result))
            this.setResult(1007, this.getIntent())
            this.finish()
        } else {
            // Only failure code 9001 shows notice "100". Other failures leave the user on this
            // screen with just the toast.
            if (result.code == 9001) {
                var mAppNoticeDispatcher =
                    NoticeDispatcher()
                mAppNoticeDispatcher.showLiveNoticesWithCallbacks(
                    this,
                    "100",
                    NoticeDialogListener(this),
                    null
                )
            }
        }
    }

    private fun printLoginError(e: Throwable) {
        e.printStackTrace()
    }

    /**
     * Confirm dismisses the dialog and ends the login screen with CODE_TO_NICKNAME. Cancel does
     * nothing, so the user stays on this screen.
     */
    class NoticeDialogListener(val act: ActivityLoginWithPwd) :
        NoticeDialogManager.NoticeButtonListener {

        override fun confirmClick(dialog: Dialog?, button: ItemNoticeButton?) {
            if (dialog != null) {
                dialog.dismiss()
            }
            act.setResult(CODE_TO_NICKNAME)
            act.finish()
        }

        override fun cancelClick(dialog: Dialog?, button: ItemNoticeButton?) {

        }
    }
}
