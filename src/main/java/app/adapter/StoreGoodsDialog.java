/*
 * Shows the bottom dialog for an owned store item and sends a use, unuse or renew action for it.
 * showOwnedGoodsDialog builds the dialog either for a single item or with a horizontal list of
 * friend items, and picking one rebinds the same view through bindFromFriendItem and bindItem. The
 * selected item's id, state, title, rarity and friend uid live in instance fields that the use
 * button reads only when clicked, so the latest selection decides the request. UseResultObserver
 * handles the server reply and clears friendUid through setFriendUid. Effects at web URLs are
 * loaded with UrlRouter.openUrl and played either in an SVGA view or in an AnimView placed in a
 * container.
 */
package app.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.bean.ItemStoreGoods;
import com.prilelor.livevoice.model.bean.ItemSubStoreGoods;
import com.prilelor.livevoice.model.store.StoreApiImpl;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.utils.SvgaLoader;
import com.prilelor.livevoice.utils.UrlRouter;
import com.prilelor.uikit.animplayer.AnimView;
import com.prilelor.uikit.animplayer.util.ScaleType;
import com.prilelor.uikit.svgaplayer.SVGADrawable;
import com.prilelor.uikit.svgaplayer.SVGADynamicEntity;
import com.prilelor.uikit.svgaplayer.SVGAImageView;
import com.prilelor.uikit.svgaplayer.SVGAVideoEntity;

import java.io.File;

import app.resources2.DrawableResources;
import app.resources2.IdResources;
import app.resources2.LayoutResources;
import app.resources2.StringResources;

import app.family.SubStoreGoodsAdapter;

import app.animation.MediaFileCache;
import app.animation.GiftResourceFetcher;

import rarity.CustomIccHolder;

import io.reactivex.Observable;

public class StoreGoodsDialog extends BaseGoodsAdapter {
    /**
     * itemId, state, title, rarity, friendUid and targetRoomId describe the current selection.
     * showOwnedGoodsDialog fills them from the goods, bindItem overwrites all but targetRoomId for
     * a friend item, and onUseClick2 reads them.
     */
    private String itemId = null;
    /**
     * State 0 selects the unuse label, background and request, and any other value selects the use
     * ones. -1 holds only until the first binding.
     */
    private int state = -1;
    private String title;
    private int rarity = -1;
    private String friendUid = "";
    private String targetRoomId = "";

    public StoreGoodsDialog(boolean flag, StoreActionCallback callback) {
        super(flag, callback);
        this.title = null;
    }

    /**
     * Lets UseResultObserver reset the private friendUid after a successful use, so a later
     * request on this instance doesn't reuse that uid unless a new friend item is bound.
     */
    static void setFriendUid(StoreGoodsDialog storeGoodsDialog, String friendUid) {
        storeGoodsDialog.friendUid = friendUid;
    }

    /**
     * Rebinds the texts and use button for one friend item and copies its state, id, title, rarity
     * and friend uid into the fields, so the next click on the use button acts on that item.
     */
    private void bindItem(final Activity context, View view, ItemStoreGoods goods, final ItemSubStoreGoods subGoods, boolean flag) {
        TextView use;
        this.bindTexts(context, view, goods, subGoods);
        this.state = subGoods.state;
        this.itemId = subGoods.itemId;
        this.title = subGoods.title;
        this.rarity = subGoods.rarity;
        this.friendUid = subGoods.friendUid;
        use = (TextView)view.findViewById(IdResources.TextView_Use);
        // A true flag (renew mode) overrides the label. Otherwise state 0 gives store_unuse and
        // any other state gives store_use, e.g. state 1 with flag false shows store_use.
        String useState = this.state == 0 ? view.getContext().getString(StringResources.store_unuse) : view.getContext().getString(StringResources.store_use);
        use.setText((flag ? view.getContext().getString(StringResources.store_renew) : useState));
        // The background follows state only, so in renew mode the label says renew while the
        // background still shows the use or unuse style.
        if(this.state == 0)
        {
            use.setBackgroundResource(DrawableResources.bg_store_unuse);
        }
        else
        {
            use.setBackgroundResource(DrawableResources.bg_store_use);
        }
        // Rarity display is refreshed to the selected item's rarity.
        CustomIccHolder.bindRarity(view, this.rarity);
    }

    private void bindSubGoods(Activity activity, View view, ItemStoreGoods goods, boolean flag, ItemSubStoreGoods subStoreGoods) {
        this.bindItem(activity, view, goods, subStoreGoods, flag);
    }


    /**
     * Static entry used by the friend-item selection lambda in showOwnedGoodsDialog; it only
     * forwards to the private bindSubGoods.
     */
    public static void bindFromFriendItem(StoreGoodsDialog storeGoodsDialog, Activity activity, View view, ItemStoreGoods goods, boolean flag, ItemSubStoreGoods subStoreGoods) {
        storeGoodsDialog.bindSubGoods(activity, view, goods, flag, subStoreGoods);
    }


