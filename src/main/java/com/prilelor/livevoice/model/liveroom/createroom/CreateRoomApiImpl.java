/*
 * Wraps one form-encoded POST to the live host's room create path in a singleton service that is
 * built when first needed. The result keeps the server's BasicResponse envelope, so callers check
 * its status and the RoomInfo themselves.
 */
package com.prilelor.livevoice.model.liveroom.createroom;

import com.prilelor.livevoice.model.liveroom.roominfo.RoomInfo;
import com.prilelor.livevoice.utils.AppConfig;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;
import com.prilelor.livevoice.utils.retrofit.LiveHostInterceptor;
import com.prilelor.livevoice.utils.retrofit.RetrofitRxFactory;
import com.prilelor.livevoice.utils.retrofit.RxThreadComposeUtil;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Creates the signed-in user's room (one per user; a second call renames it). The room's id is
 * the owner's fun id.
 */
public class CreateRoomApiImpl {

    interface CreateRoomApi {
        /**
         * FormUrlEncoded sends token and roomName in the request body, not the URL; Retrofit
         * leaves out a field whose value is null.
         */
        @FormUrlEncoded
        @POST("/room/create")
        Observable<BasicResponse<RoomInfo>> createRoom(@Field("token") String token, @Field("roomName") String roomName);
    }

    private static CreateRoomApiImpl serviceApi;
    private final CreateRoomApi mHttpService;

    private CreateRoomApiImpl() {
        // The live base URL is fixed when the first instance is built, and the final field keeps
        // it.
        mHttpService = RetrofitRxFactory.createService(AppConfig.getLiveBaseUrl(), CreateRoomApi.class, new LiveHostInterceptor());
    }

    public static synchronized CreateRoomApiImpl get() {
        if (serviceApi == null) {
            serviceApi = new CreateRoomApiImpl();
        }
        return serviceApi;
    }

    public Observable<BasicResponse<RoomInfo>> createRoom(String token, String roomName) {
        return mHttpService.createRoom(token, roomName).compose(RxThreadComposeUtil.applySchedulers());
    }
}
