/*
 * Runs the wallet recharge screen: it connects to the billing service, loads recharge info
 * (countries, payment types, products) from the server, fills in store prices, and lets the user
 * pay either through the store purchase flow or through a server-created order. Control starts in
 * onCreateView, which builds the views and calls initBilling; the billing setup callback calls
 * loadRechargeInfo, whose result picks a country and runs loadSkuDetails, which ends in
 * updateRechargeTypes to show the type and product lists. Store purchases come back through
 * onPurchasesUpdated and are verified by the server before being consumed. Choosing the
 * transferAgent type swaps the product grid for a paged seller list. Bus events change the country
 * or open a recharge dialog, and updateBanner and showLuckyPopup let the host drive the banner and
 * lucky popup.
 */
package app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.bean.ResultBilling;
import com.prilelor.livevoice.model.bean.ResultConfigCommon;
import com.prilelor.livevoice.model.bean.ResultPayShow;
import com.prilelor.livevoice.model.billing.BillingApiImpl;
import com.prilelor.livevoice.model.billing.BillingManager;
import com.prilelor.livevoice.model.billing.BillingWindowManager;
import com.prilelor.livevoice.model.common.CommonFunApiImpl;
import com.prilelor.livevoice.model.liveroom.dailybuy.DailyBuyWindowManager;
import com.prilelor.livevoice.model.recharge.CountryInfo;
import com.prilelor.livevoice.model.recharge.CreateOrderResult;
import com.prilelor.livevoice.model.recharge.RechargeInfo;
import com.prilelor.livevoice.model.recharge.RechargeProduct;
import com.prilelor.livevoice.model.recharge.RechargeSeller;
import com.prilelor.livevoice.model.recharge.RechargeType;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.net.message.NtLuckyRecharge;
import com.prilelor.livevoice.ui.activity.ActivityWallet;
import com.prilelor.livevoice.ui.activity.ActivityWalletHistory;
import com.prilelor.livevoice.ui.activity.ActivityWebViewNormal;
import com.prilelor.livevoice.ui.activity.common.CommonDialogActivity;
import com.prilelor.livevoice.ui.base.BaseFragment;
import com.prilelor.livevoice.ui.base.view.DialogHelper;
import com.prilelor.livevoice.utils.ChatUtils2;
import com.prilelor.livevoice.utils.ClickUtils;
import com.prilelor.livevoice.utils.FormatUtils;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.RechargeSource;
import com.prilelor.livevoice.utils.ToastUtils;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.resources2.IdResources;
import resources.RelationStrings;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;

import live.notice.NoticeDialogManager;
import live.notice.NoticeDispatcher;

import app.analytics.AnalyticsUtils;
import app.event.model.ProfileRecord;
import app.event.model.RoomMessage;
import action.ActionRouter;

import app.recharge.ui.RechargeAdapter;
import app.recharge.ui.RechargeProductAdapter;
import app.recharge.ui.SellerAdapter;

import events.EventBus;
import events.EventHandler;

/**
 * Registered with the EventBus in onCreateView and unregistered in onDestroy;
 * getSupportedEventTypes limits delivery to two event kinds.
 */
public class WalletRechargeFragment extends BaseFragment implements EventHandler
{
    private BillingManager billingManager;
    private RecyclerView typeList;
    private RecyclerView productList;

    private TextView payButton;
    private RechargeAdapter typeAdapter;
    private RechargeInfo rechargeInfo;
    private CountryInfo selectedCountry;
    private TextView diamondText;
    private RechargeProductAdapter productAdapter;
    private TextView taxText;
    /**
     * Created with the fragment and bound to that thread's looper. It carries the view updates
     * posted from the billing callback and the delayed reconnects, and is cleared when billing
     * setup finishes and in onDestroy.
     */
    private Handler handler = new Handler();
    private ResultConfigCommon configCommon;
    /**
     * Raw list of CountryInfo. onRechargeInfoLoaded appends to it on every successful load and
     * never clears it, so its first entry stays the first country of the first load.
     */
    private List countryList = new ArrayList();
    private View rechargeContainer;
    private View typeContainer;
    private View rootView;
    private long diamonds;
    private ResultPayShow payShow;
    /**
     * -1 means no mode has been given yet. updateBanner ignores a -1 argument, so an earlier mode
     * survives a call that only updates the config.
     */
    private long bannerMode = -1;
    private TextView countryText;
    private View loadingView;
    private TextView errorText;
    private NestedScrollView scrollView;
    private SellerAdapter sellerAdapter;
    /**
     * Seller-list paging state: pageNo is the page last requested, starting at 1, and hasMore is
     * the server's more-flag from the last page loaded.
     */
    private int pageNo = 1;
    /**
     * Reconnect attempts since the last successful billing setup; onBillingClientDisconnected
     * increments it and onBillingClientSetupFinished resets it to 0.
     */
    private int billingRetryCount;


    /**
     * Re-verification attempts after network errors. This one field is shared by all purchases and
     * is reset only when a verification succeeds.
     */
    private int purchaseRetryCount;
    private boolean hasMore;

    /**
     * true shows the generic load-failure text and hides the spinner; false hides only the error
     * text and leaves the loading view as it is.
     */
    private  void setErrorVisible(boolean v)
    {
        if(errorText !=null)
        {
            if(v)
            {
                errorText.setText(RelationStrings.recharge_load_failed);
                errorText.setVisibility(View.VISIBLE);
                if(loadingView !=null)
                    loadingView.setVisibility(View.GONE);

            }
            else
                errorText.setVisibility(View.GONE);
        }
    }

