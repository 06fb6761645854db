package app.resources2;

/** Resource ids of the app, under the names that its screens read them by. */
public final class ChatViewIds {

    private ChatViewIds() {
    }

    public static final int messageText = com.pelvefen.masti.R.id.messageText;
}
