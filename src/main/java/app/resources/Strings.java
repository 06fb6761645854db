package app.resources;

/** Resource ids of the app, under the names that its screens read them by. */
public final class Strings {

    private Strings() {
    }

    public static final int giftToLabel = com.pelvefen.masti.R.string.giftToLabel;
    public static final int specialAttentionFormat = com.pelvefen.masti.R.string.specialAttentionFormat;
    public static final int treasureAfterIcon = com.pelvefen.masti.R.string.treasureAfterIcon;
    public static final int treasureBeforeIcon = com.pelvefen.masti.R.string.treasureBeforeIcon;
}
