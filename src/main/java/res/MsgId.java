package res;

/** Resource ids of the app, under the names that its screens read them by. */
public final class MsgId {

    private MsgId() {
    }

    public static final int btnLater = com.pelvefen.masti.R.string.btnLater;
    public static final int btnUpdate = com.pelvefen.masti.R.string.btnUpdate;
    public static final int msgShareFailed = com.pelvefen.masti.R.string.msgShareFailed;
}
