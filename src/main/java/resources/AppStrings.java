package resources;

/** Resource ids of the app, under the names that its screens read them by. */
public final class AppStrings {

    private AppStrings() {
    }

    public static final int purchase_not_completed = com.pelvefen.masti.R.string.purchase_not_completed;
}
