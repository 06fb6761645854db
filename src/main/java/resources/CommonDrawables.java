package resources;

/** Resource ids of the app, under the names that its screens read them by. */
public final class CommonDrawables {

    private CommonDrawables() {
    }

    public static final int notification_large_icon = com.pelvefen.masti.R.drawable.notification_large_icon;
}
