/*
 * Re-exports drawable resource ids from the app's R class, each under the name of its R.drawable
 * field.
 */
package resources;

/** Resource ids of the app, under the names that its screens read them by. */
public final class DrawableIds {

    private DrawableIds() {
    }

    /**
     * Each value is an id, resolved to a drawable by calls such as ContextCompat.getDrawable.
     */
    public static final int audio_close = com.pelvefen.masti.R.drawable.audio_close;
    public static final int default_avatar = com.pelvefen.masti.R.drawable.default_avatar;
    public static final int intro_page_release_headline_effect = com.pelvefen.masti.R.drawable.intro_page_release_headline_effect;
    public static final int live_notice_icon = com.pelvefen.masti.R.drawable.live_notice_icon;
    public static final int login_button_gray_background = com.pelvefen.masti.R.drawable.login_button_gray_background;
    public static final int tracker_bubble_default = com.pelvefen.masti.R.drawable.tracker_bubble_default;
}
