/*
 * Re-exports view ids from the app's R class under their own names, for screens that find views by
 * them, and each constant equals its R.id field.
 */
package res;

/** Resource ids of the app, under the names that its screens read them by. */
public final class ViewId {

    /**
     * Private, so there are no instances, only constants.
     */
    private ViewId() {
    }

    /**
     * Renaming the R.id field breaks the build here rather than at run time.
     */
    public static final int constraintLayout = com.pelvefen.masti.R.id.constraintLayout;
    public static final int createTextMessage = com.pelvefen.masti.R.id.createTextMessage;
    public static final int createTextStream = com.pelvefen.masti.R.id.createTextStream;
    public static final int createTextTicker = com.pelvefen.masti.R.id.createTextTicker;
    public static final int createTextTimer = com.pelvefen.masti.R.id.createTextTimer;
    public static final int divider2 = com.pelvefen.masti.R.id.divider2;
    public static final int divider3 = com.pelvefen.masti.R.id.divider3;
    /**
     * Each numbered field is a distinct id from R, one per view.
     */
    public static final int textEditTitle1 = com.pelvefen.masti.R.id.textEditTitle1;
    public static final int textEditTitle2 = com.pelvefen.masti.R.id.textEditTitle2;
    public static final int textEditTitle3 = com.pelvefen.masti.R.id.textEditTitle3;
    public static final int textEditTitle4 = com.pelvefen.masti.R.id.textEditTitle4;
    public static final int textEditTitle5 = com.pelvefen.masti.R.id.textEditTitle5;
    public static final int textEditValue2 = com.pelvefen.masti.R.id.textEditValue2;
}
