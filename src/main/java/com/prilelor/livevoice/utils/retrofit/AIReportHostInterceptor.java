/*
 * OkHttp interceptor that points requests at the host of the API base URL. When that URL string
 * doesn't contain the request's host, only the host is replaced; scheme, port, path and query stay
 * as in the request.
 */
package com.prilelor.livevoice.utils.retrofit;

import com.prilelor.livevoice.utils.AppConfig;

import java.io.IOException;
import java.net.URL;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AIReportHostInterceptor implements Interceptor {

    public AIReportHostInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        HttpUrl originalHttpUrl = originalRequest.url();
        if (!AppConfig.getApiBaseUrl().contains(originalHttpUrl.host())) {
            URL reportUrl = new URL(AppConfig.getApiBaseUrl());
            return chain.proceed(originalRequest.newBuilder().url(
                    originalHttpUrl.newBuilder()
                            .scheme(originalHttpUrl.scheme())
                            .host(reportUrl.getHost())
                            .port(originalHttpUrl.port())
                            .build())
                    .build());
        }
        return chain.proceed(originalRequest);
    }
}
