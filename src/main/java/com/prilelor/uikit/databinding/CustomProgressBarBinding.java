/*
 * Binds the progress bar row: a LinearLayout root holding an AppCompatSeekBar and a
 * RobotoRegularTextView. inflate builds the layout and hands the root to bind, which finds both
 * children in order and only then constructs the binding, so both fields are non-null in any
 * instance. If a child is absent, the id looked up last goes into a NullPointerException message.
 */
package com.prilelor.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.uikit.R;
import com.prilelor.uikit.textview.RobotoRegularTextView;

public final class CustomProgressBarBinding implements ViewBinding {
    /**
     * Bound from the process_exp id; the cast in bind requires that view to be an AppCompatSeekBar
     * or a subclass of it.
     */
    @NonNull
    public final AppCompatSeekBar processExp;
    @NonNull
    public final RobotoRegularTextView progressNum;
    @NonNull
    private final LinearLayout rootView;

    private CustomProgressBarBinding(@NonNull LinearLayout rootView, @NonNull AppCompatSeekBar processExp, @NonNull RobotoRegularTextView progressNum) {
        this.rootView = rootView;
        this.processExp = processExp;
        this.progressNum = progressNum;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static CustomProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomProgressBarBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.custom_progress_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomProgressBarBinding bind(@NonNull View rootView) {
        // id always holds the view looked up last, so the error names the missing one
        int id = R.id.process_exp;
        AppCompatSeekBar processExp = (AppCompatSeekBar) ViewBindings.findChildViewById(rootView, id);
        if (processExp != null) {
            id = R.id.progress_num;
            // Reached only after processExp was found, so if both children are missing the error
            // names process_exp, not progress_num.
            RobotoRegularTextView progressNum = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
            if (progressNum != null) {
                return new CustomProgressBarBinding((LinearLayout) rootView, processExp, progressNum);
            }
        }
        // Turns the numeric id into its package:type/entry resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
