package res;

/** Resource ids of the app, under the names that its screens read them by. */
public final class Drawables {

    private Drawables() {
    }

    public static final int btn_bg = com.pelvefen.masti.R.drawable.btn_bg;
    public static final int countryPlaceholder = com.pelvefen.masti.R.drawable.countryPlaceholder;
}
