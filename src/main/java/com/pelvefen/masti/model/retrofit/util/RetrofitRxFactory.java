/*
 * Builds Retrofit service proxies through the shared RetrofitFactory singleton, and each call adds
 * a fresh RequestParamsInterceptor. The overloads differ in three ways: an extra interceptor,
 * whether the HttpEventListener factory is attached, and a timeout. Every overload first switches
 * the factory's debug flag off.
 */
package com.pelvefen.masti.model.retrofit.util;

import androidx.annotation.NonNull;

import com.prilelor.livevoice.utils.retrofit.HttpEventListener;
import com.prilelor.livevoice.utils.retrofit.RequestParamsInterceptor;

import app.network.RetrofitFactory;

import okhttp3.Interceptor;

@SuppressWarnings("unchecked")
public class RetrofitRxFactory {

    public static <T> T createService(@NonNull String baseUrl,
                                  @NonNull final Class<T> serviceInterface) {
        // The debug flag is set on the shared singleton, so it is switched off here before the
        // service is built.
        RetrofitFactory.INSTANCE.setDebug(false);
        return (T) RetrofitFactory.INSTANCE.create2(baseUrl, serviceInterface, new RequestParamsInterceptor(), HttpEventListener.FACTORY);
    }

    public static <T> T createService(@NonNull String baseUrl,
                                      @NonNull final Class<T> serviceInterface, Interceptor interceptor) {
        RetrofitFactory.INSTANCE.setDebug(false);
        return (T) RetrofitFactory.INSTANCE.createWithInterceptors(baseUrl, serviceInterface, new RequestParamsInterceptor(), interceptor, HttpEventListener.FACTORY);
    }

    public static <T> T createService(@NonNull String baseUrl,
                                      @NonNull final Class<T> serviceInterface, Interceptor interceptor, boolean debug) {
        RetrofitFactory.INSTANCE.setDebug(false);
        // The debug argument never reaches setDebug. It only decides whether
        // HttpEventListener.FACTORY or null is passed, so debug=false builds a service with no
        // event listener.
        return (T) RetrofitFactory.INSTANCE.createWithInterceptors(baseUrl, serviceInterface, new RequestParamsInterceptor(), interceptor, debug?HttpEventListener.FACTORY : null);
    }

    public static <T> T createService(@NonNull String baseUrl,
                                      @NonNull final Class<T> serviceInterface, Interceptor interceptor, long outTime) {
        RetrofitFactory.INSTANCE.setDebug(false);
        // outTime goes straight to createWithTimeout; VideoUploadApiImpl passes 60000L for its
        // shared service and 100000L for each file upload.
        return (T) RetrofitFactory.INSTANCE.createWithTimeout(baseUrl, serviceInterface, new RequestParamsInterceptor(), interceptor, HttpEventListener.FACTORY, outTime);
    }


}
