package com.prilelor.livevoice.model.rtm.rtmbase;

import com.prilelor.livevoice.utils.retrofit.BasicResponse;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The live host's real-time requests: the RTM login info, the RTC info, a room's new server, the hosts to trace. */
public interface RtmInfoApi {
    /** ht: the trace hosts' latencies, "name,ms|name,ms"; clientTimestamp: elapsed nanoseconds. */
    @GET("/rtm/info")
    Observable<BasicResponse<RtmInfo>> getRtmInfo(@Query("userId") String userId, @Query("enable") int enable,
                                                  @Query("clientTimestamp") long clientTimestamp,
                                                  @Query("deviceId") String deviceId,
                                                  @Query("versionCode") String versionCode,
                                                  @Query("ht") String ht);

    @GET("/rtc/info")
    Observable<BasicResponse<RtmInfo>> getRtcInfo(@Query("roomCode") String roomCode, @Query("userId") String userId);

    @GET("/rtm/switch")
    Observable<BasicResponse<String>> getSwitchServer(@Query("roomCode") String roomCode);

    @GET("/rtm/trace/hosts")
    Observable<BasicResponse<HostList>> getTraceHostList();
}
