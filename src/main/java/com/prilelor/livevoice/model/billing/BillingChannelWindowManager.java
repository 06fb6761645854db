/*
 * Runs a payment-channel picker for one product and price, and sends any Google purchase to the
 * server. The constructor starts two asynchronous requests: a pay-show config, whose url is used
 * when a purchase fails, and the channel list for the stored country. When channels arrive,
 * initResponse keeps the type-1 (Google) product and starts a BillingManager; its setup callback
 * queries product details and resolves mProduct. showChannelDialog builds the views, and setDatas
 * fills them whether channels arrived before or after the dialog. confirm then starts either the
 * Google purchase flow or a web charge, and purchase updates flow into postBuy.
 */
package com.prilelor.livevoice.model.billing;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.gson.Gson;
import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.bean.ItemProduct;
import com.prilelor.livevoice.model.bean.ResultBilling;
import com.prilelor.livevoice.model.bean.ResultPayShow;
import com.prilelor.livevoice.model.common.CommonFunApiImpl;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.base.view.DialogHelper;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.RoomState2;
import com.prilelor.livevoice.utils.RechargeSource;
import com.prilelor.livevoice.utils.ToastUtils;
import com.prilelor.livevoice.utils.CommonUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.resources2.R;

import app.adapter.BillingChannelAdapter;

import live.notice.NoticeDispatcher;
import live.notice.NoticeDialogManager;

import app.event.model.RoomMessage;

import events.EventBus;

public class BillingChannelWindowManager {
    /**
     * When mFrom equals this value, init asks the VIP channel endpoint instead of the regular one.
     */
    public static final String FROM_VIP_BUY = "from_vip_buy";
    private Activity        mActivity;
    private BillingManager  mBillingManager;
    private Dialog          mDialog;
    private RecyclerView    mChannelList;
    private BillingChannelAdapter mChannelAdapter;
    private List<BillingChannel>  mChannelDatas = new ArrayList<>();
    /**
     * mPrice must be non-empty for confirm to do anything; mFrom picks the endpoint and is passed
     * on to dialogs, usage reports and the dismiss event.
     */
    private String mProductId, mPrice, mFrom;
    /**
     * Set asynchronously by requestFeedbackConfig, so it may still be null when a purchase fails;
     * an empty url is then passed.
     */
    private ResultPayShow mResultPayShow;
    /**
     * Shared by every postBuy attempt, including retries for different purchases, and reset to 0
     * only after a successful report.
     */
    private int mRetryCount;
    private View mCountryLayout;
    private View mMainPanel;
    private View mLoadingView;

    /**
     * Set to false by both confirm paths and by the close button when mFrom is "h5".
     */
    private boolean isNeedPopBefore = true;    // dismiss时是否通知弹回之前的弹窗

    /**
     * Both requests start here, before any view exists, so channel results are only stored until
     * showChannelDialog builds the list.
     */
    public BillingChannelWindowManager(Activity activity, String productId,String price,String from) {
        this.mActivity = activity;
        this.mPrice = price;
        this.mFrom = from;
        this.mProductId = productId;
        //请求支付配置
        requestFeedbackConfig();
        init();

    }

    /**
     * Returns without querying when no type-1 channel was found; otherwise wraps the single Google
     * product so queryProduct gets a one-element list, e.g. id "x" gives ids ["x"].
     */
    private void getProducts() {
        if(mGoogleProduct == null) return;
        List<String> ids = new ArrayList<>();
        List<ItemProduct> items = new ArrayList<>();
        items.add(mGoogleProduct);
        for (ItemProduct item : items) {
            ids.add(item.id);
        }
        queryProduct(items,ids);
    }


