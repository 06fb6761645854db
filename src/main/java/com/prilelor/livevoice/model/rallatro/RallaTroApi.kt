/*
 * Declares a Retrofit interface in which each call is a GET with query parameters and returns an
 * Observable of a BasicResponse envelope. A custom cover goes through the two /oss calls:
 * postActiveIcon returns where and how to upload, and postActiveIconResultNotice reports the
 * outcome for an upload id.
 */
package com.prilelor.livevoice.model.rallatro

import com.prilelor.livevoice.model.liveroom.roomprofile.ResultLimitedInfo
import com.prilelor.livevoice.utils.retrofit.BasicResponse
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/** Room activities: tabs, lists, details, subscriptions, creation and cover uploads. */
interface RallaTroApi {
    /**
     * The Kotlin parameter names differ from the query keys: createTime is sent as beginDate and
     * day as hour.
     */
    @GET("/room/activity/create")
    fun createActive(@Query("name") name: String, @Query("desc") desc: String, @Query("beginDate") createTime: Long,
                     @Query("hour") day: Int, @Query("cover") cover: String, @Query("coverId") coverId: String): Observable<BasicResponse<RoomActiveCreateState>>

    @GET("/room/activity/beforeCreate")
    fun getAllowCreateActivity(): Observable<BasicResponse<BeforeCreate>>

    @GET("/room/activity/templates")
    fun getImages(): Observable<BasicResponse<RoomActiveIcons>>

    @GET("/room/activity/detail")
    fun getRoomActiveDetail(@Query("activityId") activityId: String): Observable<BasicResponse<ActiveDetail>>

    @GET("/room/activity/subscribers")
    fun getRoomActiveSubscriber(@Query("activityId") activityId: String, @Query("pg") pg: Int): Observable<BasicResponse<ActiveSubscriber>>

    @GET("/room/activity/tab")
    fun getRoomActiveTabDetail(@Query("tabId") tabId: String): Observable<BasicResponse<RoomActiveDetail>>

    @GET("/room/activity/tabs")
    fun getRoomActiveTabs(): Observable<BasicResponse<RoomActiveTabsList>>

    /**
     * Uses the same path as the overload below but sends no pg, so no page number goes with the
     * request.
     */
    @GET("/room/activity/list")
    fun getRallaTroByCategory(@Query("tabId") tabId: String, @Query("categoryId") categoryId: String,
                              @Query("type") type: Int): Observable<BasicResponse<RoomActiveItemList>>

    @GET("/room/activity/list")
    fun getRallaTroByCategory(@Query("tabId") tabId: String, @Query("categoryId") categoryId: String,
                              @Query("pg") pg: Int, @Query("type") type: Int): Observable<BasicResponse<RoomActiveItemList>>

    /**
     * Returns a ResultLimitedInfo, the same upload target type the room image upload uses.
     */
    @GET("/oss/preUpload")
    fun postActiveIcon(@Query("preUpload") preUpload: String, @Query("bizParam") bizParam: String): Observable<BasicResponse<ResultLimitedInfo>>

    /**
     * result and msg describe the outcome of the upload named by uploadId; the answer is a plain
     * Boolean.
     */
    @GET("/oss/uploadResult")
    fun postActiveIconResultNotice(@Query("uploadId") uploadId: String, @Query("result") result: Int,
                                   @Query("msg") msg: String): Observable<BasicResponse<Boolean>>

    /**
     * alert is sent as true or false, and the RoomActiveAlert answer carries the subscription
     * state that results.
     */
    @GET("/room/activity/subscribe")
    fun subscribe(@Query("alert") alert: Boolean, @Query("activityId") activityId: String): Observable<BasicResponse<RoomActiveAlert>>
}
