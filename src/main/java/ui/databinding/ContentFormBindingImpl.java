/*
 * Keeps the form layout's three editable views in step with a FormViewModel: a value text field, a
 * message text field and a checkbox. Each view reads one MutableLiveData from the model, and each
 * LiveData is watched in its own observer slot (0 value, 1 message, 2 checked). A LiveData change,
 * setViewModel or invalidateAll sets a bit in mDirtyFlags and schedules a rebind. executeBindings
 * later takes and clears the bits under the lock, re-reads only the affected LiveData and pushes
 * the values into the views.
 */
package ui.databinding;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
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

public class ContentFormBindingImpl extends FormBinding {
    // Views without a binding expression, mapped to their index in the bindings array
    private static final SparseIntArray mViewsWithIds;
    @NonNull
    private final ScrollView mboundView0;
    /**
     * Dirty bits are 0x1 for the value LiveData, 0x2 for the message LiveData, 0x4 for the checked
     * LiveData, 0x8 for a new view model and 0x10 for full invalidation. Outside the constructor,
     * the field is read and written only inside synchronized (this).
     */
    private long mDirtyFlags;

    static {
        (mViewsWithIds = new SparseIntArray()).put(ViewId.textEditValue2, 4);
        ContentFormBindingImpl.mViewsWithIds.put(ViewId.textEditTitle2, 5);
        ContentFormBindingImpl.mViewsWithIds.put(ViewId.textEditTitle1, 6);
        ContentFormBindingImpl.mViewsWithIds.put(ViewId.createTextTimer, 7);
        ContentFormBindingImpl.mViewsWithIds.put(ViewId.divider2, 8);
        ContentFormBindingImpl.mViewsWithIds.put(ViewId.createTextTicker, 9);
        ContentFormBindingImpl.mViewsWithIds.put(ViewId.createTextStream, 10);
        ContentFormBindingImpl.mViewsWithIds.put(ViewId.createTextMessage, 11);
        ContentFormBindingImpl.mViewsWithIds.put(ViewId.divider3, 12);
        ContentFormBindingImpl.mViewsWithIds.put(ViewId.constraintLayout, 13);
        ContentFormBindingImpl.mViewsWithIds.put(ViewId.textEditTitle5, 14);
        ContentFormBindingImpl.mViewsWithIds.put(ViewId.textEditTitle3, 15);
    }

    public ContentFormBindingImpl(@Nullable final DataBindingComponent dataBindingComponent, @NonNull final View view) {
        // mapBindings fills a 16-entry array from the inflated tree. Slot 0 is the root
        // ScrollView, slots 1 to 3 are the views bound to expressions, and slots 4 to 15 come from
        // the id table above.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 16, null, ContentFormBindingImpl.mViewsWithIds));
    }

    private ContentFormBindingImpl(@Nullable final DataBindingComponent dataBindingComponent, @NonNull final View view, @NonNull final Object[] array) {
        // The 3 is the number of LiveData observer slots used by executeBindings. Each array index
        // must match the id table, e.g. divider3 is mapped to 12 and is passed as array[12].
        super(dataBindingComponent, view, 3, (View) array[12], (TextView) array[11], (TextView) array[10], (TextView) array[9], (TextView) array[7], (View) array[8], (EditText) array[2], (TextView) array[6], (View) array[5], (EditText) array[1], (TextView) array[4], (TextView) array[15], (CheckBox) array[3], (ConstraintLayout) array[13], (TextView) array[14]);
        // This value is overwritten by invalidateAll below.
        this.mDirtyFlags = -1L;
        // Clears the tags that mapBindings used to find the bound views. setRootTag then ties the
        // root view to this binding.
        super.editTextMessage.setTag((Object) null);
        (this.mboundView0 = (ScrollView) array[0]).setTag((Object) null);
        super.textEditValue1.setTag((Object) null);
        super.checkbox.setTag((Object) null);
        super.setRootTag(view);
        // Sets flag 0x10, so the first executeBindings pass reads every LiveData.
        this.invalidateAll();
    }

