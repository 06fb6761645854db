package app.resources2;

/** Resource ids of the app, under the names that its screens read them by. */
public final class ColorResources {

    private ColorResources() {
    }

    public static final int primary = com.pelvefen.masti.R.color.primary;
    public static final int refresh_color = com.pelvefen.masti.R.color.refresh_color;
}
