package res;

/** Resource ids of the app, under the names that its screens read them by. */
public final class Strings {

    private Strings() {
    }

    public static final int report_submitted = com.pelvefen.masti.R.string.report_submitted;
    public static final int storage_permission_denied = com.pelvefen.masti.R.string.storage_permission_denied;
}
