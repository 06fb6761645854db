/*
 * Re-exports view ids from the app's R class as constants named like their R.id fields, and the
 * private constructor leaves only the constants in use.
 */
package res;

/** Resource ids of the app, under the names that its screens read them by. */
public final class IdRes {

    private IdRes() {
    }

    /**
     * Names match the R.id fields one for one, so an id dropped from the layouts stops the build
     * at this class.
     */
    public static final int btn_cancel = com.pelvefen.masti.R.id.btn_cancel;
    public static final int btn_confirm = com.pelvefen.masti.R.id.btn_confirm;
    public static final int cb_remember = com.pelvefen.masti.R.id.cb_remember;
    public static final int et_content = com.pelvefen.masti.R.id.et_content;
    public static final int iv_close = com.pelvefen.masti.R.id.iv_close;
    public static final int layout_invite_all = com.pelvefen.masti.R.id.layout_invite_all;
    public static final int layout_remember = com.pelvefen.masti.R.id.layout_remember;
    public static final int recycler_view = com.pelvefen.masti.R.id.recycler_view;
    public static final int refresh_layout = com.pelvefen.masti.R.id.refresh_layout;
    public static final int tv_invite_all = com.pelvefen.masti.R.id.tv_invite_all;
    public static final int tv_title = com.pelvefen.masti.R.id.tv_title;
}
