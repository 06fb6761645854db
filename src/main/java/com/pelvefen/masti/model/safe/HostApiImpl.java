/*
 * Decides which API hosts the app stores by fetching remote configuration in two steps.
 * getBackUpConfig loads a forwarding switch. When the switch is on, or when that load fails while
 * the network is up, getNewHost fetches a host list from the given URL and writes one fun host and
 * one live host into GeneralPreference. When the switch is present but off, both stored hosts are
 * reset. Both responses carry their JSON in the data string, which is XOR-combined with the held
 * secret key before Gson parses it.
 */
package com.pelvefen.masti.model.safe;

import android.text.TextUtils;
import android.util.Patterns;

import com.google.gson.Gson;
import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.util.SecretKeyHolder;
import com.pelvefen.masti.util.XorCipher;
import com.prilelor.base.AppBase;
import com.prilelor.base.util.NetworkUtils;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.retrofit.RetrofitRxFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HostApiImpl {

    /**
     * Static but assigned by the private constructor, so it is only set once get() has run.
     */
    private static HostApi mHttpService;

    private static HostApiImpl serviceApi;

    private HostApiImpl() {
        initService();
    }

    public synchronized static HostApiImpl get() {
        if (serviceApi == null) {
            serviceApi = new HostApiImpl();
        }

        return serviceApi;
    }

    private void initService() {
        // The config host preference is read only here, at the first get(), so later changes to it
        // are not seen by this service.
        mHttpService = RetrofitRxFactory.createService(GeneralPreference.getConfigHost("https://config-cdn.example"), HostApi.class, null);
    }

    public void getBackUpConfig() {
        // Emissions are observed on the main thread, so the preference writes and the follow-up
        // host request start from there.
        mHttpService.getBackUpConfig().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // A null result or empty data changes nothing, and whatever hosts are already
                    // stored are kept.
                    if (null != result && !TextUtils.isEmpty(result.data)) {
                        // XOR-combines the payload with the held key to get the JSON text that
                        // Gson parses next.
                        String hostJson = XorCipher.xorEncrypt(result.data, SecretKeyHolder.getSecretKey());
                        final BackUpConfig backUpConfig = new Gson().fromJson(hostJson, BackUpConfig.class);
                        // backup stays false unless the JSON sets it true, so only an explicit
                        // switch triggers the host list fetch.
                        if (null != backUpConfig && backUpConfig.isBackup()) {
                            CommonUtils.logDebug("ConfigDebug", backUpConfig.toString());
                            getNewHost(backUpConfig.getBackupHost());
                        } else {
                            // 恢复host置空
                            GeneralPreference.setFunHost("");
                            GeneralPreference.setLiveHost("");
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    // 获取转发配置失败时，尝试备用地址
                    if (NetworkUtils.isNetworkAvailable(AppBase.getInstance())) {
                        // Reached only when the device reports a network. The URL comes from the
                        // stored backup host list preference, or from the built-in default when
                        // none is stored.
                        getNewHost(GeneralPreference.getBackupHostList("http://203.0.113.7/funny-static/hosts.json"));
                    }
                    CommonUtils.logDebug("ConfigDebug", "BackUp Config Error : " + throwable.getMessage());
                });
    }

    /**
     * 根据转发host地址获取Host列表信息
     *
     * @param url 转发host
     */
    public void getNewHost(String url) {
        // enqueue runs the request asynchronously. The callback can reject the response at several
        // checks, and each rejection leaves the stored hosts as they were.
        mHttpService.getHost(url)
                .enqueue(new Callback<Gson_Result<String>>() {
                    @Override
                    public void onResponse(Call<Gson_Result<String>> call, Response<Gson_Result<String>> response) {
                        if (null != response && null != response.body() && !TextUtils.isEmpty(response.body().data)) {
                            String hostJson = XorCipher.xorEncrypt(response.body().data, SecretKeyHolder.getSecretKey());
                            HostConfig config = new Gson().fromJson(hostJson, HostConfig.class);
                            if (null != config) {
                                CommonUtils.logDebug("ConfigDebug", config.toString());
                                List<String> funHostList = config.getFunHost();
                                List<String> liveHostList = config.getLiveHost();
                                // Both lists need at least two entries because the level rule
                                // below may read index 1. For example, a fun list of three and a
                                // live list of one returns here and stores nothing.
                                if (funHostList.size() <= 1 || liveHostList.size() <= 1) {
                                    return;
                                }

                                String newFunHost;
                                String newLiveHost;

                                // 等级小于等于二使用第二个地址，否则使用第一个地址
                                int userLevel = GeneralPreference.getUserLevel(1);
                                if (userLevel <= 2) {
                                    newFunHost = funHostList.get(1);
                                    newLiveHost = liveHostList.get(1);
                                } else {
                                    newFunHost = funHostList.get(0);
                                    newLiveHost = liveHostList.get(0);
                                }

                                // Each host is checked against Android's web URL pattern on its
                                // own. A valid fun host can be stored while an invalid live host
                                // is dropped, and the old live host then stays in place.
                                if (Patterns.WEB_URL.matcher(newFunHost).matches()) {
                                    GeneralPreference.setFunHost(newFunHost);
                                }

                                if (Patterns.WEB_URL.matcher(newLiveHost).matches()) {
                                    GeneralPreference.setLiveHost(newLiveHost);
                                }

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Gson_Result<String>> call, Throwable t) {
                        // Failures are only logged, and the stored hosts are left unchanged.
                        CommonUtils.logDebug("ConfigDebug", t.getMessage());
                    }
                });
    }
}
