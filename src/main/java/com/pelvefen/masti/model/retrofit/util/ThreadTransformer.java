/*
 * Moves any RxJava 2 stream type (Observable, Flowable, Single, Maybe or Completable) onto a
 * subscribe scheduler and an observe scheduler in one reusable compose() step. Each apply method
 * chains subscribeOn and then observeOn with the same fallbacks: Schedulers.io() when no subscribe
 * scheduler was given, and the Android main thread when no observe scheduler was given. The
 * schedulers are fixed at construction, so one instance can serve many streams.
 */
package com.pelvefen.masti.model.retrofit.util;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.FlowableTransformer;
import io.reactivex.MaybeTransformer;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.SingleTransformer;

import org.reactivestreams.Publisher;

public class ThreadTransformer<T> implements ObservableTransformer<T, T> ,
        FlowableTransformer<T, T>,
        SingleTransformer<T, T>,
        MaybeTransformer<T, T>,
        CompletableTransformer{


    /**
     * Null means Schedulers.io(); it is read on every apply and never changed after construction.
     */
    private Scheduler mSubscribeOn;
    /**
     * Null means results are delivered on AndroidSchedulers.mainThread().
     */
    private Scheduler mObserverOn;

    /**
     * Leaves both schedulers null, so every apply uses the io and main-thread defaults.
     */
    public ThreadTransformer(){

    }

    /**
     * Either argument may be null to keep that side's default; for example,
     * (Schedulers.computation(), null) does its work on computation threads and still delivers on
     * the main thread.
     */
    public ThreadTransformer(Scheduler subscribeOn, Scheduler observerOn){
        mSubscribeOn = subscribeOn;
        mObserverOn = observerOn;
    }

    @Override
    public ObservableSource<T> apply(io.reactivex.Observable<T> upstream) {
        // subscribeOn decides where the upstream work starts; observeOn then hands each emission
        // to the observe scheduler, so downstream operators and the subscriber run there.
        return upstream.subscribeOn(mSubscribeOn == null ? io.reactivex.schedulers.Schedulers.io() : mSubscribeOn).observeOn(mObserverOn == null ? io.reactivex.android.schedulers.AndroidSchedulers.mainThread() : mObserverOn);
    }


    @Override
    public CompletableSource apply(Completable upstream) {
        // A Completable carries no items, so T plays no part here; only completion or error is
        // moved to the observe scheduler.
        return upstream.subscribeOn(mSubscribeOn == null ? io.reactivex.schedulers.Schedulers.io() : mSubscribeOn).observeOn(mObserverOn == null ? io.reactivex.android.schedulers.AndroidSchedulers.mainThread() : mObserverOn);
    }

    @Override
    public Publisher<T> apply(io.reactivex.Flowable<T> upstream) {
        return upstream.subscribeOn(mSubscribeOn == null ? io.reactivex.schedulers.Schedulers.io() : mSubscribeOn).observeOn(mObserverOn == null ? io.reactivex.android.schedulers.AndroidSchedulers.mainThread() : mObserverOn);

    }



    @Override
    public io.reactivex.MaybeSource<T> apply(io.reactivex.Maybe<T> upstream) {
        return upstream.subscribeOn(mSubscribeOn == null ? io.reactivex.schedulers.Schedulers.io() : mSubscribeOn).observeOn(mObserverOn == null ? io.reactivex.android.schedulers.AndroidSchedulers.mainThread() : mObserverOn);
    }


    @Override
    public io.reactivex.SingleSource<T> apply(io.reactivex.Single<T> upstream) {
        return upstream.subscribeOn(mSubscribeOn == null ? io.reactivex.schedulers.Schedulers.io() : mSubscribeOn).observeOn(mObserverOn == null ? io.reactivex.android.schedulers.AndroidSchedulers.mainThread() : mObserverOn);
    }
}
