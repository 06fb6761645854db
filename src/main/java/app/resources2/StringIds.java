package app.resources2;

/** Resource ids of the app, under the names that its screens read them by. */
public final class StringIds {

    private StringIds() {
    }

    public static final int image_not_available = com.pelvefen.masti.R.string.image_not_available;
    public static final int pk_time_unit = com.pelvefen.masti.R.string.pk_time_unit;
    public static final int resend_dialog_cancel = com.pelvefen.masti.R.string.resend_dialog_cancel;
    public static final int resend_dialog_confirm = com.pelvefen.masti.R.string.resend_dialog_confirm;
    public static final int resend_dialog_message = com.pelvefen.masti.R.string.resend_dialog_message;
    public static final int resend_dialog_title = com.pelvefen.masti.R.string.resend_dialog_title;
}
