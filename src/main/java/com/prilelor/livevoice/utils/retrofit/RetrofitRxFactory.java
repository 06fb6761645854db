/*
 * Each createService overload forwards its arguments unchanged to the overload of the main side's
 * factory that takes the same parameters, and returns that service; this class keeps no state of
 * its own.
 */
package com.prilelor.livevoice.utils.retrofit;

import androidx.annotation.NonNull;

import okhttp3.Interceptor;

/**
 * The live side's name for the service factory; it builds services the same way as the main
 * side's {@link com.pelvefen.masti.model.retrofit.util.RetrofitRxFactory}.
 */
public class RetrofitRxFactory {

    public static <T> T createService(@NonNull String baseUrl, @NonNull final Class<T> serviceInterface) {
        return com.pelvefen.masti.model.retrofit.util.RetrofitRxFactory.createService(baseUrl, serviceInterface);
    }

    /**
     * The interceptor is handed on as is; how it joins the client is up to the main side's
     * factory.
     */
    public static <T> T createService(@NonNull String baseUrl, @NonNull final Class<T> serviceInterface, Interceptor interceptor) {
        return com.pelvefen.masti.model.retrofit.util.RetrofitRxFactory.createService(baseUrl, serviceInterface, interceptor);
    }

    /**
     * debug is passed through untouched.
     */
    public static <T> T createService(@NonNull String baseUrl, @NonNull final Class<T> serviceInterface, Interceptor interceptor, boolean debug) {
        return com.pelvefen.masti.model.retrofit.util.RetrofitRxFactory.createService(baseUrl, serviceInterface, interceptor, debug);
    }

    /**
     * outTime is passed on unconverted, in whatever unit the main side's factory reads it.
     */
    public static <T> T createService(@NonNull String baseUrl, @NonNull final Class<T> serviceInterface, Interceptor interceptor, long outTime) {
        return com.pelvefen.masti.model.retrofit.util.RetrofitRxFactory.createService(baseUrl, serviceInterface, interceptor, outTime);
    }
}
