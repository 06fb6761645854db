package binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pelvefen.masti.R;

/** The view binding of one guard privilege (layout guard_privilege_item). */
public final class GuardPrivilegeItemBinding implements ViewBinding {
    @NonNull
    private final View root;

    private GuardPrivilegeItemBinding(@NonNull View root) {
        this.root = root;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    /** Inflates without a parent, so the root's layout_ attributes are not applied. */
    @NonNull
    public static GuardPrivilegeItemBinding inflate(@NonNull LayoutInflater inflater) {
        return new GuardPrivilegeItemBinding(inflater.inflate(R.layout.guard_privilege_item, null, false));
    }
}
