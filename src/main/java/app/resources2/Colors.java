package app.resources2;

/** Resource ids of the app, under the names that its screens read them by. */
public final class Colors {

    private Colors() {
    }

    public static final int invite_text_disabled = com.pelvefen.masti.R.color.invite_text_disabled;
    public static final int invite_text_enabled = com.pelvefen.masti.R.color.invite_text_enabled;
}
