/*
 * Screen for setting a first password or changing an existing one, chosen by the "password_status"
 * extra (2 means change, anything else means set). onCreate reads the intent extras, shows or
 * hides the old-password section, and attaches validation listeners to the three
 * CustomizePasEditText fields. Each listener recomputes the overall state through setValidState,
 * which stores passwordValid and restyles the submit view. Tapping subtitle_text submits through
 * CommonFunApiImpl.postSetPwd, but only once passwordValid is set and the new and confirm texts
 * match. Every exit reports result code 1004, and title_text starts phone verification with
 * request code 111, whose reply onActivityResult handles.
 */
package com.pelvefen.masti.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.pelvefen.masti.R
import com.pelvefen.masti.model.UserManager
import com.pelvefen.masti.ui.view.password.CustomizePasEditText
import com.prilelor.livevoice.model.bean.Gson_Result
import com.prilelor.livevoice.model.common.CommonFunApiImpl
import com.prilelor.livevoice.model.useage.UsageApiImpl
import com.prilelor.livevoice.ui.base.BaseActivity
import com.prilelor.livevoice.utils.ToastUtils
import app.resources2.ResourceIds
import app.resources2.ResourceIds3
import app.ui.binding.PasswordFormBinding2
import codec.StringCipher

class ActivitySetPassword : BaseActivity(), View.OnClickListener {
    /**
     * Overall form state, written only by setValidState; the submit click refuses to send while it
     * is false.
     */
    private var passwordValid = false
    private var skipAllowed = false
    private var phoneNumber: String? = null
    private var countryCode: String? = null

    /**
     * Integer value of the "from" extra, 0 when it is missing or not numeric; submit sends it with
     * 2 replaced by 1.
     */
    private var fromSource = 0
    /**
     * Any other value, including the 0 default, takes the set-password branch in onCreate.
     */
    private var passwordStatus //1，设置密码 2，修改密码
            = 0

    companion object

    /**
     * Assigned in onCreate; hideKeyboard, setValidState and animateInput all read it, so they must
     * not run before that.
     */
    private lateinit var binding: PasswordFormBinding2

