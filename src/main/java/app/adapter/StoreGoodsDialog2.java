/*
 * Store goods adapter whose "owned goods" dialog shows either one item or a horizontal list of
 * friend sub-items, with a shared use/wear/renew button. The currently selected item is held in
 * instance fields (itemId, state, title, rarity, friendUid, targetRoomId). showOwnedGoodsDialog
 * fills these fields from the item. Picking a friend entry goes through SubGoodsClickListener,
 * selectSubGoods, bindGoodsItem and then bindSubGoodsItem, which overwrites them. The button's
 * click handler reads the fields at click time, so it always posts for the most recent selection.
 * The result is handled by UseResultObserver. Because these fields belong to the adapter, a dialog
 * opened later from the same adapter replaces the values an earlier one set.
 */
package app.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.bean.ItemStoreGoods;
import com.prilelor.livevoice.model.bean.ItemSubStoreGoods;
import com.prilelor.livevoice.model.store.StoreApiImpl;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.base.view.CircleImageView;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.SvgaLoader;
import com.prilelor.uikit.svgaplayer.SVGADrawable;
import com.prilelor.uikit.svgaplayer.SVGADynamicEntity;
import com.prilelor.uikit.svgaplayer.SVGAImageView;
import com.prilelor.uikit.svgaplayer.SVGAVideoEntity;

import java.util.List;

import app.family.SubStoreGoodsAdapter;
import rarity.CustomIccHolder;
import app.resources2.DrawableResources;
import app.resources2.IdResources;
import app.resources2.LayoutResources;
import app.resources2.StringResources;

import io.reactivex.Observable;

public class StoreGoodsDialog2 extends BaseGoodsAdapter {
    /**
     * The selected goods id; it is the one posted by the use button.
     */
    private String itemId = null;
    /**
     * A value of 0 gives the wear label, the grey button and a postStoreUnUse call; any other
     * value gives the use label, the orange button and postStoreFriendUse. Before any dialog is
     * opened the value is -1.
     */
    private int state = -1;
    /**
     * Used only as the label in the usage report sent when the button is clicked in non-renew
     * mode.
     */
    private String title = null;
    /**
     * Passed to CustomIccHolder.setRarityBadge; it starts at -1 until a dialog sets it.
     */
    private int rarity = -1;
    /**
     * friendUid is set only by bindSubGoodsItem and is cleared to "" after a successful use or
     * when showOwnedGoodsDialog opens a dialog.
     */
    private String friendUid = "";
    /**
     * Set only from the parent item in showOwnedGoodsDialog, so picking a friend sub-item keeps
     * the parent's room id. It is sent only with postStoreUnUse.
     */
    private String targetRoomId = "";

    public StoreGoodsDialog2(boolean isMine, StoreActionCallback listener) {
        super(isMine, listener);
    }

    // Lets the use-result observer reset the selected friend.
    static void setFriendUid(StoreGoodsDialog2 adapter, String friendUid) {
        adapter.friendUid = friendUid;
    }

    // Called by the sub-goods list listener when a friend item is picked.
    public static void selectSubGoods(StoreGoodsDialog2 adapter, Activity activity, View view, ItemStoreGoods item, boolean isRenew,
            ItemSubStoreGoods friendItem) {
        // Goes through bindGoodsItem, which only reorders the arguments for bindSubGoodsItem.
        adapter.bindGoodsItem(activity, view, item, isRenew, friendItem);
    }

    @Override
    protected int getDialogLayout() {
        return LayoutResources.dialog_goods_2;
    }

    @Override
    protected int getItemLayout() {
        return LayoutResources.dialog_list_item_store_goods_2;
    }

    @Override
    protected Dialog createGoodsDialog(Activity activity, int margin, View view, ItemStoreGoods item) {
        // The margin argument is not forwarded: the base dialog always gets 50, so the 120 passed
        // by showOwnedGoodsDialog has no effect here. The parent item's image is then bound into
        // the same view.
        Dialog dialog = super.createGoodsDialog(activity, 50, view, item);
        bindGoodsImage(activity, view, item);
        return dialog;
    }

