package com.pelvefen.masti.model.retrofit.videoupload;

import retrofit2.Callback;

/** A Retrofit callback that also hears how far an upload's body has been written. */
public interface RetrofitCallback<T> extends Callback<T> {
    void onLoading(long total, long progress);
}
