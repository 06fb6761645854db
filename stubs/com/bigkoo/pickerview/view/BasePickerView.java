// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: the members the app calls.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;

/**
 * A bottom dialog: a bar with cancel, title and submit (or the caller's own layout), then the
 * wheels that the subclass adds. Submit reports the selection and closes.
 */
public abstract class BasePickerView {

    public static class Options {
        public Context context;
        public int layoutRes;
        public CustomListener customListener;
        public String submitText = "OK", cancelText = "Cancel", titleText = "";
        public int submitColor = Color.BLUE, cancelColor = Color.BLUE, titleBgColor = Color.WHITE, bgColor = Color.WHITE;
        public int contentTextSize = 18, titleSize = 18;
        public float lineSpacingMultiplier = 1.6f;
        public boolean outSideCancelable = true, cyclic, centerLabel = true, dialog;
    }

    protected final Options options;
    private final Dialog dialog;
    private final LinearLayout container;
    protected final LinearLayout wheels;

    protected BasePickerView(Options options) {
        this.options = options;
        Context context = options.context;
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(options.bgColor);
        if (options.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(options.layoutRes, container, false);
            container.addView(custom);
            if (options.customListener != null) {
                options.customListener.customLayout(custom);
            }
        } else {
            LinearLayout bar = new LinearLayout(context);
            bar.setBackgroundColor(options.titleBgColor);
            bar.setGravity(Gravity.CENTER_VERTICAL);
            bar.addView(button(options.cancelText, options.cancelColor, v -> dismiss()));
            TextView title = new TextView(context);
            title.setText(options.titleText);
            title.setTextSize(options.titleSize);
            title.setGravity(Gravity.CENTER);
            bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            bar.addView(button(options.submitText, options.submitColor, v -> {
                returnData();
                dismiss();
            }));
            container.addView(bar);
        }
        wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        container.addView(wheels);
        dialog = new Dialog(context);
        dialog.setContentView(container);
        dialog.setCanceledOnTouchOutside(options.outSideCancelable);
        if (!options.dialog && dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    private TextView button(String text, int color, View.OnClickListener listener) {
        TextView b = new TextView(options.context);
        b.setText(text);
        b.setTextColor(color);
        b.setTextSize(options.contentTextSize);
        b.setPadding(32, 24, 32, 24);
        b.setOnClickListener(listener);
        return b;
    }

    /** Reports the selection to the caller's listener. */
    public abstract void returnData();

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public View findViewById(int id) {
        return container.findViewById(id);
    }

    /**
     * This always returns a Dialog, which sits at the bottom when isDialog is false, while the
     * library shows a non-dialog picker in the activity's decor view and gives null here.
     */
    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return container;
    }
}
