/*
 * Click listener that captures an adapter, a goods item, the activity, a dialog and a flag when it
 * is built. On each click it forwards all of them, together with the clicked view, to the static
 * BaseGoodsAdapter.handleBuyClick. It keeps no other state.
 */
package app.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.prilelor.livevoice.model.bean.ItemStoreGoods;

public final class StoreGoodsClickListener2 implements View.OnClickListener {
    public final BaseGoodsAdapter adapter;
    public final ItemStoreGoods goods;
    public final Activity activity;
    public final Dialog dialog;
    public final boolean useFlag;

    public StoreGoodsClickListener2(BaseGoodsAdapter adapter, ItemStoreGoods goods, Activity activity, Dialog dialog, boolean useFlag) {
        this.adapter = adapter;
        this.goods = goods;
        this.activity = activity;
        this.dialog = dialog;
        this.useFlag = useFlag;
    }

    @Override
    public final void onClick(View view) {
        // The captured values are passed unchanged, so every click on the same listener acts on
        // the same goods and dialog.
        BaseGoodsAdapter.handleBuyClick(this.adapter, this.goods, this.activity, this.dialog, this.useFlag, view);
    }
}
