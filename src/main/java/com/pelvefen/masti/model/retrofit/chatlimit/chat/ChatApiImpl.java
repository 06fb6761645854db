/*
 * Lazily created singleton around ChatApi that adds the values each request needs before handing
 * it to Retrofit. chat fills in a device id read from DeviceId and passed through XorCipher with
 * the key from SecretKeyHolder. getItemPostDetail takes the token from UserManager and adds two
 * fixed query values, and sendChatToServer subscribes to chat itself and drops the result. Each
 * call runs on the IO scheduler and reports on the Android main thread.
 */
package com.pelvefen.masti.model.retrofit.chatlimit.chat;

import com.pelvefen.masti.api.Api;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.item.ItemPost;
import com.pelvefen.masti.model.retrofit.util.RetrofitRxFactory;
import com.pelvefen.masti.util.DeviceId;
import com.pelvefen.masti.util.SecretKeyHolder;
import com.pelvefen.masti.util.XorCipher;
import com.prilelor.base.AppBase;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;
import com.prilelor.livevoice.utils.retrofit.FunHostInterceptor;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ChatApiImpl {
    private static ChatApiImpl serviceApi;
    private static ChatApi mHttpService;

    public static synchronized ChatApiImpl get() {
        if (serviceApi == null) {
            serviceApi = new ChatApiImpl();
        }
        return serviceApi;
    }

    private ChatApiImpl() {
        initService();
    }

    private void initService() {
        mHttpService = RetrofitRxFactory.createService(
                Api.getApiBaseUrlAlt(),
                ChatApi.class,
                new FunHostInterceptor()
        );
    }

    public Observable<Gson_Result<String>> chat(String token, String getMsgUid, String msg) {
        String taggedDeviceId = new DeviceId(AppBase.getInstance()).getTaggedDeviceId();
        // The device id is worked out anew on every call rather than kept. The value sent is the
        // xorDecrypt output, not the tagged id.
        String deviceId = XorCipher.xorDecrypt(taggedDeviceId, SecretKeyHolder.getSecretKey());

        return mHttpService.chat(token, getMsgUid, deviceId, msg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /* Get ItemPost data */
    public Observable<BasicResponse<ItemPost>> getItemPostDetail(String postId) {
        // Unlike chat, the token here comes from UserManager, not the caller; versionCode and from
        // are always sent as "3" and "1".
        return mHttpService.getItemPostDetail(UserManager.getInstance(AppBase.getInstance()).getToken(),
                postId, "3", "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fire-and-forget send: the reply is ignored and any failure is only printed, so callers get
     * no signal of success or error.
     */
    public void sendChatToServer(String token, String getMsgUid, String msg) {
        chat(token, getMsgUid, msg)
                .subscribe(new Consumer<Gson_Result<String>>() {
                    @Override
                    public void accept(Gson_Result<String> result) throws Exception {
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }
}