    /**
     * Like setErrorVisible, but puts the numeric code into an HTML format string and makes the
     * error text open the given action when tapped.
     */
    private  void showErrorCode(boolean v, int code, String url)
    {
        if(errorText !=null)
        {
            if(v)
            {
                // If the format resource can't be read or formatted, the code falls back to the
                // generic failure message and no click action is attached.
                try {
                    if(mContext !=null)
                        errorText.setText(Html.fromHtml(String.format(mContext.getResources().getString(RelationStrings.recharge_error_code_format),code+"")));
                } catch (Exception e) {
                    setErrorVisible(v);
                    return;
                }
                errorText.setVisibility(View.VISIBLE);
                errorText.setOnClickListener(e->onUrlClickAlt(url, e));
                if(loadingView !=null)
                    loadingView.setVisibility(View.GONE);

            }
            else
                errorText.setVisibility(View.GONE);
        }
    }

    /**
     * Fills store prices into the recharge products. Only products flagged as store products are
     * queried. When details come back, each matching product gets its price, currency and
     * ProductDetails; when they don't, the screen falls back to showing the types, or to error 101
     * when the store is the only payment type.
     */
    private void loadSkuDetails(RechargeInfo info)
    {
            List<RechargeType>rechargeTypeList =info.getRechargeTypeList();
            final List<RechargeProduct>rechargeProductList = info.getRechargeProductList();
            if(rechargeProductList!= null && rechargeProductList.size()!=0)
            {

                List<QueryProductDetailsParams.Product> skuList = new ArrayList<>();
                boolean googleProductFound = false;
           for(RechargeProduct product: rechargeProductList)
           {
               if(product.getGoogleProduct()) {

                   // Cleared before the query so that a product missing from the returned details
                   // keeps empty price text instead of an earlier value.
                   product.setTotalMoney("");
                   product.setCurrency("");
                   skuList.add(
                           QueryProductDetailsParams.Product.newBuilder().
                                   setProductId(product.getProductId()).
                           setProductType("inapp").
                           build());
                   googleProductFound = true;
               }
           }
                // Final copy of the flag so the billing callback lambda below can read it.
                final boolean isGooglePayExists = googleProductFound;
           if(!skuList.isEmpty())
           {
            billingManager.querySkuDetailsAsync(skuList, (billingResult, skuDetailsList) -> {

                // Response code 0 is the billing library's OK code; a null details list is treated
                // the same as a failed query.
                if (skuDetailsList !=null && billingResult.getResponseCode()==
                        0) {
                    for (RechargeProduct product: rechargeProductList) {
                        for (com.android.billingclient.api.ProductDetails skuDetails : skuDetailsList) {
                            if(product.getProductId().equals(skuDetails.getProductId()))
                            {
                                // price is given in micros
                                long price = skuDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
                                String currency = skuDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                                // A price with a fractional part is shown with two decimals:
                                // 1990000 micros leaves remainder 990000, so it becomes "1.99". A
                                // whole price such as 5000000 micros takes the branch below and
                                // becomes "5".
                                if(price%1000000>0)
                                {
                                    String result = ClickUtils.createDecimalFormat("0.00").format((float)price / (float)1000000);
                                    product.setTotalMoney(result);
                                    product.setCurrency(currency);
                                } else
                                {
                                    product.setTotalMoney(""+price/(1000000));
                                }
                                product.setCurrency(currency);
                                product.setSkuDetails(skuDetails);
                                break;

                            }
                        }
                    }
                    // The billing callback may arrive off the UI thread, so the view update is
                    // posted to the fragment's handler.
                    handler.post(this::refreshTypeViews);
                }
                else
                {
                    // onlyGoogle is true when there is at most one payment type (or no type list
                    // at all).
                    boolean onlyGoogle=false;
                    if(rechargeTypeList==null||rechargeTypeList.size()==1)
                        onlyGoogle=true;
                    // The error is shown only when the store is the sole payment type and store
                    // products exist. For example, two types with a failed query still show the
                    // type list so the other channel stays usable.
                    if(!onlyGoogle||!isGooglePayExists)
                    {

                        ClickUtils.logDebug("GooglePayDebug", "Load Failed and product list have may");
                        handler.post(this::showTypesOnly);
                    } else
                    {
                        ClickUtils.logDebug("GooglePayDebug", "Load Failed and product list only google");
                        handler.post(() -> showErrorForInfo(info));
                    }
                }
            });
           }
           else
           {
               // Same fallback as the failed-query branch, but run directly because no
               // asynchronous query was started.
               boolean onlyGoogle=false;
               if(rechargeTypeList==null||rechargeTypeList.size()==1)
                   onlyGoogle=true;
               if(!onlyGoogle||!isGooglePayExists)
               {

                   ClickUtils.logDebug("GooglePayDebug", "Load Failed and product list have may");
                   updateRechargeTypes();
               } else
               {
                   ClickUtils.logDebug("GooglePayDebug", "Load Failed and product list only google");
                   showErrorCode(true, 101,info.getHelpCenterAction());
               }
           }
            }
    }

    private void refreshTypeViews() {
        updateRechargeTypes();
    }

    private void showTypesOnly() {
        updateRechargeTypes();
    }

    private void showErrorForInfo(RechargeInfo info) {
        showErrorCode(true,101,info.getHelpCenterAction());
    }

