/*
 * Re-exports string resource ids from the app's R class, each under the name of its R.string
 * field, and getString or Resources.getText turns a value into the text for the device's current
 * locale.
 */
package resources;

/** Resource ids of the app, under the names that its screens read them by. */
public final class RelationStrings {

    /**
     * Private, with constants only.
     */
    private RelationStrings() {
    }

    /**
     * Values are ids, not text: passing one to setText(int) shows the string, but concatenating it
     * shows the number.
     */
    public static final int emptySearchTip = com.pelvefen.masti.R.string.emptySearchTip;
    public static final int empty_following_hint = com.pelvefen.masti.R.string.empty_following_hint;
    public static final int empty_share_list_hint = com.pelvefen.masti.R.string.empty_share_list_hint;
    /**
     * For ids whose strings hold placeholders, getString(id, args) fills them, while a call
     * without args leaves them as written.
     */
    public static final int formatClose = com.pelvefen.masti.R.string.formatClose;
    public static final int formatOpen = com.pelvefen.masti.R.string.formatOpen;
    public static final int giftPrefix = com.pelvefen.masti.R.string.giftPrefix;
    public static final int google_pay_unavailable_message = com.pelvefen.masti.R.string.google_pay_unavailable_message;
    public static final int google_pay_unavailable_title = com.pelvefen.masti.R.string.google_pay_unavailable_title;
    /**
     * Each label constant is a separate string id, and none is derived from another.
     */
    public static final int labelBigGift = com.pelvefen.masti.R.string.labelBigGift;
    public static final int labelEnterRoomMessage = com.pelvefen.masti.R.string.labelEnterRoomMessage;
    public static final int labelEnterRoomQuaratro = com.pelvefen.masti.R.string.labelEnterRoomQuaratro;
    public static final int labelFighterBroadcast = com.pelvefen.masti.R.string.labelFighterBroadcast;
    public static final int labelGameBroadcast = com.pelvefen.masti.R.string.labelGameBroadcast;
    public static final int labelGiftBroadcast = com.pelvefen.masti.R.string.labelGiftBroadcast;
    public static final int labelLuckyBagBroadcast = com.pelvefen.masti.R.string.labelLuckyBagBroadcast;
    public static final int labelPkBroadcast = com.pelvefen.masti.R.string.labelPkBroadcast;
    public static final int labelVehicleEffect = com.pelvefen.masti.R.string.labelVehicleEffect;
    /**
     * Like the rest, this is a plain int, fixed once the class initialises.
     */
    public static final int lucky_recharge_format = com.pelvefen.masti.R.string.lucky_recharge_format;
    public static final int passwordRule = com.pelvefen.masti.R.string.passwordRule;
    public static final int pay_help_title = com.pelvefen.masti.R.string.pay_help_title;
    public static final int recharge_channel_desc = com.pelvefen.masti.R.string.recharge_channel_desc;
    public static final int recharge_error_code_format = com.pelvefen.masti.R.string.recharge_error_code_format;
    public static final int recharge_load_failed = com.pelvefen.masti.R.string.recharge_load_failed;
    public static final int recharge_tax_hint = com.pelvefen.masti.R.string.recharge_tax_hint;
    /**
     * Removing or renaming any R.string field named here stops the build at this class.
     */
    public static final int transfer_agent_desc = com.pelvefen.masti.R.string.transfer_agent_desc;
}
