package app.resources2;

/** Resource ids of the app, under the names that its screens read them by. */
public final class Layouts {

    private Layouts() {
    }

    public static final int item_special_user = com.pelvefen.masti.R.layout.item_special_user;
    public static final int item_special_user_title = com.pelvefen.masti.R.layout.item_special_user_title;
    public static final int store_goods_dialog = com.pelvefen.masti.R.layout.store_goods_dialog;
    public static final int store_goods_item = com.pelvefen.masti.R.layout.store_goods_item;
    public static final int store_goods_list_item = com.pelvefen.masti.R.layout.store_goods_list_item;
}
