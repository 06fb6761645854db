package resources;

/** Resource ids of the app, under the names that its screens read them by. */
public final class ColorIds {

    private ColorIds() {
    }

    public static final int page_background = com.pelvefen.masti.R.color.page_background;
    public static final int refresh_primary = com.pelvefen.masti.R.color.refresh_primary;
}
