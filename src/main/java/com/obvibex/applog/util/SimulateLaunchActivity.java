/*
 * Runs a debugging launch handshake for the host app, opened either by a scanned link whose query
 * carries the parameters or by an intent with a "url_prefix_no_qr" extra. onCreate checks that
 * tracking is enabled, validates the input, stores the server prefix in the static
 * ApiRequest.urlPrefix and collects app and device info into fields. It then starts LaunchTask,
 * which sends the request off the main thread. Back on the main thread, the task reads the
 * response and relaunches the app's launcher activity, then finishes, or it shows the failure in
 * statusView. onDestroy cancels a task that is still pending.
 */
package com.obvibex.applog.util;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.log.core.ActivityTracker;
import app.log.core.ApiRequest;
import app.log.core.Logger2;
import app.log.core.StringUtil;

import applog.core.LayoutIds;
import applog.core.ViewIds;
import applog.core.AppLog;

import org.json.JSONObject;

public class SimulateLaunchActivity extends AppCompatActivity {

    /**
     * Stays QR unless the intent carries the no-QR extra; doInBackground reads it to choose the
     * request and onPostExecute to decide whether to derive mode from the response.
     */
    public LaunchMode launchMode = LaunchMode.QR;

    /**
     * Width and height stay 0 unless a "resolution" setting exists; see initAppInfo for how they
     * are parsed.
     */
    public int width;
    public int height;
    public String appId;
    public String appVersion;
    public String deviceId;
    public TextView statusView;
    public String qrParam;
    /**
     * In QR mode this comes from the link's "type" parameter; in NO_QR mode it is set from the
     * response, and onPostExecute compares it with "debug_log".
     */
    public String mode;

    public LaunchTask launchTask;

    public enum LaunchMode {
        QR,
        NO_QR
    }

    /**
     * Fills the fields LaunchTask sends, so it must run before the task starts. Resolution is
     * split on "x", so "1080x1920" gives width 1080 and height 1920.
     */
    public final void initAppInfo(){
        String resolution = (String) AppLog.getSetting("resolution",null,String.class);
        if(!TextUtils.isEmpty(resolution)) {
            String[] rs = resolution.split("x");
            width = Integer.valueOf(rs[0]);
            height = Integer.valueOf(rs[1]);
        }
        appId = AppLog.getAppId();
        deviceId = AppLog.getDeviceId();
        // Fallback that stays only if the package lookup below throws.
        appVersion = "1.0.0";
        String packageName = getApplicationInfo().packageName;
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(packageName, 0);
            appVersion = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.splashLayoutId);
        statusView = findViewById(ViewIds.actionViewId);
        // Returning here starts no request, so the screen just shows the message.
        if(!AppLog.isTrackingEnabled()){
            statusView.setText("启动失败,请按电脑提示检查原因然后重新扫码(AppLog未初始化)");
            return;
        }
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // The extra is checked first, so it wins even when the intent also carries a URI.
        if(intent.hasExtra("url_prefix_no_qr")){
            launchMode = LaunchMode.NO_QR;
            ApiRequest.urlPrefix = intent.getStringExtra("url_prefix_no_qr");
            initAppInfo();
            launchTask = new LaunchTask();
            launchTask.execute();
        }else if(uri != null){
            launchMode = LaunchMode.QR;
            String aid = uri.getQueryParameter("aid");
            // A link with no "aid" parameter yields null, which never equals the app id, so it
            // fails here too.
            if(!AppLog.getAppId().equals(aid)){
                statusView.setText("启动失败,请按电脑提示检查原因然后重新扫码(aid错误)");
                return;
            }
            mode = uri.getQueryParameter("type");
            if("debug_log".equals(mode)){
            }
            String urlPrefix = uri.getQueryParameter("url_prefix");
            Logger2.log("urlPrefix=" + urlPrefix,null);
            if(TextUtils.isEmpty(urlPrefix)){
                statusView.setText("启动失败,无url_prefix参数");
                return;
            }
            // Set before the task starts, because the request runs on a background thread.
            ApiRequest.urlPrefix = urlPrefix;
            qrParam = uri.getQueryParameter("qr_param");
            initAppInfo();
            launchTask = new LaunchTask();
            launchTask.execute();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(launchTask != null) {
            // After cancel, AsyncTask skips onPostExecute, so a destroyed activity is not asked to
            // relaunch or update its view.
            launchTask.cancel(true);
            launchTask = null;
        }
    }

    /**
     * Runs with the fields set by onCreate; only one instance is created per launch.
     */
    public class LaunchTask extends AsyncTask<Void,Void,JSONObject> {

        @Override
        public JSONObject doInBackground(Void... params) {
            if(launchMode==LaunchMode.QR) {
                return ApiRequest.launchByQr(appId, appVersion, height, width, deviceId, qrParam);
            } else {
                return ApiRequest.launchByNoQr(SimulateLaunchActivity.this,appId, appVersion, height, width, deviceId);
            }
        }

        @Override
        public void onPostExecute(JSONObject response){
            if(response != null) {
                String message = response.optString("message");
                String cookie = response.optString("Set-Cookie");
                int status = response.optInt("status");
                if(cookie != null) {
                    // Keeps only the part before the first ";", so "sid=abc; Path=/" becomes
                    // "sid=abc".
                    int p = cookie.indexOf(";");
                    if(p >= 0) {
                        cookie = cookie.substring(0, p);
                    }
                }
                if(launchMode == LaunchMode.NO_QR){
                    JSONObject data = response.optJSONObject("data");
                    if(data!=null){
                        String m = data.optString("mode","");
                        // A "log" mode maps to "debug_log"; any other value, including a missing
                        // one (""), maps to "bind_query". Without a "data" object, mode stays
                        // null.
                        mode = m.equals("log")?"debug_log":"bind_query";
                    }
                }
                // The debug path needs status 0 and a cookie; the "message" field is not checked
                // here.
                if("debug_log".equals(mode) && status == 0 && !TextUtils.isEmpty(cookie)){
                    AppLog.sendStatusMessage(true, cookie);
                    String packageName = getApplicationInfo().packageName;
                    Intent intent = getPackageManager().getLaunchIntentForPackage(
                            packageName);
                    if (intent == null) {
                        return;
                    }
                    // Clears the package field on the launch intent before starting it.
                    intent.setPackage(null);
                    startActivity(intent);

                } else if("OK".equals(message) && !TextUtils.isEmpty(cookie)) {
                    String packageName = getApplicationInfo().packageName;
                    Intent intent = getPackageManager().getLaunchIntentForPackage(
                            packageName);
                    // Recorded before the null-intent check, so the flag is set even when no
                    // launch follows.
                    ActivityTracker.setBindQuery("bind_query".equals(mode));
                    if(intent == null){
                        return;
                    }
                    intent.setPackage(null);
                    startActivity(intent);

                    if (AppLog.getConfig() != null) {
                        AppLog.getConfig().isSimSerialEnabled();
                    }
                    AppLog.startDomPicker(cookie);
                } else {
                    // Shows the whole response JSON and returns before finish(), so the activity
                    // stays open.
                    statusView.setText(StringUtil.newBuilder("启动失败,请按电脑提示检查原因然后重新扫码(").append(response.toString()).append(")").toString());
                    return;
                }
                // Reached only after one of the success paths launched the app. The early returns
                // for a missing launch intent skip it.
                finish();
            }else {
                // The request returned nothing, so a fixed message is shown and the activity stays
                // open.
                statusView.setText("启动失败,请按电脑提示检查原因然后重新扫码(response is null)");
            }
        }
    }



}
