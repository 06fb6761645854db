/*
 * Wraps a Play Billing client tied to one Activity and its BillingUpdatesListener. Each request
 * goes through executeServiceRequest, which runs it at once while connected or first opens a
 * connection and runs it when setup finishes. Purchase results from a launched flow and from a
 * purchases query both end in onPurchasesUpdated. That method reports them through UsageApiImpl,
 * shows a toast for failures, keeps purchases in the shared mPurchases list without repeating an
 * order id, and hands that list to the listener. Consuming, product detail lookups and purchase
 * analytics use the same connection path. destroy clears the listener and activity and may null
 * the client, after which request runnables return early.
 */
package com.prilelor.livevoice.model.billing;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.analytics.AnalyticsUtils;
import app.analytics.FirebaseEventLogger;
import resources.AppStrings;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.common.util.CollectionUtils;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.ToastUtils;
import com.prilelor.livevoice.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Handles all the interactions with Play Store (via Billing library), maintains connection to
 * it through BillingClient and caches temporary states/data if needed
 */
public class BillingManager implements PurchasesUpdatedListener {

    // Default value of mBillingClientResponseCode until BillingManager was not yeat initialized
    public static final int BILLING_MANAGER_NOT_INITIALIZED  = -1;

    public static final String TAG = "BillingManager";

    /**
     * Built once in the constructor and set to null only by destroy. Each request runnable checks
     * it for null, so work that runs after destroy does nothing.
     */
    private BillingClient mBillingClient;
    /**
     * Purchases known to this manager, with at most one entry per non-null order id. The listener
     * receives this same list object, so it also sees later clears and additions.
     */
    private final List<Purchase> mPurchases = new ArrayList<>();
    private Activity mActivity;
    private BillingUpdatesListener mBillingUpdatesListener;
    /**
     * Set true by onBillingSetupFinished and false by onBillingServiceDisconnected. While it is
     * false, executeServiceRequest opens a new connection before running a request.
     */
    private boolean mIsServiceConnected;
    private int mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;
    /**
     * Created on the first consumeAsync call and never emptied in this class, so each token is
     * sent for consumption at most once per manager.
     */
    private Set<String> mTokensToBeConsumed;

    public Context getContext() {
        return mActivity;
    }

    public interface BillingUpdatesListener {

        void onBillingClientSetupFinished();
        void onConsumeFinished(String token, int result);
        void onBillingClientDisconnected();
        void onPurchasesUpdated(List<Purchase> purchases);
    }

    public BillingManager(Activity activity, final BillingUpdatesListener updatesListener) {
        CommonUtils.logDebug(TAG, "Creating Billing client.");
        mActivity = activity;
        mBillingUpdatesListener = updatesListener;
        // setListener(this) sends launched-flow results back into onPurchasesUpdated. No
        // connection is opened here; startServiceConnection or the first request through
        // executeServiceRequest opens it.
        mBillingClient = BillingClient.newBuilder(activity).enablePendingPurchases()
            .setListener(this).build();

        CommonUtils.logDebug(TAG, "Starting setup.");
    }

