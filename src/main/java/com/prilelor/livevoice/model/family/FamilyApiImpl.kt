/*
 * Wraps the family-related Retrofit interface FamilyApi in a lazily created singleton and returns
 * one RxJava Observable per server call. Constructing the instance runs initService(), which fills
 * the two shared service fields in the companion. Each method either builds a UTF-8 JSON
 * RequestBody from a HashMap or passes its arguments straight to mHttpService. It then sets
 * threading either inline with subscribeOn(io)/observeOn(main) or by compose with
 * RxThreadComposeUtil.applySchedulers(). Results come back wrapped in either BasicResponse or
 * Gson_Result, depending on the endpoint.
 */
package com.prilelor.livevoice.model.family

import com.google.gson.Gson
import com.prilelor.livevoice.model.bean.Gson_Result
import com.prilelor.livevoice.model.bean.ItemFamilyMember
import com.prilelor.livevoice.model.bean.ItemFamilyRank
import com.prilelor.livevoice.model.bean.ItemFamilyReview
import com.prilelor.livevoice.model.bean.ResultFamilyList
import com.prilelor.livevoice.model.liveroom.roominfo.RoomInfo
import com.prilelor.livevoice.utils.AppConfig
import com.prilelor.livevoice.utils.retrofit.BasicResponse
import com.prilelor.livevoice.utils.retrofit.FunHostInterceptor
import com.prilelor.livevoice.utils.retrofit.LiveHostInterceptor
import com.prilelor.livevoice.utils.retrofit.RetrofitRxFactory
import com.prilelor.livevoice.utils.retrofit.RxThreadComposeUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody

class FamilyApiImpl {

    companion object {
        /**
         * These fields live in the companion, so every instance shares them, and they are set only
         * when an instance's init block runs; get() triggers that construction on its first call.
         */
        private var mHttpService: FamilyApi? = null
        private var mFunService: FamilyApi? = null

        /**
         * Kotlin's default lazy mode is synchronized, so concurrent first calls to get() still
         * build a single instance.
         */
        private val serviceApi: FamilyApiImpl by lazy { FamilyApiImpl() }

        fun get(): FamilyApiImpl {
            return serviceApi
        }
    }

    init {
        // 初始化服务
        initService()
    }

    /**
     * Both clients come from the same FamilyApi interface. mHttpService targets the live base URL
     * through LiveHostInterceptor, and mFunService targets the API base URL through
     * FunHostInterceptor.
     */
    private fun initService() {
        mHttpService = RetrofitRxFactory.createService(
            AppConfig.getLiveBaseUrl(), FamilyApi::class.java, LiveHostInterceptor()
        )
        mFunService = RetrofitRxFactory.createService(
            AppConfig.getApiBaseUrl(), FamilyApi::class.java, FunHostInterceptor()
        )
    }

