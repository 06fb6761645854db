/*
 * Despite its name, it mixes R.string ids with R.style ids: dialog themes and animations sit
 * beside the store, exchange, invite and wallet texts. A style id belongs in theme or
 * window-animation calls and a string id in text lookups, so check the R sub-class on each line
 * before using a field.
 */
package app.resources2;

/** Resource ids of the app, under the names that its screens read them by. */
public final class StringResources {

    private StringResources() {
    }

    /**
     * DialogStyle, bottomSheetAnim, bottom_dialog, dialogTheme, dialogThemeMultiple and
     * top_dialog_animation come from R.style, not R.string; passing one to a text lookup would not
     * give text.
     */
    public static final int DialogStyle = com.pelvefen.masti.R.style.DialogStyle;
    public static final int bottomSheetAnim = com.pelvefen.masti.R.style.bottomSheetAnim;
    public static final int bottom_dialog = com.pelvefen.masti.R.style.bottom_dialog;
    public static final int contact_us = com.pelvefen.masti.R.string.contact_us;
    public static final int dialogTheme = com.pelvefen.masti.R.style.dialogTheme;
    public static final int dialogThemeMultiple = com.pelvefen.masti.R.style.dialogThemeMultiple;
    public static final int exchange_rate = com.pelvefen.masti.R.string.exchange_rate;
    public static final int exchange_success = com.pelvefen.masti.R.string.exchange_success;
    public static final int exchange_success_tip = com.pelvefen.masti.R.string.exchange_success_tip;
    public static final int general_renew = com.pelvefen.masti.R.string.general_renew;
    public static final int general_use = com.pelvefen.masti.R.string.general_use;
    public static final int general_wear = com.pelvefen.masti.R.string.general_wear;
    public static final int inviteSuccess = com.pelvefen.masti.R.string.inviteSuccess;
    /**
     * Like the other entries, this holds only the id; the displayed text comes from the string
     * resources at lookup time.
     */
    public static final int noMoreData = com.pelvefen.masti.R.string.noMoreData;
    public static final int self_info_diamond = com.pelvefen.masti.R.string.self_info_diamond;
    public static final int store_renew = com.pelvefen.masti.R.string.store_renew;
    public static final int store_unuse = com.pelvefen.masti.R.string.store_unuse;
    public static final int store_use = com.pelvefen.masti.R.string.store_use;
    public static final int top_dialog_animation = com.pelvefen.masti.R.style.top_dialog_animation;
}
