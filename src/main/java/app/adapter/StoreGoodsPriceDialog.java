/*
 * Store goods adapter for a price-style dialog and price rows. The detail dialog loads the goods
 * image only for resource URLs that are not SVGA; for SVGA URLs the gp_image view is left
 * untouched. Each list row reuses its expire text view to show the item's price in the store list.
 * In the user's own list that view is hidden.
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
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.ImageLoader;

import app.resources2.IdResources;
import app.resources2.LayoutResources;

public class StoreGoodsPriceDialog extends BaseGoodsAdapter {
    public StoreGoodsPriceDialog(boolean isMine, StoreActionCallback listener) {
        super(isMine, listener);
    }

    @Override
    protected int getDialogLayout() {
        return LayoutResources.dialog_goods_price;
    }

    @Override
    protected int getItemLayout() {
        return LayoutResources.dialog_list_item_store_goods_price;
    }

    @Override
    protected Dialog createGoodsDialog(Activity activity, int margin, View view, ItemStoreGoods item) {
        // The base dialog is built with a fixed margin of 50; the margin argument is not
        // forwarded.
        Dialog dialog = super.createGoodsDialog(activity, 50, view, item);
        // SVGA resources get no handling here; only other URLs are loaded into gp_image.
        if (!CommonUtils.isSvgaUrl(item.resUrl)) {
            ImageView goodsImage = view.findViewById(IdResources.gp_image);
            ImageLoader.loadUrlKeyed(activity, item.resUrl, goodsImage);
        }

        return dialog;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(LayoutResources.item_store_goods_price, parent, false);
        return new GoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Each list item is cast to ItemStoreGoods before use.
        ItemStoreGoods item = (ItemStoreGoods) goodsList.get(position);
        GoodsViewHolder goodsHolder = (GoodsViewHolder) holder;
        // In the owned list (isMine) the text view is hidden. Otherwise it shows the price: for
        // example, a price of 300 appears as "300", with no currency or formatting.
        if (isMine) {
            goodsHolder.expireText.setVisibility(View.GONE);
        } else {
            goodsHolder.expireText.setVisibility(View.VISIBLE);
            goodsHolder.expireText.setText(String.valueOf(item.price));
        }
    }
}
