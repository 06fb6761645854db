package resources;

/** Resource ids of the app, under the names that its screens read them by. */
public final class ResourceStrings {

    private ResourceStrings() {
    }

    public static final int share_success = com.pelvefen.masti.R.string.share_success;
}
