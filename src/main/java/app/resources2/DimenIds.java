package app.resources2;

/** Resource ids of the app, under the names that its screens read them by. */
public final class DimenIds {

    private DimenIds() {
    }

    public static final int follow_margin_bottom = com.pelvefen.masti.R.dimen.follow_margin_bottom;
    public static final int follow_margin_top = com.pelvefen.masti.R.dimen.follow_margin_top;
}
