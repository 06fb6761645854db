package binding;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

/** Child-view lookup for generated bindings; works as androidx.viewbinding.ViewBindings. */
public final class ViewBindings {

    private ViewBindings() {
    }

    @Nullable
    public static <T extends View> T findChildViewById(View rootView, @IdRes int id) {
        return androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    }

    @Nullable
    public static <T extends View> T findChildView(View rootView, @IdRes int id) {
        return findChildViewById(rootView, id);
    }
}
