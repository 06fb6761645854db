/*
 * A password input built from an inflated layout: a text field capped at 12 characters and a
 * button that switches the field between masked and plain text. Every text change runs a length
 * check, and the result goes to the listener registered with setPasswordValidationListener. One
 * flag holds the visibility state, and onClick flips it, so each tap alternates the transformation
 * method and the button icon.
 */
package com.pelvefen.masti.ui.view.password

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.pelvefen.masti.R
import com.prilelor.uikit.util.TypeFaceUtils
import resources.RelationStrings

class CustomizePasEditText(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs),
    View.OnClickListener {

    enum class ValidationResult(private val code: Int) {
        VALID(RelationStrings.passwordRule),             // 合法
        INVALID_KEYBOARD_PATTERN(RelationStrings.passwordRule)  // 非法
    }

    /**
     * Called on every text change, including deletions and text set from code, with the result for
     * the whole current text.
     */
    interface PasswordValidationListener {
        fun onPasswordValidated(result: ValidationResult)
    }

    private var validationListener: PasswordValidationListener? = null
    /**
     * Starts true while the field is masked, so the first tap takes the reveal branch in onClick.
     */
    private var passwordVisible = true
    private val editText: EditText
    private val toggleButton: Button

    init {
        LayoutInflater.from(context).inflate(R.layout.view_customize_password_edit_text, this, true)
        // Its own id, not password_input: a form may give this view that id, and findViewById
        // answers with the view itself first.
        editText = findViewById(R.id.password_edit_field)
        // Assigning the array replaces any filters set in the layout, and with the 12-character
        // cap, typed input can only fail by having fewer than six characters.
        editText.filters = Array(1) {
            InputFilter.LengthFilter(12)
        }
        editText.typeface = TypeFaceUtils.getInstance().getTypeFace("Roboto-Regular.ttf")
        toggleButton = findViewById(R.id.password_visibility_toggle)
        toggleButton.setBackgroundResource(R.drawable.ic_password_hidden)
        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val password = s.toString()
                val result = checkLength(password)
                // Until a listener is set, the result is computed and dropped.
                validationListener?.onPasswordValidated(result)
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        toggleButton.setOnClickListener(this)
    }

    fun setEditTextHint(text: String?) {
        editText.hint = text
    }

    fun setLayoutBackground(bg: Int) {
        findViewById<View>(R.id.password_layout).setBackgroundResource(bg)
    }

    fun getText(): String {
        return editText.text.toString()
    }

    private fun checkLength(password: String): ValidationResult {
        // Example: "abc12" (5 characters) is invalid and "abc123" (6) is valid; 13 or more would
        // also be invalid, but the length filter keeps typed text from getting there.
        return if (password.length in 6..12) ValidationResult.VALID else ValidationResult.INVALID_KEYBOARD_PATTERN
    }

    override fun onClick(v: View) {
        if (v.id == R.id.password_visibility_toggle) {
            // The reveal branch uses HideReturnsTransformationMethod, which shows characters as
            // typed; the else branch masks them again.
            if (passwordVisible) {
                editText.transformationMethod = HideReturnsTransformationMethod.getInstance()
                // Puts the cursor after the last character once the transformation changes, so
                // further typing appends.
                editText.setSelection(editText.text.length)
                toggleButton.setBackgroundResource(R.drawable.ic_password_shown)
                passwordVisible = !passwordVisible
            } else {
                editText.transformationMethod = PasswordTransformationMethod.getInstance()
                editText.setSelection(editText.text.length)
                toggleButton.setBackgroundResource(R.drawable.ic_password_hidden)
                passwordVisible = !passwordVisible
            }
        }
    }

    fun getEditText(): EditText {
        return editText
    }

    fun showKeyboard() {
        // Focus comes first so the input method has a focused view to attach to; showSoftInput is
        // called with no flags.
        editText.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, 0)
    }

    fun setPasswordValidationListener(listener: PasswordValidationListener) {
        validationListener = listener
    }
}
