package res;

/** Resource ids of the app, under the names that its screens read them by. */
public final class DrawableRes {

    private DrawableRes() {
    }

    public static final int bg_dialog = com.pelvefen.masti.R.drawable.bg_dialog;
    public static final int bg_invite_disabled = com.pelvefen.masti.R.drawable.bg_invite_disabled;
    public static final int bg_invite_enabled = com.pelvefen.masti.R.drawable.bg_invite_enabled;
}
