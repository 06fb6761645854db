package app.resources2;

/** Resource ids of the app, under the names that its screens read them by. */
public final class Drawables {

    private Drawables() {
    }

    public static final int bg_goods_fallback = com.pelvefen.masti.R.drawable.bg_goods_fallback;
    public static final int bg_invite_disabled = com.pelvefen.masti.R.drawable.bg_invite_disabled;
    public static final int bg_invite_enabled = com.pelvefen.masti.R.drawable.bg_invite_enabled;
}
