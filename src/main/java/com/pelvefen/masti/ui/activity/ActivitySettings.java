/*
 * Builds the settings screen: every row's click goes to one onClick dispatcher, and the screen
 * shows the bound phone, optional web links and the disk cache size. The cache size is measured
 * and the cache is cleared in AsyncTasks, whose main-thread callbacks update cacheSizeView and
 * loadingDialog; clearing starts a fresh size scan when it finishes. Two server calls change what
 * is shown or stored: a common-settings fetch toggles the log-upload rows, and a reward-status
 * fetch after logout updates AdminConfig and prefs. Hidden gestures on the version label build a
 * tap code that sets developerMode, and they can open a developer panel that replaces or restores
 * the device id.
 */
package com.pelvefen.masti.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvefen.masti.R;
import com.pelvefen.masti.api.Api;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.item.entity.ResultHasReward;
import com.pelvefen.masti.model.item.entity.ResultSettingsCommon;
import com.pelvefen.masti.model.login.LogoutHelper;
import com.pelvefen.masti.model.retrofit.BigImageApi;
import com.pelvefen.masti.model.retrofit.PostActionApi;
import com.pelvefen.masti.ui.fragment.BaseListFragment;
import com.pelvefen.masti.util.ImLoginUtils;
import com.pelvefen.masti.util.SecretKeyHolder;
import com.pelvefen.masti.util.XorCipher;
import com.prilelor.base.util.DeviceUtils;
import com.prilelor.base.util.AppUtils.LogUtils2;
import com.prilelor.base.util.MimeUtils;
import com.prilelor.base.util.SharedPrefs;
import com.prilelor.base.util.ToastUtils;
import com.prilelor.livevoice.ui.activity.svip.ActivitySvipSettings;
import com.prilelor.livevoice.ui.base.BaseActivity;
import com.prilelor.livevoice.ui.base.view.DialogHelper;
import com.prilelor.livevoice.utils.AppUtils;
import com.prilelor.livevoice.utils.DeviceId;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.LogUploader;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;
import app.storage.StoragePaths;

/**
 * Settings page.
 */
public class ActivitySettings extends BaseActivity implements View.OnClickListener {

    /**
     * Records the hidden gesture on the version label: each long press appends "0" and qualifying
     * taps append "1". It stays null until the first long press, so taps before that add nothing.
     */
    private StringBuilder devCodeBuffer;
    /**
     * Static, so once set it stays true for the rest of the process, across later instances of
     * this screen; nothing here sets it back to false.
     */
    public static boolean developerMode = false;

    /**
     * Built lazily by ensureLoadingDialog and set back to null, together with loadingText, by its
     * dismiss listener, so null means no loading dialog is up.
     */
    private Dialog loadingDialog;
    private TextView loadingText;
    private TextView cacheSizeView;
    private UserManager userManager;
    /**
     * Whole mebibytes from the last size scan, truncated by integer division.
     */
    private int cacheSizeMb;

    /**
     * Removes WebView data by several routes: two named folders under getCacheDir, two WebView
     * databases, all cookies, and the cache, history, form data and SSL choices of a throwaway
     * WebView that is destroyed at the end, then all Web Storage. It runs on the calling thread,
     * which is the main thread when showClearCacheDialog calls it.
     */
    private void clearWebCache() {
        deleteRecursively(new File(getCacheDir(), "CacheWebViewCache"));
        deleteRecursively(new File(getCacheDir(), "webViewCache"));

        // deleteDatabase returns false rather than throwing when the named database does not
        // exist.
        deleteDatabase("WebView.db");
        deleteDatabase("WebViewCache.db");

        // The null callback means the removal result is not observed; flush then writes the
        // emptied cookie store to storage.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();

        WebView webView = new WebView(this);
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
        webView.clearSslPreferences();
        webView.destroy();
        WebStorage.getInstance().deleteAllData();
    }

    /**
     * Each call starts a new CacheSizeTask, whose onPostExecute writes cacheSizeMb and
     * cacheSizeView on the main thread.
     */
    private void loadCacheSize(boolean forceRefresh) {
        new CacheSizeTask(forceRefresh).execute();
    }

