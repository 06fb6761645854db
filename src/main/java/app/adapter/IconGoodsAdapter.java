/*
 * Shows store goods as icons. It supplies the row and dialog layouts to BaseGoodsAdapter and hides
 * the badge on every bound row. Its goods dialog shows the item's icon and hides the extra info
 * and extra action views.
 */
package app.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.bean.ItemStoreGoods;
import com.prilelor.livevoice.utils.ImageLoader;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

public class IconGoodsAdapter extends BaseGoodsAdapter {

    public IconGoodsAdapter(boolean showDelete, StoreActionCallback actionCallback) {
        super(showDelete, actionCallback);
    }

    @Override
    protected int getItemLayout() {
        return ResourceIds2.itemIconGoods;
    }

    @Override
    protected int getDialogLayout() {
        return ResourceIds2.dialogIconGoods;
    }

    @Override
    protected Dialog createGoodsDialog(Activity context, int diamonds, View parent, ItemStoreGoods goods) {
        Dialog dialog = super.createGoodsDialog(context, 50, parent, goods);

        // The base dialog is built first, then these views inside parent are filled or hidden.
        ImageView icon = parent.findViewById(IdResources.goodsIcon);
        ImageLoader.loadUrlKeyed(context, goods.icon, icon);

        parent.findViewById(IdResources.extraInfo).setVisibility(View.GONE);
        parent.findViewById(IdResources.extraAction).setVisibility(View.GONE);

        return dialog;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        GoodsViewHolder vh = (GoodsViewHolder) holder;
        // This is set after the base bind, so the badge stays hidden whatever the base did with
        // it.
        vh.badge.setVisibility(View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows use itemStoreGoods with attachToRoot false, which leaves adding the view to the
        // RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(ResourceIds2.itemStoreGoods, parent, false);
        return new GoodsViewHolder(v);
    }
}