    /**
     * Runs from the constructor and again after each country change; a missing stored country
     * sends an empty country code.
     */
    private void init() {

        if(mFrom != null && mFrom.equals(FROM_VIP_BUY)) {
            BillingApiImpl
                    .getVipProductChannel(mProductId, mPrice,GeneralPreference.getCountry()==null?"":GeneralPreference.getCountry().getCountryCode())
                    .subscribe(basicResponse -> {
                        // An empty or missing channel list shows notice "93" and closes the dialog
                        // if it has been shown.
                        if(basicResponse != null && basicResponse.data != null && basicResponse.data.size() > 0) {
                            initResponse(basicResponse.data);
                        }else{
                            new NoticeDispatcher().showLiveNotices(mActivity,"93");
                            if(mDialog != null) mDialog.dismiss();

                        }
                    }, Throwable::printStackTrace);
        }else {
            BillingApiImpl
                    .getPayChannel(mProductId, mPrice,GeneralPreference.getCountry()==null?"":GeneralPreference.getCountry().getCountryCode())
                    .subscribe(basicResponse -> {
                        if(basicResponse != null && basicResponse.data != null && basicResponse.data.size() > 0) {
                            initResponse(basicResponse.data);
                        }else{

                            new NoticeDispatcher().showLiveNotices(mActivity,"93");
                            if(mDialog != null) mDialog.dismiss();

                        }
                    }, Throwable::printStackTrace);
        }

    }
    /**
     * Setup completion starts the product query; a non-null purchase list is reported item by
     * item, and a null list shows the failure dialog and destroys the manager.
     */
    private BillingManager.BillingUpdatesListener mBillingUpdatesListener =  new BillingManager.BillingUpdatesListener(){
        @Override
        public void onBillingClientSetupFinished() {
            getProducts();
        }


        @Override
        public void onConsumeFinished(String token, int result) {

        }

        @Override
        public void onPurchasesUpdated(List<Purchase> purchases) {
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    postBuy(purchase);
                }
            } else {
                DialogHelper.showRechargeFailed(mActivity, mResultPayShow == null ? "" : mResultPayShow.url, mFrom);
                if(mBillingManager != null) mBillingManager.destroy();
            }
        }

        @Override
        public void onBillingClientDisconnected() {

        }
    };
    /**
     * Each call creates a new BillingManager and replaces the field, so a country change that
     * reruns init also starts a new connection.
     */
    private void initBillingManager() {

        mBillingManager = new BillingManager(mActivity, mBillingUpdatesListener);
        mBillingManager.startServiceConnection();
    }

    /**
     * 初始化充值列表
     * @param list
     */
    private void initResponse(List<BillingChannel> list) {
        // Clearing first makes a rerun of init after a country change replace the old channels
        // instead of adding to them.
        mChannelDatas.clear();
        mChannelDatas.addAll(list);
        // If several channels have type 1, the last one's product is kept.
        for(BillingChannel channel :mChannelDatas) {
            // 类型1为google支付
            if(channel.getType() == 1) {
                mGoogleProduct = channel.getProduct();
            }
        }
        // The manager starts before setDatas, because setDatas may leave the loading view up while
        // the product query decides whether to auto-confirm.
        initBillingManager();
        setDatas();
    }

    /**
     * 上报google充值结果
     * @param purchase
     */
    private void postBuy(Purchase purchase) {
        // The server checks the raw purchase JSON and its signature together with the user token.
        Map<String, Object> params = new HashMap<>();
        params.put("token", RoomState2.getInstance().getUserToken() );
        params.put("originalData", purchase.getOriginalJson());//data
        params.put("signatureData", purchase.getSignature()); //sign

        BillingApiImpl.postBuy(params).subscribe(new Observer<Gson_Result<ResultBilling>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Gson_Result<ResultBilling> responseBuy) {
                if(responseBuy != null && responseBuy.isOk()){

                    Log.d("OrderDebug", "Result : " + responseBuy.data.assetId + "    " + responseBuy.data.assetCount);
                    // Success resets the shared retry counter so a later failure gets its full
                    // retries again.
                    mRetryCount = 0;
                    UsageApiImpl.get().report(mActivity, "event_google_recharge_success", "" );
                    // The purchase is consumed only after the server has accepted it.
                    if(mBillingManager != null) mBillingManager.consumeAsync(purchase.getPurchaseToken());
                    EventBus.getDefault().post(RoomMessage.forType(17L));
                    // When repeatRequest is nonzero, the purchase report and the success dialog or
                    // notice are skipped; the consume, usage report and event 17 still happen.
                    if(responseBuy.data.repeatRequest == 0){
                        //上报kochava
                        if(mBillingManager != null )mBillingManager.reportBuyToKochava(purchase.getProducts().get(0), responseBuy.data.orderId);
                        if(responseBuy.data != null && responseBuy.data.notice != null) {
                            NoticeDialogManager manager = new NoticeDialogManager(mActivity);
                            manager.enqueueNotice(responseBuy.data.notice);
                        }else {
                            DialogHelper.showRechargeSuccessDialog(mActivity, mFrom);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Reads and then bumps the shared counter: errors at counts 0, 1 and 2 retry and
                // the fourth consecutive error stops, so there are at most four attempts in all.
                int retryCount = mRetryCount;
                mRetryCount = retryCount + 1;
                if(retryCount < 3) postBuy(purchase);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * mGoogleProduct comes from the channel list; mProduct is the same product once its store
     * details are attached and it passes the currency filter.
     */
    private ItemProduct mProduct, mGoogleProduct;
    /**
     * Shown by confirm when the Google flow cannot start; switched to the "(412)" text when the
     * details query succeeds but no product matches.
     */
    private String mToastStr = "Google pay not available";
    /**
     * Only the first id in listProducts is sent in the details query.
     */
    private void queryProduct(final List<ItemProduct> productLis, List<String> listProducts) {

        if(mBillingManager == null) return;
        QueryProductDetailsParams.Product[] temp = {QueryProductDetailsParams.Product.newBuilder().setProductId(listProducts.get(0)).setProductType(BillingClient.ProductType.INAPP).build() };
        mBillingManager.querySkuDetailsAsync(Arrays.asList(temp), (responseCode, skuDetailsList) -> {
                    if(skuDetailsList != null && responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK){

                        ArrayList<ItemProduct> itemProducts = new ArrayList<>();
                        for(ItemProduct product:productLis){
                            for(ProductDetails skuDetails:skuDetailsList){
                                if(product.id.equals(skuDetails.getProductId())){
                                    // A product whose hideForCurrency list contains the store
                                    // price currency is dropped: the inner loop breaks before it
                                    // is added.
                                    if(RechargeSource.listContains(product.hideForCurrency,skuDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode()))break;
                                    product.skuDetails = skuDetails;
                                    itemProducts.add(product);
                                    break;
                                }
                            }
                        }
                        for (ItemProduct product : itemProducts) {
                            CommonUtils.logDebug("ChannelDebug" , "mGoogleProduct.id : " + mGoogleProduct.id);
                            CommonUtils.logDebug("ChannelDebug" , "mGoogleProduct : " + mGoogleProduct.toString());
                            CommonUtils.logDebug("ChannelDebug" , "product : " + product.toString());
                            //条件 本地有商品列表， 商品列表有google商品，google商品有详情
                            if(product.id.equals(mGoogleProduct.id)) {
                                mProduct = product;
                                if(mChannelDatas.size() == 1 && mChannelDatas.get(0).getType() == 1) {
                                    if(mChannelAdapter != null && !TextUtils.isEmpty(mPrice)) confirm(mChannelDatas.get(0));

                                    break;
                                }
                                break;
                            }
                        }
                        // Returning here skips the fallback below, so a successful query with no
                        // usable product only changes the toast text.
                        if(mProduct == null) {
                            mToastStr = "Google pay not available(412)";
                            return;
                        }
                    }

                    // Reached when the query failed or returned no list, and also after a match;
                    // only an unresolved product with Google as the sole channel fetches notices
                    // and closes the dialog.
                    if (mProduct == null) {
                        if(mChannelDatas.size() == 1 && mChannelDatas.get(0).getType() == 1){
                            new NoticeDispatcher().fetchLiveNotices(mActivity,"93","101");
                            if(mDialog != null) mDialog.dismiss();

                        }
                    }

                }
        );
    }


    /**
     * Stores the config only on code 200 while the activity is alive; errors leave mResultPayShow
     * unchanged.
     */
    private void requestFeedbackConfig() {
        CommonFunApiImpl.getPayshow(mActivity, RoomState2.getInstance().getUserToken()).subscribe(new Observer<Gson_Result<ResultPayShow>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Gson_Result<ResultPayShow> result) {
                if (mActivity != null && !mActivity.isFinishing() && result != null && result.code == 200) {
                    if (result.data != null) {
                        mResultPayShow = result.data;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 确认充值
     * @param channel
     */
    public void confirm(BillingChannel channel) {

        // A non-null adapter means showChannelDialog has run, so mDialog is set for the dismiss
        // calls below.
        if(mActivity != null && !mActivity.isFinishing() && mChannelAdapter != null && !TextUtils.isEmpty(mPrice) && channel != null) {
            if(channel.getType() == 1) {

                Map<String, Object> params = new HashMap<>();
                params.put("from", RechargeSource.getCurrentSource());
                params.put("id", RoomState2.getInstance().getRoomUid());
                params.put("channel", "google");
                // Price, currency and product id are added to the report only when store details
                // were resolved.
                if(mProduct != null && mProduct.skuDetails != null) {
                    params.put("price", mProduct.price);
                    params.put("currencyCode", mProduct.skuDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                    params.put("productId", mProduct.skuDetails.getProductId());
                }
                UsageApiImpl.get().report(mActivity, "event_click_recharge_dialog", new Gson().toJson(params));
                // Launching the flow clears the pop-back flag before dismissing, so the dismiss
                // listener does not post event 24.
                if(mBillingManager != null && mProduct != null) {
                    mBillingManager.initiatePurchaseFlow(mProduct.skuDetails);
                    isNeedPopBefore = false;
                    EventBus.getDefault().post(RoomMessage.forType(56L));
                    mDialog.dismiss();
                }else {
                    ToastUtils.showShort(mActivity.getApplicationContext (),mToastStr);
                }
            }else {
                // Any non-Google channel goes to web charge; the callback reports the channel
                // name, then dismisses without pop-back and posts event 56.
                BillingWindowManager.webCharge(mActivity, GeneralPreference.getUserId(),GeneralPreference.getUserToken(), channel.getProductId(), channel.getProduct() == null ? "" : channel.getProduct().currency, channel.getPrice(), channel.getId(), null, () -> {
                    Map<String, Object> params = new HashMap<>();
                    params.put("from", RechargeSource.getCurrentSource());
                    params.put("id", RoomState2.getInstance().getRoomUid());
                    params.put("channel", channel.getName());
                    UsageApiImpl.get().report(mActivity, "event_click_recharge_dialog", new Gson().toJson(params));
                    isNeedPopBefore = false;
                    mDialog.dismiss();
                    EventBus.getDefault().post(RoomMessage.forType(56L));
                });
            }
        }

    }

    /**
     * Called from initResponse and from showChannelDialog; whichever runs last with both data and
     * views present fills the list.
     */
    public void setDatas() {
        if(mChannelDatas != null && mChannelDatas.size() > 0) {

            if(mChannelAdapter != null && mChannelList != null) mChannelAdapter.setDatas(mChannelDatas);

            // With Google as the only channel, an existing adapter and a price, the loading view
            // stays because queryProduct will auto-confirm.
            if(mChannelDatas.size() == 1 && mChannelDatas.get(0).getType() == 1) {
                if(mChannelAdapter != null && !TextUtils.isEmpty(mPrice)) {
                    return;
                }
            }
            if(mMainPanel != null) mMainPanel.setVisibility(View.VISIBLE);
            if(mLoadingView != null) mLoadingView.setVisibility(View.GONE);

        }
    }
    /**
     * Builds and shows the dialog; channel data may already be loaded or may arrive later through
     * initResponse.
     */
    public void showChannelDialog() {
        if(mActivity == null || mActivity.isFinishing()) return;
        CommonUtils.logDebug("ChannelDebug","Show Channel Dialog");
        View channelLayout = mActivity.getLayoutInflater().inflate(R.layout.base_billing_channel_layout, null);
        mCountryLayout = channelLayout.findViewById(R.id.country_layout);
        TextView countryTx = mCountryLayout.findViewById(R.id.country_name);
        countryTx.setText(GeneralPreference.getCountry()==null?"":GeneralPreference.getCountry().getCountryName());
        // A new country hides the panel, shows loading, updates the label and reruns init for that
        // country.
        mCountryLayout.setOnClickListener(view -> BillingCountryChoose.Companion.get().popCountryChooseDialog(mActivity, property -> {
            GeneralPreference.setCountry(property);
            if(mMainPanel != null) mMainPanel.setVisibility(View.GONE);
            if(mLoadingView != null) mLoadingView.setVisibility(View.VISIBLE);
            if(mCountryLayout != null){
                ((TextView)mCountryLayout.findViewById(R.id.country_name)).setText(GeneralPreference.getCountry()==null?"":GeneralPreference.getCountry().getCountryName());
            }
            init();
        }));
        mChannelList = channelLayout.findViewById(R.id.channel_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mChannelList.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) mChannelList.getItemAnimator()).setSupportsChangeAnimations(false);
        mChannelAdapter = new BillingChannelAdapter();
        mChannelList.swapAdapter(mChannelAdapter, false);

        mDialog = DialogHelper.createBaseDialog(mActivity, channelLayout, 274, 0);
        mMainPanel = channelLayout.findViewById(R.id.main_panel);
        mLoadingView = channelLayout.findViewById(R.id.loading_view);
        mDialog.getWindow().setBackgroundDrawableResource(R.color.channel_dialog_bg);
        // Unless a purchase or an "h5" close cleared the flag, dismissing posts event 24 with
        // mFrom so the caller can show its earlier window.
        mDialog.setOnDismissListener(dialog -> {
            if(isNeedPopBefore) {
                EventBus.getDefault().post(RoomMessage.forPayloadText(24L,mFrom));
            }
        });
        mDialog.setCancelable(true);
        mDialog.show();

        UsageApiImpl.get().report(mActivity,"event_live_third_dialog_display",mFrom);

        View.OnClickListener listener = view -> {
            int id = view.getId();
            if(id == R.id.confirm) {
                // Confirm does nothing without a price, and the adapter's selected channel may be
                // null, which confirm ignores.
                if(mChannelAdapter != null && !TextUtils.isEmpty(mPrice)) confirm(mChannelAdapter.getSelectedChannel());
            }else if(id == R.id.close) {
                if(!TextUtils.isEmpty(mFrom) && mFrom.equals("h5")) isNeedPopBefore = false;
                mDialog.dismiss();
            }
        };

        channelLayout.findViewById(R.id.confirm).setOnClickListener(listener);
        channelLayout.findViewById(R.id.close).setOnClickListener(listener);
        // Fills the list when channels arrived before the dialog was shown.
        setDatas();
    }
}
