/*
 * Runs two upload flows over Retrofit. uploadVideo asks the server for upload info for a post,
 * decodes the payload into a VideoUploadData with XorCipher and the key from SecretKeyHolder, PUTs
 * the local MP4 to the URL inside it, and then reports success or failure back through
 * resultNotice. uploadFile PUTs any file to a URL the caller gives, with progress reporting and an
 * optional Content-Md5 header. The lazily created singleton holds one service built at
 * construction, while uploadFile builds its own service on each call so that its interceptor can
 * carry that call's MD5.
 */
package com.pelvefen.masti.model.retrofit.videoupload;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.pelvefen.masti.api.Api;
import com.pelvefen.masti.model.retrofit.util.RetrofitRxFactory;
import com.pelvefen.masti.util.SecretKeyHolder;
import com.pelvefen.masti.util.XorCipher;
import com.prilelor.livevoice.utils.retrofit.FunHostInterceptor;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * 视频上传实现类
 */
public class VideoUploadApiImpl {

    /**
     * Created on the first get() call, under the class lock that the synchronized get holds.
     */
    private static VideoUploadApiImpl serviceApi;
    /**
     * Shared by uploadVideo and noticeResult, and built once with a 60000L timeout.
     */
    private VideoUploadApi mHttpService;


    private VideoUploadApiImpl(){
        //初始化 service
        initService();
    }

    public static synchronized VideoUploadApiImpl get() {
        if (serviceApi == null) {
            serviceApi = new VideoUploadApiImpl();
        }
        return serviceApi;
    }

    private void initService() {
        mHttpService = RetrofitRxFactory.createService(Api.getApiBaseUrlAlt(), VideoUploadApi.class, new FunHostInterceptor(), 60000L);
    }

    /**
     * 上传文件
     */
    public synchronized void uploadFile(String url, final File file, String mediaType, final boolean isVideo, final String md5,
                                        final RetrofitCallback<Void> callback) {
        // Invalid input returns without touching the callback, so the caller gets neither progress
        // nor a response.
        if (TextUtils.isEmpty(url) || file == null || !file.exists()) {

            return;
        }
        // MediaType.parse returns null for a malformed type string, and the body is then sent
        // without a known media type.
        RequestBody requestBody =  RequestBody.create(MediaType.parse(mediaType), file);
        // The wrapper sends progress to the same callback that later receives the response.
        final FileRequestBody fileFileRequestBody = new FileRequestBody<>(requestBody, callback); //包装完成的RequestBody

        Interceptor interceptor = new Interceptor() {

            @Override
            public Response intercept(Chain chain) throws IOException {
                /**
                 * 设置请求头
                 */
                Request request = chain.request();
                // Only video uploads carry the Content-Md5 header; other files go out with their
                // request unchanged.
                if (!isVideo) {
                    return chain.proceed(request);
                } else {
                    return chain.proceed(request.newBuilder().header("Content-Md5", md5).build());
                }
            }
        };


        // A new service is needed on each call because the interceptor captures isVideo and md5
        // for this upload; its 100000L timeout is longer than the shared service's 60000L.
        VideoUploadApi mServiceApis = RetrofitRxFactory.createService(Api.getApiBaseUrlAlt(), VideoUploadApi.class, interceptor, 100000L);
        Call<Void> call = mServiceApis.uploadFile(url, fileFileRequestBody);
        // enqueue runs the request asynchronously; the callback gets onLoading updates from the
        // body and then the Retrofit response or failure.
        call.enqueue(callback);
    }

    public void uploadVideo(final String postId, final String deviceId, final File video) {
        if (TextUtils.isEmpty(postId)) {
            return;
        }

        // The flatMap decodes the server's data field before anything else. A network or Gson
        // error skips the upload and ends in the error consumer, which only logs it, so no result
        // is reported to the server.
        mHttpService.getUploadUrl(postId, deviceId).flatMap(new Function<VideoUpload, ObservableSource<VideoUploadData>>() {
            @Override
            public ObservableSource<VideoUploadData> apply(VideoUpload videoUpload) throws Exception {
                Gson gson = new Gson();
                VideoUploadData vi = gson.fromJson(XorCipher.xorEncrypt(videoUpload.getData(), SecretKeyHolder.getSecretKey()), VideoUploadData.class);
                return Observable.just(vi);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Consumer<VideoUploadData>() {
            @Override
            public void accept(VideoUploadData videoUploadData) throws Exception {
                // A missing or zero-length file is reported as a failure without attempting the
                // PUT.
                if(video.exists() && video.length() != 0){
                    final String mediaType = "video/mp4";
                    final RequestBody requestBody = RequestBody.create(MediaType.parse(mediaType), video);
                    mHttpService.uploadVideo(videoUploadData.getWatermarkVideoUploadUrl(), requestBody).enqueue(new Callback<Void>() {
                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {

                            // Transport errors such as a timeout report status 2 with the
                            // exception message.
                            noticeResult(postId, deviceId, 2, t.getMessage());
                        }

                        @Override
                        public void onResponse(Call<Void> call, retrofit2.Response<Void> response) {
                            // Any non-2xx reply counts as a failure with its code as the message:
                            // a 403 gives status 2 and msg "403", while a 204 gives status 1 and
                            // an empty msg.
                            int status = response.isSuccessful() ? 1 : 2;
                            String msg = response.isSuccessful() ? "" : String.valueOf(response.code());
                            noticeResult(postId, deviceId, status, msg);
                        }
                    });
                } else {
                    noticeResult(postId, deviceId, 2, "video file missing or empty");
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.d("UploadDebug","All Throwable : " + throwable.getMessage());
            }
        });
    }

    /** Tells the server how the video upload ended: status 1 for success, 2 for failure with its message. */
    private void noticeResult(String postId, String deviceId, int status, String msg) {
        // The reply is ignored and errors are only printed, so a failed notice is not retried.
        mHttpService.resultNotice(postId, deviceId, status, msg).subscribeOn(Schedulers.io()).subscribe(new Consumer<VideoUploadResult>() {
            @Override
            public void accept(VideoUploadResult videoUploadResult) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }
}
