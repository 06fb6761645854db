package app.adapter;

import android.app.Activity;
import android.view.View;

import com.prilelor.livevoice.model.bean.ItemStoreGoods;
import com.prilelor.livevoice.model.bean.ItemSubStoreGoods;

import app.family.SubStoreGoodsAdapter;

/**
 * Passes a friend-item selection on to StoreGoodsDialog2.selectSubGoods. The view, goods and
 * renew mode are fixed at construction, so every selection rebinds the same dialog view.
 */
public final class SubGoodsClickListener implements SubStoreGoodsAdapter.OnGoodsSelectedListener {
    public final StoreGoodsDialog2 store;
    public final Activity activity;
    public final View view;
    public final ItemStoreGoods goods;
    public final boolean renewMode;

    public SubGoodsClickListener(StoreGoodsDialog2 self, Activity activity, View view, ItemStoreGoods goods, boolean renewMode) {
        this.store = self;
        this.activity = activity;
        this.view = view;
        this.goods = goods;
        this.renewMode = renewMode;
    }

    @Override
    public final void onGoodsSelected(ItemSubStoreGoods item) {
        StoreGoodsDialog2.selectSubGoods(store, activity, view, goods, renewMode, item);
    }
}