    /**
     * Handle a callback that purchases were updated from the Billing library
     */
    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Builds a report such as "rep:0;<orderId>:<firstProductId>:<state>" with one segment per
        // purchase, or "rep:1;no_orderId" when the list is null or empty.
        StringBuilder report = new StringBuilder("rep:").append(result == null ? "null" : result.getResponseCode());
        if (!CollectionUtils.isEmpty(purchases)) {
            for (Purchase purchase : purchases) {
                report.append(";").append(purchase.getOrderId()).append(":")
                        .append(purchase.getProducts().get(0))
                        .append(":").append(purchase.getPurchaseState());
            }
        } else {
            report.append(";no_orderId");
        }
        if (getContext() != null) {
            UsageApiImpl.get().report(getContext(), "event_google_pay_response_code", report.toString());
        }
        // 0: OK, 1: user canceled, 7: item already owned
        if (result.getResponseCode() == 0) {
            // A successful result with no purchases stores nothing and does not call the listener.
            if (!CollectionUtils.isEmpty(purchases)) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
                if (mBillingUpdatesListener != null) {
                    // Passes the whole accumulated list, not just the purchases in this callback,
                    // because handlePurchase only adds to mPurchases.
                    mBillingUpdatesListener.onPurchasesUpdated(mPurchases);
                }
            }
        } else if (result.getResponseCode() == 1) {
            CommonUtils.logDebug(TAG, "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
            if (getContext() != null) {
                ToastUtils.showShort(getContext(),  getContext().getString(AppStrings.purchase_not_completed));
            }
            if (mBillingUpdatesListener != null) {
                // A null list tells the listener the flow ended without a purchase.
                mBillingUpdatesListener.onPurchasesUpdated(null);
            }
        } else if (result.getResponseCode() == 7) {
            if (getContext() != null) {
                ToastUtils.showShort(getContext(), result.getDebugMessage());
            }
            // Instead of notifying the listener now, it re-queries owned in-app purchases. That
            // result comes back through onQueryPurchasesFinished with code 0 and delivers the
            // owned items to the listener.
            queryPurchases("item_already_owned");
        } else {
            CommonUtils.logDebug(TAG, "onPurchasesUpdated() got unknown resultCode: " + result.getDebugMessage());
            if (getContext() != null) {
                if (TextUtils.isEmpty(result.getDebugMessage())) {
                    ToastUtils.showShort(getContext(), getContext().getString(AppStrings.purchase_not_completed));
                } else {
                    ToastUtils.showShort(getContext(), result.getDebugMessage());
                }
            }
            if (mBillingUpdatesListener != null) {
                mBillingUpdatesListener.onPurchasesUpdated(null);
            }
        }
    }

    public int getBillingClientResponseCode() {
        // Returns the client's live connection state. The stored default of -1 is never
        // reassigned, so it is returned only once destroy has nulled the client.
        return mBillingClient == null ? mBillingClientResponseCode
            : mBillingClient.getConnectionState();
    }

    /**
     * Handles the purchase
     * @param purchase Purchase to be handled
     */
    private void handlePurchase(Purchase purchase) {
        // verifyValidSignature returns true for any input, so every purchase reaches the order id
        // check.
        if (!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
            CommonUtils.logDebug(TAG, "Got a purchase: " + purchase + "; but signature is bad. Skipping...");
            return;
        }

        CommonUtils.logDebug(TAG, "Got a verified purchase: " + purchase.toString());

        // A stored purchase with a null order id never matches, so purchases without an order id
        // are added again each time they arrive.
        for (Purchase purchase1 : mPurchases) {
            if (purchase1.getOrderId() != null && purchase1.getOrderId().equals(purchase.getOrderId())) {
                return;
            }
        }
        mPurchases.add(purchase);
    }

    /**
     * Asks the library to consume a purchase token, skipping tokens already requested by this
     * manager. The outcome reaches the listener's onConsumeFinished with the library's response
     * code.
     */
    public void consumeAsync(final String purchaseToken) {
        // If we've already scheduled to consume this token - no action is needed
        if (mTokensToBeConsumed == null) {
            mTokensToBeConsumed = new HashSet<>();
        } else if (mTokensToBeConsumed.contains(purchaseToken)) {
            CommonUtils.logDebug(TAG, "Token was already scheduled to be consumed - skipping...");
            return;
        }
        mTokensToBeConsumed.add(purchaseToken);

        // Generating Consume Response listener
        final ConsumeResponseListener onConsumeListener = (result, purchaseToken1) -> {
            if (mBillingUpdatesListener != null) {
                mBillingUpdatesListener.onConsumeFinished(purchaseToken1, result.getResponseCode());
            }
        };

        executeServiceRequest(()-> {
            // Consume the purchase async
            final ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
            CommonUtils.logDebug(TAG, "consumeRequest - start...");
            // Returns without calling the library if destroy ran before the connection finished.
            if (mBillingClient == null) return;
            mBillingClient.consumeAsync(consumeParams, onConsumeListener);
        });
    }

    /**
     * No signature check is performed; every purchase is accepted.
     */
    private boolean verifyValidSignature(String signedData, String signature) {
        return true;
    }

    /**
     * Start a purchase flow
     */
    public void initiatePurchaseFlow(final ProductDetails productDetails) {
        initiatePurchaseFlow(productDetails, null);
    }

    /**
     * Runs launchBillingFlow on the stored activity once connected, then reports the launch result
     * and product name and id through UsageApiImpl.
     */
    public void initiatePurchaseFlow(final ProductDetails productDetails, final ArrayList<String> oldSkus) {
        executeServiceRequest(()-> {
            CommonUtils.logDebug(TAG, "Launching in-app purchase flow. Replace old SKU? " + (oldSkus != null));
            String userId = GeneralPreference.getUserId();
            BillingFlowParams purchaseParams = TextUtils.isEmpty(userId) ? BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Arrays.asList(
                    BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build())).build() : BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(Arrays.asList(
                        BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build())).setObfuscatedAccountId(userId).build();
            if (mBillingClient == null) return;
            // This result only says whether the purchase screen could open. The purchase outcome
            // arrives later in onPurchasesUpdated.
            BillingResult result = mBillingClient.launchBillingFlow(mActivity, purchaseParams);

            StringBuilder report = new StringBuilder("rep:").append(result == null ? "null" : result.getResponseCode())
                    .append(";" + result.getDebugMessage())
                    .append(";" + productDetails.getName())
                    .append(";" + productDetails.getProductId());
            if (getContext() != null) {
                UsageApiImpl.get().report(getContext(), "event_google_pay_launch_billing_flow", report.toString());
            }
        });
    }

    /**
     * Runs the request directly when connected. Otherwise it passes the request to
     * startServiceConnection, which runs it after setup finishes instead of calling the listener's
     * onBillingClientSetupFinished.
     */
    private void executeServiceRequest(Runnable runnable) {
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            // If billing service was disconnected, we try to reconnect 1 time.
            startServiceConnection(runnable);
        }
    }

    /**
     * Clear the resources
     */
    public void destroy() {
        CommonUtils.logDebug(TAG, "Destroying the manager.");
        mBillingUpdatesListener = null;

        // The connection is ended and the client is nulled only when the client is ready. A client
        // that is not ready is kept, so later runnables still pass their null check.
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
        mActivity = null;
    }

    /**
     * Queries owned in-app purchases. The from tag is carried into the analytics report so the
     * trigger can be told apart, for example "item_already_owned" or "google_service_connect".
     */
    public void queryPurchases(final String from) {
        Runnable queryToExecute = () -> {
            final long time = System.currentTimeMillis();
            if (mBillingClient == null) return;
            CommonUtils.logDebug(TAG, "isReady: " + mBillingClient.isReady());
            // Querying Purchases
            final QueryPurchasesParams params =
                    QueryPurchasesParams.newBuilder().setProductType("inapp").build();
            mBillingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(@NonNull BillingResult result, @NonNull List<Purchase> purchases) {
                    CommonUtils.logDebug(TAG, "Querying purchases elapsed time: " + (System.currentTimeMillis() - time)
                            + "ms");
                    onQueryPurchasesFinished(result, purchases, from);
                }
            });
        };

        executeServiceRequest(queryToExecute);
    }

    /**
     * Drops the result if the client was destroyed meanwhile or the query failed, which leaves
     * mPurchases and the listener untouched.
     */
    private void onQueryPurchasesFinished(BillingResult result, List<Purchase> purchases, final String from) {

        // Have we been disposed of in the meantime? If so, or bad result code, then quit
        if (mBillingClient == null || result.getResponseCode() != 0) {
            CommonUtils.logDebug(TAG, "Billing client was null or result code (" + result.getResponseCode() + ") was bad - quitting");
            return;
        }

        // The following clear means mPurchases holds only what this query returned, after
        // handlePurchase rebuilds it.
        CommonUtils.logDebug(TAG, "Query inventory was successful." + result.getResponseCode());

        // Update the UI and purchases inventory with new list of purchases
        mPurchases.clear();
        if (!CollectionUtils.isEmpty(purchases)) {
            StringBuilder report = new StringBuilder("rep:").append(result.getResponseCode());
            report.append(";" + from);
            for (Purchase purchase : purchases) {
                report.append(";").append(purchase.getOrderId()).append(":")
                        .append(purchase.getProducts().get(0))
                        .append(":").append(purchase.getPurchaseState());
            }
            if (getContext() != null) {
                UsageApiImpl.get().report(getContext(), "event_google_pay_query_purchases", report.toString());
            }
        }
        // Re-enters onPurchasesUpdated with the successful result, which fills mPurchases again
        // and notifies the listener. With an empty list, mPurchases stays cleared and the listener
        // is not called.
        onPurchasesUpdated(result, purchases);

    }

    /**
     * Looks up product details once connected and forwards the result to the caller's listener. A
     * null listener is allowed and simply receives nothing.
     */
    public void querySkuDetailsAsync(final List<QueryProductDetailsParams.Product> skuList, ProductDetailsResponseListener skuDetailsResponseListener) {
        Runnable querySkuDetailsRequest = () -> {
            // Query the product details async
            if (mBillingClient == null) return;
            QueryProductDetailsParams productsParams =
                    QueryProductDetailsParams.newBuilder().setProductList(skuList).build();
            mBillingClient.queryProductDetailsAsync(productsParams, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(@NonNull BillingResult responseCode, @NonNull List<ProductDetails> purchases) {
                    if (skuDetailsResponseListener != null) {
                        skuDetailsResponseListener.onProductDetailsResponse(responseCode, purchases);
                    }
                }
            });
        };

        executeServiceRequest(querySkuDetailsRequest);
    }

    /**
     * Looks up the price of one in-app product, then logs a purchase event to Firebase and an
     * af_purchase event to AppsFlyer. It logs only when the lookup succeeded with at least one
     * result, using the first result.
     */
    public void reportBuyToKochava(String productId, final String productType) {
        ProductDetailsResponseListener skuDetailsResponseListener = (result, productDetails) -> {
                    if (productDetails != null && productDetails.size() > 0 && result.getResponseCode() == 0) {
                        ProductDetails skuDetails = productDetails.get(0);
                        long priceAmountMicros = skuDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
                        String priceCurrencyCode = skuDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                        // Convert micros to a price, rounded to two decimals when not whole
                        float price;
                        // Fractional amounts are rounded to cents. For example, 4990000 micros
                        // gives 4.99 and 1234567 gives 1.23, while 2000000 has no remainder and
                        // takes the integer division to 2.0.
                        if (priceAmountMicros % 1000000 > 0) {
                            price = (float) ((float) (Math.round(priceAmountMicros / 1000000.0f * 100.0f)) / 100.0f);
                        } else {
                            price = (float) (priceAmountMicros / 1000000);
                        }
                        CommonUtils.logTrace("====productId = " + productId
                                + " priceCurrencyCode = " + priceCurrencyCode + " price = " + price);
                        FirebaseEventLogger.logPurchaseEvent(mActivity, "purchase",
                                "gp", price, priceCurrencyCode);
                        // User parameters from AnalyticsUtils are extended with the revenue,
                        // currency and product fields. productId is stored under af_content_type
                        // and productType under af_content_id.
                        Map<String, Object> eventValues = AnalyticsUtils.buildUserParams(mActivity);
                        eventValues.put("af_revenue", price);
                        eventValues.put("af_content_type", productId);
                        eventValues.put("af_content_id", productType);
                        eventValues.put("af_currency", priceCurrencyCode);
                        eventValues.put("af_param_2", "gp");
                        AppsFlyerLib.getInstance().logEvent(mActivity, "af_purchase", eventValues);
                        FirebaseEventLogger.logEvent(mActivity, "event_recharge_success",
                                "gp");
                    }
        };
        querySkuDetailsAsync(Arrays.asList(
                QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType("inapp").build()),
                skuDetailsResponseListener);

    }

    /**
     * Starts the connection to the billing service.
     * @param executeOnSuccess executed once the billing setup has finished
     */
    public void startServiceConnection(final Runnable executeOnSuccess) {
        // Does nothing after destroy has nulled the client, so a pending request passed here is
        // dropped.
        if (mBillingClient == null) return;
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Marks the service connected, then runs the pending request if there is one. The
                // listener's setup callback is called only when no request is pending.
                mIsServiceConnected = true;
                if (executeOnSuccess != null) {
                    executeOnSuccess.run();
                } else if (mBillingUpdatesListener != null) {
                    mBillingUpdatesListener.onBillingClientSetupFinished();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                mIsServiceConnected = false;
                if (mBillingUpdatesListener != null) {
                    mBillingUpdatesListener.onBillingClientDisconnected();
                }
            }
        });
    }

    public void startServiceConnection() {
        // Connects and, on setup, notifies the listener and then queries owned purchases. This
        // refreshes mPurchases and delivers any existing purchases once the connection is up.
        startServiceConnection(() -> {
            if (mBillingUpdatesListener != null) {
                mBillingUpdatesListener.onBillingClientSetupFinished();
            }
            CommonUtils.logDebug(TAG, "Setup successful. Querying inventory.");
            queryPurchases("google_service_connect");
        });
    }
}
