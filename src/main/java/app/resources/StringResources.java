package app.resources;

/** Resource ids of the app, under the names that its screens read them by. */
public final class StringResources {

    private StringResources() {
    }

    public static final int zero_diamond_label = com.pelvefen.masti.R.string.zero_diamond_label;
}
