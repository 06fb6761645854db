/*
 * Exposes billing, recharge, product, wallet and profile HTTP endpoints as static methods that
 * return RxJava Observables. Each public method calls one endpoint of the Retrofit interface
 * BillingService through a single shared instance, then applies
 * RxThreadComposeUtil.applySchedulers, so callers only subscribe. Some methods fill in values
 * before the call: a token from GeneralPreference, the current RechargeSource, a fixed page size
 * or a JSON body. getUserProfile also stores a request id before the call and the user level after
 * it. Depending on the endpoint, responses come back in one of two envelope types, BasicResponse
 * or Gson_Result.
 */
package com.prilelor.livevoice.model.billing;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.bean.ItemGiftReceived;
import com.prilelor.livevoice.model.bean.ItemProduct;
import com.prilelor.livevoice.model.bean.ItemUserProfile;
import com.prilelor.livevoice.model.bean.ResultBilling;
import com.prilelor.livevoice.model.bean.ResultConfigCommon;
import com.prilelor.livevoice.model.bean.ResultCountry;
import com.prilelor.livevoice.model.bean.ResultCrystalExchange;
import com.prilelor.livevoice.model.bean.ResultDiamondSeller;
import com.prilelor.livevoice.model.bean.ResultOrderList;
import com.prilelor.livevoice.model.bean.ResultProductListAll;
import com.prilelor.livevoice.model.bean.ResultWalletHistory;
import com.prilelor.livevoice.model.bean.ResultWalletHistoryMessage;
import com.prilelor.livevoice.model.bean.ResultWithdraw;
import com.prilelor.livevoice.model.recharge.CreateOrderResult;
import com.prilelor.livevoice.model.recharge.RechargeInfo;
import com.prilelor.livevoice.model.recharge.RechargeSeller;
import com.prilelor.livevoice.net.message.NtLuckyRecharge;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.AppConfig;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.RechargeSource;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;
import com.prilelor.livevoice.utils.retrofit.LiveHostInterceptor;
import com.prilelor.livevoice.utils.retrofit.RetrofitRxFactory;
import com.prilelor.livevoice.utils.retrofit.RxThreadComposeUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class BillingApiImpl {

    /**
     * Built once when the class is loaded, from the live base URL and a LiveHostInterceptor, and
     * shared by every method. An exception thrown here fails class initialization, after which no
     * method of this class can be used.
     */
    private static BillingService sBillingService = RetrofitRxFactory.createService(AppConfig.getLiveBaseUrl(), BillingService.class, new LiveHostInterceptor());

    /**
     * Fetches the reward payload as a string and turns it into an NtLuckyRecharge with
     * RoomCommandHelper.decodeNtLuckyRecharge. Any exception thrown by the decoder inside flatMap
     * reaches subscribers through onError rather than being thrown to the caller.
     */
    public static Observable<NtLuckyRecharge> getLuckyRecharge() {
        return sBillingService.getNtLuckyRecharge().flatMap(new Function<BasicResponse<String>, ObservableSource<NtLuckyRecharge>>() {
            @Override
            public ObservableSource<NtLuckyRecharge> apply(BasicResponse<String> response) throws Exception {
                if (response != null && !TextUtils.isEmpty(response.data)) {
                    return Observable.just(RoomCommandHelper.decodeNtLuckyRecharge(response.data));
                }
                // Nothing to decode: emit nothing instead of a null source
                return Observable.empty();
            }
        }).compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<BasicResponse<RechargeInfo>> getRechargeInfo() {
        return sBillingService.getRechargeInfo().compose(RxThreadComposeUtil.<BasicResponse<RechargeInfo>>applySchedulers());
    }

    /**
     * The page size is fixed at 20 and callers cannot change it. For example, page 3 sends
     * countryCode, page=3 and size=20 as query parameters.
     */
    public static Observable<BasicResponse<RechargeSeller>> getRechargeSellerList(String countryCode, int page) {
        return sBillingService.getRechargeSellerList(countryCode, page, 20).compose(RxThreadComposeUtil.<BasicResponse<RechargeSeller>>applySchedulers());
    }

    /**
     * Sends the six order fields as one JSON object in the request body, rather than as form or
     * query fields.
     */
    public static Observable<BasicResponse<CreateOrderResult>> getCreateOrderAction(String channelId, String thirdPayId, String productId,
                                                                                          String currency, String countryCode, String pageFrom) {

        // A HashMap gives no fixed key order in the JSON. With Gson's default settings a null
        // value drops its key, so passing null for pageFrom sends only five fields.
        HashMap<String, String> jsonBody = new HashMap<>();
        jsonBody.put("channelId", channelId);
        jsonBody.put("thirdPayId", thirdPayId);
        jsonBody.put("productId", productId);
        jsonBody.put("currency", currency);
        jsonBody.put("countryCode", countryCode);
        jsonBody.put("pageFrom", pageFrom);
        // The content type must be JSON, because BillingService posts this RequestBody unchanged
        // as the whole body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(jsonBody));
        return sBillingService.getCreateOrderAction(body).compose(RxThreadComposeUtil.<BasicResponse<CreateOrderResult>>applySchedulers());
    }

    public static Observable<BasicResponse<ResultOrderList>> getOrderList(int page) {
        return sBillingService.getOrderList(page).compose(RxThreadComposeUtil.<BasicResponse<ResultOrderList>>applySchedulers());
    }

    /**
     * Takes the token as an argument and returns Gson_Result. By contrast,
     * getProductListAllChannel below sends no token, adds from and proxySellerId, and returns
     * BasicResponse.
     */
    public static Observable<Gson_Result<ResultProductListAll>> getProductListAll(String token, String countryCode) {
        return sBillingService.getProductListAll(token, countryCode).compose(RxThreadComposeUtil.<Gson_Result<ResultProductListAll>>applySchedulers());
    }

    public static Observable<BasicResponse<ResultProductListAll>> getProductListAllChannel(String from, String countryCode, String proxySellerId) {
        return sBillingService.getProductListAllChannel(from, countryCode, proxySellerId).compose(RxThreadComposeUtil.<BasicResponse<ResultProductListAll>>applySchedulers());
    }

    public static Observable<Gson_Result<List<ItemProduct>>> getProductList() {
        return sBillingService.getProductList().compose(RxThreadComposeUtil.<Gson_Result<List<ItemProduct>>>applySchedulers());
    }

    /**
     * Unlike the gift and profile calls, this method reads the token from GeneralPreference at
     * call time instead of taking it as a parameter.
     */
    public static Observable<Gson_Result<ResultDiamondSeller>> getDiamondSeller(String fromFunid) {
        return sBillingService.getDiamondSeller(GeneralPreference.getToken(), fromFunid).compose(RxThreadComposeUtil.<Gson_Result<ResultDiamondSeller>>applySchedulers());
    }

    public static Observable<Gson_Result<List<ItemGiftReceived>>> getGiftSend(String token, String uid) {
        return sBillingService.getGiftSend(token, uid).compose(RxThreadComposeUtil.<Gson_Result<List<ItemGiftReceived>>>applySchedulers());
    }

    public static Observable<Gson_Result<List<ItemGiftReceived>>> getGiftReceived(String token, String uid) {
        return sBillingService.getGiftReceived(token, uid).compose(RxThreadComposeUtil.<Gson_Result<List<ItemGiftReceived>>>applySchedulers());
    }

    /**
     * The request id is built and stored with setCachedSecondString as soon as this method runs,
     * before any subscription. It is therefore saved even if the Observable is never subscribed,
     * and each call replaces the previous id.
     */
    public static Observable<Gson_Result<ItemUserProfile>> getUserProfile(String token, String uid) {
        String requestId = GeneralPreference.buildUuid("profile");
        GeneralPreference.setCachedSecondString(requestId);
        return sBillingService.getUserProfile(requestId, token, uid)
                .doOnNext(new Consumer<Gson_Result<ItemUserProfile>>() {
                    @Override
                    public void accept(Gson_Result<ItemUserProfile> profile) throws Exception {
                        if (profile != null && profile.data != null) {
                            GeneralPreference.setUserLevel(profile.data.level);
                        }
                    }
                }).compose(RxThreadComposeUtil.<Gson_Result<ItemUserProfile>>applySchedulers());
    }

    public static Observable<Gson_Result<ResultCrystalExchange>> getCrystalExchange() {
        return sBillingService.getCrystalExchange().compose(RxThreadComposeUtil.<Gson_Result<ResultCrystalExchange>>applySchedulers());
    }

    /**
     * All three withdraw calls post a value form field holding the count. The first two also post
     * the token passed in, while postWithdrawCrystal sends no token field.
     */
    public static Observable<Gson_Result<ResultWithdraw>> postWithdraw(String token, long count) {
        return sBillingService.postWithdraw(token, count).compose(RxThreadComposeUtil.<Gson_Result<ResultWithdraw>>applySchedulers());
    }

    public static Observable<Gson_Result<ResultWithdraw>> postWithdrawDiamond(String token, long count) {
        return sBillingService.postWithdrawDiamond(token, count).compose(RxThreadComposeUtil.<Gson_Result<ResultWithdraw>>applySchedulers());
    }

    public static Observable<Gson_Result<ResultWithdraw>> postWithdrawCrystal(long count) {
        return sBillingService.postWithdrawCrystal(count).compose(RxThreadComposeUtil.<Gson_Result<ResultWithdraw>>applySchedulers());
    }

    public static Observable<Gson_Result<String>> postWebPayOrder(String token, String countryCode, String currency, String uid, String productId, String price) {
        return sBillingService.postWebPayOrder(token, countryCode, currency, uid, productId, price, null, null, null).compose(RxThreadComposeUtil.<Gson_Result<String>>applySchedulers());
    }

    /**
     * Reads RechargeSource.getCurrentSource() at call time and sends it as from, alongside the pay
     * type and the proxy seller.
     */
    public static Observable<Gson_Result<String>> postWebPayOrder(String token, String countryCode, String currency, String uid, String productId, String price, String payTypeId, String proxySellerId) {
        return sBillingService.postWebPayOrder(token, countryCode, currency, uid, productId, price, payTypeId, RechargeSource.getCurrentSource(), proxySellerId).compose(RxThreadComposeUtil.<Gson_Result<String>>applySchedulers());
    }

    /**
     * getPayChannel and getVipProductChannel take the same three parameters and return the same
     * list type. They differ only in the endpoint path.
     */
    public static Observable<BasicResponse<List<BillingChannel>>> getPayChannel(String productId, String price, String countryCode) {
        return sBillingService.getPayChannel(productId, price, countryCode).compose(RxThreadComposeUtil.<BasicResponse<List<BillingChannel>>>applySchedulers());
    }

    public static Observable<BasicResponse<List<BillingChannel>>> getVipProductChannel(String productId, String price, String countryCode) {
        return sBillingService.getVipProductChannel(productId, price, countryCode).compose(RxThreadComposeUtil.<BasicResponse<List<BillingChannel>>>applySchedulers());
    }

    /**
     * The token comes from GeneralPreference. pageIndex, id, assetId and type are sent unchanged
     * as query parameters.
     */
    public static Observable<BasicResponse<ResultWalletHistory>> getWalletHistory(int pageIndex, long id, long assetId, int type) {
        return sBillingService.getWalletHistory(GeneralPreference.getToken(), pageIndex, id, assetId, type).compose(RxThreadComposeUtil.<BasicResponse<ResultWalletHistory>>applySchedulers());
    }

    public static Observable<BasicResponse<ResultWalletHistoryMessage>> getWalletHistoryMessage(long assetId) {
        return sBillingService.getWalletHistoryMessage(assetId).compose(RxThreadComposeUtil.<BasicResponse<ResultWalletHistoryMessage>>applySchedulers());
    }

    public static Observable<Gson_Result<ResultConfigCommon>> getConfigCommon(String token) {
        return sBillingService.getConfigCommon(token).compose(RxThreadComposeUtil.<Gson_Result<ResultConfigCommon>>applySchedulers());
    }

    public static Observable<BasicResponse<ResultCountry>> getCountry() {
        return sBillingService.getCountryChoose().compose(RxThreadComposeUtil.<BasicResponse<ResultCountry>>applySchedulers());
    }


    /**
     * Writes from into the caller's own map before sending it, replacing any existing from entry.
     * The map must be non-null and mutable: a null map throws NullPointerException, and an
     * unmodifiable one throws UnsupportedOperationException before any request is built.
     */
    public static Observable<Gson_Result<ResultBilling>> postBuy(Map data) {
        data.put("from", RechargeSource.getCurrentSource());
        return sBillingService.postBuy(data).compose(RxThreadComposeUtil.<Gson_Result<ResultBilling>>applySchedulers());
    }

    /**
     * The annotations are Retrofit's. Each path begins with a slash, which Retrofit resolves from
     * the host root of the base URL, dropping any path the base URL carries.
     */
    interface BillingService {
        @GET("/user/recharge-reward")
        Observable<BasicResponse<String>> getNtLuckyRecharge();

        @GET("/app/recharge/recharge-info")
        Observable<BasicResponse<RechargeInfo>> getRechargeInfo();

        /**
         * getRechargeSellerList always fills the size query parameter with 20.
         */
        @GET("/inApp/diamond/agent/listWithPriority")
        Observable<BasicResponse<RechargeSeller>> getRechargeSellerList(@Query("countryCode") String countryCode, @Query("page") int page, @Query("size") int pageSize);

        @GET("/order/list")
        Observable<BasicResponse<ResultOrderList>> getOrderList(@Query("page") int page);

        /**
         * Named get but declared as a POST; its whole body is the JSON RequestBody built by
         * getCreateOrderAction.
         */
        @POST("/app/recharge/create-order")
        Observable<BasicResponse<CreateOrderResult>> getCreateOrderAction(@Body RequestBody body);

        @GET("/product/listx")
        Observable<Gson_Result<ResultProductListAll>> getProductListAll(@Query("token") String token, @Query("countryCode") String countryCode);

        @GET("/product/listProductAssign")
        Observable<BasicResponse<ResultProductListAll>> getProductListAllChannel(@Query("from") String from, @Query("countryCode") String countryCode, @Query("proxySellerId") String proxySellerId);

        @GET("/product/list")
        Observable<Gson_Result<List<ItemProduct>>> getProductList();

        @GET("/diamond/seller/")
        Observable<Gson_Result<ResultDiamondSeller>> getDiamondSeller(@Query("token") String token, @Query("fromFunid") String fromFunid);

        @GET("/user/out_gift_list")
        Observable<Gson_Result<List<ItemGiftReceived>>> getGiftSend(@Query("token") String token,
                                                                    @Query("uid") String uid);

        @GET("/user/in_gift_list")
        Observable<Gson_Result<List<ItemGiftReceived>>> getGiftReceived(@Query("token") String token,
                                                                        @Query("uid") String uid);

        @GET("/user/profile")
        Observable<Gson_Result<ItemUserProfile>> getUserProfile(@Query("requestId") String requestId, @Query("token") String token, @Query("uid") String uid);

        @GET("/config/crystal_exchange")
        Observable<Gson_Result<ResultCrystalExchange>> getCrystalExchange();

        @FormUrlEncoded
        @POST("/withdraw/bean")
        Observable<Gson_Result<ResultWithdraw>> postWithdraw(@Field("token") String token, @Field("value") long count);

        @FormUrlEncoded
        @POST("/withdraw/bean_to_diamond")
        Observable<Gson_Result<ResultWithdraw>> postWithdrawDiamond(@Field("token") String token, @Field("value") long count);

        @FormUrlEncoded
        @POST("/withdraw/diamond_to_crystal")
        Observable<Gson_Result<ResultWithdraw>> postWithdrawCrystal(@Field("value") long count);

        /**
         * Takes nine form fields. The shorter postWebPayOrder overload leaves the last three null,
         * so Retrofit leaves them out of the form.
         */
        @FormUrlEncoded
        @POST("/web-play/createOrder")
        Observable<Gson_Result<String>> postWebPayOrder(@Field("token") String token, @Field("countryCode") String countryCode,
                                                        @Field("currency") String currency, @Field("uid") String uid, @Field("productId") String productId, @Field("price") String price, @Field("payTypeId") String payTypeId, @Field("from") String from, @Field("proxySellerId") String proxySellerId);

        @GET("/pay-channel/listPayChannel")
        Observable<BasicResponse<List<BillingChannel>>> getPayChannel(@Query("productId") String productId, @Query("price") String price, @Query("countryCode") String countryCode);

        @GET("/pay-channel/listVipProductChannel")
        Observable<BasicResponse<List<BillingChannel>>> getVipProductChannel(@Query("productId") String productId, @Query("price") String price, @Query("countryCode") String countryCode);

        @GET("/userAccountRecord/list")
        Observable<BasicResponse<ResultWalletHistory>> getWalletHistory(@Query("token") String token, @Query("pageIndex") int pageIndex, @Query("id") long id, @Query("assetId") long assetId, @Query("type") int type);

        @GET("/userAccountRecord/message")
        Observable<BasicResponse<ResultWalletHistoryMessage>> getWalletHistoryMessage(@Query("assetId") long assetId);

        @GET("/config/common")
        Observable<Gson_Result<ResultConfigCommon>> getConfigCommon(@Query("token") String token);

        /**
         * Backs getCountry, which calls it under this different name.
         */
        @GET("/pay-channel/listPayCountry")
        Observable<BasicResponse<ResultCountry>> getCountryChoose();

        /**
         * The raw Map is sent as the request body through the service's converter. postBuy sets
         * its from entry before the call.
         */
        @POST("/pay/gp/buy")
        Observable<Gson_Result<ResultBilling>> postBuy(@Body Map data);
    }

}
