package app.resources;

/** Resource ids of the app, under the names that its screens read them by. */
public final class DrawableResources {

    private DrawableResources() {
    }

    public static final int diamond_icon = com.pelvefen.masti.R.drawable.diamond_icon;
}
