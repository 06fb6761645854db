package resources;

/** Resource ids of the app, under the names that its screens read them by. */
public final class Drawables {

    private Drawables() {
    }

    public static final int ic_arrow_collapsed = com.pelvefen.masti.R.drawable.ic_arrow_collapsed;
    public static final int ic_arrow_expanded = com.pelvefen.masti.R.drawable.ic_arrow_expanded;
    public static final int reward_dialog_title = com.pelvefen.masti.R.drawable.reward_dialog_title;
    public static final int signin_btn_def_bg = com.pelvefen.masti.R.drawable.signin_btn_def_bg;
    public static final int signin_btn_pressed_bg = com.pelvefen.masti.R.drawable.signin_btn_pressed_bg;
}
