/*
 * Lists avatar-frame goods in the store on top of BaseGoodsAdapter, supplying its own dialog, item
 * and row layouts. When a goods dialog is built, the head picture URL stored in GeneralPreference
 * is shown in a circle with the frame over it. An SVGA resource URL is played as an animation,
 * with the item's properties applied as dynamic images; any other URL is loaded as a still image.
 * Every bound row has its badge hidden after the base binding runs.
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
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.SvgaLoader;
import com.prilelor.uikit.svgaplayer.SVGADrawable;
import com.prilelor.uikit.svgaplayer.SVGADynamicEntity;
import com.prilelor.uikit.svgaplayer.SVGAImageView;
import com.prilelor.uikit.svgaplayer.SVGAVideoEntity;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

/**
 * 头像框商品列表
 */
public class StoreAvatarGoodsAdapter extends BaseGoodsAdapter {


    public StoreAvatarGoodsAdapter(boolean isMine, StoreActionCallback listener) {
        super(isMine, listener);

    }

    @Override
    protected int getDialogLayout() {
        return IdResources.dialog_store_avatar;
    }

    @Override
    protected Dialog createGoodsDialog(Activity activity, int maxDialogWidth, View view, ItemStoreGoods item) {

        // The base dialog is built first, with 50 passed in place of the given maxDialogWidth, and
        // the preview views below are then filled inside the same view.
        Dialog   dialog=  super.createGoodsDialog(activity, 50, view,item);

        CircleImageView ivAvatar = view.findViewById(ResourceIds2.iv_avatar);
        // The user's head picture sits under the frame so the frame can be previewed around it.
        ImageLoader.loadUrlKeyed(activity,GeneralPreference.getUserHeadUrl(), ivAvatar);
        ivAvatar.setVisibility(View.VISIBLE);


        // The choice rests only on the URL: an SVGA URL goes to the animated player, and anything
        // else goes to the static frame ImageView.
        if (CommonUtils.isSvgaUrl(item.resUrl)) {

            SVGAImageView svgaImageView = view.findViewById(ResourceIds2.svga_preview);
            // The view is made visible before loading starts; loadFailed does nothing, so on
            // failure it stays visible but empty.
            svgaImageView.setVisibility(View.VISIBLE);


            SvgaLoader.loadSvgaFromUrl(activity,item.resUrl, new SvgaLoader.LoadListener() {
                @Override
                public void loadFailed() {

                }

                @Override
                public void loadFinished(SVGAVideoEntity videoEntity, SVGADynamicEntity dynamicEntity) {
                    // Dynamic images are applied only when properties is non-null and has at least
                    // one entry.
                    if (item.properties != null&&item.properties.size()>0){
                        SvgaLoader.Companion.applyDynamicImages(activity,dynamicEntity,item.properties,0);
                    }
                    svgaImageView.setVisibility(View.VISIBLE);
                    svgaImageView.setImageDrawable(new SVGADrawable(videoEntity, dynamicEntity));
                    svgaImageView.startAnimation();
                }
            });
        }else{

            ImageView imageView = view.findViewById(ResourceIds2.iv_avatar_frame);
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.loadUrlKeyed(activity,item.resUrl, imageView);
        }
        return dialog;

    }

    @Override
    protected int getItemLayout() {
        return IdResources.item_store_avatar;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        GoodsViewHolder viewHolder = (GoodsViewHolder) holder;
        // The badge is checked for null because the row layout may lack it; when it exists it is
        // hidden even if the base binding showed it.
        if (viewHolder.badge != null) {
            viewHolder.badge.setVisibility(View.GONE);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving RecyclerView to attach it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                IdResources.item_store_avatar_goods, parent,
                false);
        return new GoodsViewHolder(itemView);

    }
}
