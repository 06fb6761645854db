package app.resources2;

/** Resource ids of the app, under the names that its screens read them by. */
public final class DrawableIds {

    private DrawableIds() {
    }

    public static final int pk_time_normal_bg = com.pelvefen.masti.R.drawable.pk_time_normal_bg;
    public static final int pk_time_selected_bg = com.pelvefen.masti.R.drawable.pk_time_selected_bg;
}
