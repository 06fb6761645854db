/*
 * Store goods adapter whose detail dialog shows either a looping MP4 animation or a static image,
 * chosen by the goods' resource URL. createGoodsDialog builds the base dialog and then fills one
 * of two preset views in the inflated item layout. The MP4 path plays nothing until MediaFileCache
 * hands back a local file. List rows use the item_store_goods layout, and the row badge is hidden
 * after the base binding has run.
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
import com.prilelor.uikit.animplayer.AnimView;

import java.io.File;

import app.animation.MediaFileCache;
import app.resources2.IdResources;
import app.resources2.LayoutResources;

public class StoreGoodsAnimDialog extends BaseGoodsAdapter {
    public StoreGoodsAnimDialog(boolean isMine, StoreActionCallback listener) {
        super(isMine, listener);
    }

    @Override
    protected int getDialogLayout() {
        return LayoutResources.dialog_goods;
    }

    @Override
    protected int getItemLayout() {
        return LayoutResources.dialog_list_item_store_goods_anim;
    }

    @Override
    protected Dialog createGoodsDialog(Activity activity, int margin, View view, ItemStoreGoods item) {
        // The base dialog is built with a fixed margin of 50, whatever margin argument is passed
        // in.
        Dialog dialog = super.createGoodsDialog(activity, 50, view, item);
        // MP4 URLs go to the AnimView player and every other URL goes to the plain image view, so
        // only one of the two views is ever made visible.
        if (CommonUtils.isMp4Url(item.resUrl)) {
            AnimView animScreen = view.findViewById(IdResources.animScreen);
            // Integer.MAX_VALUE as the loop count keeps the animation repeating for as long as the
            // dialog stays open.
            animScreen.setLoop(Integer.MAX_VALUE);
            animScreen.setVisibility(View.VISIBLE);
            // Playback can only start inside loadSuccess, once the file is local; the callback
            // holds on to animScreen so it can start playback after this method has already
            // returned.
            MediaFileCache.Companion.loadMediaFile(activity, item.resUrl, new MediaFileCache.LoadListener() {
                @Override
                public void loadFailed(String errorMessage) {

                }

                @Override
                public void loadSuccess(File file) {
                    animScreen.startPlay(file);
                }
            });
        } else {
            ImageView goodsImage = view.findViewById(IdResources.image_goods_anim);
            goodsImage.setVisibility(View.VISIBLE);
            ImageLoader.loadUrlKeyed(activity, item.resUrl, goodsImage);
        }
        return dialog;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Rows use the shared item_store_goods layout rather than the dialog's item layout.
        View view = inflater.inflate(LayoutResources.item_store_goods, parent, false);
        return new GoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base binding runs first, so hiding the badge afterwards overrides whatever
        // visibility the base chose.
        super.onBindViewHolder(holder, position);

        GoodsViewHolder goodsHolder = (GoodsViewHolder) holder;
        // The null check covers row layouts that have no badge view.
        if (goodsHolder.badge != null) {
            goodsHolder.badge.setVisibility(View.GONE);
        }
    }
}
