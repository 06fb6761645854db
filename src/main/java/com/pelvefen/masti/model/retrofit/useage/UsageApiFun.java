/*
 * Declares the Retrofit contract for uploading statistics and install attribution to the report
 * server, plus shared event-name strings that callers pass as the event parameter. Every method
 * returns an RxJava Observable, so nothing is sent until a caller subscribes. The GET endpoints
 * carry all values as query parameters; the wake-up call posts form fields and receives a payload
 * to display.
 */
package com.pelvefen.masti.model.retrofit.useage;

import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.jpush.WakeupPush;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 统计数据上传接口
 */

public interface UsageApiFun {

    /**
     * Each constant is the literal event name sent to the server, so changing a string splits that
     * event's server-side data from earlier reports.
     */
    String EVENT_SETTINGS_SAVE_VIDEO = "event_settings_save_video";
    String EVENT_USER_CENTER_CLICK = "event_user_center_click";
    String EVENT_USER_CENTER_SHOW = "event_user_center_show";
    String EVENT_START_UPLOAD_IMAGE = "event_start_upload_image";
    String EVENT_USER_MY_POST_SHOW = "event_user_my_post_show";
    String EVENT_USER_PROFILE_CLICK = "event_user_profile_click";
    String EVENT_USER_PROFILE_ENTER = "event_user_profile_enter";
    String EVENT_USER_FORBID_VIDEO_CLICK = "event_forbid_video_click";
    String EVENT_CHOOSE_LANGUAGE_DISPLAY = "event_choose_language_display";
    String EVENT_MOMENT_TAB_SWITCH = "event_moment_tab_switch";
    String EVENT_MAIN_PAGE_TAG_SWITCH = "event_main_page_tag_switch";
    String EVENT_MOMENT_PUBLISH_ENTER = "event_moment_publish_enter";
    String EVENT_BLOCK_WHO = "event_block_who";
    String EVENT_BLOCK_POP_DISPLAY = "event_block_pop_display";
    String EVENT_BLOCK_POP_CLICK = "event_block_pop_click";

    /**
     * Event names for update prompts; like the ones above they are plain strings with no behaviour
     * attached here.
     */
    String EVENT_UPDATE_GP_DIALOG = "event_update_gp_dialog";
    String EVENT_UPDATE_OTHER_DIALOG = "event_update_other_dialog";

    /**
     * Install attribution report; the string campaignid is separate from campaign_id, so callers
     * must fill both query keys independently.
     */
    @GET("/gp/report")
    Observable<Object> reportGpInstall(
            @Query("mapValue") String mapValue,
            @Query("languageType") String languageType,
            @Query("campaign_id") String campaignId,
            @Query("adgroup_id") String adgroupId,
            @Query("networkId") String networkId,
            @Query("tracker") String tracker,
            @Query("tdeviceId") String tdeviceId,
            @Query("deviceId") String deviceId,
            @Query("adid") String adid,
            @Query("campaignid") String campaignid,
            @Query("campaign_group_id") String campaign_group_id,
            @Query("site") String site,
            @Query("original_request") String original_request,
            @Query("android_id") String android_id
    );

    /**
     * Event log keyed by uid; the response body is read as a raw String.
     */
    @GET("/v1/event-log/report")
    Observable<String> report(
            @Query("value") String value,
            @Query("event") String event,
            @Query("uid") String uid,
            @Query("deviceId") String deviceId
    );

    /**
     * Same path as report, but the user is identified by token instead of uid and the body is left
     * untyped.
     */
    @GET("/v1/event-log/report")
    Observable<Object> reportByToken(
            @Query("value") String value,
            @Query("event") String event,
            @Query("token") String token,
            @Query("deviceId") String deviceId
    );

    /**
     * Push statistics, where actionType is an int query value and value is expected to hold a JSON
     * string built by the caller.
     */
    @GET("/v1/event-log/pushReport")
    Observable<Gson_Result<String>> pushReport(
            @Query("value") String value,
            @Query("event") String event,
            @Query("actionType") int actionType,
            @Query("languageType") String languageType,
            @Query("uid") String uid,
            @Query("deviceId") String deviceId,
            @Query("sys") String sys,
            @Query("notificationId") String notificationId // 推送消息的唯一标记ID
    );

    /**
     * Form-encoded POST, so each Field goes into the request body rather than the URL; the
     * response wraps a WakeupPush describing a notification to show.
     */
    @FormUrlEncoded
    @POST("/uActive/wakeup")
    Observable<Gson_Result<WakeupPush>> wakeUpReport(
            @Field("deviceId") String deviceId,
            @Field("token") String token,
            @Field("nativeFreeSpace") long nativeFreeSpace,
            @Field("freeSpace") long freeSpace,
            @Field("fcmToken") String fcmToken,
            @Field("ac") String ac
    );

}