    /**
     * Color.parseColor throws IllegalArgumentException on a string it cannot parse, so a
     * non-empty privilegeNameColor must be a valid color here. An empty one falls back to #C27400.
     */
    private void bindTexts(final Activity context, View view, ItemStoreGoods goods, ItemSubStoreGoods subGoods){
        TextView itemTitle = view.findViewById(IdResources.id_item_title);
        itemTitle.setVisibility(View.VISIBLE);
        itemTitle.setText(subGoods.title);

        TextView vip = view.findViewById(IdResources.id_vip);
        vip.setVisibility(View.VISIBLE);
        vip.setText(goods.privilegeName);
        vip.setTextColor(Color.parseColor(TextUtils.isEmpty(goods.privilegeNameColor) ? "#C27400" : goods.privilegeNameColor));

        TextView desc = view.findViewById(IdResources.TextView_Goods_Description);
        desc.setVisibility(View.VISIBLE);
        desc.setText(subGoods.desc);

        // The effect is loaded only for a non-empty URL that UrlRouter treats as a web link;
        // otherwise the effect views keep what an earlier binding showed.
        String effectUrl = subGoods.resUrl;
        if (!TextUtils.isEmpty(effectUrl) && UrlRouter.isWebLink(effectUrl)) {
            final SVGAImageView animView = (SVGAImageView)view.findViewById(IdResources.SVGAImageView_GoodsRes);
            final FrameLayout container = (FrameLayout)view.findViewById(IdResources.FL_GoodsRes);

            //当前播放动效
            final AnimView currentAnimView = new AnimView(context);
            currentAnimView.setScaleType(ScaleType.FIT_CENTER);
            currentAnimView.supportMask(true, true);
            // A loop count of Integer.MAX_VALUE keeps the effect repeating.
            currentAnimView.setLoop(Integer.MAX_VALUE);
            // removeAllViews drops any AnimView left by an earlier binding, so the container holds
            // just the new player.
            container.removeAllViews();
            container.addView(currentAnimView);

            // Two listeners are passed: an SVGA result is drawn in animView with the container
            // hidden, while a loaded file is played by the new AnimView with animView hidden. Both
            // failure callbacks are empty, so a failed load leaves the views unchanged.
            UrlRouter.openUrl(context, subGoods.resUrl, new SvgaLoader.LoadListener() {
                @Override
                public void loadFinished(SVGAVideoEntity entity, SVGADynamicEntity dynamicEntity) {
                    container.setVisibility(View.GONE);
                    animView.setVisibility(View.VISIBLE);
                    SVGADrawable drawable = new SVGADrawable(entity, dynamicEntity);
                    animView.setImageDrawable(drawable);
                    animView.startAnimation();
                }

                @Override
                public void loadFailed() {

                }
            }, new MediaFileCache.LoadListener() {
                @Override
                public void loadSuccess(File file) {
                    container.setVisibility(View.VISIBLE);
                    animView.setVisibility(View.GONE);
                    currentAnimView.setFetchResource(new GiftResourceFetcher(context));
                    currentAnimView.startPlay(file);
                }

                @Override
                public void loadFailed(String error) {

                }
            });
        }
    }

    @Override
    protected int getDialogLayout() {
        // Layout id handed to BaseGoodsAdapter for its dialog.
        return LayoutResources.dialog_goods_bottom_item;
    }

    @Override
    protected Dialog createGoodsDialog(Activity activity, int offsetY, View view, ItemStoreGoods item) {

        // offsetY is not forwarded: the superclass always receives 50, so the 120 passed by
        // showOwnedGoodsDialog has no effect here.
        Dialog dialog = super.createGoodsDialog(activity, 50, view, item);
        String effectUrl = item.resUrl;
        // Same effect setup as bindTexts and playEffect, run on the item's own resUrl before the
        // dialog is returned.
        if (!TextUtils.isEmpty(effectUrl) && UrlRouter.isWebLink(effectUrl)) {
            SVGAImageView animView = (SVGAImageView)view.findViewById(IdResources.SVGAImageView_GoodsRes);
            FrameLayout container = (FrameLayout)view.findViewById(IdResources.FL_GoodsRes);

            //当前播放动效
            final AnimView currentAnimView = new AnimView(activity);
            currentAnimView.setScaleType(ScaleType.FIT_CENTER);
            currentAnimView.supportMask(true, true);
            currentAnimView.setLoop(Integer.MAX_VALUE);
            container.removeAllViews();
            container.addView(currentAnimView);

            UrlRouter.openUrl(activity, item.resUrl, new SvgaLoader.LoadListener() {
                @Override
                public void loadFinished(SVGAVideoEntity entity, SVGADynamicEntity dynamicEntity) {
                    container.setVisibility(View.GONE);
                    animView.setVisibility(View.VISIBLE);
                    SVGADrawable drawable = new SVGADrawable(entity, dynamicEntity);
                    animView.setImageDrawable(drawable);
                    animView.startAnimation();
                }
                @Override
                public void loadFailed() {

                }
            }, new MediaFileCache.LoadListener() {
                @Override
                public void loadSuccess(File file) {
                    container.setVisibility(View.VISIBLE);
                    animView.setVisibility(View.GONE);
                    currentAnimView.setFetchResource(new GiftResourceFetcher(activity));
                    currentAnimView.startPlay(file);
                }

                @Override
                public void loadFailed(String error) {

                }
            });
        }

        return dialog;
    }

