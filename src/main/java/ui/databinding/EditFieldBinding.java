/*
 * Declares the binding for the single-field edit layout. It exposes the edit text and its title
 * view and holds the FormViewModel, leaving it to the concrete subclass to apply the model to the
 * views.
 */
package ui.databinding;

import binding.BindingComponentHolder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.functions.FormViewModel;

import res.LayoutId;

public abstract class EditFieldBinding extends ViewDataBinding {
    @NonNull
    public final EditText editTxt;
    @NonNull
    public final TextView textEditTitle4;
    @Nullable
    protected FormViewModel mViewModel;
    
    /**
     * n is the number of LiveData observer slots the subclass uses.
     */
    protected EditFieldBinding(final Object bindingComponent, final View root, final int n, final EditText editTxt, final TextView textEditTitle4) {
        super(bindingComponent, root, n);
        this.editTxt = editTxt;
        this.textEditTitle4 = textEditTitle4;
    }
    
    @NonNull
    public static EditFieldBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b) {
        // Same as the four-argument form, called with the shared default binding component.
        return inflate(layoutInflater, viewGroup, b, BindingComponentHolder.getDefaultComponent());
    }
    
    @NonNull
    public static EditFieldBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b, @Nullable final Object o) {
        // inflateInternal inflates LayoutId.editField and builds its binding. The cast assumes
        // that layout yields an EditFieldBinding.
        return (EditFieldBinding)ViewDataBinding.inflateInternal(layoutInflater, LayoutId.editField, viewGroup, b, o);
    }
    
    public abstract void setViewModel(@Nullable final FormViewModel viewModel);
}
