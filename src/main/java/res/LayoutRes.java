package res;

/** Resource ids of the app, under the names that its screens read them by. */
public final class LayoutRes {

    private LayoutRes() {
    }

    public static final int dialog_share_confirm = com.pelvefen.masti.R.layout.dialog_share_confirm;
    public static final int fragment_special_user = com.pelvefen.masti.R.layout.fragment_special_user;
    public static final int layoutTabItem = com.pelvefen.masti.R.layout.layoutTabItem;
}
