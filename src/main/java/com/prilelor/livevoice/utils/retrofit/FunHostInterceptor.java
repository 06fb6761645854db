/*
 * OkHttp interceptor that sends requests to the host of the API base URL. If the base URL string
 * doesn't contain the request's host, the host is swapped and the scheme, port, path and query are
 * kept.
 */
package com.prilelor.livevoice.utils.retrofit;

import com.prilelor.livevoice.utils.AppConfig;

import java.io.IOException;
import java.net.URL;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class FunHostInterceptor implements Interceptor {

    public FunHostInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        HttpUrl originalHttpUrl = originalRequest.url();
        // Substring test on the full base URL string; a match passes the request through
        // unchanged. A malformed base URL throws MalformedURLException out of intercept.
        if (!AppConfig.getApiBaseUrl().contains(originalHttpUrl.host())) {
            URL apiUrl = new URL(AppConfig.getApiBaseUrl());
            return chain.proceed(originalRequest.newBuilder().url(
                    originalHttpUrl.newBuilder()
                            .scheme(originalHttpUrl.scheme())
                            .host(apiUrl.getHost())
                            .port(originalHttpUrl.port())
                            .build())
                    .build());
        }
        return chain.proceed(originalRequest);
    }
}
