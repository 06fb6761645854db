package res;

/** Resource ids of the app, under the names that its screens read them by. */
public final class ResourceIds {

    private ResourceIds() {
    }

    public static final int fileSizeLimit = com.pelvefen.masti.R.string.fileSizeLimit;
    public static final int imageSizeTooLarge = com.pelvefen.masti.R.string.imageSizeTooLarge;
    public static final int uploadFailed = com.pelvefen.masti.R.string.uploadFailed;
    public static final int uploadSuccess = com.pelvefen.masti.R.string.uploadSuccess;
}
