/*
 * Fetches preload data and version diffs from a server, downloads files into the app cache
 * directory, and reports progress and results to a listener. getInstance makes the singleton and
 * points the shared static API at the live host; setBaseUrl can later swap that API and the stored
 * host for every caller. downloadFile builds its own API per call, adds ModifiedSinceInterceptor,
 * and enqueues the request; on success saveAndNotify writes the body on an io thread, then calls
 * the listener on the main thread. The body is wrapped in ProgressResponseBody, so reading it
 * through ProgressSource posts percentages while the file is written. The preload methods turn
 * response data into JSON with Gson and pass it on under the key name-version.
 */
package app.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;
import com.prilelor.apisdk.beans.preload.DownloadObj;
import com.prilelor.apisdk.beans.preload.WebDiff;
import com.prilelor.apisdk.preload.DownloadApi;
import com.prilelor.apisdk.utils.DebugLog;
import com.prilelor.apisdk.utils.SpUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.concurrent.Callable;

import app.network.RetrofitFactory;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * downloadApi is assigned only in createApi, through setBaseUrl: getInstance points it at the live
 * host when it makes the instance, and setBaseUrl points it elsewhere.
 */
public class DownloadManager {
    /**
     * Shared instance, created on first use under the class lock in getInstance.
     */
    private static DownloadManager instance;
    /**
     * Static API used by getDownloadData, fetchDownloadData, getDiff and both preload methods;
     * setBaseUrl replaces it, so later calls from any caller go to the new host.
     */
    private static DownloadApi downloadApi;
    /**
     * Host that downloadFile uses to build its per-download API; setBaseUrl keeps it in step with
     * downloadApi.
     */
    private static String baseUrl;
    /**
     * synchronized so two threads that arrive together on first use cannot both construct an
     * instance and both rebuild the API.
     */
    public static synchronized DownloadManager getInstance(){
        if (instance == null){
            instance = new DownloadManager();
            instance.setBaseUrl(com.prilelor.livevoice.utils.AppConfig.getLiveBaseUrl());
        }
        return instance;
    }

    /**
     * Adds only HeaderInterceptor, so ordinary requests carry the header set but have no progress
     * wrapping.
     */
    private void createApi(String baseUrl){
        downloadApi = (DownloadApi) RetrofitFactory.INSTANCE.create2(baseUrl, DownloadApi.class, new HeaderInterceptor(), null);
    }

