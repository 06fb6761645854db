package res;

/** Resource ids of the app, under the names that its screens read them by. */
public final class ErrorStrings {

    private ErrorStrings() {
    }

    public static final int defaultError = com.pelvefen.masti.R.string.defaultError;
}
