package app.resources;

/** Resource ids of the app, under the names that its screens read them by. */
public final class Drawables {

    private Drawables() {
    }

    public static final int room_system_notice_message = com.pelvefen.masti.R.drawable.room_system_notice_message;
    public static final int systemMessageIcon = com.pelvefen.masti.R.drawable.systemMessageIcon;
}
