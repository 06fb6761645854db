/*
 * Hosts a single EditText that requests focus as soon as the view is built and drives the soft
 * keyboard from focus changes: gaining focus shows the keyboard after a 500 ms delay, and losing
 * focus hides it at once. The show and hide helpers are public and catch and print any exception,
 * so a failed input-method call does not propagate.
 */
package cinema.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

public class FocusInputView extends RelativeLayout {
    private View rootView;
    private EditText inputField;

    public FocusInputView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        rootView = View.inflate(context, IdResources.view_focus_input, this);
        inputField = (EditText) rootView.findViewById(ResourceIds2.input_field);
        inputField.setOnFocusChangeListener((view, hasFocus) -> onFocusChanged(view, hasFocus));
        // The listener is registered before focus is requested, so a focus change triggered here
        // goes through onFocusChanged.
        inputField.requestFocus();
    }

    private void onFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            // new Handler() binds to the calling thread's Looper, which is the UI thread
            // delivering focus events; the delayed call is not cancelled, so it still runs if
            // focus is lost within the 500 ms.
            new Handler().postDelayed(() -> showKeyboardDelayed(view), 500);
        } else {
            hideKeyboard(view);
        }
    }

    private void showKeyboardDelayed(View view) {
        showKeyboard(view);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard(View view) {
        try {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // Hiding is skipped when the input method manager reports no active input.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示键盘
     */
    public void showKeyboard(View view) {
        try {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
