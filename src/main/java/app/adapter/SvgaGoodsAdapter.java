/*
 * Shows store goods that preview as animations. Rows come from BaseGoodsAdapter with the badge
 * hidden, and the goods dialog previews the item. If the resource URL is an SVGA file, the preview
 * SVGAImageView is shown and the animation loads asynchronously; once loaded it gets the item's
 * dynamic images and starts playing. Any other URL is loaded as a still image, and the dialog is
 * returned before an SVGA load finishes.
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
import app.resources2.ResourceIds2;

public class SvgaGoodsAdapter extends BaseGoodsAdapter {


    public SvgaGoodsAdapter(boolean showOwn, StoreActionCallback callback) {
        super(showOwn, callback);
    }

    @Override
    protected int getItemLayout() {
        return ResourceIds2.itemSvgaGoods;
    }

    @Override
    protected int getDialogLayout() {
        return ResourceIds2.dialogSvgaGoods;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        GoodsViewHolder vh = (GoodsViewHolder) holder;
        // badge is null-checked, so item layouts without a badge view still bind.
        if (vh.badge != null) {
            vh.badge.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(ResourceIds2.itemStoreGoods, parent, false);
        return new GoodsViewHolder(v);
    }

    @Override
    protected Dialog createGoodsDialog(Activity context, int diamonds, View parent, ItemStoreGoods goods) {
        Dialog dialog = super.createGoodsDialog(context, 50, parent, goods);

        CircleImageView avatarIv = parent.findViewById(IdResources.previewAvatar);
        // The user's head image is loaded into the avatar view, which is then set to GONE.
        ImageLoader.loadUrlKeyed(context, GeneralPreference.getUserHeadUrl(), avatarIv);
        avatarIv.setVisibility(View.GONE);
        if (CommonUtils.isSvgaUrl(goods.resUrl)) {
            SVGAImageView iv = parent.findViewById(IdResources.previewSvga);
            iv.setVisibility(View.VISIBLE);
            // The listener runs once loading ends, possibly after the dialog is already showing.
            // On failure nothing changes, and the SVGA view stays visible without a drawable from
            // this load.
            SvgaLoader.loadSvgaFromUrl(context, goods.resUrl, new SvgaLoader.LoadListener() {
                @Override
                public void loadFinished(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicEntity) {
                    // Dynamic images are applied only when properties has entries, before the
                    // drawable is built from the same dynamic entity.
                    if (goods.properties != null && goods.properties.size() > 0) {
                        SvgaLoader.Companion.applyDynamicImages(context, dynamicEntity, goods.properties, 0);
                    }

                    iv.setVisibility(View.VISIBLE);
                    iv.setImageDrawable(new SVGADrawable(videoItem, dynamicEntity));
                    iv.startAnimation();
                }

                @Override
                public void loadFailed() {
                }
            });

        } else {
            // Non-SVGA URLs go to the plain preview ImageView instead.
            ImageView iv = parent.findViewById(IdResources.previewImage);
            iv.setVisibility(View.VISIBLE);
            ImageLoader.loadUrlKeyed(context, goods.resUrl, iv);
        }

        return dialog;
    }
}