    @Override
    protected void showOwnedGoodsDialog(Activity activity, ItemStoreGoods item, boolean isRenew) {
        // A null item opens no dialog and leaves the selection fields unchanged.
        if (item == null) {
            return;
        }

        LayoutInflater inflater = activity.getLayoutInflater();
        // The layout is inflated without a parent because it becomes the dialog's content and not
        // a child of any existing view group.
        View view = inflater.inflate(getItemLayout(), null);
        Dialog dialog = createGoodsDialog(activity, 120, view, item);
        // The dialog is shown before its content is bound; every view below is filled in on a
        // dialog that is already visible.
        dialog.show();

        CircleImageView avatar = view.findViewById(IdResources.user_header);
        TextView tvExpire = view.findViewById(IdResources.expire_time);
        ImageLoader.loadUrlKeyed(activity, GeneralPreference.getUserHeadUrl(), avatar);

        // These fields snapshot the parent item. friendUid is cleared so that a friend picked in
        // an earlier dialog cannot be posted for this item. In multi mode, bindSubGoodsItem at the
        // next step overwrites all of these except targetRoomId.
        itemId = item.id;
        state = item.state;
        title = item.name;
        rarity = item.rarity;
        targetRoomId = item.targetRoomId;
        friendUid = "";

        List<ItemSubStoreGoods> sharedGoodsList = item.friendItems;
        // Multi mode needs a non-null, non-empty friendItems list; a null or empty list falls
        // through to single mode.
        if (sharedGoodsList != null && !sharedGoodsList.isEmpty()) {
            //多人礼物
            view.findViewById(IdResources.goods_list_layout).setVisibility(View.VISIBLE);
            RecyclerView goodsRecy = view.findViewById(IdResources.goods_list);
            goodsRecy.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            goodsRecy.setHasFixedSize(true);
            // Passing true to swapAdapter drops any views held by a previous adapter, so entries
            // from an earlier dialog are not reused.
            goodsRecy.swapAdapter(new SubStoreGoodsAdapter(item.friendItems, new SubGoodsClickListener(this, activity, view, item, isRenew)), true);

            // The first friend entry is preselected. Calling get(0) cannot fail because the list
            // was checked as non-empty above.
            bindSubGoodsItem(activity, view, item, item.friendItems.get(0), isRenew);

            // In multi mode the parent's expire, privilege and description views stay hidden, and
            // the friend-specific views filled by bindSubGoodsTexts take their place.
            tvExpire.setVisibility(View.GONE);
            view.findViewById(IdResources.privilege).setVisibility(View.GONE);
            view.findViewById(IdResources.desc).setVisibility(View.GONE);

        } else {
            //单个礼物
            view.findViewById(IdResources.goods_list_layout).setVisibility(View.GONE);
            view.findViewById(IdResources.tv_friend_goods_title).setVisibility(View.GONE);
            view.findViewById(IdResources.tv_friend_privilege_name).setVisibility(View.GONE);
            view.findViewById(IdResources.tv_friend_goods_desc).setVisibility(View.GONE);

            // This is the second binding of the parent's image; createGoodsDialog already bound it
            // once.
            bindGoodsImage(activity, view, item);

            tvExpire.setText(item.expire);
            tvExpire.setVisibility(View.VISIBLE);

            TextView tvPrivilege = view.findViewById(IdResources.privilege);
            // A positive privilege value replaces the expire text with the privilege name. If
            // privilegeName is empty, both views end up hidden. A missing color falls back to
            // #C27400. A malformed color string makes Color.parseColor throw
            // IllegalArgumentException.
            if (item.privilege > 0) {
                tvExpire.setVisibility(View.GONE);
                tvPrivilege.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.privilegeName)) {
                    tvPrivilege.setText(item.privilegeName);
                } else {
                    tvPrivilege.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(item.privilegeNameColor)) {
                    tvPrivilege.setTextColor(Color.parseColor(item.privilegeNameColor));
                } else {
                    tvPrivilege.setTextColor(Color.parseColor("#C27400"));
                }
            } else {
                tvExpire.setVisibility(View.VISIBLE);
                tvPrivilege.setVisibility(View.GONE);
            }

