/*
 * Declares the form layout's binding. It holds each view the layout gives an id to as a final
 * field, plus the FormViewModel, and its static inflate helpers build the concrete binding for
 * LayoutId.form. Applying the model to the views is left to the subclass through setViewModel.
 */
package ui.databinding;

import binding.BindingComponentHolder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.functions.FormViewModel;

import res.LayoutId;

public abstract class FormBinding extends ViewDataBinding {
    @NonNull
    public final TextView createTextMessage;
    @NonNull
    public final TextView createTextStream;
    @NonNull
    public final TextView createTextTicker;
    @NonNull
    public final TextView createTextTimer;
    @NonNull
    public final View divider2;
    @NonNull
    public final View divider3;
    @NonNull
    public final EditText editTextMessage;
    @NonNull
    public final TextView textEditTitle1;
    /**
     * Typed as a plain View, unlike the other title fields, so only View methods are available
     * without a cast.
     */
    @NonNull
    public final View textEditTitle2;
    @NonNull
    public final EditText textEditValue1;
    @NonNull
    public final TextView textEditValue2;
    @NonNull
    public final CheckBox checkbox;
    @NonNull
    public final ConstraintLayout constraintLayout;
    @NonNull
    public final TextView textEditTitle5;
    @NonNull
    public final TextView textEditTitle3;
    /**
     * Set by the subclass's setViewModel and read during executeBindings. While it is null, the
     * bound text views show null text and the checkbox stays unchecked.
     */
    @Nullable
    protected FormViewModel mViewModel;
    
    /**
     * Parameter order differs from field order: divider3 comes first and textEditTitle3 comes
     * before checkbox, so subclasses must pass the views in exactly this sequence. n is the count
     * of LiveData observer slots.
     */
    protected FormBinding(final Object bindingComponent, final View root, final int n, final View divider3, final TextView createTextMessage, final TextView createTextStream, final TextView createTextTicker, final TextView createTextTimer, final View divider2, final EditText editTextMessage, final TextView textEditTitle1, final View textEditTitle2, final EditText textEditValue1, final TextView textEditValue2, final TextView textEditTitle3, final CheckBox checkbox, final ConstraintLayout constraintLayout, final TextView textEditTitle5) {
        super(bindingComponent, root, n);
        this.createTextMessage = createTextMessage;
        this.createTextStream = createTextStream;
        this.createTextTicker = createTextTicker;
        this.createTextTimer = createTextTimer;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.editTextMessage = editTextMessage;
        this.textEditTitle1 = textEditTitle1;
        this.textEditTitle2 = textEditTitle2;
        this.textEditValue1 = textEditValue1;
        this.textEditValue2 = textEditValue2;
        this.checkbox = checkbox;
        this.constraintLayout = constraintLayout;
        this.textEditTitle5 = textEditTitle5;
        this.textEditTitle3 = textEditTitle3;
    }
    
    @NonNull
    public static FormBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b) {
        // Delegates to the four-argument form with the shared default binding component.
        return inflate(layoutInflater, viewGroup, b, BindingComponentHolder.getDefaultComponent());
    }
    
    @NonNull
    public static FormBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b, @Nullable final Object o) {
        // The cast relies on inflateInternal producing the binding registered for LayoutId.form.
        return (FormBinding)ViewDataBinding.inflateInternal(layoutInflater, LayoutId.form, viewGroup, b, o);
    }
    
    public abstract void setViewModel(@Nullable final FormViewModel viewModel);
}