    /**
     * Reached through onFieldChange for slot 0. Only a whole-object change (BR._all) sets bit 0x1,
     * and returning true asks the base binding to schedule a rebind. Any other property id is
     * ignored.
     */
    private boolean onChangeFirstField(final LiveData field, final int n) {
        if (n == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 1 handler: a whole-object change on the message LiveData sets bit 0x2.
     */
    private boolean onChangeSecondField(final LiveData field, final int n) {
        if (n == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 2 handler: a whole-object change on the checked LiveData sets bit 0x4.
     */
    private boolean onChangeThirdField(final LiveData field, final int n) {
        if (n == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Flags are copied and cleared in one locked step. A change that arrives while the views
        // are being written therefore sets fresh bits and triggers another pass rather than being
        // lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final FormViewModel mViewModel = super.mViewModel;
        Boolean checkedValue = null;
        String messageText = null;
        String valueText;
        boolean checked;
        // 0x1F covers every bit. Masks 0x19, 0x1A and 0x1C each join one LiveData bit with the
        // view-model bit (0x8) and the invalidate bit (0x10). For example, after setViewModel the
        // flags are 0x8, which passes all three masks, so all three LiveData are re-read and
        // re-registered.
        if ((dirtyFlags & 0x1FL) != 0x0L) {
            if ((dirtyFlags & 0x19L) != 0x0L) {
                MutableLiveData valueField;
                if (mViewModel != null) {
                    valueField = mViewModel.getValueText();
                } else {
                    valueField = null;
                }
                // Re-registering slot 0 moves the observer to the current model's LiveData. With
                // no model the slot is cleared, and the text becomes null.
                this.updateLiveDataRegistration(0, valueField);
                if (valueField != null) {
                    valueText = (String) valueField.getValue();
                } else {
                    valueText = null;
                }
            } else {
                valueText = null;
            }
            if ((dirtyFlags & 0x1AL) != 0x0L) {
                MutableLiveData messageField;
                if (mViewModel != null) {
                    messageField = mViewModel.getMessageText();
                } else {
                    messageField = null;
                }
                this.updateLiveDataRegistration(1, messageField);
                if (messageField != null) {
                    messageText = (String) messageField.getValue();
                } else {
                    messageText = null;
                }
            } else {
                messageText = null;
            }
            if ((dirtyFlags & 0x1CL) != 0x0L) {
                MutableLiveData checkedField;
                if (mViewModel != null) {
                    checkedField = mViewModel.getChecked();
                } else {
                    checkedField = null;
                }
                this.updateLiveDataRegistration(2, checkedField);
                // checkedValue is always null, so a missing LiveData or a null value unboxes to
                // false and leaves the checkbox unchecked.
                checked = ViewDataBinding.safeUnbox(checkedField != null ? (Boolean) checkedField.getValue() : checkedValue);
            } else {
                checked = false;
            }
        } else {
            valueText = null;
            checked = false;
        }
        // Each view is written only when its own mask matches. A change to the message LiveData
        // alone (flags 0x2) leaves the value field and the checkbox untouched.
        if ((dirtyFlags & 0x1AL) != 0x0L) {
            TextViewBindingAdapter.setText(super.editTextMessage, messageText);
        }
        if ((dirtyFlags & 0x19L) != 0x0L) {
            TextViewBindingAdapter.setText(super.textEditValue1, valueText);
        }
        if ((dirtyFlags & 0x1CL) != 0x0L) {
            CompoundButtonBindingAdapter.setChecked(super.checkbox, checked);
        }
    }

    /**
     * True while any dirty bit is set, that is, between a change and the executeBindings pass that
     * clears it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        // n is the observer slot given to updateLiveDataRegistration. Slots 0 to 2 map to value,
        // message and checked; any other slot is not observed here and reports no change.
        switch (n) {
            case 0: {
                return this.onChangeFirstField((LiveData) o, n2);
            }
            case 1: {
                return this.onChangeSecondField((LiveData) o, n2);
            }
            case 2: {
                return this.onChangeThirdField((LiveData) o, n2);
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Stores the model and sets bit 0x8. The views are not updated here, because requestRebind
     * only schedules executeBindings. notifyPropertyChanged lets callbacks that watch BR.viewModel
     * react.
     */
    @Override
    public void setViewModel(@Nullable final FormViewModel mViewModel) {
        super.mViewModel = mViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x8L;
        }
        super.notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Returns false for unknown variable ids so callers can tell the id was not handled. A value
     * for BR.viewModel that is not a FormViewModel fails the cast.
     */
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
     * Replaces all pending bits with 0x10, which every mask in executeBindings includes, so the
     * next pass refreshes all three views.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 16L;
        }
        this.requestRebind();
    }
}