    /**
     * Called before each finish so the soft keyboard does not stay open after this screen closes.
     */
    private fun hideKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.newPasswordInput.windowToken, 0)
    }

    override fun onBackPressed() {
        hideKeyboard()
        // 1004 is the code this screen returns on every exit, whether the user cancelled or saved.
        setResult(1004)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PasswordFormBinding2.inflate(layoutInflater)
        setContentView(binding.root)

        // 获取传递进来的标题文本
        val receivedStatusTitle = intent.getStringExtra("title")
        // Falls back to a string resource when the caller passed no "title" extra.
        binding.statusText.text = receivedStatusTitle ?: getString(ResourceIds3.o0OoOO0o)

        phoneNumber = intent.getStringExtra("extra_verify_phone_number")
        countryCode = intent.getStringExtra("extra_verify_country_code")
        // Only a value beginning with "true" enables the skip hint; null or any other text gives
        // false.
        skipAllowed = intent.getStringExtra("display_skip")?.startsWith("true") ?: false
        resetPswToken = intent.getStringExtra("resetPswToken")

        // For example, "abc" or a missing extra gives 0, and "2" gives 2.
        fromSource = intent.getStringExtra("from")?.toIntOrNull() ?: 0

        passwordStatus = intent.getStringExtra("password_status")?.toIntOrNull() ?: 0

        // These flags are captured by the listeners below; each starts false, and the branch
        // decides which field needs no check.
        var oldPassValid = false
        var newPassValid = false
        var confirmPassValid = false

        // The submit view starts in its invalid look until a listener reports VALID.
        setValidState(false)
        if (passwordStatus == 2) { //修改密码，把原密码展示出来 为了给否验证
            binding.errorText.visibility = View.GONE
            binding.actionText.visibility = View.VISIBLE
            binding.container.visibility = View.VISIBLE
            // In change mode this flag counts as valid, so the new-password listener's result
            // depends on only the old and new fields.
            confirmPassValid = true
            binding.passwordInput.setEditTextHint(getString(ResourceIds3.o0O0oOOO))
            // 设置密码验证监听器到第一个输入框
            binding.passwordInput.setPasswordValidationListener(object :
                CustomizePasEditText.PasswordValidationListener {
                override fun onPasswordValidated(result: CustomizePasEditText.ValidationResult) {
                    val valid = (result == CustomizePasEditText.ValidationResult.VALID)
                    // Combines this field with the new-password state recorded earlier; the local
                    // flag is stored afterwards, for the other listeners to read.
                    setValidState(valid && newPassValid) // 更新整体验证状态
                    oldPassValid = valid
                }
            })
            // The keyboard opens after a 500 ms delay rather than during onCreate; animateInput
            // skips it if the screen is finishing by then.
            binding.root.postDelayed({
                animateInput(true)
            }, 500)
        } else {
            // In set mode the skip hint appears only if the caller allowed it; with status 0 its
            // visibility is left as laid out.
            if (passwordStatus == 1) {//还没设置密码则提示支持跳过
                if (skipAllowed) {
                    binding.hintText.visibility = View.VISIBLE
                } else {
                    binding.hintText.visibility = View.GONE
                }
            }
            binding.errorText.visibility = View.VISIBLE
            binding.actionText.visibility = View.GONE
            binding.container.visibility = View.GONE
            binding.confirmPasswordInput.visibility = View.VISIBLE
            oldPassValid = true // 不需要验证旧密码，默认设置为true
            binding.root.postDelayed({
                animateInput(false)
            }, 500)
        }

        // The new-password hint uses one text when setting a password and another when changing
        // it.
        if (passwordStatus != 2) {
            binding.newPasswordInput.setEditTextHint(getString(ResourceIds3.oo0oO0))
        } else {
            binding.newPasswordInput.setEditTextHint(getString(ResourceIds3.o0O0Oo0o))
        }

        binding.newPasswordInput.setPasswordValidationListener(object :
            CustomizePasEditText.PasswordValidationListener {
            override fun onPasswordValidated(result: CustomizePasEditText.ValidationResult) {
                val valid = (result == CustomizePasEditText.ValidationResult.VALID)
                // Requires all three flags, using the values last recorded by the other two
                // listeners.
                setValidState(valid && oldPassValid && confirmPassValid) // 更新整体验证状态
                newPassValid = valid
            }
        })

        binding.confirmPasswordInput.setEditTextHint(getString(ResourceIds3.oo0ooO))

        binding.confirmPasswordInput.setPasswordValidationListener(object :
            CustomizePasEditText.PasswordValidationListener {
            override fun onPasswordValidated(result: CustomizePasEditText.ValidationResult) {
                val valid = (result == CustomizePasEditText.ValidationResult.VALID)
                setValidState(valid && newPassValid) // 更新整体验证状态
                confirmPassValid = valid
            }
        })

        // All four clickable views share onClick, which dispatches on the view id.
        binding.icon.setOnClickListener(this)
        binding.subtitleText.setOnClickListener(this)
        binding.hintText.setOnClickListener(this)
        binding.titleText.setOnClickListener(this)
    }

    /**
     * Only writer of passwordValid; the background marks the submit view, but the view stays
     * clickable and onClick checks the flag.
     */
    private fun setValidState(valid: Boolean) {
        passwordValid = valid
        if (passwordValid) {
            binding.subtitleText.setBackgroundResource(ResourceIds.o00ooOO)
        } else {
            binding.subtitleText.setBackgroundResource(R.drawable.o0000O0)
        }
    }

    private var resetPswToken: String? = null
    private fun animateInput(isForward: Boolean) {
        // Guards the delayed call from onCreate against running after the screen has started
        // finishing.
        if (isFinishing) return

        if (isForward) {
            binding.passwordInput.showKeyboard()
        } else {
            binding.newPasswordInput.showKeyboard()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 111 is the request code used when title_text opens ActivityBindPhoneVerifyCode; a 1007
        // reply reopens the set-password flow with the reset token now held by UserManager.
        if (requestCode == 111 && resultCode == 1007) {
            //调用打开设置密码界面
            ActivityLoginPhoneVerifyCode.launchSetPassword(
                this,
                getString(ResourceIds3.o0OOooOo),
                phoneNumber,
                countryCode,
                UserManager.getInstance(this@ActivitySetPassword).resetPswToken,
                "2",
                1,
                "false"
            )
        } else if (resultCode == 1004) {
            // Any child that returns 1004, whatever the request code, closes this screen and
            // forwards the same code.
            setResult(1004)
            finish()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The hint and the icon both leave without saving, using the same result code as a
            // successful save.
            R.id.hint_text -> {
                hideKeyboard()
                setResult(1004)
                finish()
            }
            R.id.icon_image -> {
                hideKeyboard()
                setResult(1004)
                finish()
            }
            R.id.subtitle_text -> { //提交按钮
                if (passwordValid) {
                    val newPassword = binding.newPasswordInput.getText()
                    val confirmPassword = binding.confirmPasswordInput.getText()
                    // Compares the texts of the two fields; a mismatch shows labelText and sends
                    // nothing.
                    if (newPassword == confirmPassword) {
                        binding.labelText.visibility = View.INVISIBLE
                        // 提交新密码
                        val xorRestore = StringCipher.xorRestore(
                            binding.passwordInput.getText(), UsageApiImpl.get().key
                        )
                        // For example, from "2" sends 1, while 0 or 1 pass unchanged.
                        var mFromSource = fromSource
                        if (mFromSource == 2) {
                            mFromSource = 1
                        }
                        // Sends the reset token, the old-password field text and the new text;
                        // each text first goes through StringCipher.xorRestore with the key from
                        // UsageApiImpl. The confirm text is not sent.
                        CommonFunApiImpl.postSetPwd(
                            resetPswToken,
                            xorRestore,
                            StringCipher.xorRestore(
                                binding.newPasswordInput.getText(), UsageApiImpl.get().key
                            ),
                            mFromSource
                        ).subscribe({ result: Gson_Result<*> ->
                            if (!TextUtils.isEmpty(result.message)) {
                                ToastUtils.showLong(this@ActivitySetPassword.applicationContext, result.message)
                            }
                            // Success and code 3002 both close the screen with 1004; any other
                            // failure keeps the form open after the toast.
                            if (result.isOk) {
                                setResult(1004)
                                hideKeyboard()
                                finish()
                            } else {
                                if (result.code == 3002) {
                                    setResult(1004)
                                    hideKeyboard()
                                    finish()
                                }
                            }
                        }) { throwable: Throwable ->
                            throwable.printStackTrace()
                            // Errors show the exception message, or its toString when the message
                            // is null.
                            ToastUtils.showLong(
                                this@ActivitySetPassword.applicationContext,
                                throwable.message ?: throwable.toString()
                            )
                        }
                    } else {
                        binding.labelText.visibility = View.VISIBLE
                    }
                } else {
                    // Shown while the listeners have not reported all required fields VALID.
                    ToastUtils.showShort(this, getString(ResourceIds3.o0OO0o))
                }
            }
            R.id.title_text -> {
                // Request code 111 links the reply to the branch in onActivityResult; 4 is passed
                // through as given.
                ActivityBindPhoneVerifyCode.start(
                    this,
                    phoneNumber,
                    countryCode,
                    4,
                    111
                )
            }
        }
    }

}
