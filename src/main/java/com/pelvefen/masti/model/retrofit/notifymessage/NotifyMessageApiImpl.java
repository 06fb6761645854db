package com.pelvefen.masti.model.retrofit.notifymessage;

import com.pelvefen.masti.api.Api;
import com.pelvefen.masti.model.activitycard.OfficialActivityData;
import com.pelvefen.masti.model.db.NewsTable;
import com.pelvefen.masti.model.relation.Relation;
import com.pelvefen.masti.model.relation.RelationData;
import com.pelvefen.masti.model.retrofit.util.RetrofitRxFactory;
import com.prilelor.livevoice.utils.retrofit.FunHostInterceptor;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The message center's requests. Each emits the response's data only. The two notice lists leave
 * the threading to the caller (which tags the items before they reach the main thread); the
 * others run on the io scheduler and deliver on the main thread.
 */
public class NotifyMessageApiImpl {
    private static NotifyMessageApiImpl serviceApi;
    private static NotifyMessageApi mHttpService;

    public static synchronized NotifyMessageApiImpl get() {
        if (serviceApi == null) {
            serviceApi = new NotifyMessageApiImpl();
        }
        return serviceApi;
    }

    private NotifyMessageApiImpl() {
        mHttpService = RetrofitRxFactory.createService(Api.getApiBaseUrlAlt(), NotifyMessageApi.class, new FunHostInterceptor());
    }

    public Observable<List<NewsTable>> getNoticeList(int page, String noticeType, String token) {
        return mHttpService.getNoticeList(page, noticeType, token).map(r -> r.data);
    }

    public Observable<List<NewsTable>> getOfficialNoticeList(int page, String token, String category) {
        return mHttpService.getOfficialNoticeList(page, token, category).map(r -> r.data);
    }

    public Observable<OfficialActivityData> getOfficialActivityList(int page) {
        return mHttpService.getOfficialActivityList(page).map(r -> r.data)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<RelationData> getRelationList(int page) {
        return mHttpService.getRelationList(page).map(r -> r.data)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Answers a relation invite (1 accept, -1 reject, -2 ignore); emits the relation as it now stands. */
    public Observable<Relation> getHandleRelation(String messageId, String inviteId, int relationType, int action) {
        return mHttpService.handleRelation(messageId, inviteId, relationType, action).map(r -> r.data)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<String> getRelationRule() {
        return mHttpService.getRelationRule().map(r -> r.data)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
