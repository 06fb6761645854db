/*
 * Inflates a bar holding a text field and a label that shows how many characters the field holds,
 * formatted with the count_bar_format string. A TextWatcher rewrites the label on every edit. A
 * focus listener opens the soft keyboard 500 ms after the field gains focus and hides it when
 * focus leaves. initViews requests focus as its last step, so the keyboard is scheduled to open
 * soon after the bar is built.
 */
package app.gift;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilelor.livevoice.utils.CommonUtils;

import java.util.Locale;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

public class CountInputBarView extends RelativeLayout {

    private View rootView;
    private View actionView;
    private View sectionView;
    private TextView countText;
    private EditText inputField;

    public CountInputBarView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(final Context context) {
        rootView = View.inflate(context, IdResources.view_count_input_bar, this);
        actionView = rootView.findViewById(ResourceIds2.action_view);
        sectionView = rootView.findViewById(ResourceIds2.section_view);
        countText = rootView.findViewById(ResourceIds2.count_text);
        // Seeds the label with "0" so it reads correctly before any typing; formatting uses
        // Locale.US rather than the device locale.
        countText.setText(String.format(Locale.US,context.getString(ResourceIds3.count_bar_format), "0"));

        inputField = rootView.findViewById(ResourceIds2.input_field);
        inputField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                CommonUtils.logTrace("S : " + s + "  start : "+ start + "  before : " + before +"  count : " + count);
                // Counts the whole current text, not the count argument, so pasting 5 characters
                // into "abc" shows 8 and deleting everything shows 0.
                countText.setText(String.format(Locale.US,context.getString(ResourceIds3.count_bar_format),s.length() + ""));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        inputField.setOnFocusChangeListener((v, hasFocus) -> onFocusChanged(v,hasFocus));
        // The focus listener is attached first, so this request goes through onFocusChanged and
        // schedules the keyboard.
        inputField.requestFocus();
    }

    private void onFocusChanged(View view, boolean hasFocus) {
        if(hasFocus) {
            // Each focus gain posts a fresh delayed call on the current thread's Looper, through a
            // new Handler created for that call.
            new Handler().postDelayed(()->delayShowKeyboard(view), 500);
        } else {
            hideKeyboard(view);
        }
    }

    private void delayShowKeyboard(View view) {
        showKeyboard(view);
    }

    public void hideKeyboard(View view) {
        // Any exception, such as a failed cast of the system service, is printed and not rethrown.
        try {
            InputMethodManager inputMethodManager = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides only when the input method reports itself active; the application window token
            // lets the call work from this child field.
            if(inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showKeyboard(View view) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED keeps the keyboard up until it is explicitly hidden, which hideKeyboard
            // does when the field loses focus.
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