    /**
     * Asks for the preload data with platform android and a timeout argument of 0. It unwraps each
     * response's data as a DownloadObj, runs the call on an io thread and delivers the result on
     * the Android main thread.
     */
    public Observable<?> getDownloadData(){
       return downloadApi.getDownloadData("android",0)
                .flatMap(DownloadManager::toPreloadObservable)
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * The cast fails the stream with ClassCastException when data holds another type, and the
     * subscriber's error path then receives it.
     */
    private static ObservableSource toPreloadObservable(BasicResponse basicResponse){
        return Observable.just((DownloadObj) basicResponse.data);
    }
    private static ObservableSource toPreloadObservableAlt(BasicResponse basicResponse){
        return Observable.just((DownloadObj) basicResponse.data);
    }

    /**
     * Same request and unwrapping as getDownloadData, but the caller picks the timeout argument
     * and results stay on an io thread, so subscribers must not touch views directly.
     */
    public Observable<?> fetchDownloadData(int timeOut){
        return downloadApi.getDownloadData( "android",timeOut)
                .flatMap(DownloadManager::toPreloadObservableAlt)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    /**
     * Puts the download under the CacheZipDownload folder of the cache directory.
     */
    public synchronized void downloadZip(Context context, String fileName, String url, DownloadListener listener){
        downloadFile(context,"CacheZipDownload",fileName,url,listener);
    }
    /**
     * Builds a fresh API for each call so this download gets its own ModifiedSinceInterceptor
     * bound to this listener. The lock covers only setup, because enqueue returns at once and the
     * transfer goes on asynchronously.
     */
    public synchronized  void downloadFile(Context context, String dir, String fileName, String url, DownloadListener listener){
        DownloadApi api = (DownloadApi) RetrofitFactory.INSTANCE.createWithInterceptors(baseUrl,
                DownloadApi.class,
                new HeaderInterceptor(),
                new ModifiedSinceInterceptor(context, listener),
                null);

        Call<ResponseBody> call = api.downloadFileWithDynamicUrlSync(url);

        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                // Only a successful status is saved; the file write is handed to saveAndNotify so
                // it runs on an io thread, not in this callback.
                if (response != null && response.isSuccessful()){
                    String filePath = buildCachePath(context, dir, fileName);
                    saveAndNotify(response, filePath, listener);
                }else {
                    if (listener != null) {
                        // The message is the status code plus an optional reason, e.g. a 404 with
                        // reason Not Found gives "404 message : Not Found". A null response gives
                        // an empty message.
                        String message = "";
                        if (response != null){
                            message = response.code() + " ";
                            if (!TextUtils.isEmpty(response.message())) {
                                message = message + "message : " + response.message();
                            }
                        }
                        listener.downloadFailed(message);
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network or I/O failure: the message stays empty when the throwable or its text
                // is missing, and the listener is still told of the failure.
                String message = "";
                if (t != null && !TextUtils.isEmpty(t.getMessage())) {
                    message = t.getMessage();
                    Log.e("DownloadDebug", "error : " +  t.getMessage());
                }
                if (listener != null) {
                    listener.downloadFailed(message);
                }
            }
        });

    }

    /**
     * Posts projectName and versionCode as one JSON object, e.g.
     * {"projectName":"home","versionCode":"3"} in some key order, and delivers the response on the
     * main thread.
     */
    public synchronized Observable<BasicResponse<WebDiff>> getDiff(String projectName, String version) {
        HashMap<String, String> map = new HashMap<>();
        map.put("projectName", projectName);
        map.put("versionCode", version);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
        return downloadApi.getDiff(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns cacheDir/dir/address, e.g. dir CacheZipDownload and address a.zip give
     * <cacheDir>/CacheZipDownload/a.zip. mkdir creates only one level, so dir must be a single
     * folder name; if the folder is missing, the failure shows up later when writeToFile opens the
     * file.
     */
    public String buildCachePath(Context context, String dir, String address){
        File cache = context.getCacheDir();
        File imageDir= new File(cache.toString(), dir);
        if (!imageDir.exists()){
            imageDir.mkdir();
        }
        String filePath =   imageDir.getAbsolutePath()+"/"+ address;
        return filePath;
    }

    /**
     * Receives the preloaded data as JSON, keyed as name-version.
     */
    public interface PreloadCallback{
        void onPreloaded(String key, String json);
    }
    /**
     * Sends url through the shared API. Only a successful response with non-null data reaches the
     * callback, e.g. name home and version 3 give key home-3; a failure is only logged.
     */
    public void preloadWebCache(final String name, final String version, String url, final PreloadCallback callback){
        downloadApi.getPreWebCache(url).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                if (t != null && !TextUtils.isEmpty(t.getMessage())) {
                    DebugLog.debug("PreLoadDebug", t.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, retrofit2.Response response) {
                DebugLog.debug("PreLoadDebug", "response.isSuccessful() \uff1a " + response.isSuccessful());
                if (response.isSuccessful() && response.body() != null && ((BasicResponse) response.body()).data != null && callback != null){
                    String text = (new Gson()).toJson(((BasicResponse) response.body()).data);
                    callback.onPreloaded(name+ "-" + version, text);
                }
            }
        });
    }
    /**
     * Writes the static host and rebuilds the shared API, so the change affects every user of the
     * singleton.
     */
    public void setBaseUrl(String baseUrl){
        this.baseUrl = baseUrl;
        createApi(baseUrl);
    }

    /**
     * Same handling and key format as preloadWebCache, but the request goes through
     * postPreWebCache.
     */
    public void postPreloadWebCache(final String name, final String version, String url, final PreloadCallback callback){
        downloadApi.postPreWebCache(url).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                if (t != null && !TextUtils.isEmpty(t.getMessage())) {
                    DebugLog.debug("PreLoadDebug", t.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, retrofit2.Response response) {
                DebugLog.debug("PreLoadDebug", "response.isSuccessful() \uff1a " + response.isSuccessful());
                if (response.isSuccessful() && response.body() != null && ((BasicResponse) response.body()).data != null && callback != null){
                    String text = (new Gson()).toJson(((BasicResponse) response.body()).data);
                    callback.onPreloaded(name + "-" + version, text);
                }
            }
        });
    }
    // 设置了 lastModified 时附带 If-Modified-Since 请求头，并包装响应体以回调下载进度
    public class ModifiedSinceInterceptor implements Interceptor {

        private DownloadListener listener;
        private Context context;
        private String lastModified;
        public ModifiedSinceInterceptor(Context context, DownloadListener listener) {
            this.listener = listener;
            this.context = context;
        }
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request  = null;
            // lastModified serves as a key: the header value is read through SpUtils under that
            // key.
            if (!TextUtils.isEmpty(lastModified)) {
                 request = chain.request().newBuilder().addHeader("If-Modified-Since", SpUtils.getDownloadString(context, lastModified)).build();
            }else {
                request  = chain.request();
            }
                // Logs status, headers and declared length before wrapping; a length of -1 means
                // the server sent none, and ProgressSource then reports no progress.
                okhttp3.Response response = chain.proceed(request);
                    DebugLog.debug("DownLoadDebug", "Code : " + response.code());
                    DebugLog.debug("DownLoadDebug", response.headers().toString());
                    DebugLog.debug("DownLoadDebug", "BodyLength : " + response.body().contentLength());
                    // Swaps in a wrapping body, so every read of the download passes through
                    // ProgressSource and reaches this listener.
                    return response.newBuilder().body(new DownloadManager.ProgressResponseBody(response.body(),  listener)).build();
        }
    }
    /**
     * Passes length and type through from the wrapped body and changes only how its bytes are
     * read.
     */
    public class ProgressResponseBody extends ResponseBody {
        ResponseBody body;
        DownloadListener progressListener;
        /**
         * Cached so repeated source() calls share one buffer and one byte count; a second wrapper
         * would restart the count and lose bytes already buffered.
         */
        private BufferedSource bufferedSource;

