/*
 * OkHttp interceptor that sends requests to the host of the live base URL. If that URL string
 * doesn't contain the request's host, only the host is replaced and scheme, port, path and query
 * are kept.
 */
package com.prilelor.livevoice.utils.retrofit;

import com.prilelor.livevoice.utils.AppConfig;

import java.io.IOException;
import java.net.URL;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LiveHostInterceptor implements Interceptor {

    public LiveHostInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        HttpUrl originalHttpUrl = originalRequest.url();
        // Substring test on the full live base URL string; a match passes the request through as
        // is. A malformed live URL throws MalformedURLException from intercept.
        if (!AppConfig.getLiveBaseUrl().contains(originalHttpUrl.host())) {
            URL liveUrl = new URL(AppConfig.getLiveBaseUrl());
            return chain.proceed(originalRequest.newBuilder().url(
                    originalHttpUrl.newBuilder()
                            .scheme(originalHttpUrl.scheme())
                            .host(liveUrl.getHost())
                            .port(originalHttpUrl.port())
                            .build())
                    .build());
        }
        return chain.proceed(originalRequest);
    }
}
