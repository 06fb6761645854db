/*
 * Lazily created singleton that fetches privilege data and user levels from the live base URL
 * through LiveHostInterceptor. Both calls read the user token from RoomState2 and unwrap the
 * response data. They subscribe on io and deliver on the Android main thread.
 */
package com.prilelor.livevoice.model.privilege;

import com.prilelor.livevoice.utils.AppConfig;
import com.prilelor.livevoice.utils.RoomState2;
import com.prilelor.livevoice.utils.retrofit.LiveHostInterceptor;
import com.prilelor.livevoice.utils.retrofit.RetrofitRxFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PrivilegeApiImpl {
    private static PrivilegeApiImpl serviceApi;
    //http服务单例
    private static PrivilegeApi mHttpService;

    /**
     * Synchronized so that only one instance and one client are built.
     */
    public static synchronized PrivilegeApiImpl get() {
        if (serviceApi == null)
            serviceApi = new PrivilegeApiImpl();
        return serviceApi;
    }

    private PrivilegeApiImpl() {
        initService();
    }

    private void initService() {
        mHttpService = RetrofitRxFactory.createService(AppConfig.getLiveBaseUrl(),
                PrivilegeApi.class, new LiveHostInterceptor());
    }

    public Observable<PrivilegeData> getPrivilege(){
        // The token is read when this method is called, not when the Observable is subscribed.
        return mHttpService.getPrivilege(RoomState2.getInstance().getUserToken())
                .flatMap(t -> Observable.just(t.data))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<UserLevel>> getUserLevel(){
        // If data is null, getLevels throws inside flatMap and the stream ends with an error.
        return mHttpService.getUserLevel(RoomState2.getInstance().getUserToken())
                .flatMap(t -> Observable.just(t.data.getLevels()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