    /**
     * Always runs on the UI thread (see handleEvent). A type 125 RoomMessage switches the selected
     * country; a ProfileRecord opens the recharge dialog while the fragment is attached.
     */
    private void onEventReceived(Object event)
    {
        if(event instanceof RoomMessage)
        {
            RoomMessage message = (RoomMessage)event;
            if(message.type ==125)
            {
                // firstArg carries the country key and secondArg its display name. Both are
                // written into the shared selectedCountry object, which the type adapter and
                // loadSellers then read.
                selectedCountry.setValue(message.secondArg);
                selectedCountry.setKey(message.firstArg);
                typeAdapter.submitForCountry(rechargeInfo.getRechargeTypeList(),selectedCountry);
                countryText.setText(message.secondArg);
                // Restarts the seller list at page 1 for the new country.
                loadSellers(true);
            }
        } else
        {
            if(event instanceof ProfileRecord)
            {
                if(isAdded())
                {
                    ProfileRecord info = (ProfileRecord)event;
                    // The ProfileRecord fields are passed as they stand: nickname equal to "1"
                    // becomes the boolean flag, and phone, avatarUrl, city and birthday fill the
                    // other dialog arguments.
                    DialogHelper.showRechargeDialog(getActivity(),"1".equals(info.nickname), info.phone, "wallet_web_pay_result",
                            info.avatarUrl, info.city, info.birthday, null);

                }
            }
        }
    }

    /**
     * Wired only after recharge info loads successfully, so rechargeInfo is set when this runs.
     */
    private void onHelpClick(View view) {

        if(mContext!=null)
        {
            UsageApiImpl.get().report(getContext(), "event_click_wallet_bottom_contact", "wallet_bottom");
            ActionRouter.startTarget(mActivity, rechargeInfo.getHelpCenterAction(), rechargeInfo.getHelpCenterAction());
        }

    }

