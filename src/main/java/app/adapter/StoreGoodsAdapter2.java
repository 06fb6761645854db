/*
 * Lists theme goods in the store on top of BaseGoodsAdapter. Each bound row gets two click
 * handlers, one on the action button and one on the whole row. Both open a buy preview when the
 * list is not the user's own, and otherwise route by goods.state either to an owned-goods dialog
 * or to a server upload check that opens one of the custom-theme screens. Binding also gives
 * state-4 rows a reviewing look and shows an optional bottom strip styled from the item's colour
 * strings. Goods dialogs preview web-link resources through UrlRouter, as SVGA or as a media file
 * for AnimView, and fall back to a rounded image.
 */
package app.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.bean.ItemStoreGoods;
import com.prilelor.livevoice.model.bean.ItemStoreGoodsBottomState;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.model.user.UserApiImpl;
import com.prilelor.livevoice.ui.activity.svip.ActivitySvipCustomTheme;
import com.prilelor.livevoice.ui.activity.svip.ActivitySvipCustomThemeReview;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.SvgaLoader;
import com.prilelor.livevoice.utils.UrlRouter;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;
import com.prilelor.uikit.animplayer.AnimView;
import com.prilelor.uikit.animplayer.util.ScaleType;
import com.prilelor.uikit.svgaplayer.SVGADrawable;
import com.prilelor.uikit.svgaplayer.SVGADynamicEntity;
import com.prilelor.uikit.svgaplayer.SVGAImageView;
import com.prilelor.uikit.svgaplayer.SVGAVideoEntity;

import java.io.File;

import app.resources2.IdResources;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

import app.analytics.AppEventLogger;

import app.animation.MediaFileCache;
import app.animation.GiftResourceFetcher;

public class StoreGoodsAdapter2 extends BaseGoodsAdapter {


    public StoreGoodsAdapter2(boolean isMine, StoreActionCallback listener) {
        super(isMine, listener);

    }

    /**
     * Action button handler. Unlike onItemClick, it ignores privilege.
     */
    private void onActionClick(ItemStoreGoods goods, RecyclerView.ViewHolder holder, GoodsViewHolder goodsViewHolder, View v) {

        // A tap that CommonUtils.isRapidClick reports as too close to the previous one is dropped,
        // so a double tap cannot open two dialogs.
        if (CommonUtils.isRapidClick()) {
            return;
        }

        // For goods that are not the user's own, the only action is a preview, and the same event
        // name and goods name go to both AppEventLogger and the usage API.
        if (!isMine) {
            //not mine, preview only
            showBuyGoodsDialog((Activity) (holder.itemView.getContext()), goods, false);
            AppEventLogger.logSimpleEvent("event_store_goods_preview", goods.name);
            UsageApiImpl.get().report(holder.itemView.getContext(), "event_store_goods_preview", goods.name);
            return;
        }
        // States 0 and 1 open the owned dialog with false, state 2 opens it with true, and state 4
        // runs the upload check; any other state does nothing.
        switch (goods.state) {
            case 0:
            case 1:

                showOwnedGoodsDialog((Activity) (holder.itemView.getContext()), goods, false);
                break;

            case 2:
                showOwnedGoodsDialog((Activity) (holder.itemView.getContext()), goods, true);
                break;
            case 4:
                requestUploadCheck(goodsViewHolder.itemView.getContext(), goods.reviewStatus);
                break;
        }


    }

    private void onItemClick(ItemStoreGoods goods, GoodsViewHolder goodsViewHolder, RecyclerView.ViewHolder holder, View v) {

        if (CommonUtils.isRapidClick()) {
            return;
        }

        //预览
        if (!isMine) {
            showBuyGoodsDialog((Activity) (holder.itemView.getContext()), goods, false);
            AppEventLogger.logSimpleEvent("event_store_goods_preview", goods.name);
            UsageApiImpl.get().report(holder.itemView.getContext(), "event_store_goods_preview", goods.name);
            return;
        }

        //我的商品
        switch (goods.state) {
            case 0:
            case 1:
                // Unlike onActionClick, a privilege of 1 in states 0 and 1 sends the tap to the
                // upload check instead of the owned dialog.
                if (goods.privilege == 1) {
                    requestUploadCheck(goodsViewHolder.itemView.getContext(), goods.reviewStatus);

                } else {
                    showOwnedGoodsDialog((Activity) (holder.itemView.getContext()), goods, false);

                }

                break;
            case 2:
                showOwnedGoodsDialog((Activity) (holder.itemView.getContext()), goods, true);
                break;
            case 4:
                requestUploadCheck(goodsViewHolder.itemView.getContext(), goods.reviewStatus);
                break;
        }


    }

    private static void onUploadCheckError(Throwable e) {
        // Errors are only printed, so the user gets no feedback when the check fails.
        e.printStackTrace();
    }

