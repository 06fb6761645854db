package res;

/** Resource ids of the app, under the names that its screens read them by. */
public final class Layouts {

    private Layouts() {
    }

    public static final int loading_icon_layout = com.pelvefen.masti.R.layout.loading_icon_layout;
}
