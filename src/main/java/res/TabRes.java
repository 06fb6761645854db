package res;

/** Resource ids of the app, under the names that its screens read them by. */
public final class TabRes {

    private TabRes() {
    }

    public static final int tabTitle = com.pelvefen.masti.R.id.tabTitle;
}