    // Opens the review screen when reviewStatus is 1, otherwise the custom theme screen
    private static void onUploadCheckResult(int reviewStatus, Context context, BasicResponse response) {
        // A response that is not ok is ignored and no screen opens.
        if (response.isOk()) {
            Intent intent;
            if (reviewStatus == 1) {
                intent = new Intent(context, ActivitySvipCustomThemeReview.class);
            } else {
                intent = new Intent(context, ActivitySvipCustomTheme.class);
            }
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the given Context is not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private void requestUploadCheck(Context context, int reviewStatus) {
        // The result arrives asynchronously, with context and reviewStatus captured at click time,
        // and it picks the screen in onUploadCheckResult.
        UserApiImpl.uploadCheck(2).subscribe(response -> onUploadCheckResult(reviewStatus, context, response),
                e -> onUploadCheckError(e));
    }

    @Override
    protected int getDialogLayout() {
        return IdResources.dialog_store_theme;
    }


    @Override
    protected Dialog createGoodsDialog(Activity activity, int maxDialogWidth, View view, ItemStoreGoods item) {

        // The base dialog is built with 50 in place of the given maxDialogWidth before its preview
        // views are filled.
        Dialog dialog = super.createGoodsDialog(activity, 50, view, item);
        // Only a non-empty URL that UrlRouter treats as a web link goes to the animation players;
        // an empty URL falls to the image branch and shows the placeholder.
        if ((!TextUtils.isEmpty(item.resUrl)) && UrlRouter.isWebLink(item.resUrl)) {
            SVGAImageView svgaImageView = view.findViewById(ResourceIds2.svga_preview);
            // The SVGA view is shown before loading begins, while the AnimView stays hidden until
            // a file arrives.
            svgaImageView.setVisibility(View.VISIBLE);

            AnimView animView = view.findViewById(ResourceIds2.anim_preview);
            animView.setScaleType(ScaleType.FIT_CENTER);
            animView.supportMask(true, true);
            // A loop count of Integer.MAX_VALUE keeps the animation repeating for as long as the
            // dialog is open.
            animView.setLoop(Integer.MAX_VALUE);



            // UrlRouter gets two listeners: the SVGA one draws into svgaImageView and the media
            // one plays a file in animView. Both loadFailed callbacks do nothing.
            UrlRouter.openUrl(activity, item.resUrl, new SvgaLoader.LoadListener() {
                @Override
                public void loadFailed() {

                }

                @Override
                public void loadFinished(SVGAVideoEntity videoEntity, SVGADynamicEntity dynamicEntity) {
                    svgaImageView.setVisibility(View.VISIBLE);

                    svgaImageView.setImageDrawable(new SVGADrawable(videoEntity, dynamicEntity));
                    svgaImageView.startAnimation();
                }
            }, new MediaFileCache.LoadListener() {
                @Override
                public void loadFailed(String url) {

                }

                @Override
                public void loadSuccess(File file) {
                    animView.setVisibility(View.VISIBLE);
                    animView.setFetchResource(new GiftResourceFetcher(activity));
                    animView.startPlay(file);
                }
            });

        } else {

            ImageView imageView = view.findViewById(ResourceIds2.iv_preview);
            imageView.setVisibility(View.VISIBLE);
            // The fallback draws the image with a corner radius of 10 and store_goods_placeholder.
            ImageLoader.loadRoundedKeyedUrl(activity, item.resUrl,
                    ResourceIds.store_goods_placeholder,
                    imageView, 10);
        }
        return dialog;

    }

    @Override
    protected int getItemLayout() {
        return IdResources.item_store_theme;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The item comes from the base class's goodsList, and the click lambdas below capture it.
        ItemStoreGoods item = (ItemStoreGoods) goodsList.get(position);

        GoodsViewHolder viewHolder = (GoodsViewHolder) holder;


        // State 4 hides the normal layout and restyles the action button as reviewing with white
        // text. Because rows are recycled, the else branch makes the normal layout visible again.
        if (item.state == 4) {
            holder.itemView.findViewById(ResourceIds2.layout_goods_normal).setVisibility(View.GONE);
            viewHolder.actionButton.setBackgroundResource(ResourceIds.bg_goods_reviewing);
            viewHolder.actionButton.setText(viewHolder.itemView.getContext().getString(ResourceIds3.goods_reviewing));
            viewHolder.actionButton.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.itemView.findViewById(ResourceIds2.layout_goods_normal).setVisibility(View.VISIBLE);
        }
        ItemStoreGoodsBottomState bottomState = item.bottomState;
        if (bottomState != null) {

            // Colour, text colour and message are each applied only when non-empty.
            // Color.parseColor accepts forms like "#ff0000" and throws IllegalArgumentException on
            // a malformed string.
            if (!TextUtils.isEmpty(item.bottomState.color)) {

                holder.itemView.findViewById(ResourceIds2.tv_bottom_state).setBackgroundColor(
                        Color.parseColor(item.bottomState.color));
            }
            if (!TextUtils.isEmpty(item.bottomState.textColor)) {

                ((TextView) holder.itemView.findViewById(ResourceIds2.tv_bottom_state)).setTextColor(
                        Color.parseColor(item.bottomState.textColor));
            }
            if (!TextUtils.isEmpty(item.bottomState.message)) {
                ((TextView) holder.itemView.findViewById(ResourceIds2.tv_bottom_state)).setText(
                        item.bottomState.message);
            }
            // The strip is shown whenever bottomState is non-null, even when all three of its
            // fields are empty.
            holder.itemView.findViewById(ResourceIds2.tv_bottom_state).setVisibility(View.VISIBLE);
        } else {
            holder.itemView.findViewById(ResourceIds2.tv_bottom_state).setVisibility(View.GONE);
        }


        // Listeners are set again on every bind, so a recycled row always acts on its current
        // item.
        viewHolder.actionButton.setOnClickListener(v -> {
            onActionClick(item, holder, viewHolder, v);
        });
        holder.itemView.setOnClickListener(v -> {
            onItemClick(item, viewHolder, holder, v);
        });


    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row proper layout params while
        // leaving RecyclerView to attach it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                IdResources.item_store_theme_goods, parent,
                false);
        return new GoodsViewHolder(itemView);
    }
}
