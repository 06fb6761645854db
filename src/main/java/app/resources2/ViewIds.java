package app.resources2;

/** Resource ids of the app, under the names that its screens read them by. */
public final class ViewIds {

    private ViewIds() {
    }

    public static final int pk_time_text = com.pelvefen.masti.R.id.pk_time_text;
}
