/*
 * A text input with a live character count, a send button and a clear button, all from one
 * inflated layout. Each text change rewrites the count, and at exactly 100 characters the start of
 * the count text is colored. Gaining focus shows the soft keyboard after 500 ms and losing it
 * hides the keyboard; the input asks for focus when built, which can start that delay.
 */
package app.gift;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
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

public class TextLimitInputView extends RelativeLayout {
    private View clearButton;
    private TextView countText;
    private EditText inputEdit;
    private View rootView;
    private View sendButton;


    public TextLimitInputView(Context context) {
        super(context);
        initViews(context);
    }


    /**
     * Called from the delayed runnable after focus is gained; it just forwards to showKeyboard.
     */
    private void showKeyboardLater(View view) {
        showKeyboard(view);
    }

    private void initViews(Context context) {
        this.rootView = View.inflate(context, IdResources.textLimitLayout, this);
        this.sendButton = rootView.findViewById(ResourceIds2.sendButton);
        this.clearButton = rootView.findViewById(ResourceIds2.clearButton);
        this.countText = rootView.findViewById(ResourceIds2.countText);
        // The count starts at "0" formatted with the same string resource the watcher uses, before
        // any text exists.
        this.countText.setText(String.format(Locale.US, context.getString(ResourceIds3.charCountFormat), new Object[]{"0"}));
        inputEdit = rootView.findViewById(ResourceIds2.inputEdit);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Logs the new text with the start, before and count values of each change.
                CommonUtils.logTrace("S : " + charSequence + "  start : " + i + "  before : " + i2 + "  count : " + i3);
                // The count shown is the full length of the new text, e.g. 42 for a 42-character
                // entry.
                String sb = String.format(Locale.US, context.getString(ResourceIds3.charCountFormat), new Object[]
                        {"" + charSequence.length()});

                // At the 100 character limit the count is highlighted
                if (charSequence.length() == 100) {
                    SpannableString spannableString = new SpannableString(sb);
                    int start = 0;
                    // The color span always covers characters 0 to 2 of the formatted count,
                    // whatever the format string looks like.
                    spannableString.setSpan(new ForegroundColorSpan(-39424), start, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    countText.setText(spannableString);
                    return;
                }
                countText.setText(sb);
            }
        });

        inputEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean z) {
                // When focus is gained the keyboard is shown 500 ms later through a Handler on the
                // current thread's looper; when focus is lost it is hidden at once.
                if (z) {
                    new Handler().postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    showKeyboardLater(view);
                                }
                            }

                            , 500);
                } else {
                    hideKeyboard(view);
                }
            }
        });
        // Requesting focus at the end of setup, after the listener is set, lets a focus change
        // trigger the delayed keyboard.
        inputEdit.requestFocus();
    }

    public void hideKeyboard(View view) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hiding is asked for only while the input method manager reports itself active.
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            }
        } catch (Exception e) {
            // Any exception while hiding is printed and swallowed, so callers never see it.
            e.printStackTrace();
        }
    }

    public void showKeyboard(View view) {
        try {
            ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
