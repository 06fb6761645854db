package viewsupport;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

/** Child-view lookup for bindings; works as androidx.viewbinding.ViewBindings. */
public final class ChildViews {

    private ChildViews() {
    }

    @Nullable
    public static <T extends View> T find(View rootView, @IdRes int id) {
        return androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    }

    @Nullable
    public static <T extends View> T findChild(View rootView, @IdRes int id) {
        return find(rootView, id);
    }
}
