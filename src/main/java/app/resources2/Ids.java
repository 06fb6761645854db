/*
 * Exposes ten view ids from R.id under their own names, for screens that look up child views such
 * as the avatar, the level view and the invite button.
 */
package app.resources2;

/** Resource ids of the app, under the names that its screens read them by. */
public final class Ids {

    private Ids() {
    }

    /**
     * These are plain int ids: they name views but hold none, so the same id can be looked up in
     * several inflated layouts.
     */
    public static final int avatar_image = com.pelvefen.masti.R.id.avatar_image;
    public static final int badge_icon = com.pelvefen.masti.R.id.badge_icon;
    public static final int goods_image = com.pelvefen.masti.R.id.goods_image;
    public static final int invite_button = com.pelvefen.masti.R.id.invite_button;
    public static final int level_view = com.pelvefen.masti.R.id.level_view;
    public static final int live_animation = com.pelvefen.masti.R.id.live_animation;
    public static final int live_tag = com.pelvefen.masti.R.id.live_tag;
    public static final int mic_icon = com.pelvefen.masti.R.id.mic_icon;
    public static final int name_text = com.pelvefen.masti.R.id.name_text;
    public static final int title_text = com.pelvefen.masti.R.id.title_text;
}
