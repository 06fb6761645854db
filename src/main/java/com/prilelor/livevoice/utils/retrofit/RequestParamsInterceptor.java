package com.prilelor.livevoice.utils.retrofit;

import android.text.TextUtils;

import com.prilelor.livevoice.utils.GeneralPreference;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the parameters every request carries: the platform and the signed-in user's token
 * (as a header, and as the token query parameter where the request has none).
 */
public class RequestParamsInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder().header("platform", "android");
        String token = GeneralPreference.getToken();
        if (!TextUtils.isEmpty(token)) {
            builder.header("token", token);
            HttpUrl url = request.url();
            if (url.queryParameter("token") == null) {
                builder.url(url.newBuilder().addQueryParameter("token", token).build());
            }
        }
        return chain.proceed(builder.build());
    }
}
