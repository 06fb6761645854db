/*
 * Binds the edit layout's EditText to the FormViewModel's edit-value LiveData. setViewModel, a
 * LiveData change or invalidateAll each set a bit in mDirtyFlags and schedule a rebind.
 * executeBindings then takes and clears the bits under the lock, re-registers the observer in slot
 * 0 and writes the current string into editTxt.
 */
package ui.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LiveData;

import com.linecorp.linesdk.BR;

import app.functions.FormViewModel;

import res.ViewId;

public class EditFieldBindingImpl extends EditFieldBinding
{
    // Views without a binding expression, mapped to their index in the bindings array
    private static final SparseIntArray mViewsWithIds;
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Bits are 0x1 for an edit-value LiveData change, 0x2 for a new view model and 0x4 for full
     * invalidation. Outside the constructor, the field is accessed only under synchronized (this).
     */
    private long mDirtyFlags;
    
    static {
        (mViewsWithIds = new SparseIntArray()).put(ViewId.textEditTitle4, 2);
    }
    
    public EditFieldBindingImpl(@Nullable final DataBindingComponent dataBindingComponent, @NonNull final View view) {
        // Three slots are filled: 0 is the root ConstraintLayout, 1 is the bound EditText and 2 is
        // the title view from the id table.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 3, null, EditFieldBindingImpl.mViewsWithIds));
    }
    
    private EditFieldBindingImpl(@Nullable final DataBindingComponent dataBindingComponent, @NonNull final View view, @NonNull final Object[] array) {
        // One LiveData observer slot, used for the edit value.
        super(dataBindingComponent, view, 1, (EditText)array[1], (TextView)array[2]);
        // This value is overwritten by invalidateAll below.
        this.mDirtyFlags = -1L;
        super.editTxt.setTag((Object)null);
        (this.mboundView0 = (ConstraintLayout)array[0]).setTag((Object)null);
        super.setRootTag(view);
        this.invalidateAll();
    }
    
    /**
     * Only a whole-object change (BR._all) marks bit 0x1. Returning true makes the base binding
     * schedule a rebind.
     */
    private boolean onChangeViewModelField(final LiveData field, final int n) {
        if (n == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final FormViewModel mViewModel = super.mViewModel;
        // Mask 0x7 covers all three bits, so any pending change re-reads the LiveData. For
        // example, after setViewModel the flags are 0x2, and the observer moves to the new model's
        // LiveData.
        final long n = dirtyFlags & 0x7L;
        String editValue = null;
        if (n != 0L) {
            MutableLiveData editField;
            if (mViewModel != null) {
                editField = mViewModel.getEditValue();
            }
            else {
                editField = null;
            }
            // With no model, the slot is unregistered and editValue stays null, which clears the
            // text.
            super.updateLiveDataRegistration(0, editField);
            if (editField != null) {
                editValue = (String)editField.getValue();
            }
        }
        if ((dirtyFlags & 0x7L) != 0x0L) {
            TextViewBindingAdapter.setText(super.editTxt, editValue);
        }
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }
    
    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        // Only slot 0 is ever registered, so any other slot reports no change.
        if (n != 0) {
            return false;
        }
        return this.onChangeViewModelField((LiveData)o, n2);
    }
    
    @Override
    public void setViewModel(@Nullable final FormViewModel mViewModel) {
        super.mViewModel = mViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        super.notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    
    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        // The layout's only variable is the view model.
        if (variableId == BR.viewModel) {
            this.setViewModel((FormViewModel) variable);
            return true;
        }
        return false;
    }

    /**
     * Sets 0x4, which lies inside 0x7, so the next pass always rewrites editTxt.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }
}
