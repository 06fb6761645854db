package binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pelvefen.masti.R;

/** The view binding of one guard option row (layout guard_choose_item). */
public final class GuardChooseItemBinding implements ViewBinding {
    @NonNull
    private final View root;

    private GuardChooseItemBinding(@NonNull View root) {
        this.root = root;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    /** Inflates without a parent, so the root's layout_ attributes are not applied. */
    @NonNull
    public static GuardChooseItemBinding inflate(@NonNull LayoutInflater inflater) {
        return new GuardChooseItemBinding(inflater.inflate(R.layout.guard_choose_item, null, false));
    }
}