    /**
     * Sums the byte size of three locations: picasso-cache in the internal cache dir, the Glide
     * photo cache dir and the StoragePaths ".cache" folder. The total reaches onPostExecute as a
     * Long byte count.
     */
    private class CacheSizeTask extends AsyncTask<Void, Long, Long> {

        private boolean forceRefresh;

        public CacheSizeTask(boolean forceRefresh) {
            this.forceRefresh = forceRefresh;
        }

        /**
         * Depth-first byte count: a file adds its length, a directory adds the sum of its
         * children, and anything else adds 0. A null listFiles result, from an I/O or permission
         * failure, counts as an empty directory. Example: a directory with files of 100 and 250
         * bytes plus an empty subdirectory gives 350.
         */
        private long computeSize(File file) {
            if (file == null) {
                return 0;
            }
            if (file.isFile()) {
                return file.length();
            } else if (file.isDirectory()) {
                long total = 0;
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (File f : files) {
                        total += computeSize(f);
                    }
                }
                return total;
            }
            return 0;
        }

        @Override
        protected Long doInBackground(Void... params) {
            long total = 0;
            File internalDir = getCacheDir();
            File appCacheDir = new File(internalDir, "picasso-cache");
            if (appCacheDir.exists() && appCacheDir.isDirectory()) {
                total += computeSize(appCacheDir);
            }

            File picassoDir = Glide.getPhotoCacheDir(ActivitySettings.this);
            if (picassoDir.exists() && picassoDir.isDirectory()) {
                total += computeSize(picassoDir);
            }

            File noticeDir = new File(StoragePaths.resolvePath(".cache"));
            if (noticeDir.exists() && noticeDir.isDirectory()) {
                total += computeSize(noticeDir);
            }
            return total;
        }

        @Override
        protected void onProgressUpdate(Long... values) {
        }