    @Override
    protected int getItemLayout() {
        // Layout that showOwnedGoodsDialog inflates as the dialog's content view.
        return LayoutResources.dialog_goods_bottom_item_sub;
    }

    @Override
    protected void showOwnedGoodsDialog(Activity activity, ItemStoreGoods goods, boolean renewMode) {
        // A null item opens no dialog.
        if (goods == null) {
            return;
        }

        // Inflated without a parent; the dialog is shown first and the view is filled afterwards.
        View view = activity.getLayoutInflater().inflate(getItemLayout(), null);

        final Dialog dialog = createGoodsDialog(activity, 120, view, goods);
        dialog.show();

        TextView expire = view.findViewById(IdResources.TextView_Expire);

        // Seeds the selection from the top-level item. friendUid is reset so a uid from an earlier
        // dialog on this instance isn't reused. The friend branch below then overwrites these
        // fields with the first friend item.
        this.itemId = goods.id;
        this.state = goods.state;
        this.title = goods.name;
        this.rarity = goods.rarity;
        this.targetRoomId = goods.targetRoomId;
        this.friendUid = "";
        // With no friend items the dialog shows one item: the option list and per-friend texts are
        // hidden and the unique description is shown instead.
        if(goods.friendItems == null || goods.friendItems.isEmpty()){
            view.findViewById(IdResources.LL_Options_Container).setVisibility(View.GONE);
            view.findViewById(IdResources.id_item_title).setVisibility(View.GONE);
            view.findViewById(IdResources.id_vip).setVisibility(View.GONE);
            view.findViewById(IdResources.TextView_Goods_Description).setVisibility(View.GONE);
            TextView desc = view.findViewById(IdResources.TextView_Goods_Description_Unique);
            desc.setVisibility(View.VISIBLE);
            desc.setText(goods.desc);
            // playEffect repeats the effect setup already done by createGoodsDialog on this view
            // and replaces the AnimView it added.
            playEffect(activity, view, goods);


            expire.setText(goods.expire);
            expire.setVisibility(View.VISIBLE);
            TextView vip = view.findViewById(IdResources.TextView_VIP);
            // With privilege above 0 the VIP label replaces the expiry text, and an empty
            // privilegeName hides the label again. Color.parseColor throws
            // IllegalArgumentException for a non-empty privilegeNameColor it cannot parse.
            if(goods.privilege > 0){
                expire.setVisibility(View.GONE);
                vip.setVisibility(View.VISIBLE);
                if(TextUtils.isEmpty(goods.privilegeName))
                {
                    vip.setVisibility(View.GONE);
                }
                else
                {
                    vip.setText(goods.privilegeName);
                }
                if(TextUtils.isEmpty(goods.privilegeNameColor))
                {
                    vip.setTextColor(Color.parseColor("#C27400"));
                }else {
                    vip.setTextColor(Color.parseColor(goods.privilegeNameColor));
                }
            }else{
                expire.setVisibility(View.VISIBLE);
                vip.setVisibility(View.GONE);
            }

        }else{
            view.findViewById(IdResources.LL_Options_Container).setVisibility(View.VISIBLE);
            ((TextView)view.findViewById(IdResources.TextView_Goods_Description_Unique)).setVisibility(View.GONE);
            RecyclerView sub = view.findViewById(IdResources.Goods_Sub);
            sub.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            sub.setHasFixedSize(true);
            // Picking another friend item calls bindFromFriendItem, which rebinds this same view
            // and overwrites the selection fields.
            SubStoreGoodsAdapter.OnGoodsSelectedListener listener = item -> bindFromFriendItem(this, activity, view, goods, renewMode, item);
            SubStoreGoodsAdapter subStoreGoodsAdapter = new SubStoreGoodsAdapter(goods.friendItems,listener);
            sub.swapAdapter(subStoreGoodsAdapter,true);
            // get(0) cannot fail because this branch runs only for a non-empty list; the first
            // friend item becomes the initial selection.
            bindSubGoods(activity, view, goods, renewMode, goods.friendItems.get(0));
            expire.setVisibility(View.GONE);
            view.findViewById(IdResources.TextView_VIP).setVisibility(View.GONE);

        }

        // This button setup runs after both branches and reads the fields as they now stand. In
        // the friend branch it repeats what bindItem already set for the first item.
        TextView use = (TextView)view.findViewById(IdResources.TextView_Use);
        CustomIccHolder.bindRarity(view, this.rarity);
        if(this.state == 0)
        {
            use.setBackgroundResource(DrawableResources.bg_store_unuse);
        }
        else
        {
            use.setBackgroundResource(DrawableResources.bg_store_use);
        }
        String useState = this.state == 0 ? view.getContext().getString(StringResources.store_unuse) : view.getContext().getString(StringResources.store_use);
        use.setText(renewMode ? view.getContext().getString(StringResources.store_renew) : useState);
        // The lambda fixes renewMode and goods now, but onUseClick2 reads itemId, state, friendUid
        // and targetRoomId at click time, so the latest friend selection applies.
        use.setOnClickListener(v -> {
            onUseClick2(renewMode,activity,goods,dialog,v);

        });
        TextView tip = view.findViewById(IdResources.tv_tips);
        // An empty tips string hides the tip view.
        if(TextUtils.isEmpty(goods.tips)){
            tip.setVisibility(View.GONE);
        }else{
            tip.setVisibility(View.VISIBLE);
            tip.setText(goods.tips);
        }
    }