    /**
     * The token and starting diamond count travel in the fragment arguments; onCreateView reads
     * the diamonds, and the token is sent with purchase verification and the pay-show request.
     */
    public static WalletRechargeFragment newInstance(String param1, long diamonds) {
        WalletRechargeFragment fragment = new WalletRechargeFragment();
        Bundle args = new Bundle();
        args.putString("args_user_token", param1);
        args.putLong("args_user_diamond", diamonds);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Accepts only RoomMessage events of type 125 and ProfileRecord events whose userId is 2000;
     * everything else is rejected.
     */
    @Override
    public boolean getSupportedEventTypes(Object eventType) {
        if(eventType instanceof RoomMessage)
        {
            RoomMessage vEvent = (RoomMessage)eventType;
            if(vEvent.type !=125)
                return false;
            return true;
        }
        if(eventType instanceof ProfileRecord)
        {
            ProfileRecord vEvent = (ProfileRecord)eventType;
            if(vEvent.userId !=2000L)
                return false;
            return true;
        }
        return false;
    }

    @Override
    public boolean asyncObserver() {
        return false;
    }

    @Override
    public void handleEvent(Object event) {

        // Hops onto the UI thread because onEventReceived touches views.
        mActivity.runOnUiThread(()->onEventReceived(event));
    }

    @Override
    public void handleError(Throwable err) {

    }

    private static void printError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * Sends the purchase's original JSON and signature, together with the user token, to the
     * server. Only a successful answer leads to consuming the purchase, so a purchase that fails
     * verification is not consumed here.
     */
    private void verifyPurchase(final Purchase purchase)
    {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", getArguments().getString("args_user_token"));
        paramsMap.put("originalData", purchase.getOriginalJson());
        paramsMap.put("signatureData", purchase.getSignature());
        BillingApiImpl.postBuy(paramsMap).subscribe(new Observer<Gson_Result>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Gson_Result gson_result) {

                if (gson_result != null &&  gson_result.isOk()) {
                    // Success resets the shared retry counter so the next purchase gets its own
                    // three retries.
                    purchaseRetryCount=0;
                    // Consumes the purchase token and broadcasts a type 17 RoomMessage.
                    billingManager.consumeAsync(purchase.getPurchaseToken());
                    EventBus.getInstance().post(RoomMessage.forType(17));
                    // repeatRequest 0 marks a first-time confirmation. Only then is the buy
                    // reported and a notice or success dialog shown, so a repeated request does
                    // not show success twice.
                    if(((ResultBilling)gson_result.data).repeatRequest==0)
                    {
                        billingManager.reportBuyToKochava(purchase.getProducts().get(0),(((ResultBilling)gson_result.data).orderId));
                        if(gson_result!=null&&gson_result.data!=null&& ((ResultBilling)gson_result.data).notice !=null)
                            new NoticeDialogManager(mActivity).enqueueNotice(((ResultBilling)gson_result.data).notice);
                        else if(isAdded())
                        {
                            ((ActivityWallet) getActivity()).loadUserProfile();
                            DialogHelper.showRechargeSuccessDialog(mActivity, "bottom_recharge");

                        }
                    }
                } else {

                    // A server rejection is only reported, with the result code (or "null"), the
                    // order id and the first product id; it is not retried.
                    UsageApiImpl.get().report(getContext(), "event_google_pay_do_buy_failed", (gson_result==null?"null":("code:"+gson_result.code)) + "-"+purchase.getOrderId()+"-"+purchase.getProducts().get(0));


                }
            }

            @Override
            public void onError(Throwable e) {

                // Post-increment allows three re-sends: the counter reads 0, 1 and 2 on the first
                // three errors, and the fourth error is reported instead.
                if(purchaseRetryCount++<3)
                    verifyPurchase(purchase);
                else
                UsageApiImpl.get().report(getContext(), "event_google_pay_do_buy_failed", "error:"+e.getMessage()+"-"+purchase.getOrderId()+"-"+purchase.getProducts().get(0));
            }

            @Override
            public void onComplete() {
            }

        });
    }

    /**
     * Called by the type adapter when the user picks a payment type. It filters the product grid
     * to that type, switches agent mode for the transferAgent channel, and reports the channel as
     * shown.
     */
    private void onRechargeTypeSelected(RechargeType type) {
        loadingView.setVisibility(View.GONE);
        productAdapter.filterProducts(rechargeInfo.getRechargeProductList(),type);
        setTransferAgentMode("transferAgent".equals(type.getChannelId()));
        reportChannelShow(type.getThirdPayName());
    }

    /**
     * Reports a channel-show event whose payload is a JSON object of from=wallet and the channel
     * name.
     */
    private void reportChannelShow(String channel)
    {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("from","wallet");
        paramsMap.put("channel",channel);
        UsageApiImpl.get().report(getContext(), "event_recharge_channel_show", new Gson().toJson(paramsMap) );

    }

    /**
     * Switches between the product/pay layout and the seller list. Agent mode hides the products,
     * recharge container and pay button and shows the sellers; leaving agent mode does the
     * reverse.
     */
    private void setTransferAgentMode(boolean isAgent) {
        if(rootView!=null)
        {

            TextView desc =  rootView.findViewById(ResourceIds2.recharge_desc);
            desc.setText(getString(isAgent?RelationStrings.transfer_agent_desc:RelationStrings.recharge_channel_desc));
            productList.setVisibility(isAgent?View.GONE:View.VISIBLE);
            rechargeContainer.setVisibility(isAgent?View.GONE:View.VISIBLE);;
            payButton.setVisibility(isAgent?View.GONE:View.VISIBLE);;
            rootView.findViewById(ResourceIds2.recharge_product_layout).setVisibility(isAgent?View.GONE:View.VISIBLE);;
            rootView.findViewById(ResourceIds2.seller_list).setVisibility(isAgent?View.VISIBLE:View.GONE);
            // The seller list is set up only the first time agent mode is entered: scroll paging
            // is attached, the adapter is created and page 1 is requested. Later switches only
            // toggle visibility.
            if(isAgent&&sellerAdapter==null)
            {
                scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY));
                RecyclerView sellersList =  rootView.findViewById(ResourceIds2.seller_list);
                LinearLayoutManager manager = new LinearLayoutManager(mContext);
                sellersList.setLayoutManager(manager);
                sellerAdapter = new SellerAdapter(0);
                sellersList.setAdapter(sellerAdapter);
                loadSellers(true);
            }
        }
    }

    /**
     * Pushes the types for the selected country to the type adapter, passing the last-used
     * recharge type so the adapter can preselect it. Then it reveals the content and hides the
     * spinner.
     */
    private void updateRechargeTypes() {
        if(typeAdapter!=null) {
        // The adapter reports the preselected position so the horizontal list can scroll it into
        // view; a failed scroll is only logged.
        typeAdapter.submitFiltered(rechargeInfo.getRechargeTypeList(),selectedCountry, rechargeInfo.getLastRechargeType(), new RechargeAdapter.PositionListener() {
            @Override
            public void onPositionSelected(int pos)
            {
                try {
                    typeList.scrollToPosition(pos);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        }
        if(scrollView !=null)
            scrollView.setVisibility(View.VISIBLE);
        if(payButton !=null)
            payButton.setVisibility(View.VISIBLE);
        if(loadingView !=null)
            loadingView.setVisibility(View.GONE);
        // With a single payment type the type chooser is hidden and the products are filtered by
        // that type directly, since no selection event will arrive from the adapter.
        if(rechargeInfo.getRechargeTypeList().size()<=1)
        {
            if(typeContainer !=null)
                typeContainer.setVisibility(View.GONE);
            if(typeList !=null)
            typeList.setVisibility(View.GONE);
            if(productAdapter!=null)
            {
                if(rechargeInfo.getRechargeTypeList().get(0)!=null)
                    reportChannelShow(rechargeInfo.getRechargeTypeList().get(0).getThirdPayName());
                productAdapter.filterProducts(rechargeInfo.getRechargeProductList(), rechargeInfo.getRechargeTypeList().get(0));}
        } else
        {
            if(typeContainer !=null)
                typeContainer.setVisibility(View.VISIBLE);
            if(typeList !=null)
            typeList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ignored once the fragment is detached.
     */
    private void onSellerListLoaded(BasicResponse<RechargeSeller> basicResponse) {

        if(!isAdded())
            return;

        loadingView.setVisibility(View.GONE);

        // Restores the more-flag that loadNextPage cleared before requesting, so the next bottom
        // scroll can request another page.
        hasMore = basicResponse.data.getMore();
        if((!CollectionUtils.isEmpty(basicResponse.data.getResult())))
        {
            // Passes pageNo == 1 so the adapter can tell a first page from a later one; an empty
            // page leaves the list unchanged.
            sellerAdapter.updateSellers(basicResponse.data.getResult(), pageNo ==1);
        }

    }

    private static void onCreateOrderError(Throwable err)
    {
        err.printStackTrace();
    }

    /**
     * On a valid order response, routes to the action the server returned for completing payment.
     */
    private void onCreateOrderResult(BasicResponse<CreateOrderResult> result) {

        if(result != null && result.isOk() && result.data !=null)
        ActionRouter.startTarget(mContext, result.data.getAction(), result.data.getAction());

    }

    /**
     * Needs both a selected type and a selected product; otherwise the tap does nothing.
     */
    private void onPayClick(View view) {

        final RechargeType type= typeAdapter.getSelectedType();
        final RechargeProduct product= productAdapter.getSelectedProduct();
        if(type!=null&& product!=null)
          {
              // The transferAgent channel has no direct payment; users buy through the seller list
              // instead.
              if(type.getChannelId().equals("transferAgent"))
                  return;

              AppsFlyerLib.getInstance().logEvent(mActivity, "af_custom_recharge_now", AnalyticsUtils.buildUserParams(mActivity));
            if (type.getGoogleProduct()) {
                // ProductDetails are set only when loadSkuDetails matched this product, so a
                // failed store query leads to the unavailable dialog.
                if(product.getSkuDetails()!=null)
                billingManager.initiatePurchaseFlow(product.getSkuDetails());
                else
                {
                    DialogHelper.showRechargeDialog(mActivity,true, "", "Wallet",getString(RelationStrings.google_pay_unavailable_title), getString(RelationStrings.google_pay_unavailable_message), null, null);
                }
            } else {
                // Non-store channels create an order on the server from the channel, third-party
                // pay id, product, currency and country; onCreateOrderResult then routes to its
                // action.
                BillingApiImpl.getCreateOrderAction(
                                type.getChannelId(),type.getThirdPayId(),product.getProductId(),product.getCurrency(),type.getCountryCode(), "Wallet")
                        .subscribe(result-> onCreateOrderResult(result) , e-> onCreateOrderError(e));
            }
        }
    }

    private void updateTaxText(RechargeProduct product)
    {
        if (!TextUtils.isEmpty(product.getTaxPrice())) {
            taxText.setText(getString(RelationStrings.recharge_tax_hint));
        } else {
            taxText.setText(getString(RelationStrings.recharge_tax_hint));
        }
    }

    /**
     * isFirstTime resets paging to page 1, clears the more-flag and shows the spinner. Either way
     * the page in pageNo is requested for the selected country's key.
     */
    private void loadSellers(boolean isFirstTime)
    {
        if(isFirstTime)
        {
            pageNo=1;
            hasMore =false;
            loadingView.setVisibility(View.VISIBLE);
        }
        // Nothing is requested before a country has been chosen from the recharge info.
        if(selectedCountry!=null)
            BillingApiImpl.getRechargeSellerList(selectedCountry.getKey(), pageNo)
                    .subscribe(result->onSellerListLoaded(result), e->printError(e));

    }

    /**
     * Compares the scroll offset with the content overflow. With content 2400 px tall in an 800 px
     * view, reaching scrollY 1600 requests the next page.
     */
    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY,
                                 int oldScrollX, int oldScrollY)
    {
        // reached the bottom of the scroll content
        if(scrollY ==v.getChildAt(0).getMeasuredHeight()-v.getMeasuredHeight())
            loadNextPage();

    }


    /**
     * Reads configCommon, which is set by updateBanner; this listener is attached only after
     * updateBanner has stored a config.
     */
    private void onFirstRechargeClick(View view) {

        new BillingWindowManager(
                getActivity(), configCommon.rechargeProductId, configCommon.rechargePosterUrl,
                configCommon.firstRechargeDiscount)
                .showGoogleRechargeDialog(
                        null, "", "wallet_banner_click");
        }

    private void onDailyBuyClick(View view) {
        DailyBuyWindowManager dailyBuyWindowManager = new DailyBuyWindowManager(getActivity());
        dailyBuyWindowManager.showDailyBuyDialog();
    }

    /**
     * Checks run in order: a failed response, then a non-zero invisible code (shown with its help
     * action), then an empty product list. Only when all pass does the fragment store the info and
     * build the screen.
     */
    private void onRechargeInfoLoaded(BasicResponse<RechargeInfo> basicResponse) {

        if(basicResponse==null||!basicResponse.isOk())
        setErrorVisible( true);
        else
        if(basicResponse.data.getInvisibleCode() !=0)
            showErrorCode(true, basicResponse.data.getInvisibleCode(), basicResponse.data.getHelpCenterAction());
        else if(basicResponse.data.getRechargeProductList() == null || basicResponse.data.getRechargeProductList().size() ==0)
            setErrorVisible( true);
        else
        {
            setErrorVisible( false);
            rechargeInfo = basicResponse.data;

            // The first country is the default; the loop below replaces it with the country whose
            // key matches systemCountryCode.
            countryList.addAll(rechargeInfo.getCountryList());
            countryText.setText(((CountryInfo)countryList.get(0)).getValue());
            selectedCountry = rechargeInfo.getCountryList().get(0);
            String systemCountryCode = rechargeInfo.getCountryCode();
            // The last recharge type is split on "-", and with at least three parts the second one
            // becomes the country to match. For example, "A-B-C" selects the country keyed "B";
            // otherwise the server's country code is used.
            if(!TextUtils.isEmpty(rechargeInfo.getLastRechargeType()))
            {
                String [] parts = rechargeInfo.getLastRechargeType().split("-");
                if(parts!=null&&parts.length>2)
                    systemCountryCode = parts[1];
            }
            for (int i =0; i < rechargeInfo.getCountryList().size(); i++)
            {
                if(rechargeInfo.getCountryList().get(i).getKey().equals(systemCountryCode))
                {
                    selectedCountry = rechargeInfo.getCountryList().get(i);
                    countryText.setText(selectedCountry.getValue());
                    break;
                }
            }
            // Store prices are loaded only after the country is fixed, because updateRechargeTypes
            // filters the types by selectedCountry.
            loadSkuDetails(rechargeInfo);

            WalletRechargeFragment fragment = this;
            // The help button is wired only on success, since onHelpClick reads rechargeInfo.
            rootView.findViewById(ResourceIds2.help_center_button).setOnClickListener( view->fragment.onHelpClick(view));
        }

    }

    private void onRechargeInfoError(Throwable throwable) {
        setErrorVisible( true);
        throwable.printStackTrace();
    }

    /**
     * Opens the country search screen through an implicit intent action, tagged with
     * from=Recharge.
     */
    private void onCountryCodeClick(View view)
    {
        Intent intent = new Intent("com.pelvefen.masti.PHONE_CODE_SEARCH");
        intent.putExtra("from", "Recharge");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Accepts only a 200 result with data while the fragment is attached. The content and extra
     * views are filled but kept hidden; the WhatsApp line and help click are set up.
     */
    private void onPaymentShowLoaded(Gson_Result gson_result) {

        if (isAdded()&& rootView!=null&&gson_result!=null && gson_result.code==200 && gson_result.data !=null) {
            payShow = (ResultPayShow) gson_result.data;
            TextView contentView = rootView.findViewById(ResourceIds2.pay_show_content);
            contentView.setVisibility(View.GONE);
            rootView.findViewById(ResourceIds2.pay_show_extra).setVisibility(View.GONE);
            contentView.setText(payShow.content);
            TextView whatsAppText = rootView.findViewById(ResourceIds2.pay_show_whatsapp);
            whatsAppText.setText("WhatsApp:" + payShow.whatsapp);
            rootView.findViewById(ResourceIds2.pay_show_help).setOnClickListener(
                    v -> onNeedHelpClick(v)
            );
        }

    }

    /**
     * payShow is stored before this listener is attached, so its url is available when the help
     * link is tapped.
     */
    private   void onNeedHelpClick(View view) {
        if(mContext!=null)
        {
            UsageApiImpl.get().report(getContext(), "event_click_wallet_bottom_contact", "wallet_bottom");
            ActivityWebViewNormal.start(mActivity, payShow.url, getString(RelationStrings.pay_help_title));
        }
    }

    /**
     * Requests the pay-show content with the user token; errors are dropped, leaving that section
     * as inflated.
     */
    private void loadPaymentShow()
    {
        CommonFunApiImpl.getPayshow(getContext(), getArguments().getString("args_user_token")).subscribe(new Observer<Gson_Result<ResultPayShow>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Gson_Result<ResultPayShow> gson_result) {

                onPaymentShowLoaded(gson_result);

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
     * Clearing hasMore before the request keeps repeated bottom-scroll callbacks from requesting
     * the same page twice while one request is in flight.
     */
    private void loadNextPage() {
        if(hasMore)
        {
            hasMore = false;
            pageNo+=1;
            loadSellers(false);
        }
    }

    /**
     * Creates the billing manager with a listener that drives the whole load. Setup success loads
     * recharge info, purchase updates are verified, and disconnects are retried up to three times
     * at 1-second intervals.
     */
    public void initBilling()
    {
        billingManager = new BillingManager(getActivity(), new BillingManager.BillingUpdatesListener() {
            // Skips the reconnect when the fragment has been detached in the meantime.
            private void retryConnection() {
                if(!isAdded())
                    return;
                billingManager.startServiceConnection(null);
            }

            @Override
            public void onBillingClientSetupFinished() {

                if(!isAdded())
                    return;
                // Drops every pending handler message, including a queued reconnect, before
                // loading the recharge info.
                handler.removeCallbacksAndMessages(null);
               billingRetryCount=0;
               loadRechargeInfo();
            }

            @Override
            public void onConsumeFinished(String token, int result) {
                ClickUtils.logDebug("BillingManager", "onConsumeFinished === " + token + " result = " + result);
            }

            @Override
            public void onPurchasesUpdated(List<Purchase> purchaseList) {

                // Each updated purchase is verified separately; a null list is treated as a failed
                // purchase and shows the failure dialog with the pay-show help url, or "" if none
                // was loaded.
                if (purchaseList != null) {

                    for (Purchase p : purchaseList) {
                        ClickUtils.logDebug("BillingManager", "onPurchasesUpdated-orig-json:" + p.getOriginalJson() + " sign:" + p.getSignature());
                        verifyPurchase(p);
                    }
                } else {
                    DialogHelper.showRechargeFailed(getActivity(), payShow == null ? "":payShow.url,"wallet_diamond");
                }
            }

            @Override
            public void onBillingClientDisconnected() {
                if(!isAdded())
                    return;
                // Post-increment gives three delayed retries, at counts 0, 1 and 2; the fourth
                // disconnect reports a final failure and shows a toast.
                if(billingRetryCount++<3)
                {
                   handler.postDelayed(() -> retryConnection(), 1000);
                   UsageApiImpl.get().report(getContext(), "event_error_wallet_google_pay", "google_disconnect_retry" );
                }
                else
                {
                    UsageApiImpl.get().report(getContext(), "event_error_wallet_google_pay", "google_disconnect_final" );
                    ToastUtils.showShort(getContext(),"google play not available");
                }
                   }
        });
        billingManager.startServiceConnection();
    }

    public void loadRechargeInfo()
    {
        BillingApiImpl.getRechargeInfo().
                subscribe(result-> onRechargeInfoLoaded(result), e->onRechargeInfoError(e));
    }

    /**
     * Decodes the lucky recharge config and does nothing if it can't be decoded. A web action
     * records the source (from plus bizType as JSON) before routing; otherwise channelType 1 opens
     * the store recharge dialog and any other value the web recharge dialog.
     */
    private void onLuckyRechargeClick(String from) {

        NtLuckyRecharge luckyRecharge = ChatUtils2.decodeNtLuckyRecharge(configCommon.luckyRecharge);
        if (luckyRecharge == null) {
            return;
        }
        if (!TextUtils.isEmpty(luckyRecharge.getWebAction())) {
            Map<String,String> params = new HashMap<>();
            params.put("from", from);
            params.put("bizType", configCommon.luckyBizType+"");
            RechargeSource.setCurrentSource(new Gson().toJson(params));
            ActionRouter.startTarget(getActivity(), luckyRecharge.getWebAction(),
                    luckyRecharge.getWebAction());
        } else {
            if (luckyRecharge.getChannelType() == 1) {
                new BillingWindowManager(
                        mActivity,
                        luckyRecharge.getProduct().getId(),
                        luckyRecharge.getPosterUrl(),
                        luckyRecharge.getMultiplyPrice(),
                        luckyRecharge.getRemainingSeconds())
                        .showGoogleRechargeDialog(
                                null, luckyRecharge.getLuckyBizType() + "", "wallet_banner_click");
            } else {
                new BillingWindowManager(mActivity, luckyRecharge)
                        .showWebRechargeDialog(null, "wallet_banner_click");
            }
        }

    }

    private void onLuckyBannerClick(View v) {
        onLuckyRechargeClick("ClickWalletBanner");
    }

    private void onBannerClick(View v) {

        onLuckyRechargeClick("ClickWalletBanner");
    }

    private void onHistoryClick(View v) {
        ActivityWalletHistory.start(mActivity, 0);
    }

    private void onUrlClick(String url, View v)
    {
        ActionRouter.startTarget(mContext,url, url);
    }

    private void onUrlClickAlt(String url, View v)
    {
        ActionRouter.startTarget(mContext,url, url);
    }


    private void openCommonDialog(View view) {

        Intent intent = new Intent(mContext, CommonDialogActivity.class);
        intent.putExtra("dialog_from", "91");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Stores the config and mode (null or -1 keep the old values) and then redraws the banner. The
     * banner is changed only when the lucky config decodes with a non-zero biz type; otherwise the
     * image view is left as it is.
     */
    public void updateBanner(ResultConfigCommon resultConfigCommon, long bannerMode) {
        if (resultConfigCommon != null) {
            this.configCommon = resultConfigCommon;
        }
        if (bannerMode != -1) {
            this.bannerMode = bannerMode;
        }
        // Without a config or before onCreateView there is nothing to draw; the stored values are
        // used on a later call.
        if (configCommon == null || rootView == null) {
            return;
        }
        ImageView iv = rootView.findViewById(ResourceIds2.banner_image);
        // The display report depends only on the config's luckyBizType, not on which banner is
        // chosen below.
        if (configCommon.luckyBizType > 0) {
            UsageApiImpl.get()
                    .report(mActivity, "event_wallet_recharge_banner_display",
                            String.valueOf(configCommon.luckyBizType));

        }
        NtLuckyRecharge luckyRecharge = ChatUtils2.decodeNtLuckyRecharge(configCommon.luckyRecharge);
        // Banner priority: the lucky web banner, then the lucky or general recharge banner, then
        // the first-recharge banner when bannerMode is 0, then the daily banner; with none of
        // these the image is hidden.
        if (luckyRecharge != null && luckyRecharge.getLuckyBizType() != 0) {
            if (!TextUtils.isEmpty(luckyRecharge.getWebAction())) {
                ImageLoader.loadRoundedUrlActivity(
                        getActivity(), luckyRecharge.getBannerUrl(), iv,
                        8);
                iv.setVisibility(View.VISIBLE);
                iv.setOnClickListener(v -> onLuckyBannerClick(v));
            } else {
                if (!TextUtils.isEmpty(configCommon.luckyRecharge)
                        && (!TextUtils.isEmpty(configCommon.luckyRechargeBannerUrl)
                        || !TextUtils.isEmpty(configCommon.rechargeBannerUrl))) {
                    if (!TextUtils.isEmpty(configCommon.luckyRechargeBannerUrl)) {
                        ImageLoader.loadRoundedUrlActivity(
                                getActivity(), configCommon.luckyRechargeBannerUrl, iv,
                                8);
                    } else if (!TextUtils.isEmpty(configCommon.rechargeBannerUrl)) {
                        ImageLoader.loadRoundedUrlActivity(
                                getActivity(), configCommon.rechargeBannerUrl, iv,
                                8);
                    }
                    iv.setVisibility(View.VISIBLE);
                    iv.setOnClickListener(v -> onBannerClick(v));
                } else if (this.bannerMode == 0 && !TextUtils.isEmpty(configCommon.rechargeBannerUrl)) {
                    iv.setVisibility(View.VISIBLE);
                    iv.setOnClickListener(v -> onFirstRechargeClick(v));
                    ImageLoader.loadRoundedUrlActivity(
                            getActivity(),
                            configCommon.rechargeBannerUrl, iv,
                            8);
                } else if (!TextUtils.isEmpty(configCommon.dailyRechargeBannerUrl)){
                    iv.setVisibility(View.VISIBLE);
                    ImageLoader.loadRoundedUrlFragment(this, configCommon.dailyRechargeBannerUrl, iv,
                            8);
                    iv.setOnClickListener(v -> onDailyBuyClick(v));
                } else {
                    iv.setVisibility(View.GONE);
                }
            }
        }


    }

    /**
     * Updates the shown balance and asks the notice dispatcher to show live notices for slot "3"
     * while the activity is still running.
     */
    public void setDiamonds(long diamonds) {
        if (diamondText != null) {
            diamondText.setText(FormatUtils.formatLong(diamonds));
        }
        if (mActivity != null && !mActivity.isFinishing()) {
            NoticeDispatcher noticeDispatcher = new NoticeDispatcher();
            noticeDispatcher.showLiveNotices(mActivity, "3");
        }
        this.diamonds = diamonds;
    }

    /**
     * Must run after onCreateView because it reads views from rootView. A non-empty message fills
     * and shows the lucky container with a colored icon; an empty one hides it and shows the icon
     * in gray.
     */
    public void showLuckyPopup(String msg, String websAction, boolean autoOpen) {
        View luckyContainer = rootView.findViewById(ResourceIds2.lucky_container);
        ImageView closeIV = rootView.findViewById(ResourceIds2.lucky_icon);
        if (!TextUtils.isEmpty(msg)) {
            // autoOpen also opens the common dialog right away with dialog_from 91, the same
            // intent the dialog button sends.
            if (autoOpen) {
                Intent intent = new Intent(mContext, CommonDialogActivity.class);
                intent.putExtra("dialog_from", "91");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);

            }
            luckyContainer.setVisibility(View.VISIBLE);
            TextView textTV = luckyContainer.findViewById(ResourceIds2.lucky_text);
            textTV.setText(Html.fromHtml(String.format(mContext.getString(RelationStrings.lucky_recharge_format), msg)));
            luckyContainer.findViewById(ResourceIds2.lucky_action)
                    .setOnClickListener( view-> onUrlClick(websAction,view));
            luckyContainer.findViewById(ResourceIds2.lucky_dialog_button)
                    .setOnClickListener(view->openCommonDialog(view));
            ImageLoader.loadResIdGray(
                    mContext,
                    ResourceIds.ic_lucky, closeIV, true);
        } else {

            ImageLoader.loadResIdGray(
                    mContext,
                    ResourceIds.ic_lucky, closeIV, false);

            luckyContainer.setVisibility(View.GONE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ClickUtils.logDebug("BillingManager", "===========onActivityResult = " + requestCode + " ");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Wires all views and adapters before starting billing, because the billing setup callback
     * leads to updateRechargeTypes, which uses the adapters and views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        rootView = layoutInflater.inflate(IdResources.fragment_wallet_recharge, null, false);

        ImageView closeIV = rootView.findViewById(ResourceIds2.lucky_icon);
        ImageLoader.loadResIdGray(mContext, ResourceIds.ic_lucky, closeIV, false);
        diamondText = rootView.findViewById(ResourceIds2.diamond_text);
        // A diamond count of -1 is shown as "0", but the raw -1 is still stored in diamonds.
        long dia = getArguments().getLong("args_user_diamond");

        diamondText.setText(dia ==-1 ? "0" :  FormatUtils.formatLong(dia));
        diamonds = dia;
        loadingView = rootView.findViewById(ResourceIds2.loading_view);;
        loadingView.setVisibility(View.VISIBLE);;
        errorText =  rootView.findViewById(ResourceIds2.error_text);
        WalletRechargeFragment fragment = this;
        rootView.findViewById(ResourceIds2.history_button).setOnClickListener(v->fragment.onHistoryClick(v));
        scrollView =  rootView.findViewById(ResourceIds2.scroll_view);
        typeList = rootView.findViewById(ResourceIds2.recharge_type_list);
        typeList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        typeList.setLayoutManager(layoutManager);

        // The type adapter reports selections to onRechargeTypeSelected, and the product adapter
        // reports selections to updateTaxText.
        typeAdapter = new RechargeAdapter(type->fragment.onRechargeTypeSelected(type));
        typeList.swapAdapter(typeAdapter, true);
        productList = rootView.findViewById(ResourceIds2.recharge_product_list);
        productList.setHasFixedSize(true);
        // Products are laid out in a 3-column grid.
        productList.setLayoutManager(new GridLayoutManager(mContext,3));;
        RechargeProductAdapter productAdapter = new RechargeProductAdapter(product->fragment.updateTaxText(product));
        productList.swapAdapter(productAdapter, true);
        this.productAdapter = productAdapter;

        countryText = rootView.findViewById(ResourceIds2.country_text);
        countryText.setOnClickListener(v->fragment.onCountryCodeClick(v));
        payButton  = rootView.findViewById(ResourceIds2.pay_button);
        payButton.setOnClickListener(v->fragment.onPayClick(v));
        taxText = rootView.findViewById(ResourceIds2.tax_text);
        rechargeContainer = rootView.findViewById(ResourceIds2.recharge_container);
        typeContainer = rootView.findViewById(ResourceIds2.recharge_type_container);

        // Billing start, pay-show load and bus registration happen on each view creation.
        initBilling();
        loadPaymentShow();
        EventBus.getInstance().register(this);
        return rootView;
    }

    /**
     * Removes pending handler posts, releases the billing manager and leaves the bus so no
     * callbacks reach a destroyed fragment.
     */
    @Override
    public void onDestroy() {

        if(handler !=null)
            handler.removeCallbacksAndMessages(null);
        if(billingManager!=null)
            billingManager.destroy();
        EventBus.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Each time the fragment starts, the billing manager is asked to query purchases, tagged with
     * the wallet_page_resume source.
     */
    @Override
    public void onStart() {
        super.onStart();
        if(billingManager!=null)
            billingManager.queryPurchases("wallet_page_resume");
    }


}