        @Override
        protected void onPostExecute(Long result) {
            // Integer division truncates at each step: 5,000,000 bytes gives 5,000,000 / 1024 =
            // 4882, then 4882 / 1024 = 4.
            cacheSizeMb = (int) (result / 1024 / 1024);

            LogUtils2.Debug.log("============cache size = " + cacheSizeMb);

            // Shown in parentheses in the rounded form; for example, 1536 bytes appears as
            // "(1.5KB)".
            cacheSizeView.setText("(" + formatSize(result, true) + ")");
        }

    }

    /**
     * Empties the cache locations in the background. onPreExecute shows the loading dialog first,
     * and onPostExecute hides it, shows a toast, rescans the size and notifies list fragments.
     */
    private class CacheClearTask extends AsyncTask<Void, String, Boolean> {

        /**
         * Deletes children before their directory, because File.delete fails on a non-empty
         * directory. The delete results are ignored, so a file that cannot be removed is left in
         * place silently, and so is its parent.
         */
        private void deleteFile(File file) {
            if (file == null) {
                return;
            }
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (File f : files) {
                        deleteFile(f);
                    }
                }
                file.delete();
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            File internalDir = getCacheDir();
            File appCacheDir = new File(internalDir, "picasso-cache");
            if (appCacheDir.exists() && appCacheDir.isDirectory()) {
                deleteFile(appCacheDir);
            }

            // Glide's clearDiskCache must not run on the main thread, and doInBackground meets
            // that.
            Glide picasso = Glide.get(getApplicationContext());
            picasso.clearDiskCache();

            File noticeDir = new File(StoragePaths.resolvePath(".cache"));
            if (noticeDir.exists() && noticeDir.isDirectory()) {
                deleteFile(noticeDir);
            }

            // Always reports true; onPostExecute does not read the value.
            return true;
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Order: dismiss and toast first, then a new size scan so the label reflects the
            // emptied folders, then the broadcast to fragments.
            onClearCacheDone();
            loadCacheSize(false);

            BaseListFragment.notifyAllCleanCache();
        }

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

    }

    /**
     * Divides by 1024 while the value is above 900, so the unit is fixed once the number is 900 or
     * below; a value just over 900 shows as a fraction of the next unit, e.g. 950 bytes becomes
     * 0.93KB. Decimals depend on size: under 1 gets two; under 10 gets one, or two if
     * removeTailDigital is false; under 100 gets none, or two; otherwise none. Examples: 1536
     * gives 1.5KB, and 20,000 gives 19.53, printed as 20KB when removeTailDigital is true.
     */
    private String formatSize(long byteSize, boolean removeTailDigital) {
        // Counts up to 900 print as whole bytes, including 0; 900 prints as "900B".
        if (byteSize <= 900) {
            return byteSize + "B";
        } else {
            String unit = "B";
            float size = byteSize;
            if (size > 900) {
                size /= 1024;
                unit = "KB";
            }
            if (size > 900) {
                size /= 1024;
                unit = "MB";
            }
            if (size > 900) {
                size /= 1024;
                unit = "GB";
            }
            if (size > 900) {
                size /= 1024;
                unit = "TB";
            }
            if (size > 900) {
                size /= 1024;
                unit = "PB";
            }
            String pattern = "";
            if (size < 1.0f) {
                pattern = "%.2f";
            } else if (size < 10) {
                if (removeTailDigital) {
                    pattern = "%.1f";
                } else {
                    pattern = "%.2f";
                }
            } else if (size < 100) {
                if (removeTailDigital) {
                    pattern = "%.0f";
                } else {
                    pattern = "%.2f";
                }
            } else {
                pattern = "%.0f";
            }
            // Locale.US keeps a dot as the decimal separator whatever the device locale.
            return String.format(Locale.US, pattern, size) + unit;
        }
    }

    /**
     * Called from CacheClearTask.onPostExecute. Dismissing fires the listener that sets
     * loadingDialog and loadingText back to null.
     */
    private void onClearCacheDone() {
        if (null != loadingDialog)
            loadingDialog.dismiss();

        ToastUtils.showShortToast(this, getString(ResourceIds3.clear_cache_success));
    }

    /**
     * Builds the dialog only when none exists; Builder.show() displays it at once. It cannot be
     * cancelled by back press or an outside touch, so only code can dismiss it.
     */
    private void ensureLoadingDialog() {
        if (loadingDialog == null) {
            View dialogContentsView = LayoutInflater.from(this).inflate(R.layout.dialog_loading, null);
            loadingText = dialogContentsView.findViewById(R.id.loading_text);
            loadingDialog = new AlertDialog.Builder(this).setView(dialogContentsView).show();
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);

            // Clearing both fields on dismiss makes the next call build a fresh dialog with a new
            // content view.
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    loadingText = null;
                    loadingDialog = null;
                }
            });
        }
    }

    /**
     * ensureLoadingDialog must run first, because loadingText stays null until the dialog is
     * built.
     */
    private void showLoadingDialog() {
        ensureLoadingDialog();
        loadingText.setText(getString(ResourceIds3.clearing_cache));
        loadingDialog.findViewById(R.id.loading_progress).setVisibility(View.VISIBLE);
        loadingDialog.show();
    }

    /**
     * Reads the intent extras "bind_phone" and "isSelf", binds rows to onClick and hides rows
     * whose conditions fail. It ends by starting the cache scan and the common-settings request,
     * whose callbacks update views later.
     */
    private void initView() {
        TextView title = findViewById(R.id.title_text);
        title.setText(getString(ResourceIds3.settings));

        findViewById(R.id.back).setOnClickListener(this);
        TextView logout = findViewById(R.id.logout);

        cacheSizeView = findViewById(R.id.cache_size);
        findViewById(R.id.clear_cache).setOnClickListener(this);

        findViewById(R.id.bind_account).setOnClickListener(this);
        findViewById(R.id.upload_agora_log).setOnClickListener(this);
        findViewById(R.id.upload_crash_log).setOnClickListener(this);

        // The bound phone comes from the caller rather than a fetch; a blank value shows the
        // unbound text in red with an icon.
        String bindPhone = getIntent().getStringExtra("bind_phone");

        TextView bindPhoneView = (TextView) findViewById(R.id.bind_phone);

        if (!MimeUtils.isBlank(bindPhone)) {
            bindPhoneView.setText(bindPhone);
            bindPhoneView.setTextColor(Color.parseColor("#9b9ca1"));

        } else {
            bindPhoneView.setText(getString(ResourceIds3.phone_not_bound));
            bindPhoneView.setTextColor(Color.parseColor("#f54646"));
            bindPhoneView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_phone_unbound, 0, 0, 0);

        }

        findViewById(R.id.user_agreement).setOnClickListener(this);
        findViewById(R.id.privacy_policy).setOnClickListener(this);

        // The feedback, refund and contact rows are made visible and clickable only when their URL
        // is non-blank; otherwise they keep the layout's visibility and get no listener.
        if (!MimeUtils.isBlank(ActivityMainPage.feedbackUrl)) {
            View feedbackView = findViewById(R.id.feedback);
            feedbackView.setVisibility(View.VISIBLE);
            feedbackView.setOnClickListener(this);
        }

        if (!MimeUtils.isBlank(AdminConfig.refundPolicyUrl)) {
            View refundView = findViewById(R.id.refund_policy);
            refundView.setVisibility(View.VISIBLE);
            refundView.setOnClickListener(this);
        }

        if (!MimeUtils.isBlank(AdminConfig.contactUsUrl)) {
            View contactUsView = findViewById(R.id.contact_us);
            contactUsView.setVisibility(View.VISIBLE);
            contactUsView.setOnClickListener(this);
        }

        if (!userManager.getIsLogin()) {
            findViewById(R.id.privacy_settings).setVisibility(View.GONE);
        } else {
            findViewById(R.id.privacy_settings).setOnClickListener(this);
        }

        // Logout is offered only to a logged-in user viewing their own settings (isSelf true);
        // otherwise the row is hidden and its listener removed.
        if (userManager.getIsLogin() && getIntent().getBooleanExtra("isSelf", false)) {
            logout.setVisibility(View.VISIBLE);
            logout.setOnClickListener(this);
        } else {
            logout.setVisibility(View.GONE);
            logout.setOnClickListener(null);
        }

        findViewById(R.id.svip_settings).setOnClickListener(this);

        TextView dev = findViewById(R.id.version);
        dev.setOnClickListener(this);
        // A long press shows screen density and size and appends "0" to devCodeBuffer. Returning
        // true consumes the event, so the long press does not also count as a click.
        dev.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View paramView) {
                StringBuilder sb = new StringBuilder();
                DisplayMetrics dm = getResources().getDisplayMetrics();
                sb.append("density:" + dm.density);
                sb.append("\nwidth:" + dm.widthPixels);
                sb.append("\nheight:" + dm.heightPixels);

                if (null == devCodeBuffer) {
                    devCodeBuffer = new StringBuilder();
                }
                devCodeBuffer.append("0");

                ToastUtils.showShortToast(getApplicationContext(), sb.toString());

                return true;
            }
        });

        TextView versionNameView = (TextView) findViewById(R.id.version);
        versionNameView.setText("___ Version: " + DeviceUtils.getVersionName(this) + " ___");

        loadCacheSize(true);
        loadSettingsCommon();
        ImageView svip = (ImageView) findViewById(R.id.svip_tag);
        // The SVIP tag URL from UserManager decides whether the badge shows; an empty or null tag
        // hides it.
        if (!TextUtils.isEmpty(UserManager.getInstance(this).getSvipTag())) {
            svip.setVisibility(View.VISIBLE);
            ImageLoader.loadUrlKeyed(ActivitySettings.this, UserManager.getInstance(this).getSvipTag(), svip);
        } else {
            svip.setVisibility(View.GONE);
        }
    }

    /**
     * Handles both buttons of the device id dialog and always dismisses it afterwards, whatever
     * the result. Apply uses the uuid generated when the dialog opened; restore uses whatever
     * DeviceId holds after restoreFromBackup.
     */
    private void handleAccountAction(DeviceId deviceId, UUID uuid, AlertDialog dialog, View view) {
        if (view.getId() == ResourceIds2.apply_device_id) {
            boolean applied = deviceId.setDeviceId(this, uuid);
            if (applied) {
                // Only the generated uuid is stored, and only when setDeviceId reports success. A
                // failed apply leaves prefs and DeviceId's uuid unchanged.
                String encryptStr = XorCipher.xorDecrypt(uuid.toString(), SecretKeyHolder.getSecretKey());
                SharedPrefs.setUserDeviceId(this, encryptStr);
                com.pelvefen.masti.util.DeviceId.setDeviceUuid(uuid);
            }

            ToastUtils.showShortToast(this, applied ? "Apply success" : "Failed, please try again");
        } else if (view.getId() == ResourceIds2.restore_device_id) {
            // Prefs and the process-wide uuid change only on a successful restore. The stored
            // string is the restored id passed through the same xorDecrypt with the same key as in
            // apply.
            boolean restored = deviceId.restoreFromBackup(this);
            if (restored) {
                String encryptStr = XorCipher.xorDecrypt(deviceId.getDeviceIdString(), SecretKeyHolder.getSecretKey());
                SharedPrefs.setUserDeviceId(this, encryptStr);
                com.pelvefen.masti.util.DeviceId.setDeviceUuid(UUID.fromString(deviceId.getDeviceIdString()));
            }

            ToastUtils.showShortToast(this, restored ? "Restore success:" + deviceId.getDeviceIdString() : "Failed, please try again");
        }
        dialog.dismiss();
    }

    /**
     * Shows the current id beside a newly generated random uuid. The listener captures that same
     * uuid instance, so Apply stores exactly the value the dialog shows, and reopening the dialog
     * generates a new one.
     */
    private void showAccountDialog() {
        View dialogContentsView = LayoutInflater.from(this).inflate(IdResources.dialog_device_id, null);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(dialogContentsView).show();
        // Sizing happens after show(), once the window exists; requireNonNull turns a missing
        // window into an immediate NullPointerException.
        Objects.requireNonNull(dialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView currentDeviceIdView = dialogContentsView.findViewById(ResourceIds2.current_device_id);
        TextView inputDeviceIdView = dialogContentsView.findViewById(ResourceIds2.new_device_id);

        DeviceId deviceId = new DeviceId(this);
        UUID uuid = UUID.randomUUID();

        currentDeviceIdView.setText(deviceId.getDeviceIdString());
        inputDeviceIdView.setText(uuid.toString());

        View.OnClickListener clickListener = view -> handleAccountAction(deviceId, uuid, dialog, view);
        dialogContentsView.findViewById(ResourceIds2.apply_device_id).setOnClickListener(clickListener);
        dialogContentsView.findViewById(ResourceIds2.restore_device_id).setOnClickListener(clickListener);
    }

    /**
     * Calls a provider logout chosen by the stored user type (1, 2 or 5); any other type, or no
     * user info, skips that step. It then clears the local session, notifies Api, refreshes the
     * reward flags, opens the login screen tagged "after_settings_logout" and finishes this
     * screen.
     */
    private void logout() {
        LogoutHelper logHelp = new LogoutHelper();
        if (userManager.getCurrentUserInfo() != null) {
            if (userManager.getCurrentUserInfo().type == 1) {
                logHelp.logoutFb();
            } else if (userManager.getCurrentUserInfo().type == 2) {
                // The callback body is empty, so the flow goes on without waiting for the Google
                // logout to finish.
                logHelp.logoutGoogle(null, this, new LogoutHelper.LogoutCallback() {
                    @Override
                    public void onLogout() {

                    }
                });
            } else if (userManager.getCurrentUserInfo().type == 5) {
                logHelp.logoutTwitter();
            }
        }
        userManager.logout();

        Api.notifyApiSuccess(0, null);
        requestRewardStatus();

        Intent intent = new Intent(this, ActivityLogin.class);
        intent.putExtra("from", "after_settings_logout");
        startActivity(intent);
        this.finish();
    }

    @Override
    public void onClick(View v) {
        // One dispatcher for every view registered with this listener; any other id does nothing.
        int id = v.getId();
        if (id == R.id.feedback) {
            AppUtils.openWebView(this, ActivityMainPage.feedbackUrl, getString(ResourceIds3.feedback));
        } else if (id == R.id.contact_us) {
            AppUtils.openWebView(this, AdminConfig.contactUsUrl, "Contact Us");
        } else if (id == R.id.refund_policy) {
            AppUtils.openWebView(this, AdminConfig.refundPolicyUrl, "Refund Policy");
        } else if (id == R.id.upload_crash_log) {
            ToastUtils.showShortToast(this, "Uploading log...");
            LogUploader.uploadCrashLogs();
        } else if (id == R.id.upload_agora_log) {
            ToastUtils.showShortToast(this, "Uploading log...");
            LogUploader.uploadAgoraLog();
        } else if (id == R.id.bind_account) {
            ActivityBindAccount.start(this, getIntent().getStringExtra("bind_phone"));
        } else if (id == R.id.privacy_settings) {
            startActivity(new Intent(this, ActivitySettingsPrivacy.class));
        } else if (id == R.id.clear_cache) {
            showClearCacheDialog();
        } else if (id == R.id.back) {
            this.finish();
        } else if (id == R.id.user_agreement) {
            AppUtils.openWebView(this, AdminConfig.userAgreementUrl, "");
        } else if (id == R.id.privacy_policy) {
            AppUtils.openWebView(this, AdminConfig.privacyPolicyUrl, "");
        } else if (id == R.id.logout) {
            showLogoutDialog();
        } else if (id == R.id.version) {
            // A tap compares the buffer before appending, so the unlock comes on the tap after the
            // buffer reads "01011111". Long, tap, long, then five taps builds that string, and one
            // more tap sets developerMode. Once it matches, taps stop appending, so each later tap
            // repeats the toast. Any other sequence keeps growing the buffer and can never match
            // on this screen.
            if (null != devCodeBuffer) {
                if ("01011111".equals(devCodeBuffer.toString())) {
                    developerMode = true;
                    ToastUtils.showShortToast(getApplicationContext(), "developer mode!");
                } else {
                    devCodeBuffer.append("1");
                }
            }

            // Opens the panel when a fun id is set and either the login source contains it or
            // canModifyHostNew is already true; the inner grouping means a non-empty fun id is
            // required in both cases. Setting the flag lets later taps open the panel even if the
            // login source no longer matches.
            if (!TextUtils.isEmpty(GeneralPreference.getFunId())
                    && (!TextUtils.isEmpty(ImLoginUtils.loginSource)
                    && ImLoginUtils.loginSource.contains(GeneralPreference.getFunId())
                    || GeneralPreference.canModifyHostNew())) {
                GeneralPreference.setCanModifyHostNew(true);
                showDeveloperPanel();
            }
        } else if (id == R.id.svip_settings) {
            Intent intent = new Intent(this, ActivitySvipSettings.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Offers custom server and device id settings; both buttons go through handleDialogClick,
     * which dismisses the panel.
     */
    private void showDeveloperPanel() {
        View dialogContentsView = LayoutInflater.from(this).inflate(IdResources.dialog_developer, null);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(dialogContentsView).show();
        Objects.requireNonNull(dialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        View.OnClickListener clickListener = view -> handleDialogClick(dialog, view);
        dialogContentsView.findViewById(ResourceIds2.custom_server).setOnClickListener(clickListener);
        dialogContentsView.findViewById(ResourceIds2.device_id_settings).setOnClickListener(clickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userManager = UserManager.getInstance(this);

        setContentView(R.layout.activity_settings);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The result handler updates AdminConfig and prefs, and errors are only printed; the
     * subscription is not stored.
     */
    private void requestRewardStatus() {
        PostActionApi.postHasReward().subscribe(result -> applyRewardSettings(result), e -> logRewardError(e));
    }

    private void loadSettingsCommon() {
        BigImageApi.getSettingsCommon().subscribe(new Consumer<Gson_Result<ResultSettingsCommon>>() {
            @Override
            public void accept(Gson_Result<ResultSettingsCommon> result) {
                applySettingsCommon(result);
            }
        }, e -> logSettingsError(e));
    }

    /**
     * Returns early if the activity is finishing or the response or its data is missing; both log
     * rows follow the one clientUpload flag.
     */
    private void applySettingsCommon(Gson_Result<ResultSettingsCommon> result) {
        if (isFinishing() || result == null || result.data == null) {
            return;
        }
        findViewById(R.id.upload_agora_log).setVisibility(result.data.clientUpload ? View.VISIBLE : View.GONE);
        findViewById(R.id.upload_crash_log).setVisibility(result.data.clientUpload ? View.VISIBLE : View.GONE);
    }

    private static void logSettingsError(Throwable e) {
        e.printStackTrace();
    }

    /**
     * Leaves AdminConfig and prefs unchanged when the response or its data is null.
     */
    private void applyRewardSettings(Gson_Result<ResultHasReward> result) {
        if (result != null && result.data != null) {
            // installActivityEnabled is the inverse of isInstallActivityClosed. The two prefs receive the
            // server flags as they arrive.
            AdminConfig.installActivityEnabled = !result.data.isInstallActivityClosed;
            SharedPrefs.setCanFeedback(getApplicationContext(), result.data.isFeedbackClosed);
            SharedPrefs.setRewardEntrance(getApplicationContext(), result.data.isInstallActivityClosed);
        }
    }

    private static void logRewardError(Throwable e) {
        e.printStackTrace();
    }

    /**
     * Custom server needs no further check. Device id settings repeat the fun id and login source
     * test without the canModifyHostNew shortcut, so the panel can open while the device id dialog
     * stays closed. The panel is dismissed either way.
     */
    private void handleDialogClick(AlertDialog dialog, View view) {
        if (view.getId() == ResourceIds2.custom_server) {
            DialogHelper.showCustomServerDialog(this);
        } else if (view.getId() == ResourceIds2.device_id_settings) {
            if (!TextUtils.isEmpty(GeneralPreference.getFunId()) && !TextUtils.isEmpty(ImLoginUtils.loginSource) && ImLoginUtils.loginSource.contains(GeneralPreference.getFunId())) {
                showAccountDialog();
            }
        }

        dialog.dismiss();
    }

    /**
     * The positive button dismisses and then logs out, the negative button only dismisses, and no
     * neutral button is set.
     */
    private void showLogoutDialog() {
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        logout();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };

        AlertDialog dialog = new AlertDialog.Builder(ActivitySettings.this)
                .setMessage(getString(ResourceIds3.logout_confirm))
                .setPositiveButton(getString(ResourceIds3.ok), clickListener)
                .setNegativeButton(getString(ResourceIds3.cancel), clickListener)
                .show();

        Objects.requireNonNull(dialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 取消、确定按钮不要大写
        Button cancelBtn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button okBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

        cancelBtn.setAllCaps(false);
        okBtn.setAllCaps(false);
    }

    private void showClearCacheDialog() {
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        // The clear task starts before clearWebCache, so file deletion runs in the
                        // background while WebView data is cleared on the main thread. An
                        // exception from clearWebCache is printed and does not stop the task.
                        new CacheClearTask().execute();
                        try {
                            clearWebCache();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };

        AlertDialog dialog = new AlertDialog.Builder(ActivitySettings.this)
                .setMessage(getString(ResourceIds3.clear_cache_confirm))
                .setPositiveButton(getString(ResourceIds3.ok), clickListener)
                .setNegativeButton(getString(ResourceIds3.cancel), clickListener)
                .show();

        // 取消、确定按钮不要大写
        Button cancelBtn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button okBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

        cancelBtn.setAllCaps(false);
        okBtn.setAllCaps(false);
    }

    /**
     * Deletes children first for the same reason as CacheClearTask.deleteFile. A path that does
     * not exist is not a directory, so it goes straight to delete, which returns false.
     */
    private void deleteRecursively(File file) {
        if (file.isDirectory()) {
            for (File f : file.listFiles()) {
                deleteRecursively(f);
            }
        }
        file.delete();
    }
}
