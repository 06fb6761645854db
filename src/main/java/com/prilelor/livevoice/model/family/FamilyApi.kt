/*
 * Declares the family endpoints of the live host as a Retrofit interface; it holds no state and
 * makes no calls itself. Writes that change the family or its staff go as POST with a prebuilt
 * RequestBody. Reads, applying, leaving and member review go as GET with query parameters. Two
 * answer wrappers are mixed, BasicResponse and Gson_Result, so callers must unwrap each method by
 * its own declared type.
 */
package com.prilelor.livevoice.model.family

import com.prilelor.livevoice.model.bean.Gson_Result
import com.prilelor.livevoice.model.bean.ItemFamilyMember
import com.prilelor.livevoice.model.bean.ItemFamilyRank
import com.prilelor.livevoice.model.bean.ItemFamilyReview
import com.prilelor.livevoice.model.bean.ResultFamilyList
import com.prilelor.livevoice.model.liveroom.roominfo.RoomInfo
import com.prilelor.livevoice.utils.retrofit.BasicResponse
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The family service of the live host, as [FamilyApiImpl] calls it. */
interface FamilyApi {
    /**
     * The body is sent as given; its content type and fields come entirely from the caller's
     * RequestBody.
     */
    @POST("/family/create")
    fun createFamily(@Body body: RequestBody): Observable<BasicResponse<FamilyResult>>

    @POST("/family/disband")
    fun disbandFamily(@Body body: RequestBody): Observable<BasicResponse<Any>>

    /**
     * When a nullable query value such as fid is null, Retrofit leaves it out of the URL instead
     * of sending it.
     */
    @GET("/family/exit")
    fun exitFamily(@Query("fid") fid: String?): Observable<Gson_Result<Any>>

    @GET("/family/beforeCreate")
    fun beforeCreate(@Query("type") type: String): Observable<BasicResponse<FamilyBeforeCreate>>

    /**
     * fid may be null and is then omitted, while uid is non-null and always sent.
     */
    @GET("/family/get")
    fun familyGet(@Query("fid") fid: String?, @Query("uid") uid: String): Observable<BasicResponse<FamilyInfo>>

    @GET("/family/support")
    fun familySupport(@Query("fid") fid: String): Observable<BasicResponse<FamilySupport>>

    /**
     * This list and the two after it share the same shape: start and size page the results, and
     * query is optional and dropped when null.
     */
    @GET("/family/member/approval/list")
    fun getFamilyMemberApprovalList(
        @Query("query") query: String?, @Query("start") start: Int, @Query("size") size: Int
    ): Observable<Gson_Result<ResultFamilyList<ItemFamilyReview>>>

    @GET("/family/member/approval/record")
    fun getFamilyMemberApprovalRecord(
        @Query("query") query: String?, @Query("start") start: Int, @Query("size") size: Int
    ): Observable<Gson_Result<ResultFamilyList<ItemFamilyMember>>>

    @GET("/family/member/list")
    fun getFamilyMemberList(
        @Query("query") query: String?, @Query("start") start: Int, @Query("size") size: Int
    ): Observable<Gson_Result<ResultFamilyList<ItemFamilyMember>>>

    /**
     * The Kotlin parameter familyId is sent under the query key fid.
     */
    @GET("/family/member/rank")
    fun getFamilyMemberRank(@Query("query") query: String?, @Query("fid") familyId: String?): Observable<BasicResponse<ItemFamilyRank>>

    @GET("/family/member/record")
    fun getFamilyMemberRecord(
        @Query("query") query: String?, @Query("start") start: Int, @Query("size") size: Int
    ): Observable<Gson_Result<ResultFamilyList<ItemFamilyMember>>>

    @GET("/family/member/room")
    fun memberRoom(@Query("fid") fid: String): Observable<BasicResponse<List<RoomInfo>>>

    /**
     * Agree and reject act on a uid, while apply and exit take a fid.
     */
    @GET("/family/member/agree")
    fun postFamilyAgree(@Query("uid") uid: String?): Observable<Gson_Result<Any>>

    @GET("/family/apply")
    fun postFamilyApply(@Query("fid") fid: String?): Observable<Gson_Result<Any>>

    @GET("/family/member/reject")
    fun postFamilyReject(@Query("uid") uid: String?): Observable<Gson_Result<Any>>

    @POST("/family/admin/remove")
    fun removeAdmin(@Body body: RequestBody): Observable<BasicResponse<Any>>

    @POST("/family/member/remove")
    fun removeMember(@Body body: RequestBody): Observable<BasicResponse<Any>>

    @POST("/family/admin/set")
    fun setAdmin(@Body body: RequestBody): Observable<BasicResponse<Any>>

    @POST("/family/update")
    fun updateFamily(@Body body: RequestBody): Observable<BasicResponse<FamilyResult>>

    /**
     * error is sent as the text true or false.
     */
    @GET("/family/info/update")
    fun updateFamilyInfo(
        @Query("uid") uid: String?, @Query("fid") fid: String?, @Query("error") error: Boolean
    ): Observable<Gson_Result<Any>>

    @GET("/family/member/view")
    fun viewMember(@Query("fid") fid: String): Observable<BasicResponse<List<FamilyMember>>>
}
