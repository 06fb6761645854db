/*
 * Gathers eight string ids from R.string for room headers, invites, room sharing and the store
 * goods dialog title, each under its resource's own name.
 */
package app.resources2;

/** Resource ids of the app, under the names that its screens read them by. */
public final class Strings {

    private Strings() {
    }

    /**
     * header_title_default and the type2 to type4 variants are four separate string ids; choosing
     * among them is left to the caller.
     */
    public static final int header_title_default = com.pelvefen.masti.R.string.header_title_default;
    public static final int header_title_type2 = com.pelvefen.masti.R.string.header_title_type2;
    public static final int header_title_type3 = com.pelvefen.masti.R.string.header_title_type3;
    public static final int header_title_type4 = com.pelvefen.masti.R.string.header_title_type4;
    public static final int invite_text = com.pelvefen.masti.R.string.invite_text;
    public static final int share_room_desc = com.pelvefen.masti.R.string.share_room_desc;
    public static final int share_room_title = com.pelvefen.masti.R.string.share_room_title;
    public static final int store_goods_dialog_title = com.pelvefen.masti.R.string.store_goods_dialog_title;
}
