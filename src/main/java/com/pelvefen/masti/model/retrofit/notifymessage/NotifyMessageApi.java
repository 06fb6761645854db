/*
 * Retrofit calls for the message center; every answer is wrapped in Gson_Result inside an RxJava
 * Observable, and lists page by pageNo.
 */
package com.pelvefen.masti.model.retrofit.notifymessage;

import com.pelvefen.masti.model.activitycard.OfficialActivityData;
import com.pelvefen.masti.model.db.NewsTable;
import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.relation.Relation;
import com.pelvefen.masti.model.relation.RelationData;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The message-center requests: notices, official notices and activities, relation messages. */
public interface NotifyMessageApi {

    /**
     * One page of notices of a noticeType; the token rides in the query.
     */
    @GET("/notice/list")
    Observable<Gson_Result<List<NewsTable>>> getNoticeList(@Query("pageNo") int pageNo, @Query("noticeType") String noticeType,
                                                           @Query("token") String token);

    /**
     * Same NewsTable list as getNoticeList, narrowed by category instead.
     */
    @GET("/notice/officialList")
    Observable<Gson_Result<List<NewsTable>>> getOfficialNoticeList(@Query("pageNo") int pageNo, @Query("token") String token,
                                                                   @Query("category") String category);

    /**
     * Sends no token, unlike both notice lists.
     */
    @GET("/notice/officialActivity")
    Observable<Gson_Result<OfficialActivityData>> getOfficialActivityList(@Query("pageNo") int pageNo);

    /**
     * One page; RelationData's more flag says whether another pageNo exists.
     */
    @GET("/relation/messages")
    Observable<Gson_Result<RelationData>> getRelationList(@Query("pageNo") int pageNo);

    /**
     * The returned Relation can go to setNewRelation, which copies its state onto the handled
     * message.
     */
    @FormUrlEncoded
    @POST("/relation/handle")
    Observable<Gson_Result<Relation>> handleRelation(@Field("messageId") String messageId, @Field("inviteId") String inviteId,
                                                     @Field("relationType") int relationType, @Field("action") int action);

    /**
     * The rule text comes back as a String.
     */
    @GET("/relation/rule")
    Observable<Gson_Result<String>> getRelationRule();
}
