/*
 * Lists store goods in one of two modes chosen at construction: owned goods, whose row button
 * reflects each item's state, or goods for sale with a price. Tapping a row opens a detail dialog.
 * Owned items can be used, taken off or renewed through StoreApiImpl. A sale item opens a buy
 * dialog with a grid of duration prices in which one entry is marked checked. Buying compares the
 * cached diamond balance with the checked price and either posts the purchase and reopens the item
 * as owned, or opens a RechargeView. Results reach the host through StoreActionCallback.
 */
package app.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.bean.ItemStoreGoods;
import com.prilelor.livevoice.model.bean.ItemStoreGoodsTimePrice;
import com.prilelor.livevoice.model.bean.ItemUserProfile;
import com.prilelor.livevoice.model.bean.ResultStoreBuy;
import com.prilelor.livevoice.model.store.StoreApiImpl;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.activity.ActivityStore;
import com.prilelor.livevoice.ui.base.view.DialogHelper;
import com.prilelor.livevoice.utils.FormatUtils;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.RechargeSource;
import com.prilelor.livevoice.utils.ScreenMetrics;
import com.prilelor.livevoice.utils.ToastUtils;
import com.prilelor.livevoice.utils.UrlRouter;
import com.prilelor.uikit.animplayer.AnimView;
import com.prilelor.uikit.svgaplayer.SVGAImageView;
import com.prilelor.uikit.util.TypeFaceUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.resources2.IdResources;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

import live.notice.NoticeDispatcher;

import app.recharge.RechargeView;

import app.analytics.AppEventLogger;

import rarity.CustomIccHolder;

import app.gift.action.ActionRouter;

/**
 * Subclasses must create GoodsViewHolder instances, because onBindViewHolder casts every holder to
 * it. The runtime subclass also changes behavior: an ImageGoodsAdapter or StoreGoodsPriceDialog
 * instance takes different branches in the click and dialog code below.
 */
public abstract class BaseGoodsAdapter extends RecyclerView.Adapter {

    /**
     * Source of the balance checked before buying. It is filled lazily from ActivityStore in
     * purchaseGoods. The diamond count is then adjusted locally after a purchase or recharge, so
     * the next comparison uses the new balance without a refetch.
     */
    protected ItemUserProfile userProfile;

    /**
     * Holds at most one live recharge view; the previous one is destroyed before a replacement is
     * built, and again in release.
     */
    private RechargeView rechargeDialogHelper;
    /**
     * Raw list whose elements must be ItemStoreGoods, since onBindViewHolder casts each entry.
     */
    protected List goodsList = new ArrayList();
    /**
     * Chooses between owned mode and sale mode, both for binding rows and for routing taps.
     */
    protected boolean isMine;
    /**
     * Set to null by release, so every caller checks it before use.
     */
    protected StoreActionCallback listener;

    /**
     * Inflated for the owned-goods dialog, not for rows. It must contain tvExpire, tvDesc,
     * tvPrivilege, btnAction, tvTips, btnClose and tvTitle, because each is looked up and used
     * without a null check.
     */
    protected abstract int getItemLayout();

    /**
     * Inflated for the buy dialog. It must contain rvPrices, tvPrice, tvOriginalPrice, btnAction,
     * tvTips, btnClose and tvTitle; tvDesc is optional because its lookup is null-checked.
     */
    protected abstract int getDialogLayout();