    /**
     * In renew mode this reports the renew event with the goods name and reopens the purchase flow
     * through showBuyGoodsDialog with renew true; no use request is sent. Otherwise state 0 posts
     * an unuse with targetRoomId and any other state posts a friend use with friendUid, e.g. state
     * 1 sends postStoreFriendUse(itemId, friendUid).
     */
    private void onUseClick2(boolean flag, Activity activity, ItemStoreGoods goods, Dialog dialog,View v) {
        if (flag) {
            UsageApiImpl.get().report(activity, "event_mine_renew_click", goods.name);
            showBuyGoodsDialog(activity, goods, true);
        } else {
            // The report uses the title field, which holds the selected friend item's title or
            // else the goods name.
            UsageApiImpl.get().report(activity, "event_mine_use_click", title);
            Observable obser = this.state == 0 ? StoreApiImpl.postStoreUnUse(this.itemId, this.targetRoomId) : StoreApiImpl.postStoreFriendUse(this.itemId, this.friendUid);
            // UseResultObserver dismisses the dialog only on a non-null result while the activity
            // is still running.
            obser.subscribe(new UseResultObserver(this, activity, dialog));
        }
    }

    /**
     * Loads and plays goods.resUrl for the single-item layout in the same way bindTexts does for a
     * friend item.
     */
    private void playEffect(final Activity context, View view, ItemStoreGoods goods) {

        String effectUrl = goods.resUrl;
        if (!TextUtils.isEmpty(effectUrl) && UrlRouter.isWebLink(effectUrl)) {
            final SVGAImageView animView = (SVGAImageView)view.findViewById(IdResources.SVGAImageView_GoodsRes);
            final FrameLayout container = (FrameLayout)view.findViewById(IdResources.FL_GoodsRes);

            //当前播放动效
            final AnimView currentAnimView = new AnimView(context);
            currentAnimView.setScaleType(ScaleType.FIT_CENTER);
            currentAnimView.supportMask(true, true);
            currentAnimView.setLoop(Integer.MAX_VALUE);
            container.removeAllViews();
            container.addView(currentAnimView);

            UrlRouter.openUrl(context, goods.resUrl, new SvgaLoader.LoadListener() {
                @Override
                public void loadFinished(SVGAVideoEntity entity, SVGADynamicEntity dynamicEntity) {
                    container.setVisibility(View.GONE);
                    animView.setVisibility(View.VISIBLE);
                    SVGADrawable drawable = new SVGADrawable(entity, dynamicEntity);
                    animView.setImageDrawable(drawable);
                    animView.startAnimation();
                }
                @Override
                public void loadFailed() {

                }
            }, new MediaFileCache.LoadListener() {
                @Override
                public void loadSuccess(File file) {
                    container.setVisibility(View.VISIBLE);
                    animView.setVisibility(View.GONE);
                    currentAnimView.setFetchResource(new GiftResourceFetcher(context));
                    currentAnimView.startPlay(file);
                }

                @Override
                public void loadFailed(String error) {

                }
            });

        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int n) {
        // Binding is left entirely to BaseGoodsAdapter.
        super.onBindViewHolder(viewHolder, n);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int n) {
        // attachToRoot is false because RecyclerView attaches the holder's view itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutResources.list_item_dialog_goods, viewGroup, false);
        return new GoodsViewHolder(inflate);
    }
}
