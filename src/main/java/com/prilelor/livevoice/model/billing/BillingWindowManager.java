/*
 * Shows a recharge dialog for one product and runs its purchase, either through Google Play in-app
 * billing or, for a lucky-recharge offer, by handing off to a channel picker. The constructors
 * that take a product id start two async requests: one fetches pay-show config, and one connects
 * the billing client. Once connected, the server product list is matched against store details and
 * the chosen product's formatted prices are written into the dialog's price views, which may
 * already be on screen. Each finished purchase goes to postBuy, which verifies it with the server,
 * consumes it and shows a notice. Shared state includes mProduct, the two price views, mTimer and
 * mSellerFunId, which the show methods set before postBuy reads it.
 */
package com.prilelor.livevoice.model.billing;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.prilelor.livevoice.net.message.NtLuckyRecharge;
import com.prilelor.livevoice.ui.activity.ActivityWebViewNormal;
import com.prilelor.livevoice.ui.base.view.DialogHelper;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.RoomState2;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.RechargeSource;
import com.prilelor.livevoice.utils.ToastUtils;
import com.prilelor.livevoice.utils.TimeFormatter;
import com.prilelor.livevoice.utils.CommonUtils;

import app.resources2.IdResources;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;

import app.event.model.RoomMessage;
import app.floatview.FloatViewManager;
import action.ActionRouter;
import live.notice.NoticeDialogManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingWindowManager {

    /**
     * Host activity for dialogs and toasts; each show method returns early when it is null or
     * finishing.
     */
    private Activity mActivity;
    /**
     * Id looked for in the queried product list to choose mProduct.
     */
    private String mProductId;
    private BillingManager mBillingManager;
    /**
     * Stays null until queryProduct finds mProductId with store details in a currency that is not
     * hidden; while null, the recharge button only shows a toast.
     */
    private ItemProduct mProduct;
    /**
     * Poster image URL loaded into the Google dialog's info image.
     */
    private String mInfoUrl;
    /**
     * Counts postBuy retries; only a successful response resets it to zero, so retries used on one
     * purchase are not restored for the next.
     */
    private int mRetryCount;
    /**
     * Set when the Google dialog is inflated, so queryProduct can fill in the price if the store
     * query finishes after the dialog is shown.
     */
    private TextView mMoneyText;
    /**
     * Multiplier for the struck-through price; it stays 0 when the multiply-price constructor is
     * used.
     */
    private int mRate;
    /**
     * Only its emptiness is checked: when non-empty, queryProduct sets the derived multiplyPrice
     * to an empty string.
     */
    private String mMultiplyPrice;
    private TextView mRealMoneyText;
    /**
     * Created by the first startCountDownTimer call only; later calls leave this timer running and
     * bound to the first view it was given.
     */
    private CountDownTimer mTimer;
    /**
     * Countdown length in seconds, multiplied by 1000 before the timer starts; the default of 300
     * gives five minutes.
     */
    private long mCountDownTime = 300;
    /**
     * Toast text for a recharge tap without billing; it switches to the "(412)" text once mProduct
     * is found null and keeps that text.
     */
    private String mToastStr = "Google pay not available";
    /**
     * Filled asynchronously by requestFeedbackConfig; its url goes to the failure dialog, or an
     * empty string is used if the config has not arrived.
     */
    private ResultPayShow mResultPayShow;
    /**
     * Set by both show methods and sent as proxySellerId when a purchase is verified.
     */
    private String mSellerFunId;

    /**
     * Starts the config request and then the billing connection; products load only after the
     * connection callback fires.
     */
    public BillingWindowManager(Activity activity,
                                String product_id,
                                String url,
                                int rate) {
        mActivity = activity;
        mProductId = product_id;
        mInfoUrl = url;
        mRate = rate;

        requestFeedbackConfig();
        initBillingManager();
    }

    /**
     * Sets up no billing client and requests no config, so only showWebRechargeDialog has data to
     * show here; the Google dialog's recharge button just toasts.
     */
    public BillingWindowManager(Activity activity, NtLuckyRecharge luckyRecharge) {
        mActivity = activity;
        mLuckyRecharge = luckyRecharge;
    }

    /**
     * Null for the product-id constructors, which makes showWebRechargeDialog return without
     * showing anything.
     */
    private NtLuckyRecharge mLuckyRecharge;

    /**
     * Same setup as the rate constructor, but with a multiply price, which blanks the derived
     * struck-through price, and a custom countdown length in seconds.
     */
    public BillingWindowManager(Activity activity,
                                String product_id,
                                String url,
                                String multiply_price,
                                long count_down_time) {
        mActivity = activity;
        mProductId = product_id;
        mInfoUrl = url;
        mMultiplyPrice = multiply_price;
        mCountDownTime = count_down_time;

        requestFeedbackConfig();
        initBillingManager();
    }

    /**
     * Fetches the server's product list and builds one "inapp" store query entry per id; a null or
     * empty list stops here, and errors are only printed.
     */
    private void getCash2Diamond() {
        BillingApiImpl.getProductList().subscribe(result -> {
            if (result != null && result.data != null && result.data.size() > 0) {
                List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
                for (ItemProduct product : result.data) {
                    productList.add(QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(product.id)
                            .setProductType("inapp")
                            .build());
                }
                queryProduct(result.data, productList);
            }
        }, Throwable::printStackTrace);
    }


    /**
     * Wires billing callbacks to this manager: setup triggers the product query, and purchase
     * updates trigger verification.
     */
    private void initBillingManager() {
        mBillingManager = new BillingManager(mActivity, new BillingManager.BillingUpdatesListener() {
            @Override
            public void onBillingClientSetupFinished() {
                // The store query needs a connected client, so products are loaded only from this
                // callback.
                getCash2Diamond();
            }

            @Override
            public void onConsumeFinished(String token, int result) {

            }

            @Override
            public void onPurchasesUpdated(List<Purchase> purchases) {
                // A non-null list sends each purchase to the server on its own; null is treated as
                // a failure, shows the failure dialog and releases the billing manager.
                if (purchases != null) {
                    for (Purchase purchase : purchases) {
                        postBuy(purchase);
                    }
                } else {
                    DialogHelper.showRechargeFailed(mActivity, mResultPayShow == null ? "" : mResultPayShow.url, "billing_window");
                    mBillingManager.destroy();
                }
            }

            @Override
            public void onBillingClientDisconnected() {
            }
        });
        mBillingManager.startServiceConnection();
    }

    /**
     * Posts a web pay order and opens the returned URL. If the URL carries a mastiAction query
     * parameter, the router is started with that action; otherwise the URL opens in a web page. A
     * non-200 code shows the server message, or "api error" when it is empty. completeTask runs
     * from onComplete only while the activity is alive, and onError leaves it unrun.
     */
    public static void webCharge(Activity activity, String userToken, String userId, String bridUserId, String productId, String receipt, String store, String otrParams, Runnable completeTask) {
        BillingApiImpl.postWebPayOrder(userToken, GeneralPreference.getWebPayParam(), productId, userId, bridUserId, receipt, store, otrParams)
                .subscribe(new Observer<Gson_Result<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Gson_Result<String> result) {
                        if (activity != null && !activity.isFinishing() && result != null) {
                            if (result.code == 200) {
                                // The floating view is turned off before leaving for the payment
                                // page.
                                FloatViewManager.getInstance().enabled = false;
                                if (!TextUtils.isEmpty(result.data)) {
                                    Uri uri = Uri.parse(result.data);
                                    String action = uri.getQueryParameter("mastiAction");
                                    if (TextUtils.isEmpty(action)) {
                                        ActivityWebViewNormal.start(activity, result.data, "");
                                    } else {
                                        ActionRouter.startTarget(activity, action, null);
                                    }
                                }
                            } else {
                                ToastUtils.showShort(activity, TextUtils.isEmpty(result.message) ? "api error" : result.message);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        if (activity != null && !activity.isFinishing()) {
                            if (completeTask != null) {
                                completeTask.run();
                            }
                        }
                    }
                });
    }

    /**
     * Sends the purchase's original JSON and signature, with the user token and seller id, for
     * server verification.
     */
    private void postBuy(Purchase purchase) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", RoomState2.getInstance().getUserToken());
        map.put("originalData", purchase.getOriginalJson());
        map.put("signatureData", purchase.getSignature());
        map.put("proxySellerId", mSellerFunId);

        BillingApiImpl.postBuy(map).subscribe(new Observer<Gson_Result<ResultBilling>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Gson_Result<ResultBilling> value) {
                // On a verified result, the retry count is reset, success is reported, the
                // purchase token is consumed so the same in-app product can be bought again, and a
                // room message of type 17 is posted.
                if (value != null && value.isOk()) {
                    Log.d("OrderDebug", "Result : " + value.data.assetId + "    " + value.data.assetCount);
                    mRetryCount = 0;
                    UsageApiImpl.get().report(mActivity, "event_google_recharge_success", "");
                    mBillingManager.consumeAsync(purchase.getPurchaseToken());
                    events.EventBus.getInstance().post(RoomMessage.forType(17L));

                    // Only when repeatRequest is 0 is the purchase reported with its first product
                    // id and order id, and a dialog shown: the server notice if one came back,
                    // otherwise the generic success dialog.
                    if (value.data.repeatRequest == 0) {
                        mBillingManager.reportBuyToKochava((String) purchase.getProducts().get(0), value.data.orderId);
                        if (value.data != null && value.data.notice != null) {
                            NoticeDialogManager noticeDialogManager = new NoticeDialogManager(mActivity);
                            noticeDialogManager.enqueueNotice(value.data.notice);
                        } else {
                            DialogHelper.showRechargeSuccessDialog(mActivity, "billing_window");
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Resends the same purchase up to three more times, so there are at most four
                // attempts while the count starts at zero; after that the error is dropped.
                if (mRetryCount < 3) {
                    mRetryCount++;
                    postBuy(purchase);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Pairs each server item with store details of the same id, formats its prices, and picks the
     * item matching mProductId for display.
     */
    private void queryProduct(final List<ItemProduct> productList, List<QueryProductDetailsParams.Product> productIds) {
        mBillingManager.querySkuDetailsAsync(productIds, (billingResult, skuDetailsList) -> {
            // Response code 0 is the billing OK code; any other code, or a null list, leaves
            // mProduct unchanged.
            if (skuDetailsList == null || billingResult.getResponseCode() != 0 /* BillingClient.BillingResponse.OK */) {
                return;
            }

            List<ItemProduct> list = new ArrayList<>();
            for (ItemProduct data : productList) {
                // Two-decimal format used for prices with a fractional part.
                NumberFormat format = CommonUtils.createDecimalFormat("0.00");
                for (ProductDetails skuDetails : skuDetailsList) {
                    if (data.id.equals(skuDetails.getProductId())) {
                        // Currency on the item's hide list: the inner break drops this item
                        // without adding it to the list.
                        if (RechargeSource.listContains(data.hideForCurrency, skuDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode())) {
                            break;
                        }
                        long priceMicros = skuDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
                        String priceCurrency = skuDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                        // Prices come in micros, so, for example, 1990000 has a remainder and
                        // shows as "USD 1.99", and with mRate 3 the multiplied price is
                        // 5970000/1e6, shown as "USD 5.97".
                        if (priceMicros % 1000000 > 0) {
                            data.price = priceCurrency + " " + format.format(priceMicros / (float) 1000000);
                            if (!TextUtils.isEmpty(mMultiplyPrice)) {
                                data.multiplyPrice = "";
                            } else {
                                data.multiplyPrice = priceCurrency + " " + format.format((float) priceMicros * mRate / 1000000f);
                            }
                        } else {
                            // Whole amounts use integer division, for example 5000000 gives "USD
                            // 5", and with mRate 3 the multiplied price gives "USD 15".
                            data.price = priceCurrency + " " + priceMicros / 1000000;
                            if (!TextUtils.isEmpty(mMultiplyPrice)) {
                                data.multiplyPrice = "";
                            } else {
                                data.multiplyPrice = priceCurrency + " " + mRate * priceMicros / 1000000;
                            }
                        }
                        // Store details are kept on the item because initiatePurchaseFlow needs
                        // them.
                        data.skuDetails = skuDetails;
                        list.add(data);
                        break;
                    }
                }
            }
            // The views are only non-null once the dialog has been inflated; otherwise the show
            // method reads mProduct itself.
            for (ItemProduct inAppItem : list) {
                if (inAppItem.id.equals(mProductId)) {
                    mProduct = inAppItem;
                    if (mMoneyText != null) {
                        mMoneyText.setText(inAppItem.price);
                    }
                    if (mRealMoneyText != null) {
                        mRealMoneyText.setText(inAppItem.multiplyPrice);
                    }
                    break;
                }
            }
        });
    }

    /**
     * Stores the pay-show config only on code 200 with data and a live activity; errors are
     * ignored.
     */
    private void requestFeedbackConfig() {
        CommonFunApiImpl.getPayshow(mActivity, RoomState2.getInstance().getUserToken())
                .subscribe(new Observer<Gson_Result<ResultPayShow>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Gson_Result<ResultPayShow> value) {
                        if (mActivity != null && !mActivity.isFinishing() && value != null && value.code == 200 && value.data != null) {
                            mResultPayShow = value.data;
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
     * count_down_time is in milliseconds, and each one-second tick writes the remaining time; the
     * timer is only created when none exists yet.
     */
    private void startCountDownTimer(TextView tvCountDown, long count_down_time) {
        if (mTimer == null) {
            mTimer = new CountDownTimer(count_down_time, 1000) {
                @Override
                public void onTick(long l) {
                    // Remaining milliseconds are truncated to whole seconds, for example 299500
                    // gives 299.
                    String format = TimeFormatter.formatSeconds((int) (l / 1000));
                    tvCountDown.setText(format);
                }

                @Override
                public void onFinish() {

                }
            }.start();
        }
    }

    /**
     * @param pushSource It means where to show the dialog
     */
    public void showGoogleRechargeDialog(String sellerFunId, String bizType, String pushSource) {
        // Same as the four-argument overload, with no dismiss listener.
        showGoogleRechargeDialog(sellerFunId, bizType, pushSource, null);
    }

    public void showWebRechargeDialog(String sellerFunId, String pushSource) {
        showWebRechargeDialog(sellerFunId, pushSource, null);
    }

    /**
     * Records the recharge source, reports the display, inflates the dialog, starts the countdown
     * and binds the prices and buttons.
     */
    public void showGoogleRechargeDialog(String sellerFunId, String bizType, String pushSource, DialogInterface.OnDismissListener onDismissListener) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        mSellerFunId = sellerFunId;

        Map<String, String> map = new HashMap<>();
        map.put("from", pushSource);
        map.put("bizType", bizType + "");
        // The source JSON is stored globally so the click handler can read it back as the "from"
        // value.
        RechargeSource.setCurrentSource(new Gson().toJson(map));
        UsageApiImpl.get().report(mActivity, "event_google_recharge_dialog_display", pushSource);
        View view = mActivity.getLayoutInflater().inflate(IdResources.dialog_recharge, null);
        final Dialog dialog = DialogHelper.createBaseDialog(mActivity, view, 252, 0);
        if (onDismissListener != null) {
            dialog.setOnDismissListener(onDismissListener);
        }
        TextView tvCountDown = view.findViewById(ResourceIds2.count_down_text);
        startCountDownTimer(tvCountDown, mCountDownTime * 1000);
        View.OnClickListener clickListener = v -> {
            int vId = v.getId();
            if (vId == ResourceIds2.recharge_btn) {
                Map<String, String> clickMap = new HashMap<>();
                clickMap.put("from", RechargeSource.getCurrentSource());
                clickMap.put("id", RoomState2.getInstance().getRoomUid());
                clickMap.put("channel", "google");
                // Purchase starts only when both the billing manager and a matched product exist;
                // otherwise the toast explains why.
                if (mBillingManager != null && mProduct != null) {
                    if (mProduct != null && mProduct.skuDetails != null) {
                        clickMap.put("price", mProduct.price);
                        clickMap.put("currencyCode", mProduct.skuDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                        clickMap.put("productId", mProduct.skuDetails.getProductId());
                    }
                    // The purchase result comes back through onPurchasesUpdated, not here.
                    mBillingManager.initiatePurchaseFlow(mProduct.skuDetails);
                } else {
                    if (mProduct == null) {
                        mToastStr = "Google pay not available(412)";
                    }
                    ToastUtils.showShort(mActivity.getApplicationContext(), mToastStr);
                }
                UsageApiImpl.get().report(mActivity, "event_click_recharge_dialog", new Gson().toJson(clickMap));
                UsageApiImpl.get().report(v.getContext(), "event_google_recharge_dialog_click", pushSource);
                // Both buttons cancel the timer and dismiss, and because the dialog is not
                // cancelable these are the only ways out.
                if (mTimer != null) {
                    mTimer.cancel();
                }
                dialog.dismiss();
            } else if (vId == ResourceIds2.close_btn) {
                if (mTimer != null) {
                    mTimer.cancel();
                }
                dialog.dismiss();
            }
        };
        // Prices are shown now if products are already loaded; otherwise queryProduct fills these
        // fields when the query finishes.
        mMoneyText = view.findViewById(ResourceIds2.price_text);
        if (mProduct != null) {
            mMoneyText.setText(mProduct.price);
        }
        mRealMoneyText = view.findViewById(ResourceIds2.real_price_text);
        // The multiplied price is drawn struck through as the original price.
        mRealMoneyText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mRealMoneyText.getPaint().setAntiAlias(true);
        if (mProduct != null) {
            mRealMoneyText.setText(mProduct.multiplyPrice);
        }
        ImageView imageViewUrl = view.findViewById(ResourceIds2.info_image);
        ImageLoader.loadUrlKeyed(mActivity, mInfoUrl, imageViewUrl);
        View closeView = view.findViewById(ResourceIds2.close_btn);
        closeView.setOnClickListener(clickListener);
        view.findViewById(ResourceIds2.recharge_btn).setOnClickListener(clickListener);

        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(ResourceIds.dialog_bg);
        dialog.setCancelable(false);
        dialog.show();

        // Marks that a recharge dialog has been shown, after show() is called.
        GeneralPreference.setRechargeDialogShown(true);
    }

    /**
     * Builds the same layout from mLuckyRecharge's product, poster, tips and remaining seconds,
     * and sends the recharge tap to the channel picker instead of Google billing.
     */
    public void showWebRechargeDialog(String sellerFunId, String pushSource, DialogInterface.OnDismissListener onDismissListener) {
        if (mActivity == null || mActivity.isFinishing() || mLuckyRecharge == null) {
            return;
        }

        mSellerFunId = sellerFunId;

        Map<String, String> map = new HashMap<>();
        map.put("from", pushSource);
        map.put("type", mLuckyRecharge.getType() + "");
        map.put("bizType", mLuckyRecharge.getLuckyBizType() + "");
        RechargeSource.setCurrentSource(new Gson().toJson(map));
        // Same contents as the source map, serialized once and reused for both the display and
        // click reports.
        Map<String, String> monitorMap = new HashMap<>();
        monitorMap.put("from", pushSource);
        monitorMap.put("type", mLuckyRecharge.getType() + "");
        monitorMap.put("bizType", mLuckyRecharge.getLuckyBizType() + "");
        String monitorParam = new Gson().toJson(monitorMap);
        UsageApiImpl.get().report(mActivity, "event_third_recharge_display", monitorParam);
        View view = mActivity.getLayoutInflater().inflate(IdResources.dialog_recharge, null);

        ImageView imageViewUrl = view.findViewById(ResourceIds2.info_image);
        TextView priceText = view.findViewById(ResourceIds2.price_text);
        TextView realMoneyText = view.findViewById(ResourceIds2.real_price_text);
        TextView goodsTipsView = view.findViewById(ResourceIds2.tips_text);

        realMoneyText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        realMoneyText.getPaint().setAntiAlias(true);
        priceText.setText(mLuckyRecharge.getProduct().getCurrencyPrice());
        // With no multiply price, the struck-through field is hidden rather than left empty.
        if (!TextUtils.isEmpty(mLuckyRecharge.getProduct().getCurrencyMultiplyPrice())) {
            realMoneyText.setText(mLuckyRecharge.getProduct().getCurrencyMultiplyPrice());
        } else {
            realMoneyText.setVisibility(View.GONE);
        }
        ImageLoader.loadUrlKeyed(mActivity, mLuckyRecharge.getPosterUrl(), imageViewUrl);
        if (!TextUtils.isEmpty(mLuckyRecharge.getTips())) {
            goodsTipsView.setVisibility(View.VISIBLE);
            goodsTipsView.setText(mLuckyRecharge.getTips());
        } else {
            goodsTipsView.setVisibility(View.GONE);
        }

        final Dialog dialog = DialogHelper.createBaseDialog(mActivity, view, 252, 0);
        if (onDismissListener != null) {
            dialog.setOnDismissListener(onDismissListener);
        }

        TextView tvCountDown = view.findViewById(ResourceIds2.count_down_text);
        // Remaining seconds are converted to the milliseconds the timer expects.
        startCountDownTimer(tvCountDown, mLuckyRecharge.getRemainingSeconds() * 1000);

        View.OnClickListener clickListener = v -> {
            int vId = v.getId();
            if (vId == ResourceIds2.recharge_btn) {
                Map<String, String> clickMap = new HashMap<>();
                clickMap.put("from", RechargeSource.getCurrentSource());
                clickMap.put("id", RoomState2.getInstance().getRoomUid());
                clickMap.put("channel", "third");
                UsageApiImpl.get().report(mActivity, "event_click_recharge_dialog", new Gson().toJson(clickMap));
                UsageApiImpl.get().report(mActivity, "event_third_recharge_click", monitorParam);

                // The product id, the price as a string and the fixed source "bottomBoxRecharge"
                // are handed to the channel picker dialog.
                BillingChannelWindowManager channelWindowManager = new BillingChannelWindowManager(mActivity, mLuckyRecharge.getProduct().getId(), mLuckyRecharge.getProduct().getPrice() + "", "bottomBoxRecharge");
                channelWindowManager.showChannelDialog();
                dialog.dismiss();
            } else if (vId == ResourceIds2.close_btn) {
                if (mTimer != null) {
                    mTimer.cancel();
                }
                dialog.dismiss();
            }
        };

        view.findViewById(ResourceIds2.close_btn).setOnClickListener(clickListener);
        view.findViewById(ResourceIds2.recharge_btn).setOnClickListener(clickListener);

        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(ResourceIds.dialog_bg);
        // Back presses and outside touches do not close the dialog; only its buttons dismiss it.
        dialog.setCancelable(false);
        dialog.show();
    }
}