    fun createFamily(
        avatar: String, name: String, notice: String, joinMode: String, level: String
    ): Observable<BasicResponse<FamilyResult>> {
        val param = HashMap<String, Any?>()
        param["avatar"] = avatar
        param["name"] = name
        param["notice"] = notice
        param["joinMode"] = joinMode
        param["joinableMembershipLevel"] = level
        // Values are serialized as given, so String arguments become quoted JSON strings; key
        // order follows HashMap iteration, not insertion order.
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(param))
        // If mHttpService is null, ?. yields null and !! throws NullPointerException right away,
        // before any Observable exists. The request itself runs only on subscribe: on an io
        // thread, with results delivered on the Android main thread.
        return mHttpService?.createFamily(body)!!
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun disbandFamily(fid: String): Observable<BasicResponse<Any>> {
        val param = HashMap<String, Any>()
        param["fid"] = fid //解散的公会id
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(param))
        // Threading here is set by the RxThreadComposeUtil transformer rather than by the inline
        // subscribeOn/observeOn pair used in createFamily.
        return mHttpService?.disbandFamily(body)!!
            .compose(RxThreadComposeUtil.applySchedulers())
    }

    fun exitFamily(fid: String?): Observable<Gson_Result<Any>> {
        // No JSON body is built; fid goes to the interface as a call argument and may be null.
        return mHttpService?.exitFamily(fid)!!.compose(RxThreadComposeUtil.applySchedulers())
    }

    fun beforeCreate(type: String): Observable<BasicResponse<FamilyBeforeCreate>> {
        return mHttpService?.beforeCreate(type)!!
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun familyGet(fid: String?, uid: String): Observable<BasicResponse<FamilyInfo>> {
        return mHttpService?.familyGet(fid, uid)!!
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun familySupport(fid: String): Observable<BasicResponse<FamilySupport>> {
        return mHttpService?.familySupport(fid)!!
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getFamilyMemberApprovalList(
        query: String?, start: Int, size: Int
    ): Observable<Gson_Result<ResultFamilyList<ItemFamilyReview>>> {
        // query, start and size are forwarded unchanged; the response wraps a ResultFamilyList in
        // Gson_Result rather than BasicResponse.
        return mHttpService?.getFamilyMemberApprovalList(query, start, size)!!
            .compose(RxThreadComposeUtil.applySchedulers())
    }

    fun getFamilyMemberApprovalRecord(
        query: String?, start: Int, size: Int
    ): Observable<Gson_Result<ResultFamilyList<ItemFamilyMember>>> {
        return mHttpService?.getFamilyMemberApprovalRecord(query, start, size)!!
            .compose(RxThreadComposeUtil.applySchedulers())
    }

    fun getFamilyMemberList(
        query: String?, start: Int, size: Int
    ): Observable<Gson_Result<ResultFamilyList<ItemFamilyMember>>> {
        return mHttpService?.getFamilyMemberList(query, start, size)!!
            .compose(RxThreadComposeUtil.applySchedulers())
    }

    fun getFamilyMemberRank(
        query: String?, familyId: String?
    ): Observable<BasicResponse<ItemFamilyRank>> {
        // Unlike the list queries, this takes a family id instead of start/size and yields a
        // single ItemFamilyRank.
        return mHttpService?.getFamilyMemberRank(query, familyId)!!
            .compose(RxThreadComposeUtil.applySchedulers())
    }

    fun getFamilyMemberRecord(
        query: String?, start: Int, size: Int
    ): Observable<Gson_Result<ResultFamilyList<ItemFamilyMember>>> {
        return mHttpService?.getFamilyMemberRecord(query, start, size)!!
            .compose(RxThreadComposeUtil.applySchedulers())
    }

    fun memberRoom(fid: String): Observable<BasicResponse<List<RoomInfo>>> {
        return mHttpService?.memberRoom(fid)!!
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun postFamilyAgree(uid: String?): Observable<Gson_Result<Any>> {
        return mHttpService?.postFamilyAgree(uid)!!.compose(RxThreadComposeUtil.applySchedulers())
    }

    fun postFamilyApply(fid: String?): Observable<Gson_Result<Any>> {
        return mHttpService?.postFamilyApply(fid)!!.compose(RxThreadComposeUtil.applySchedulers())
    }

    fun postFamilyReject(uid: String?): Observable<Gson_Result<Any>> {
        return mHttpService?.postFamilyReject(uid)!!.compose(RxThreadComposeUtil.applySchedulers())
    }

    fun removeAdmin(fid: Long, uid: String): Observable<BasicResponse<Any>> {
        val param = HashMap<String, Any>()
        // fid is a Long, so Gson writes it as a JSON number: fid 42 with uid "u1" gives
        // {"fid":42,"uid":"u1"} in some key order, while disbandFamily sends its String fid
        // quoted.
        param["fid"] = fid
        param["uid"] = uid
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(param))
        return mHttpService?.removeAdmin(body)!!
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun removeMember(fid: Long, uid: String): Observable<BasicResponse<Any>> {
        val param = HashMap<String, Any>()
        param["fid"] = fid
        param["uid"] = uid
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(param))
        // Same body shape as removeAdmin and setAdmin; only the endpoint differs.
        return mHttpService?.removeMember(body)!!
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun setAdmin(fid: Long, uid: String): Observable<BasicResponse<Any>> {
        val param = HashMap<String, Any>()
        param["fid"] = fid
        param["uid"] = uid
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(param))
        return mHttpService?.setAdmin(body)!!
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun updateFamily(
        avatar: String?,
        name: String?,
        tag: String?,
        notice: String?,
        fid: String?,
        joinMode: String?,
        joinableMembershipLevel: String?
    ): Observable<BasicResponse<FamilyResult>> {
        // Every argument is nullable, and Gson leaves out null-valued map entries by default.
        // Passing only name "A" and fid "9" sends just {"name":"A","fid":"9"}, with the other five
        // keys absent rather than null.
        val param = HashMap<String, Any?>()
        param["avatar"] = avatar
        param["name"] = name
        param["tag"] = tag
        param["notice"] = notice
        param["fid"] = fid
        param["joinMode"] = joinMode
        param["joinableMembershipLevel"] = joinableMembershipLevel
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(param))
        return mHttpService?.updateFamily(body)!!
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun updateFamilyInfo(
        uid: String?, fid: String?, error: Boolean
    ): Observable<Gson_Result<Any>> {
        // uid, fid and the error flag are forwarded as plain call arguments, with no request body.
        return mHttpService?.updateFamilyInfo(uid, fid, error)!!
            .compose(RxThreadComposeUtil.applySchedulers())
    }

    fun viewMember(fid: String): Observable<BasicResponse<List<FamilyMember>>> {
        // This yields an unpaged List of FamilyMember inside BasicResponse, unlike the paged
        // Gson_Result member queries.
        return mHttpService?.viewMember(fid)!!
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
