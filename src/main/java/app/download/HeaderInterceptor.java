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
        try {
            HeaderParams headerParams = PreloadManager.getInstance().getHeaderParams();
            builder.addHeader("platform", "android");
            builder.addHeader("appVersionName", headerParams.getAppVersionName());
            builder.addHeader("appVersion", headerParams.getAppVersion());
            builder.addHeader("token", headerParams.getToken());
            builder.addHeader("deviceId", headerParams.getDeviceId());
            builder.addHeader("package", headerParams.getPackageName());
            return chain.proceed(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
            return chain.proceed(builder.build());
        }
    }
}
