package app.resources;

/** Resource ids of the app, under the names that its screens read them by. */
public final class LayoutResources {

    private LayoutResources() {
    }

    public static final int lucky_number_view = com.pelvefen.masti.R.layout.lucky_number_view;
    public static final int pk_view = com.pelvefen.masti.R.layout.pk_view;
    public static final int red_bag_view = com.pelvefen.masti.R.layout.red_bag_view;
}