        public ProgressResponseBody(ResponseBody body,DownloadListener progressListener) {
            this.body = body;
            this.progressListener = progressListener;
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public BufferedSource source() {
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(source(body.source()));
            }
            return bufferedSource;
        }


        private Source source(Source source) {
            return new ProgressSource(this, source);
        }
    }
    /**
     * defer delays the write until subscription. The write runs on an io thread and the result
     * arrives on the main thread: true gives downloadFinish with the path, false gives
     * downloadFailed in the same code-and-reason format as onResponse.
     */
    private void saveAndNotify(Response response, String path, DownloadListener listener){
        Observable.defer(new Callable() {
            @Override
            public ObservableSource call() {
                return Observable.just(writeToFile((ResponseBody) response.body(), path));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean){
                            if (listener != null){
                                listener.downloadFinish(path, response);
                            }
                        }else {
                            if (listener != null) {
                                String message = "";
                                if (response != null){
                                    message = response.code() + " ";
                                    if (!TextUtils.isEmpty(response.message())) {
                                        message = message + "message : " + response.message();
                                    }
                                }
                                listener.downloadFailed(message);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A runtime exception from writeToFile, e.g. from a null body, ends up
                        // here and is passed on with its message, which may be null.
                        throwable.printStackTrace();
                        if (listener != null){
                            listener.downloadFailed(throwable.getMessage());
                        }
                    }
                });
    }
    /**
     * Copies the body stream to path in 4096-byte chunks until read returns -1. It returns true
     * after flush, and false on any IOException, including one from opening the file or closing
     * either stream.
     */
    private boolean writeToFile(ResponseBody body, String path) {
        try {
            File futureStudioIconFile = new File(path);
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                byte[] fileReader = new byte[4096];
                long fileSize = body.contentLength();
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(futureStudioIconFile);
                while (true) {
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                }
                outputStream.flush();
                return true;
            } catch (IOException e) {
                Log.e("DownloadDebug", "Error : " + e.getMessage());
                return false;
            } finally {
                // Both streams are closed even after a failed copy; an IOException thrown while
                // closing reaches the outer catch, and the result becomes false even after a full
                // copy.
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            Log.e("DownloadDebug", "Error : " + e.getMessage());
            return false;
        }
    }

    public interface DownloadListener{
        void downloadStart();
        /**
         * ProgressSource passes a whole percentage here, 0 to 100, computed from the bytes read so
         * far.
         */
        void downloading(float precent);
        void downloadFailed(String message);
        /**
         * Gets the saved file path and the Retrofit response, whose body has already been read to
         * the end.
         */
        void downloadFinish(String path, Response response);
    }
    public int retryCounter=0;

    public interface MapCallback{
        void onDownloaded(HashMap map);
        void onUnpacked(HashMap map);
        void onFailed(HashMap map);
    }
}
