/*
 * Sends HTTP GET and POST requests through one shared OkHttp client and turns the JSON replies
 * into typed ApiResponse objects. ApiTask picks the method and result class, and its background
 * step calls getRequest or postRequest. These take scheme and host from the alternate base URL,
 * fetch the body with executeGet or executePost, and pass it to formatResponse. That method either
 * parses the body as ApiResponse<cls>, or first reads an ApiEncryptedResponse and transforms its
 * data string with XorCipher. Results reach an ApiListener on the UI thread, while a separate
 * static observer list gets notifyApiSuccess and notifyApiError broadcasts posted to the UI
 * handler.
 */
package com.pelvefen.masti.api;

import android.net.Uri;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.pelvefen.masti.util.XorCipher;
import com.pelvefen.masti.util.SecretKeyHolder;
import com.prilelor.base.AppBase;
import com.prilelor.base.util.AppUtils.LogUtils2;
import com.prilelor.livevoice.utils.GeneralPreference;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import app.engine.TaskEngine;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Api {

    /**
     * Both execute methods reuse this one client, so every request shares its connections and
     * settings.
     */
    private static OkHttpClient client = new OkHttpClient.Builder()
            .build();

    /**
     * Raw list of ApiObserver instances, changed only through addObserver and removeObserver under
     * the class lock.
     */
    private static List observers = new ArrayList();
    private static ExecutorService executor = TaskEngine.getInstance().getExecutor();
    private static Gson gson = new Gson();

    public static String getApiBaseUrl() {
        // Every call first stores API index 1 in GeneralPreference, then asks it for the host,
        // passing the fixed URL as the default argument.
        GeneralPreference.setApiIndex(1);
        return GeneralPreference.getFunHost("https://api.voiceapp.example/");
    }
    /** The API host's base URL, which the web pages served from it are joined to. */
    public static String getBaseUrl() {
        return getApiBaseUrl();
    }
    public static String getReportBaseUrl() {
        // Reads the report host the same way, but unlike the API getters it leaves the API index
        // alone.
        return GeneralPreference.getReportHost("https://report.voiceapp.example/");
    }
    /**
     * Same steps as getApiBaseUrl; this is the one the request methods read scheme and host from.
     */
    public static String getApiBaseUrlAlt() {
        GeneralPreference.setApiIndex(1);
        return GeneralPreference.getFunHost("https://api.voiceapp.example/");
    }

    public static String getHost2(String path) {
        // Keeps only the host name of the parsed base URL, so any path in the base is dropped and
        // request paths are joined to the bare host.
        return Uri.parse(getApiBaseUrlAlt()).getHost();
    }

    public static String getScheme2(){
        return Uri.parse(getApiBaseUrlAlt()).getScheme();
    }

    /**
     * Blocking: the network call runs on the calling thread, which Android forbids on the main
     * thread, so ApiTask calls this from doInBackground. Returns null when the transfer fails,
     * otherwise whatever formatResponse builds.
     */
    public static ApiResponse getRequest(boolean encrypted, Class cls, String path, Map<String, String> cookies, String... queries) {
        String host = getHost2(path);
        String scheme = getScheme2();
        String json = executeGet(scheme, host, path, cookies, queries);
        return formatResponse(encrypted, json, cls);
    }

    /**
     * Same flow as getRequest, but the name/value pairs travel as a form-encoded POST body instead
     * of in the query string.
     */
    public static ApiResponse postRequest(boolean encrypted, Class cls, String path, Map<String, String> cookies, String... queries) {
        String host = getHost2(path);
        String scheme =  getScheme2();
        String json = executePost(scheme, host, path, cookies, queries);
        return formatResponse(encrypted, json, cls);
    }

    /**
     * Null and already-registered (equal) observers are ignored, so each observer is called at
     * most once per broadcast.
     */
    public static synchronized void addObserver(ApiObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public static synchronized void notifyApiError(int apiId, int errorCode, String errorMsg) {
        // Delivery is posted to the UI handler, so observers run on that thread after this method
        // returns and see the list as it is at that later time.
        AppBase.getInstance().getModel().uiHandler().post(new Runnable() {
            @Override
            public void run() {
                for (ApiObserver observer : (List<ApiObserver>) Api.getObservers()) {
                    observer.onApiError(apiId, errorCode, errorMsg);
                }
            }
        });
    }

    public static synchronized void notifyApiSuccess(int apiId, ApiResult apiResult) {
        AppBase.getInstance().getModel().uiHandler().post(new Runnable() {
            @Override
            public void run() {
                for (ApiObserver observer : (List<ApiObserver>) Api.getObservers()) {
                    observer.onApiSuccess(apiId, apiResult);
                }
            }
        });
    }

    public static synchronized void removeObserver(ApiObserver observer) {
        if (observer != null) {
            observers.remove(observer);
        }
    }

    /**
     * Joins entries as key=value with semicolons in the map's iteration order, then trims the last
     * separator. For example, {sid=abc, lang=en} gives "sid=abc;lang=en". Every value must be
     * non-null, because toString is called on it.
     */
    private static String buildCookieHeader(Map<String, String> cookies) {
        StringBuilder cookieSb = new StringBuilder();
        for (Map.Entry<String, String> e : cookies.entrySet()) {
            cookieSb.append(e.getKey());
            cookieSb.append("=");
            cookieSb.append(e.getValue().toString());
            cookieSb.append(";");
        }
        if (cookieSb.length() > 0) {
            cookieSb.setLength(cookieSb.length() - 1);
        }
        return cookieSb.toString();
    }

    /**
     * Returns the body text only for HTTP status 200. Any other status, an IOException or any
     * other exception thrown by the call returns null.
     */
    public static String executePost(String scheme, String host, String path, Map<String, String> cookies, String... queries) {
        OkHttpClient httpClient = client;

        // encodedPath treats path as already percent-encoded, and OkHttp rejects it unless it
        // starts with a slash; this happens before the try, so that exception reaches the caller.
        HttpUrl.Builder builder = new HttpUrl.Builder().scheme(scheme).host(host).encodedPath(path);
        FormBody.Builder builder1 = new FormBody.Builder();
        // queries is read as name, value, name, value. For example, {"page","2","size","20"} adds
        // page=2 and size=20. An odd count overruns the array here, outside the try.
        for (int i = 0; i < queries.length; i += 2) {
            builder1.add(queries[i], queries[i + 1]);
        }

        HttpUrl httpUrl = builder.build();
        LogUtils2.debug("request: " + httpUrl.toString());

        Request.Builder builder2 = new Request.Builder();

        // The Cookie header is added only for a non-null, non-empty map.
        if (cookies != null && cookies.size() > 0) {
            String cookieString = buildCookieHeader(cookies);
            builder2.addHeader("Cookie", cookieString);
        }

        Request request = builder2.url(httpUrl).post(builder1.build()).build();

        try {
            Response response = httpClient.newCall(request).execute();

            int responseCode = response.code();

            // Only exactly 200 counts here; the 201 that ApiResponse.isOk also accepts refers to
            // the code inside the JSON, not this status.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                return response.body().string();
            } else {
                LogUtils2.debug("response status code " + responseCode + ": " + httpUrl);
                // A non-200 response is closed without reading its body, which releases its
                // connection.
                response.close();
            }

            return null;
        } catch (IOException e) {
            e.printStackTrace();

            return null;
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * Mirrors executePost, except that urlPrefix supplies the scheme and the pairs go into the URL
     * through addQueryParameter, which percent-encodes them.
     */
    public static String executeGet(String urlPrefix, String host, String path, Map<String, String> cookies, String... queries) {
        OkHttpClient httpClient = client;

        HttpUrl.Builder builder = new HttpUrl.Builder().scheme(urlPrefix).host(host).encodedPath(path);

        for (int i = 0; i < queries.length; i += 2) {
            builder.addQueryParameter(queries[i], queries[i + 1]);
        }

        HttpUrl httpUrl = builder.build();
        LogUtils2.debug("request: " + httpUrl.toString());

        Request.Builder builder2 = new Request.Builder();

        if (cookies != null && cookies.size() > 0) {
            String cookieString = buildCookieHeader(cookies);
            builder2.addHeader("Cookie", cookieString);
        }

        Request request = builder2.url(httpUrl).get().build();

        try {
            Response response = httpClient.newCall(request).execute();

            int responseCode = response.code();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                return response.body().string();
            } else {
                LogUtils2.debug("response status code " + responseCode + ": " + httpUrl);
                response.close();
            }

            return null;
        } catch (IOException e) {
            e.printStackTrace();

            return null;
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * Returns null for a null json or cls. When encrypted is set, the result is never null: it
     * starts as code 500 with a fixed error message and is filled from the envelope only when the
     * envelope parses, reports 200 or 201 and has non-null data. If the transformed data then
     * fails to parse, code and message come from the envelope and data stays null. The plain path
     * returns null on any parse failure.
     */
    public static ApiResponse formatResponse(boolean encrypted, String json, Class cls) {
        LogUtils2.debug("Api formatResponse json:" + json + ", cls:" + cls);
        if (json == null) return null;
        if (cls == null) return null;
        if (encrypted) {
            ApiResponse data = new ApiResponse<>();
            data.code = 500;
            data.message = "网络请求异常";
            ApiEncryptedResponse response = (ApiEncryptedResponse) fromJson(json,ApiEncryptedResponse.class);
            if (response != null && response.isOk()) {
                String decryptedStr = response.data;
                if (decryptedStr != null) {
                    // The envelope's data string is run through XorCipher.xorEncrypt with the key
                    // from SecretKeyHolder, and the result is parsed as cls.
                    decryptedStr = XorCipher.xorEncrypt(decryptedStr, SecretKeyHolder.getSecretKey());
                    data.code =  response.code;
                    data.message = response.message;
                    data.data = (ApiResult) fromJson(decryptedStr,cls);
                }
            }
            return data;
        } else {
            try {
                Class<? extends ApiResult> cls2 = cls;
                // The raw ApiResponse class would give Gson no concrete type for data, whose
                // declared type is the ApiResult interface, so the full generic type
                // ApiResponse<cls> is built at run time.
                Type type = new ParameterizedTypeImpl(ApiResponse.class,
                        new Class[] { cls2 });
                return (ApiResponse) fromJsonType(json, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return  null;
    }

    /**
     * Any exception from Gson is logged and becomes a null result, so callers cannot tell a failed
     * parse from an absent value.
     */
    public static Object fromJson(String json, Class cls) {
        try {
            return gson.fromJson(json,cls);
        } catch (Exception e) {
            LogUtils2.error("Api fromJson met an error json:" + e);
        }
        return null;
    }
    public static Object fromJsonType(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            LogUtils2.error("Api fromJson met an error json:" + e);
        }
        return null;
    }

    /**
     * Gives the notify runnables the live list itself, not a copy.
     */
    static List getObservers() {
        return observers;
    }

    /**
     * Runs one request off the UI thread and reports to listener on the UI thread. method must be
     * exactly "GET" or "POST".
     */
    public static class ApiTask<T extends ApiResult> extends AsyncTask<Void, Void, ApiResponse<T>> {

        String method;
        boolean encrypted;
        ApiListener<T> listener;
        Class<T> cls;
        String path;
        Map<String, String> cookies;
        String[] queries;

        ApiTask(String method, boolean encrypted, ApiListener<T> apiListener, Class<T> cls, String path, Map<String, String> cookies, String... queries) {
            this.method = method;
            this.encrypted = encrypted;
            this.listener = apiListener;
            this.cls = cls;
            this.path = path;
            this.cookies = cookies;
            this.queries = queries;
        }

        @Override
        protected ApiResponse<T> doInBackground(Void... params) {
            // A missing or cancelled listener skips the network call and returns null, which
            // onPostExecute then drops because it checks the listener again.
            if (listener == null || listener.isCanceled()) {
                return null;
            } else if (method.equals("GET")) {
                return getRequest(encrypted, cls, path, cookies, queries);
            } else if (method.equals("POST")) {
                return postRequest(encrypted, cls, path, cookies, queries);
            } else {
                // Any other method string, including lowercase "get", throws on the background
                // thread.
                throw new RuntimeException("Invalid api method!");
            }
        }

        @Override
        protected void onPostExecute(ApiResponse<T> result) {
            // Cancellation is checked again because it can happen while the request is running.
            if (listener == null || listener.isCanceled()) return;
            // Null means the transfer or a plain-JSON parse failed. It is reported as 500 with the
            // same fixed message that formatResponse uses for encrypted failures.
            if (result == null) {
                listener.onError(500,"网络请求异常");
                return;
            }
            // Codes 200 and 201 pass data, which can still be null, to onSuccess; any other code
            // passes the server's code and message to onError.
            if (result.isOk()) {
                listener.onSuccess(result.data);
            } else {
                listener.onError(result.code, result.message);
            }
        }

    }

    /**
     * ApiTask calls these on the UI thread and passes no extra args.
     */
    public interface ApiListener<T extends ApiResult> {

        void onSuccess(T data, Object... args);

        void onError(int errcode, String errmsg, Object... args);

        boolean isCanceled();
    }

    public interface ApiResult {
    }

    /**
     * Envelope parsed from every plain reply. code is the server's code inside the JSON, not the
     * HTTP status.
     */
    public static class ApiResponse<T extends ApiResult> {

        static final int OK = 200;

        public int code;
        public String message;
        public T data;

        public boolean isOk() {
            return code == OK || code == 201;
        }
    }

    /**
     * Envelope of encrypted replies: data arrives as a string that formatResponse transforms and
     * then parses into cls.
     */
    public static class ApiEncryptedResponse {

        static final int OK = 200;

        public int code;
        public String message;
        public String data;

        public boolean isOk() {
            return code == OK || code == 201;
        }
    }

    public interface ApiObserver {
        void onApiSuccess(int apiId, ApiResult apiResult);
        void onApiError(int apiId, int errorCode, String errorMsg);
    }

        /**
         * Minimal ParameterizedType that lets Gson be given ApiResponse<cls> when cls is known
         * only at run time. A null argument array becomes empty, and no owner type is reported.
         */
        static class ParameterizedTypeImpl implements ParameterizedType {
        private final Class raw;
        private final Type[] args;
        ParameterizedTypeImpl(Class raw, Type[] types) {
            this.raw = raw;
            if (types == null) {
                args = new Type[0];
            } else {
                args = types;
            }
        }
        @Override
        public Type[] getActualTypeArguments() {
            return args;
        }
        @Override
        public Type getRawType() {
            return raw;
        }
        @Override
        public Type getOwnerType() {
            return null;
        }
    }
}