    public BaseGoodsAdapter(boolean mine, StoreActionCallback callback) {
        this.isMine = mine;
        this.listener = callback;
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final ItemStoreGoods goods = (ItemStoreGoods) goodsList.get(i);
        GoodsViewHolder holder = (GoodsViewHolder) viewHolder;
        // Holders are recycled, so the effect icon is hidden on every bind rather than left as a
        // previous row set it.
        holder.effectIcon.setVisibility(View.GONE);
        // Loads the icon only when it is non-empty and UrlRouter.isWebLink rejects it. An empty
        // icon, or one it accepts, gets the default image.
        if (!TextUtils.isEmpty(goods.icon) && !UrlRouter.isWebLink(goods.icon)) {
            holder.icon.setVisibility(View.VISIBLE);
            ImageLoader.loadRoundedUrlWithContext(holder.itemView.getContext(), goods.icon, ResourceIds.iconPlaceholder, holder.icon);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(ResourceIds.iconDefault);
        }
        holder.nameText.setText(goods.name);
        // The badge view may be absent from a subclass layout. Hiding it first means a recycled
        // row shows it again only for states 0 and 5.
        if (holder.badge != null) {
            holder.badge.setVisibility(View.GONE);
        }
        CustomIccHolder.applyRarity(holder.itemView, goods.rarity);
        if (isMine) {
            holder.expireText.setText(goods.expire);
            // A positive privilege replaces the expiry line with the privilege label. An empty
            // privilegeName hides the label again, although its color is still set.
            // Color.parseColor throws IllegalArgumentException on a malformed color string, so
            // privilegeNameColor must be a valid color or empty.
            if (goods.privilege > 0) {
                holder.expireText.setVisibility(View.GONE);
                holder.privilegeText.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(goods.privilegeName)) {
                    holder.privilegeText.setText(goods.privilegeName);
                } else {
                    holder.privilegeText.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(goods.privilegeNameColor)) {
                    holder.privilegeText.setTextColor(Color.parseColor(goods.privilegeNameColor));
                } else {
                    holder.privilegeText.setTextColor(Color.parseColor("#C27400"));
                }
            } else {
                holder.expireText.setVisibility(View.VISIBLE);
                holder.privilegeText.setVisibility(View.GONE);
            }
            // State sets the row button. States 0 and 5 get the in-use background and show the
            // badge loaded from the user's head URL. States 1 and 2 get the normal background with
            // the use or renew text. Any other value, for example 3, falls to the default
            // background and the unavailable text.
            switch (goods.state) {
                case 0:
                    holder.actionButton.setBackgroundResource(ResourceIds.buttonInUseBackground);
                    holder.actionButton.setText(holder.itemView.getContext().getString(ResourceIds3.inUse));
                    holder.actionButton.setTextColor(Color.parseColor("#ffffff"));
                    if (holder.badge != null) {
                        holder.badge.setVisibility(View.VISIBLE);
                        ImageLoader.loadKeyedUrl(holder.itemView.getContext(), GeneralPreference.getUserHeadUrl(), holder.badge);
                    }
                    break;

                case 1:
                    holder.actionButton.setBackgroundResource(ResourceIds.buttonNormalBackground);
                    holder.actionButton.setText(holder.itemView.getContext().getString(ResourceIds3.use));
                    holder.actionButton.setTextColor(Color.parseColor("#ffffff"));
                    break;

                case 2:
                    holder.actionButton.setBackgroundResource(ResourceIds.buttonNormalBackground);
                    holder.actionButton.setText(holder.itemView.getContext().getString(ResourceIds3.renew));
                    holder.actionButton.setTextColor(Color.parseColor("#ffffff"));
                    break;

                case 5:
                    holder.actionButton.setBackgroundResource(ResourceIds.buttonInUseBackground);
                    holder.actionButton.setText(holder.itemView.getContext().getString(ResourceIds3.active));
                    holder.actionButton.setTextColor(Color.parseColor("#ffffff"));
                    if (holder.badge != null) {
                        holder.badge.setVisibility(View.VISIBLE);
                        ImageLoader.loadKeyedUrl(holder.itemView.getContext(), GeneralPreference.getUserHeadUrl(), holder.badge);
                    }
                    break;

                default:
                    holder.actionButton.setBackgroundResource(ResourceIds.buttonDefaultBackground);
                    holder.actionButton.setText(holder.itemView.getContext().getString(ResourceIds3.unavailable));
                    holder.actionButton.setTextColor(Color.parseColor("#ffffff"));
                    break;
            }
            // Owned rows show no price; the expiry line carries the duration icon on its left.
            holder.priceText.setVisibility(View.GONE);
            holder.expireText.setCompoundDrawablesWithIntrinsicBounds(ResourceIds.durationIcon, 0, 0, 0);
        } else {
            // Sale rows show the formatted price followed by " /" and the expiry, so an expire of
            // "7 days" renders as the price then " /7 days". The duration icon is cleared in case
            // the holder was last bound in owned mode.
            holder.priceText.setVisibility(View.VISIBLE);
            holder.priceText.setText(FormatUtils.formatLong(goods.price));
            holder.expireText.setText(" /" + goods.expire);
            holder.actionButton.setTextColor(Color.parseColor("#ffffff"));
            holder.actionButton.setBackgroundResource(ResourceIds.buttonNormalBackground);
            holder.actionButton.setText(holder.itemView.getContext().getString(ResourceIds3.buy));
            holder.expireText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        holder.actionButton.setSelected(true);
        // The goods item is captured at bind time, so the click acts on the item bound to this
        // holder at that moment.
        holder.itemView.setOnClickListener(view -> onItemClick(goods, holder, view));
    }

