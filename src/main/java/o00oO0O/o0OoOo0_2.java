package o00oO0O;

import android.view.View;

import androidx.annotation.Nullable;

/** Child-view lookup for generated bindings (androidx.viewbinding.ViewBindings under this name). */
public final class o0OoOo0_2 {

    private o0OoOo0_2() {
    }

    @Nullable
    public static <T extends View> T OooO00o(View rootView, int id) {
        return androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    }
}
