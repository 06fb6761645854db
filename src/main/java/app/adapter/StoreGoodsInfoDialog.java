/*
 * Store goods adapter for an info-style dialog showing the user's avatar and the goods, either as
 * an SVGA animation or as a static image. createGoodsDialog first builds the base dialog, then
 * loads the avatar from the stored head URL, then starts the media load that matches the resource
 * URL. The SVGA path applies any dynamic images from the item's properties before it starts the
 * animation. List rows use the item_store_goods_info layout with the base binding unchanged.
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
import com.prilelor.livevoice.ui.base.view.CircleImageView;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.SvgaLoader;
import com.prilelor.uikit.svgaplayer.SVGADrawable;
import com.prilelor.uikit.svgaplayer.SVGADynamicEntity;
import com.prilelor.uikit.svgaplayer.SVGAImageView;
import com.prilelor.uikit.svgaplayer.SVGAVideoEntity;

import app.resources2.IdResources;
import app.resources2.LayoutResources;

public class StoreGoodsInfoDialog extends BaseGoodsAdapter {
    public StoreGoodsInfoDialog(boolean isMine, StoreActionCallback listener) {
        super(isMine, listener);
    }

    @Override
    protected int getDialogLayout() {
        return LayoutResources.dialog_goods;
    }

    @Override
    protected int getItemLayout() {
        return LayoutResources.dialog_list_item_store_goods_info;
    }

    @Override
    protected Dialog createGoodsDialog(Activity activity, int margin, View view, ItemStoreGoods item) {
        // The base dialog always gets margin 50, whatever margin the caller passes.
        Dialog dialog = super.createGoodsDialog(activity, 50, view, item);
        CircleImageView avatar = view.findViewById(IdResources.user_header);
        ImageLoader.loadUrlKeyed(activity, GeneralPreference.getUserHeadUrl(), avatar);

        // Only one of the two media views is made visible: the SVGA view when the URL is
        // recognised as SVGA, otherwise the plain image view.
        if (CommonUtils.isSvgaUrl(item.resUrl)) {
            SVGAImageView svg = view.findViewById(IdResources.svga_goods);
            svg.setVisibility(View.VISIBLE);
            SvgaLoader.loadSvgaFromUrl(activity, item.resUrl, new SvgaLoader.LoadListener() {
                @Override
                public void loadFailed() {

                }

                @Override
                public void loadFinished(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
                    // Properties are applied to the dynamic entity before the drawable is built,
                    // so the images are part of the animation. An empty or null list skips this
                    // step.
                    if (item.properties != null && item.properties.size() > 0) {
                        SvgaLoader.Companion.applyDynamicImages(activity, dynamicItem, item.properties, 0);
                    }

                    svg.setVisibility(View.VISIBLE);
                    svg.setImageDrawable(new SVGADrawable(videoItem, dynamicItem));
                    svg.startAnimation();
                }
            });
        } else {
            ImageView goodsImage = view.findViewById(IdResources.image_goods);
            goodsImage.setVisibility(View.VISIBLE);
            ImageLoader.loadUrlKeyed(activity, item.resUrl, goodsImage);
        }
        return dialog;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Rows inflate item_store_goods_info, a layout separate from the dialog's item layout
        // returned by getItemLayout.
        View view = inflater.inflate(LayoutResources.item_store_goods_info, parent, false);
        return new GoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }
}
