package res;

/** Resource ids of the app, under the names that its screens read them by. */
public final class StringRes {

    private StringRes() {
    }

    public static final int invite_all = com.pelvefen.masti.R.string.invite_all;
    public static final int invite_all_dialog_title = com.pelvefen.masti.R.string.invite_all_dialog_title;
    public static final int invited = com.pelvefen.masti.R.string.invited;
    public static final int share_room_desc = com.pelvefen.masti.R.string.share_room_desc;
    public static final int share_room_title = com.pelvefen.masti.R.string.share_room_title;
    public static final int share_success = com.pelvefen.masti.R.string.share_success;
}
