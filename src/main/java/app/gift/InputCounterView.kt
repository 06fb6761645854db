/*
 * Shows a text field with a live character count. On construction it inflates the form, sets the
 * count label to zero, attaches a watcher that rewrites the label on each change and requests
 * focus. When the field gains focus, the soft keyboard is scheduled to open after 500 ms; when it
 * loses focus, the keyboard is hidden at once.
 */
package app.gift

import android.content.Context
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import app.resources2.ResourceIds3
import app.ui.binding2.EditFormBinding
import com.prilelor.livevoice.utils.CommonUtils
import java.util.Locale

class InputCounterView(context: Context) : RelativeLayout(context) {
    init {
        setupViews(context)
    }

    private fun setupViews(context: Context) {
        var binding: EditFormBinding = EditFormBinding.inflate(LayoutInflater.from(context), this, true)
        // Fills the label with "0" before any typing; the watcher later uses the same format with
        // the current length.
        binding.valueText.text = String.format(Locale.US, context.getString(ResourceIds3.inputCountFormat), "0")
        binding.inputField.addTextChangedListener(CharCountWatcher(binding, context))
        binding.inputField.setOnFocusChangeListener { view, b->onFocusChanged(view, b) }
        // Runs after the focus listener is set, so if focus is granted, the delayed keyboard
        // opening is scheduled.
        binding.inputField.requestFocus()
    }

    private fun showKeyboardLater(view: View) {
        showKeyboard(view);
    }

    private fun onFocusChanged(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            // Handler() binds to the looper of the calling thread, which here is the thread
            // delivering focus events.
            var handler: Handler = Handler()
            handler.postDelayed({ showKeyboardLater(v)}, 500)
        } else {
            hideKeyboard(v)
        }
    }

    private class CharCountWatcher(private val binding: EditFormBinding, private val context: Context) : TextWatcher {
        override fun afterTextChanged(s: Editable) {

        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        /**
         * The label shows the full current length of s, not the size of the change; for example,
         * typing a fourth character gives "4" whatever start, before and count are.
         */
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            CommonUtils.logTrace("S : ${s}  start : ${start}  before : ${before}  count : ${count}")
            binding.valueText.text = String.format(Locale.US, context.getString(ResourceIds3.inputCountFormat), "" + s.length)
        }
    }

    private fun showKeyboard(view: View) {
        // Any exception while showing the keyboard is printed and otherwise ignored.
        try {
            val imm: InputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Public, so other code can close the keyboard for any view.
     */
    fun hideKeyboard(v: View) {
        try {
            val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Hides the keyboard only when the input method reports itself active, using the
            // view's application window token.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.applicationWindowToken, 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
