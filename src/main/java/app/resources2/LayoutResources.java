/*
 * Collects twenty-five layout ids from R.layout, covering goods dialogs and their list rows, store
 * and wallet exchange pages, family fragments, sign-in and gift items, tabs, rankings and the
 * invite and placeholder layouts. A screen passes one of these ints to a layout inflater to build
 * its view tree; the class keeps no state beyond these constants.
 */
package app.resources2;

/** Resource ids of the app, under the names that its screens read them by. */
public final class LayoutResources {

    /**
     * Private so the class is never instantiated; callers read the static fields directly.
     */
    private LayoutResources() {
    }

    /**
     * dialog_goods and dialog_goods_2 are separate layouts, each field pointing at its own R
     * entry, so picking the wrong one inflates a different view tree.
     */
    public static final int dialog_goods = com.pelvefen.masti.R.layout.dialog_goods;
    public static final int dialog_goods_2 = com.pelvefen.masti.R.layout.dialog_goods_2;
    public static final int dialog_goods_bottom_item = com.pelvefen.masti.R.layout.dialog_goods_bottom_item;
    public static final int dialog_goods_bottom_item_sub = com.pelvefen.masti.R.layout.dialog_goods_bottom_item_sub;
    public static final int dialog_goods_price = com.pelvefen.masti.R.layout.dialog_goods_price;
    /**
     * The store-goods list items come in variants such as _2, _anim, _info and _price, each a
     * distinct layout id rather than a flag on one layout.
     */
    public static final int dialog_list_item_store_goods_2 = com.pelvefen.masti.R.layout.dialog_list_item_store_goods_2;
    public static final int dialog_list_item_store_goods_anim = com.pelvefen.masti.R.layout.dialog_list_item_store_goods_anim;
    public static final int dialog_list_item_store_goods_info = com.pelvefen.masti.R.layout.dialog_list_item_store_goods_info;
    public static final int dialog_list_item_store_goods_price = com.pelvefen.masti.R.layout.dialog_list_item_store_goods_price;
    public static final int dialog_wallet_exchange = com.pelvefen.masti.R.layout.dialog_wallet_exchange;
    public static final int fragment_family_list = com.pelvefen.masti.R.layout.fragment_family_list;
    public static final int fragment_family_room = com.pelvefen.masti.R.layout.fragment_family_room;
    public static final int fragment_store_tab = com.pelvefen.masti.R.layout.fragment_store_tab;
    public static final int fragment_wallet_exchange_energy = com.pelvefen.masti.R.layout.fragment_wallet_exchange_energy;
    /**
     * Item layouts like this one are meant for list rows, while the dialog_ and fragment_ entries
     * above build whole dialogs or pages.
     */
    public static final int item_daily_extra_gift = com.pelvefen.masti.R.layout.item_daily_extra_gift;
    public static final int item_sign_in_reward = com.pelvefen.masti.R.layout.item_sign_in_reward;
    public static final int item_store_goods = com.pelvefen.masti.R.layout.item_store_goods;
    public static final int item_store_goods_info = com.pelvefen.masti.R.layout.item_store_goods_info;
    public static final int item_store_goods_price = com.pelvefen.masti.R.layout.item_store_goods_price;
    public static final int item_tab = com.pelvefen.masti.R.layout.item_tab;
    public static final int item_top_rank_layout = com.pelvefen.masti.R.layout.item_top_rank_layout;
    public static final int layout_invite_user = com.pelvefen.masti.R.layout.layout_invite_user;
    public static final int layout_placeholder = com.pelvefen.masti.R.layout.layout_placeholder;
    public static final int list_item_dialog_goods = com.pelvefen.masti.R.layout.list_item_dialog_goods;
    /**
     * Unlike its neighbours this name is camel case; it matches the R.layout entry exactly, so the
     * field name has to follow the resource file name.
     */
    public static final int roomMemberCard = com.pelvefen.masti.R.layout.roomMemberCard;
}
