/*
 * Rx error handler that reports a failed request for one URL. On each error it resolves the URL's
 * IP on an IO thread, then on the main thread builds a map with the URL, IP, error message, SIM
 * operator, network type and FunId. It sends the map as JSON through the usage API under the name
 * "NetWorkError".
 */
package com.prilelor.livevoice.utils.retrofit;

import com.google.gson.Gson;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.LiveVoiceApplication;
import com.prilelor.livevoice.utils.ChannelUtil;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.NetworkPing;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class NetWorkErrorConsumer implements Consumer<Throwable> {

    private String mUrl;

    public NetWorkErrorConsumer(String reportUrl) {
        mUrl = reportUrl;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        // A failure in resolving or reporting goes to the empty error handler, so that error
        // produces no report and nothing is thrown back to the caller.
        Observable.defer(()->Observable.just(NetworkPing.resolveIp(mUrl)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    Map map = new HashMap<>();
                    map.put("Url",mUrl);
                    map.put("Ip",s);
                    map.put("Error",throwable.getMessage());
                    map.put("MccMnc",CommonUtils.getSimOperator2());
                    // Any connection that isn't Wi-Fi is labelled "4g".
                    if (ChannelUtil.isWifiConnected(LiveVoiceApplication.getInstance())) {
                        map.put("NetWork","Wifi");
                    }
                    else {
                        map.put("NetWork","4g");
                    }
                    map.put("FunId", GeneralPreference.getFunId());
                    UsageApiImpl.get().report(LiveVoiceApplication.getInstance(), "NetWorkError", new Gson().toJson(map),true);
                }, t->{});
    }
}
