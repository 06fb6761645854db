package resources;

/** Resource ids of the app, under the names that its screens read them by. */
public final class LayoutRes {

    private LayoutRes() {
    }

    public static final int item_user_search = com.pelvefen.masti.R.layout.item_user_search;
}
