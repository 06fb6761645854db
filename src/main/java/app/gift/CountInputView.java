/*
 * Inflates a text field with a character-count label formatted through the count_format string,
 * which a TextWatcher refreshes on every edit. A focus listener shows the soft keyboard half a
 * second after the field gains focus and hides it once focus is lost. The field requests focus at
 * the end of initViews, so the keyboard is scheduled to appear shortly after construction.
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

public class CountInputView extends RelativeLayout {

    private View rootView;
    private View actionView;
    private View sectionView;
    private TextView countText;
    private EditText inputField;

    public CountInputView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(final Context context) {
        rootView = View.inflate(context, IdResources.view_count_input, this);
        actionView = rootView.findViewById(ResourceIds2.action_view);
        sectionView = rootView.findViewById(ResourceIds2.section_view);
        countText = rootView.findViewById(ResourceIds2.count_text);
        // Starts the label at "0" before any input arrives; the format call uses Locale.US instead
        // of the device locale.
        countText.setText(String.format(Locale.US,context.getString(ResourceIds3.count_format), "0"));

        inputField = rootView.findViewById(ResourceIds2.input_field);
        inputField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                CommonUtils.logTrace("S : " + s + "  start : "+ start + "  before : " + before +"  count : " + count);
                // Uses the full text length rather than the edit's count, so replacing "hello"
                // with "hi" shows 2, not the 2 characters inserted plus anything else.
                countText.setText(String.format(Locale.US,context.getString(ResourceIds3.count_format),s.length() + ""));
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
        // Because the listener is already in place, gaining focus here runs onFocusChanged and
        // queues the keyboard.
        inputField.requestFocus();
    }

    private void onFocusChanged(View view, boolean hasFocus) {
        if(hasFocus) {
            // A new Handler bound to the calling thread's Looper is made per focus gain and runs
            // showKeyboard 500 ms later.
            new Handler().postDelayed(()->delayShowKeyboard(view), 500);
        } else {
            hideKeyboard(view);
        }
    }

    private void delayShowKeyboard(View view) {
        showKeyboard(view);
    }

    public void hideKeyboard(View view) {
        // Exceptions from the service lookup or cast are printed and then dropped, so callers see
        // no failure.
        try {
            InputMethodManager inputMethodManager = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The hide request is skipped unless the input method is active; the application
            // window token works for this nested field.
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
            // With SHOW_FORCED the keyboard stays open until explicitly hidden, which the
            // focus-loss branch does.
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