            TextView descTxt = view.findViewById(IdResources.desc);
            descTxt.setVisibility(View.VISIBLE);
            descTxt.setText(item.desc);
        }

        TextView useTxt = view.findViewById(IdResources.use_desc);
        // In multi mode, rarity and state hold the preselected friend's values at this point,
        // because bindSubGoodsItem already ran.
        CustomIccHolder.setRarityBadge(view, rarity);

        if (state == 0) {
            useTxt.setBackgroundResource(DrawableResources.bg_shape_oval_solid_737373);
        } else {
            useTxt.setBackgroundResource(DrawableResources.bg_shape_oval_solid_ff7a00);
        }

        // Renew mode replaces the label whatever the state; state still controls the background
        // colour.
        String txtStr = state == 0 ? view.getContext().getString(StringResources.general_wear) : view.getContext().getString(StringResources.general_use);
        if (isRenew) {
            txtStr = view.getContext().getString(StringResources.general_renew);
        }
        useTxt.setText(txtStr);

        // The handler reads itemId, state, title, friendUid and targetRoomId when it is clicked.
        // Picking a different friend entry later therefore changes what is posted, while item and
        // isRenew stay fixed to this dialog.
        useTxt.setOnClickListener(view1 -> {
            if (isRenew) {
                UsageApiImpl.get().report(activity, "event_mine_renew_click", item.name);
                // Renew does not call the use API; it reports the parent item's name and opens the
                // buy dialog instead.
                showBuyGoodsDialog(activity, item, true);
            } else {
                UsageApiImpl.get().report(activity, "event_mine_use_click", title);
                boolean isUse = state == 0;
                // Example: with state 0 this posts postStoreUnUse(itemId, targetRoomId); with
                // state 1 it posts postStoreFriendUse(itemId, friendUid). In single mode friendUid
                // is "" at this point.
                Observable<Gson_Result<Object>> obs = isUse ? StoreApiImpl.postStoreUnUse(itemId, targetRoomId) : StoreApiImpl.postStoreFriendUse(itemId, friendUid);
                // The observer receives the dialog and the adapter; through setFriendUid it can
                // reset the selected friend after the call.
                obs.subscribe(new UseResultObserver(this, activity, dialog));
            }

        });

        TextView noteTxt = view.findViewById(IdResources.tv_goods_note);
        // An empty or null tips string hides the note view entirely.
        if (TextUtils.isEmpty(item.tips)) {
            noteTxt.setVisibility(View.GONE);
        } else {
            noteTxt.setVisibility(View.VISIBLE);
            noteTxt.setText(item.tips);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Rows use the shared item_store_goods layout; this class adds nothing to the row binding.
        View view = inflater.inflate(LayoutResources.item_store_goods, parent, false);
        return new GoodsViewHolder(view);
    }

    /**
     * Loads the user's avatar, then shows the item either as an SVGA animation or as a static
     * image, depending on the resource URL.
     */
    private void bindGoodsImage(Activity activity, View view, ItemStoreGoods item) {
        CircleImageView avatar = view.findViewById(IdResources.user_header);
        ImageLoader.loadUrlKeyed(activity, GeneralPreference.getUserHeadUrl(), avatar);

        if (CommonUtils.isSvgaUrl(item.resUrl)) {
            SVGAImageView svgaImageView = view.findViewById(IdResources.svga_goods);
            svgaImageView.setVisibility(View.VISIBLE);

            SvgaLoader.loadSvgaFromUrl(activity, item.resUrl, new SvgaLoader.LoadListener() {
                @Override
                public void loadFailed() {

                }

                @Override
                public void loadFinished(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
                    if (item.properties != null && item.properties.size() > 0) {
                        // Dynamic images are applied before the SVGADrawable is created, so the
                        // drawable includes them. Index 0 is passed as the start position.
                        SvgaLoader.Companion.applyDynamicImages(activity, dynamicItem, item.properties, 0);
                    }

                    svgaImageView.setVisibility(View.VISIBLE);
                    svgaImageView.setImageDrawable(new SVGADrawable(videoItem, dynamicItem));
                    svgaImageView.startAnimation();
                }
            });
        } else {
            ImageView goodsImage = view.findViewById(IdResources.image_goods);
            goodsImage.setVisibility(View.VISIBLE);
            ImageLoader.loadUrlKeyed(activity, item.resUrl, goodsImage);
        }
    }

    private void bindGoodsItem(Activity activity, View view, ItemStoreGoods item, boolean isRenew, ItemSubStoreGoods friendItem) {
        bindSubGoodsItem(activity, view, item, friendItem, isRenew);
    }

    /**
     * bindSubGoodsTexts runs first. The selection fields are then overwritten, except
     * targetRoomId. The label, background and rarity badge follow the same rules as
     * showOwnedGoodsDialog, so switching entries updates the button without attaching a new click
     * listener.
     */
    private void bindSubGoodsItem(Activity activity, View view, ItemStoreGoods item, ItemSubStoreGoods friendItem, boolean isRenew) {
        bindSubGoodsTexts(activity, view, item, friendItem);
        state = friendItem.state;
        itemId = friendItem.itemId;
        title = friendItem.title;
        rarity = friendItem.rarity;
        friendUid = friendItem.friendUid;

        TextView useTxt = view.findViewById(IdResources.use_desc);
        String txtStr = state == 0 ? view.getContext().getString(StringResources.general_wear) : view.getContext().getString(StringResources.general_use);
        if (isRenew) {
            txtStr = view.getContext().getString(StringResources.general_renew);
        }
        useTxt.setText(txtStr);

        if (state == 0) {
            useTxt.setBackgroundResource(DrawableResources.bg_shape_oval_solid_737373);
        } else {
            useTxt.setBackgroundResource(DrawableResources.bg_shape_oval_solid_ff7a00);
        }

        CustomIccHolder.setRarityBadge(view, rarity);
    }

    /**
     * Title, description and image come from the friend entry. The privilege name and its color
     * come from the parent item.
     */
    private void bindSubGoodsTexts(Activity activity, View view, ItemStoreGoods item, ItemSubStoreGoods friendItem) {
        TextView title = view.findViewById(IdResources.tv_friend_goods_title);
        title.setVisibility(View.VISIBLE);
        title.setText(friendItem.title);

        TextView privilege = view.findViewById(IdResources.tv_friend_privilege_name);
        privilege.setVisibility(View.VISIBLE);
        privilege.setText(item.privilegeName);
        if (!TextUtils.isEmpty(item.privilegeNameColor)) {
            privilege.setTextColor(Color.parseColor(item.privilegeNameColor));
        } else {
            privilege.setTextColor(Color.parseColor("#C27400"));
        }

        TextView desc = view.findViewById(IdResources.tv_friend_goods_desc);
        desc.setVisibility(View.VISIBLE);
        desc.setText(friendItem.desc);

        CircleImageView avatar = view.findViewById(IdResources.user_header);
        ImageLoader.loadUrlKeyed(activity, GeneralPreference.getUserHeadUrl(), avatar);

        // The tag records which entry was picked most recently. It is set even when the image is
        // static, so an SVGA load from an earlier pick still in progress will find a different tag
        // when it finishes.
        view.findViewById(IdResources.svga_goods).setTag(friendItem);
        if (CommonUtils.isSvgaUrl(friendItem.resUrl)) {
            SVGAImageView svgaImage = view.findViewById(IdResources.svga_goods);
            svgaImage.setVisibility(View.VISIBLE);
            SvgaLoader.loadSvgaFromUrl(activity, friendItem.resUrl, new SvgaLoader.LoadListener() {
                @Override
                public void loadFailed() {

                }

                @Override
                public void loadFinished(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
                    // The tag is compared by identity. A slow load for an entry that is no longer
                    // selected is dropped instead of replacing the animation of the newer pick.
                    if (svgaImage.getTag() != friendItem) {
                        return;
                    }
                    if (friendItem.properties != null && friendItem.properties.size() > 0) {
                        SvgaLoader.Companion.applyDynamicImages(activity, dynamicItem, friendItem.properties, 0);
                    }

                    svgaImage.setVisibility(View.VISIBLE);
                    svgaImage.setImageDrawable(new SVGADrawable(videoItem, dynamicItem));
                    svgaImage.startAnimation();
                }
            });
        } else {
            ImageView goodsImage = view.findViewById(IdResources.image_goods);
            goodsImage.setVisibility(View.VISIBLE);
            ImageLoader.loadUrlKeyed(activity, friendItem.resUrl, goodsImage);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only delegates to the base binding.
        super.onBindViewHolder(holder, position);
    }
}
