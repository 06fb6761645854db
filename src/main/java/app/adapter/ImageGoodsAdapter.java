/*
 * Shows store goods as images. BaseGoodsAdapter does the row binding, while this class supplies
 * the item and dialog layouts and builds its rows from itemStoreGoods. Its goods dialog shows a
 * preview image loaded from the item's resource URL.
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

public class ImageGoodsAdapter extends BaseGoodsAdapter {

    public ImageGoodsAdapter(boolean showOwn, StoreActionCallback callback) {
        super(showOwn, callback);
    }

    @Override
    protected int getItemLayout() {
        return ResourceIds2.itemImageGoods;
    }

    @Override
    protected int getDialogLayout() {
        return ResourceIds2.dialogImageGoods;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Adds nothing to the base binding, so the badge is not hidden here.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(ResourceIds2.itemStoreGoods, parent, false);
        return new GoodsViewHolder(v);
    }

    @Override
    protected Dialog createGoodsDialog(Activity context, int diamonds, View parent, ItemStoreGoods goods) {
        Dialog dialog = super.createGoodsDialog(context, 50, parent, goods);

        // The preview image is made visible explicitly after the base dialog setup.
        ImageView iv = parent.findViewById(IdResources.previewImage);
        ImageLoader.loadUrlKeyed(context, goods.resUrl, iv);
        iv.setVisibility(View.VISIBLE);

        return dialog;
    }
}
