/*
 * Passes the goods chosen in SubStoreGoodsAdapter to StoreGoodsDialog.bindFromFriendItem, along
 * with the owner dialog, activity, view, goods and flag fixed at construction.
 */
package app.adapter;

import android.app.Activity;
import android.view.View;

import com.prilelor.livevoice.model.bean.ItemStoreGoods;
import com.prilelor.livevoice.model.bean.ItemSubStoreGoods;

import app.family.SubStoreGoodsAdapter;

public final class StoreGoodsClickListener implements SubStoreGoodsAdapter.OnGoodsSelectedListener {
    public final StoreGoodsDialog owner;
    public final Activity activity;
    public final View view;
    public final ItemStoreGoods goods;
    public final boolean selectedFlag;

    public StoreGoodsClickListener(StoreGoodsDialog owner, Activity activity, View view, ItemStoreGoods goods, boolean selectedFlag) {
        this.owner = owner;
        this.activity = activity;
        this.view = view;
        this.goods = goods;
        this.selectedFlag = selectedFlag;
    }

    @Override
    public final void onGoodsSelected(ItemSubStoreGoods item) {
        // Each selection forwards the five stored values unchanged, with the newly chosen item as
        // the last argument.
        StoreGoodsDialog.bindFromFriendItem(owner, activity, view, goods, selectedFlag, item);
    }
}