    /**
     * Static forwarder to the private onBuyClick, so code outside this class can start a purchase;
     * z carries the renew flag through.
     */
    public static void handleBuyClick(BaseGoodsAdapter adapter, ItemStoreGoods goods, Activity activity, Dialog dialog, boolean z, View view) {
        adapter.onBuyClick(goods, activity, dialog, z, view);
    }

    /**
     * The clicked view is ignored; the signature only matches the close button's click lambda.
     */
    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private static void dismissDialog2(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * In owned mode, states 0, 1 and 5 open the owned dialog, and state 2 opens it in renew mode.
     * Other states do nothing. In sale mode the buy dialog opens and the preview is logged to both
     * AppEventLogger and the usage API.
     */
    private void onItemClick(ItemStoreGoods goods, GoodsViewHolder holder, View view) {
        if (isMine) {
            switch (goods.state) {
                case 0:
                case 1:
                case 5:
                    // For an ImageGoodsAdapter these states skip the dialog and instead show live
                    // notices with the code "40".
                    if (!(this instanceof ImageGoodsAdapter)) {
                        showOwnedGoodsDialog((Activity) holder.itemView.getContext(), goods, false);
                        return;
                    }
                    new NoticeDispatcher().showLiveNotices((Activity) holder.itemView.getContext(), "40");
                    return;

                case 2:
                    showOwnedGoodsDialog((Activity) holder.itemView.getContext(), goods, true);
                    return;

                default:
                    return;
            }
        }
        showBuyGoodsDialog((Activity) holder.itemView.getContext(), goods, false);
        AppEventLogger.logSimpleEvent("event_store_goods_preview", goods.name);
        UsageApiImpl.get().report(holder.itemView.getContext(), "event_store_goods_preview", goods.name);
    }

    /**
     * Logs with goods.title, while the preview event uses goods.name. Null timePrices ends here,
     * and so does a list with no checked entry. Only the first checked entry is bought.
     * showBuyGoodsDialog marks one entry checked whenever the list is non-empty.
     */
    private void onBuyClick(ItemStoreGoods goods, Activity activity, Dialog dialog, boolean z, View view) {
        AppEventLogger.logSimpleEvent("event_store_goods_buy_click", goods.title);
        UsageApiImpl.get().report(activity, "event_store_goods_buy_click", goods.title);
        if (goods.timePrices == null) {
            return;
        }
        for (int i = 0; i < goods.timePrices.size(); i++) {
            ItemStoreGoodsTimePrice timePrice = (ItemStoreGoodsTimePrice) goods.timePrices.get(i);
            if (timePrice.checked) {
                purchaseGoods(activity, dialog, goods, timePrice, z);
                return;
            }
        }
    }

    /**
     * With z set, reports a renew click and opens the buy dialog in renew mode on top of this
     * dialog, which stays open. Otherwise the subclass decides. An ImageGoodsAdapter only closes
     * the dialog. A StoreGoodsPriceDialog routes goods.action if present and closes. Any other
     * adapter posts use or unuse, and UseObserver closes the dialog once a result arrives.
     */
    private void onUseClick(boolean z, Activity activity, ItemStoreGoods goods, Dialog dialog, View view) {

        if (z) {
            UsageApiImpl.get().report(activity, "event_mine_renew_click", goods.name);
            showBuyGoodsDialog(activity, goods, true);
        } else if (this instanceof ImageGoodsAdapter) {
            dialog.dismiss();
        } else if (this instanceof StoreGoodsPriceDialog) {
            if (!TextUtils.isEmpty(goods.action)) {
                ActionRouter.startTarget(activity, goods.action, null);
            }
            dialog.dismiss();
        } else {
            UsageApiImpl.get().report(activity, "event_mine_use_click", goods.name);
            // Goods in use (state 0) get taken off, others get put on
            Observable useEvt;
            if (goods.state == 0) {
                useEvt = StoreApiImpl.postStoreUnUse(goods.id, goods.targetRoomId);
            } else {
                useEvt = StoreApiImpl.postStoreUse(goods.id, goods.targetRoomId);
            }
            // UseObserver shows the server message, notifies the listener and dismisses this
            // dialog on any non-null result.
            useEvt.subscribe(new UseObserver(this, activity, dialog));
        }

    }

    /**
     * When userProfile is still null, the activity must be an ActivityStore, or the cast throws
     * ClassCastException. The balance test is inclusive: with 500 diamonds and a price of 300 the
     * purchase is posted and the local balance drops to 200, while with 100 diamonds the recharge
     * view opens instead.
     */
    protected void purchaseGoods(Activity activity, Dialog dialog, ItemStoreGoods storeItems, ItemStoreGoodsTimePrice timePrice, boolean z) {
        if (this.userProfile == null) {
            this.userProfile = ((ActivityStore) activity).getUserProfile();
        }
        if (this.userProfile == null) {
            ToastUtils.showShort(activity, "Get account balance failed!");
        } else if (this.userProfile.diamond >= timePrice.price) {
            // Buys the chosen duration by sending the checked entry's days together with the
            // source "store".
            StoreApiImpl.postStoreBuy(storeItems.id, timePrice.days, "store").subscribe(new Observer() {
                public void onBuyResult(Gson_Result gson_Result) {
                    // Results that arrive after the activity started finishing are ignored. A
                    // result with no data shows its message if there is one, and is otherwise
                    // silent.
                    if (!activity.isFinishing() && gson_Result != null) {
                        if (gson_Result.data != null) {
                            dialog.dismiss();
                            BaseGoodsAdapter.this.userProfile.diamond -= timePrice.price;
                            ItemStoreGoods goods = ((ResultStoreBuy) gson_Result.data).item;
                            if (goods != null) {
                                // The returned item is marked state 1, so the owned dialog that
                                // follows offers the use label rather than unuse.
                                goods.state = 1;
                            }
                            // showOwnedGoodsDialog does nothing for a null item, so a response
                            // without an item only closes the buy dialog.
                            BaseGoodsAdapter.this.showOwnedGoodsDialog(activity, goods, false);
                            // A renew purchase only reports its event; onBuySuccess fires only for
                            // a first purchase.
                            if (z) {
                                UsageApiImpl.get().report(activity, "event_mine_renew_buy_success", storeItems.name);
                            } else if (BaseGoodsAdapter.this.listener != null) {
                                BaseGoodsAdapter.this.listener.onBuySuccess();
                            }
                        } else if (!TextUtils.isEmpty(gson_Result.message)) {
                            ToastUtils.showShort(activity, gson_Result.message);
                        }
                    }
                }

                @Override
                public void onSubscribe(Disposable disposable) {
                }

                @Override
                public void onNext(Object obj) {
                    onBuyResult((Gson_Result) obj);
                }

                @Override
                public void onError(Throwable th) {
                }

                @Override
                public void onComplete() {
                }
            });
        } else {
            // Not enough diamonds: open the recharge dialog
            RechargeSource.setCurrentSource(RechargeSource.sourceStoreBuy);
            // Fully qualified because the imported DialogHelper names a different class.
            com.prilelor.livevoice.utils.DialogHelper dialogHelper = new com.prilelor.livevoice.utils.DialogHelper();
            // Destroys any earlier recharge view before replacing it, so only the newest one stays
            // alive.
            if (this.rechargeDialogHelper != null) {
                this.rechargeDialogHelper.destroy();
            }
            this.rechargeDialogHelper = new RechargeView(activity, dialogHelper, "Store", new RechargeView.RechargeListener() {
                @Override
                public void failed() {
                    DialogHelper.showMultiButtonDialog(activity, activity.getString(ResourceIds3.rechargeFailedTitle), activity.getString(ResourceIds3.rechargeFailedMessage), activity.getString(ResourceIds3.ok), "", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }, true);
                }

                @Override
                public void success(int i, int i2) {
                    // userProfile is non-null here, because this branch is reached only after the
                    // null check passed. The recharged amount is added locally: 100 diamonds plus
                    // a recharge of 600 gives 700, so a retried buy passes the balance test
                    // without a refetch.
                    UsageApiImpl.get().report(activity, "event_recharge_success", BaseGoodsAdapter.this.userProfile.uid);
                    BaseGoodsAdapter.this.userProfile.diamond += (long) i;
                    DialogHelper.showMultiButtonDialog(activity, activity.getString(ResourceIds3.rechargeSuccessTitle), activity.getString(ResourceIds3.rechargeSuccessMessage), activity.getString(ResourceIds3.ok), "", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }, true);
                }
            });
            dialogHelper.showSimpleDialog(activity, this.rechargeDialogHelper, true);
        }
    }

    /**
     * Empties the rows; it does not touch userProfile or the recharge view.
     */
    public void clearGoods() {
        goodsList.clear();
        notifyDataSetChanged();
    }

    /**
     * Call when the host goes away. Results that arrive later still toast and dismiss their
     * dialogs, but they no longer reach a callback, because each reads listener at delivery time.
     */
    public void release() {
        listener = null;
        if (rechargeDialogHelper != null) {
            rechargeDialogHelper.destroy();
        }
    }

    /**
     * The window feature is requested before setContentView, because Android rejects feature
     * requests once content is set. The width is a fixed dp value converted to pixels.
     */
    protected Dialog createDialog(Activity activity, int i, View view) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(1);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = ScreenMetrics.dpToPx(activity, i);
        dialog.getWindow().setAttributes(attributes);
        dialog.getWindow().setBackgroundDrawableResource(ResourceIds.dialogBackground);
        view.findViewById(ResourceIds2.btnClose).setOnClickListener(view1 -> dismissDialog(dialog, view1));
        return dialog;
    }

    /**
     * The width is the screen width minus a dp margin. For example, if 120 dp converts to 360 px
     * on a 1080 px wide screen, the dialog is 720 px wide. The title comes from goods.title.
     */
    protected Dialog createGoodsDialog(Activity activity, int i, View view, ItemStoreGoods goods) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(1);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = ScreenMetrics.getCachedWidth(activity) - ScreenMetrics.dpToPx(activity, i);
        dialog.getWindow().setAttributes(attributes);
        dialog.getWindow().setBackgroundDrawableResource(ResourceIds.dialogBackground);
        view.findViewById(ResourceIds2.btnClose).setOnClickListener(view1 -> dismissDialog2(dialog, view1));
        ((TextView) view.findViewById(ResourceIds2.tvTitle)).setText(goods.title);
        return dialog;
    }

    /**
     * Copies the element references, so later changes to the caller's list do not reach the
     * adapter until setGoods is called again.
     */
    public void setGoods(List list) {
        goodsList.clear();
        goodsList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The original price is shown only when it is positive; zero or a negative value hides the
     * second view.
     */
    protected void bindPriceText(TextView textView, TextView textView2, ItemStoreGoodsTimePrice timePrice) {
        textView.setText(FormatUtils.formatLong(timePrice.price));
        if (timePrice.originalPrice > 0) {
            textView2.setVisibility(View.VISIBLE);
            textView2.setText(FormatUtils.formatLong(timePrice.originalPrice));
            return;
        }
        textView2.setVisibility(View.GONE);
    }

    /**
     * A null item shows nothing. The dialog is shown before its views are filled; the text set
     * afterwards still appears because the views update in place.
     */
    protected void showOwnedGoodsDialog(Activity activity, ItemStoreGoods goods, boolean z) {
        if (goods != null) {
            View inflate = activity.getLayoutInflater().inflate(getItemLayout(), null);
            Dialog dialog = createGoodsDialog(activity, 120, inflate, goods);
            dialog.show();
            TextView textView = (TextView) inflate.findViewById(ResourceIds2.tvExpire);
            textView.setText(goods.expire);
            textView.setVisibility(this instanceof StoreGoodsPriceDialog ? View.GONE : View.VISIBLE);
            ((TextView) inflate.findViewById(ResourceIds2.tvDesc)).setText(goods.desc);
            TextView textView2 = (TextView) inflate.findViewById(ResourceIds2.tvPrivilege);
            // This branch settles the final visibility of the expiry line, since both paths set
            // it.
            if (goods.privilege > 0) {
                textView.setVisibility(View.GONE);
                textView2.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(goods.privilegeName)) {
                    textView2.setText(goods.privilegeName);
                } else {
                    textView2.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(goods.privilegeNameColor)) {
                    textView2.setTextColor(Color.parseColor(goods.privilegeNameColor));
                } else {
                    textView2.setTextColor(Color.parseColor("#C27400"));
                }
            } else {
                textView.setVisibility(View.VISIBLE);
                textView2.setVisibility(View.GONE);
            }
            TextView textView3 = (TextView) inflate.findViewById(ResourceIds2.btnAction);
            CustomIccHolder.applyRarity(inflate, goods.rarity);
            if (goods.state == 0) {
                textView3.setBackgroundResource(ResourceIds.dialogButtonInUse);
            }
            // An ImageGoodsAdapter labels the button OK. Otherwise state 0 gives unuse and any
            // other state gives use. The renew flag overrides both labels.
            String str = this instanceof ImageGoodsAdapter ? inflate.getContext().getString(ResourceIds3.ok) : goods.state == 0 ? inflate.getContext().getString(ResourceIds3.unuse) : inflate.getContext().getString(ResourceIds3.use);
            if (z) {
                str = inflate.getContext().getString(ResourceIds3.renew);
            }
            textView3.setText(str);
            // The button hands the renew flag, the dialog and the item to onUseClick, which
            // decides what the click does.
            textView3.setOnClickListener(view -> onUseClick(z, activity, goods, dialog, view));
            TextView textView4 = (TextView) inflate.findViewById(ResourceIds2.tvTips);
            if (TextUtils.isEmpty(goods.tips)) {
                textView4.setVisibility(View.GONE);
                return;
            }
            textView4.setVisibility(View.VISIBLE);
            textView4.setText(goods.tips);
        }
    }

    /**
     * Builds the purchase dialog with an 86 dp side margin. The price views show the checked
     * duration and are rebound whenever another duration is tapped.
     */
    protected void showBuyGoodsDialog(Activity activity, ItemStoreGoods goods, boolean z) {
        if (goods != null) {
            View inflate = activity.getLayoutInflater().inflate(getDialogLayout(), null);
            Dialog dialog = createGoodsDialog(activity, 86, inflate, goods);
            dialog.show();
            TextView descText = inflate.findViewById(ResourceIds2.tvDesc);
            if (descText != null) {
                if (!TextUtils.isEmpty(goods.desc)) {
                    descText.setText(goods.desc);
                    descText.setVisibility(View.VISIBLE);
                }
            }

            RecyclerView recyclerView = (RecyclerView) inflate.findViewById(ResourceIds2.rvPrices);
            TextView textView = (TextView) inflate.findViewById(ResourceIds2.tvPrice);
            TextView textView2 = (TextView) inflate.findViewById(ResourceIds2.tvOriginalPrice);
            // Strike through the original price
            textView2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // setFlags replaces every paint flag, so anti-aliasing has to be switched on again
            // after the strike-through is set.
            textView2.getPaint().setAntiAlias(true);
            TextView textView3 = (TextView) inflate.findViewById(ResourceIds2.btnAction);
            CustomIccHolder.applyRarity(inflate, goods.rarity);
            textView3.setText(inflate.getContext().getString(ResourceIds3.buyNow));
            textView3.setOnClickListener(new StoreGoodsClickListener2(this, goods, activity, dialog, z));
            TextView textView4 = (TextView) inflate.findViewById(ResourceIds2.tvTips);
            if (TextUtils.isEmpty(goods.tips)) {
                textView4.setVisibility(View.GONE);
            } else {
                textView4.setVisibility(View.VISIBLE);
                textView4.setText(goods.tips);
            }
            // A null or empty price list leaves the price text unset and the selector empty.
            // onBuyClick then finds no checked entry and buys nothing.
            List<ItemStoreGoodsTimePrice> timePrices = goods.timePrices;
            if (timePrices != null) {
                if (timePrices.size() > 0) {
                    ItemStoreGoodsTimePrice timePrice = (ItemStoreGoodsTimePrice) goods.timePrices.get(0);
                    // Uses one column per price, up to three: two prices give two columns, and
                    // five give three columns over two rows.
                    recyclerView.setLayoutManager(new GridLayoutManager(activity, goods.timePrices.size() < 3 ? goods.timePrices.size() : 3));
                    Iterator it = goods.timePrices.iterator();
                    // Binds the first entry already checked. If none is checked, the first entry
                    // is marked checked and bound, so the buy button always has a selection. The
                    // flags live on the goods object, so a selection persists when the dialog is
                    // reopened.
                    while (true) {
                        if (!it.hasNext()) {
                            timePrice.checked = true;
                            bindPriceText(textView, textView2, timePrice);
                            break;
                        }
                        ItemStoreGoodsTimePrice timePrice2 = (ItemStoreGoodsTimePrice) it.next();
                        if (timePrice2.checked) {
                            bindPriceText(textView, textView2, timePrice2);
                            break;
                        }
                    }
                    // A single price without a duration needs no selector
                    boolean z2 = true;
                    // A selector is built unless there is exactly one price with days of zero or
                    // less. One entry with days 0 leaves the grid empty, while one entry with days
                    // 30 still shows it.
                    if (goods.timePrices.size() > 1 || ((ItemStoreGoodsTimePrice) goods.timePrices.get(0)).days > 0) {
                        z2 = false;
                    }
                    if (!z2) {
                        recyclerView.setAdapter(new RecyclerView.Adapter() {
                            @Override
                            public int getItemCount() {
                                return goods.timePrices.size();
                            }

                            @Override
                            public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
                                ItemStoreGoodsTimePrice timePrice = (ItemStoreGoodsTimePrice) goods.timePrices.get(i);
                                TimePriceViewHolder timePriceViewHolder = (TimePriceViewHolder) viewHolder;
                                if (timePrice.originalPrice > 0) {
                                    timePriceViewHolder.discountText.setVisibility(View.VISIBLE);
                                    NumberFormat instance = NumberFormat.getInstance();
                                    instance.setMaximumFractionDigits(0);
                                    // The float cast is applied before dividing, so integer
                                    // division cannot truncate the result to zero. For example, an
                                    // original price of 200 and a price of 150 give 50 / 200 * 100
                                    // = 25, shown as "25% off". No fraction digits are kept, so
                                    // 33.33 shows as "33".
                                    timePriceViewHolder.discountText.setText(instance.format((float) (timePrice.originalPrice - timePrice.price) / timePrice.originalPrice * 100.0F) + "% off");
                                } else {
                                    timePriceViewHolder.discountText.setVisibility(View.GONE);
                                }
                                timePriceViewHolder.dayText.setText(timePrice.expire);
                                if (timePrice.checked) {
                                    timePriceViewHolder.dayText.setBackgroundResource(ResourceIds.priceSelectedBackground);
                                    timePriceViewHolder.dayText.setTextColor(Color.parseColor("#1bd9b3"));
                                    timePriceViewHolder.dayText.setTypeface(TypeFaceUtils.getInstance().getTypeFace("Roboto-Medium.ttf"));
                                } else {
                                    timePriceViewHolder.dayText.setBackgroundResource(ResourceIds.priceNormalBackground);
                                    timePriceViewHolder.dayText.setTextColor(Color.parseColor("#999999"));
                                    timePriceViewHolder.dayText.setTypeface(TypeFaceUtils.getInstance().getTypeFace("Roboto-Regular.ttf"));
                                }
                                timePriceViewHolder.dayText.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View view) {
                                        // Makes the selection exclusive: the tapped index is
                                        // checked and bound to the price views and reported, and
                                        // every other entry is unchecked.
                                        for (int index = 0; index < goods.timePrices.size(); index++) {
                                            ItemStoreGoodsTimePrice timePrice = (ItemStoreGoodsTimePrice) goods.timePrices.get(index);
                                            if (index == i) {
                                                bindPriceText(textView, textView2, timePrice);
                                                timePrice.checked = true;
                                                UsageApiImpl.get().report(timePriceViewHolder.itemView.getContext(), "event_store_goods_price_click", timePrice.expire);
                                            } else {
                                                timePrice.checked = false;
                                            }
                                        }
                                        // Resolves to the enclosing anonymous price adapter, not
                                        // to BaseGoodsAdapter, so only the duration grid is
                                        // redrawn with the new styling.
                                        notifyDataSetChanged();
                                    }
                                });
                            }

                            @Override
                            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                                return new TimePriceViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(IdResources.itemStoreTimePrice, viewGroup, false));
                            }
                        });
                        return;
                    }
                    return;
                }
            }
        }
    }

    /**
     * Views are looked up by id and stay null when a subclass layout lacks one. Of these fields,
     * onBindViewHolder null-checks only the badge.
     */
    static class GoodsViewHolder extends RecyclerView.ViewHolder {
        public TextView actionButton;
        public ImageView badge;
        public TextView expireText;
        public SVGAImageView effectIcon;
        public ImageView icon;
        public TextView nameText;
        public TextView priceText;
        public TextView privilegeText;
        public AnimView animView;

        public GoodsViewHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(ResourceIds2.ivIcon);
            this.badge = (ImageView) view.findViewById(ResourceIds2.ivBadge);
            this.effectIcon = (SVGAImageView) view.findViewById(ResourceIds2.svgaEffect);
            this.nameText = (TextView) view.findViewById(ResourceIds2.tvName);
            this.expireText = (TextView) view.findViewById(ResourceIds2.tvExpire);
            this.priceText = (TextView) view.findViewById(ResourceIds2.tvPrice);
            this.actionButton = (TextView) view.findViewById(ResourceIds2.tvItemAction);
            this.animView = (AnimView) view.findViewById(ResourceIds2.animView);
            this.privilegeText = (TextView) view.findViewById(ResourceIds2.tvPrivilege);
        }
    }

    /**
     * The duration label is bound from the tvPrice id inside the price item layout.
     */
    static class TimePriceViewHolder extends RecyclerView.ViewHolder {

        TextView dayText;
        TextView discountText;

        public TimePriceViewHolder(View view) {
            super(view);
            dayText = (TextView) view.findViewById(ResourceIds2.tvPrice);
            discountText = (TextView) view.findViewById(ResourceIds2.tvDiscount);
        }
    }

    /**
     * onBuySuccess fires only after a non-renew purchase succeeds; onUseSuccess comes from
     * UseObserver.
     */
    public interface StoreActionCallback {

        void onBuySuccess();

        void onUseSuccess();
    }
}
