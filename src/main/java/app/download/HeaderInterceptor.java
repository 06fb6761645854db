/*
 * Adds a platform header to each request it handles, plus app version, token, device and package
 * headers from the header params held by PreloadManager. DownloadManager installs it on every API
 * it builds.
 */
package app.download;

import com.prilelor.apisdk.beans.preload.HeaderParams;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // An exception while reading the params, such as from a null params object, is printed,
        // and the request still goes out with the headers added up to that point.
        try {
            HeaderParams headerParams = PreloadManager.getInstance().getHeaderParams();
            builder.addHeader("platform", "android");
            addHeaderIfPresent(builder, "appVersionName", headerParams.getAppVersionName());
            addHeaderIfPresent(builder, "appVersion", headerParams.getAppVersion());
            addHeaderIfPresent(builder, "token", headerParams.getToken());
            addHeaderIfPresent(builder, "deviceId", headerParams.getDeviceId());
            addHeaderIfPresent(builder, "package", headerParams.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chain.proceed(builder.build());
    }

    /**
     * Only null values are skipped; any other value, including an empty one, is added.
     */
    private static void addHeaderIfPresent(Request.Builder builder, String name, String value) {
        if (value != null) {
            builder.addHeader(name, value);
        }
    }
}
