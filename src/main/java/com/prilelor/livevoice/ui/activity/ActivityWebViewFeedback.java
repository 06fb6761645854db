/*
 * Hosts a feedback web page in a WebView and links it to the app in both directions. onCreate
 * reads the URL and title extras that start() puts in. initWebView then loads the page, gives its
 * script the user's identity under the name "fun", and sends links off the page's own site to the
 * action router. When the page asks for a file, the WebView callback is stored while take() checks
 * camera and storage permission, then opens a chooser that mixes an image picker with camera apps
 * writing to imageUri. onActivityResult answers whichever callback is pending, single-Uri or
 * Uri-array, and clears it.
 */
package com.prilelor.livevoice.ui.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.prilelor.livevoice.ui.base.BaseActivity;
import com.prilelor.livevoice.utils.AppUtils;
import com.prilelor.livevoice.utils.GeneralPreference;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.gift.action.ActionRouter;
import app.resources2.IdResources;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

public class ActivityWebViewFeedback extends BaseActivity {
    /**
     * Request code that take() passes to startActivityForResult and that both result handlers
     * check; permission requests use 3 instead.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Target file for a camera capture, set anew by each take() call; it is what the page receives
     * when the camera returns OK with no data intent.
     */
    private Uri imageUri;
    private String mExternalUrl;
    private ProgressBar mLoadingBar;
    private String mTitle;
    /**
     * Pending single-Uri callback stored by the openFileChooser overloads; it is cleared after one
     * value is delivered.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending Uri-array callback from onShowFileChooser; onActivityResult prefers it over
     * mUploadMessage when both are set.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private WebView mWebView;
    /**
     * True from a permission request made by take() until its result is handled, so the take()
     * call in onRequestPermissionsResult skips the permission check and opens the chooser instead
     * of asking again.
     */
    private boolean mPermissionPending;

    private class JsToJava{
        /**
         * Builds the user as read from saved preferences and returns it as JSON. Gson leaves out
         * null fields by default, and only funId, userId and userName are set, so the page gets at
         * most those three keys.
         */
        @JavascriptInterface
        public String getUserInfo(){
            UserInfo userInfo = new UserInfo();
            userInfo.funId = GeneralPreference.getFunId();
            userInfo.userId = GeneralPreference.getUserId();
            userInfo.userName = GeneralPreference.getNickname();
            Gson gson = new Gson();
            return gson.toJson(userInfo);
        }


    }

    /**
     * Shape of the JSON handed to the page; field names become the JSON keys, so renaming a field
     * changes what the page reads.
     */
    public static class UserInfo{
        public String funId;
        public String userId;
        public String userName;
        public String token;
        public String appVersion;
        public String deviceId;
        public String local;
        public String uiLang;
        public String languageType;
        public String packageName;
    }

    /**
     * Asks for camera and the video storage permission together under request code 3, and only
     * when either is not yet granted (0 is PackageManager.PERMISSION_GRANTED).
     */
    private void autoObtainCameraPermission() {
        String permission = Manifest.permission.CAMERA;
        if (ContextCompat.checkSelfPermission(this, permission) != 0
                || ContextCompat.checkSelfPermission(this,
                AppUtils.getStoragePermission("video")) != 0) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA", AppUtils.getStoragePermission("video")}, 3);
        }
    }

    /**
     * Reads the "_data" file-path column from the first row the query matches, or returns null
     * when the cursor is null or empty; the finally block closes the cursor on every path,
     * including the early return and a thrown exception.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = "_data";
        String[] projection = {column};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Turns a content or document Uri into a file-system path when the provider exposes one, and
     * returns null otherwise. Document ids are split on ':' into a type and an id. For example,
     * "primary:DCIM/a.jpg" becomes the external storage directory plus "/DCIM/a.jpg", and
     * "image:42" becomes a query on the image MediaStore table with _ID = 42. Plain content Uris
     * are queried directly for "_data", file Uris return their path, and anything else, including
     * a non-primary storage volume, gives null.
     */
    public static String getPath(Context context, Uri uri) {
        String path = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                String documentId = DocumentsContract.getDocumentId(uri);
                String[] array = documentId.split(":");
                String type = array[0];
                if ("primary".equalsIgnoreCase(type)) {
                    path = Environment.getExternalStorageDirectory() + "/" + array[1];
                    return path;
                }
            } else {
                // The downloads document id must parse as a long, which becomes the row id under
                // public_downloads; otherwise Long.valueOf throws NumberFormatException.
                if (isDownloadsDocument(uri)) {
                    String id = DocumentsContract.getDocumentId(uri);
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse
                            ("content://downloads/public_downloads"), Long.valueOf(id));
                    return getDataColumn(context, contentUri, null, null);
                }
                if (isMediaDocument(uri)) {
                    Uri contentUri;
                    String documentId = DocumentsContract.getDocumentId(uri);
                    String[] array = documentId.split(":");
                    String id = array[0];
                    if ("image".equals(id)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else {
                        if ("video".equals(id)) {
                            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        } else {
                            if ("audio".equals(id)) {
                                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                            } else contentUri = null;
                        }
                    }
                    // Media types other than image, video and audio have no table to query.
                    if (contentUri == null) {
                        return null;
                    }
                    // The _ID column name is the same in the image, video and audio tables, so the
                    // image constant serves all three.
                    String selection = MediaStore.Images.Media._ID + "=?";
                    String[] selectionArgs = new String[]{array[1]};
                    return getDataColumn(context, contentUri, selection, selectionArgs);
                }
            }
        } else {
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                return getDataColumn(context, uri, null, null);
            }
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        }
        return null;
    }

    /**
     * Wires up the title bar, loading bar and WebView; onCreate must already have set the layout
     * and read mTitle and mExternalUrl.
     */
    private void initWebView() {
        findViewById(ResourceIds2.backButton).setOnClickListener(v -> finish());
        // Falls back to the default feedback title when the extra is missing or empty.
        if (!TextUtils.isEmpty(this.mTitle)) {
            ((TextView) findViewById(ResourceIds2.titleText)).setText(this.mTitle);
        } else {
            ((TextView) findViewById(ResourceIds2.titleText)).setText(getString(ResourceIds3.defaultFeedbackTitle));
        }

        this.mLoadingBar = (ProgressBar) findViewById(ResourceIds2.loadingBar);
        this.mWebView = (WebView) findViewById(ResourceIds2.webView);
        // With no URL passed, nothing is loaded and the WebView stays blank.
        if (!TextUtils.isEmpty(mExternalUrl)) {
            mWebView.loadUrl(mExternalUrl);
        }

        // Page script reaches JsToJava as window.fun, so fun.getUserInfo() returns the JSON
        // string.
        mWebView.addJavascriptInterface(new JsToJava(),"fun");

        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        // Several settings below are set twice: zoom support, layout algorithm, script-opened
        // windows, cache mode and file access. Each later call replaces the earlier one, so the
        // values in effect are zoom on, NORMAL layout and script-opened windows allowed.
        WebSettings settings = mWebView.getSettings();
        AppUtils.configureUserAgent(settings);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setTextZoom(100);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setGeolocationEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setLightTouchEnabled(true);
        settings.setSupportMultipleWindows(false);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDatabaseEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.supportMultipleWindows();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAllowFileAccess(false);
        settings.setNeedInitialFocus(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
            }

            // Returning false lets the WebView load the URL itself when EmptyWebView.isOwnPage
            // accepts it against the starting URL, and returning true marks the navigation as
            // handled. Uri.encode keeps the target's slashes and query inside one path segment of
            // the action string.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (EmptyWebView.isOwnPage(mExternalUrl, url)) {
                    return false;
                }
                // Links off the site of the page this screen opened, and other schemes, are handed
                // to the app's action router as a VIEW intent, so the bridge stays with that site.
                ActionRouter.startTarget(ActivityWebViewFeedback.this, "app://action/android.intent.action.VIEW/" + Uri.encode(url), "");
                return true;
            }
        });
        this.mWebView.setWebChromeClient(new WebChromeClient() {
            // Mirrors load progress (0 to 100) onto the loading bar and hides the bar once a load
            // reaches 100; nothing here shows it again for later loads.
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                ProgressBar progressBar = ActivityWebViewFeedback.this.mLoadingBar;
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                }
                if (newProgress == 100) {
                    ActivityWebViewFeedback.this.mLoadingBar.setVisibility(View.GONE);
                }
            }

            // Keeps the Uri-array callback and opens the chooser. Returning true tells the WebView
            // the request is taken, and onActivityResult later answers it with the picked Uris or
            // with null.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                ActivityWebViewFeedback.this.mUploadCallbackAboveL = filePathCallback;
                take();
                return true;
            }

            // These three overloads store a single-Uri callback instead; the accept type and
            // capture arguments are ignored, and the same image chooser opens.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                ActivityWebViewFeedback.this.mUploadMessage = valueCallback;
                take();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                ActivityWebViewFeedback.this.mUploadMessage = valueCallback;
                take();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                ActivityWebViewFeedback.this.mUploadMessage = valueCallback;
                take();
            }
        });
    }

    /**
     * These three checks tell document Uris apart by provider authority, and getPath uses them to
     * decide how to resolve a document id.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Answers the Uri-array callback for FILECHOOSER_RESULTCODE. On OK with no intent, the camera
     * wrote to imageUri. With an intent, every ClipData item is taken, but a non-null data string
     * then replaces that array with its single Uri. If no array was built, OK still sends imageUri
     * and any other result sends null, which the WebView treats as a cancelled pick. The callback
     * is cleared either way, so the next chooser starts fresh.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILECHOOSER_RESULTCODE && this.mUploadCallbackAboveL != null) {
            Uri[] results = null;
            if (resultCode == RESULT_OK) {
                if (intent == null) {
                    results = new Uri[]{this.imageUri};
                } else {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    if (clipData != null) {
                        // Multi-select: two picks returned only as ClipData give an array of
                        // length 2.
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            results[i] = clipData.getItemAt(i).getUri();
                        }
                    }
                    // This is checked after ClipData, so a single data Uri wins over the clip
                    // list.
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            if (results != null) {
                this.mUploadCallbackAboveL.onReceiveValue(results);
                this.mUploadCallbackAboveL = null;
            } else {
                Uri[] fallback = {this.imageUri};
                this.mUploadCallbackAboveL.onReceiveValue(resultCode == RESULT_OK ? fallback : null);
                this.mUploadCallbackAboveL = null;
            }
        }
    }

    /**
     * Launches the page from any Context; FLAG_ACTIVITY_NEW_TASK lets a caller that is not an
     * Activity start it, and the two extras are the ones onCreate reads.
     */
    public static void start(Context context, String externalUrl, String title) {
        Intent intent = new Intent(context, ActivityWebViewFeedback.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_external_url", externalUrl);
        intent.putExtra("extra_webview_title", title);
        context.startActivity(intent);
    }

    /**
     * Opens the image chooser, but first goes through a permission request when camera or video
     * storage permission is missing and no request is already pending. That path returns early.
     * onRequestPermissionsResult then calls take() again while mPermissionPending is still true,
     * so the check is skipped and the chooser opens whatever the user granted.
     */
    private void take() {
        if (!this.mPermissionPending && (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != 0
                || ContextCompat.checkSelfPermission(this, AppUtils.getStoragePermission("video")) != 0)) {
            this.mPermissionPending = true;
            autoObtainCameraPermission();
            return;
        }
        String folderName = "MyApp";
        // Captures go to Pictures/MyApp in public external storage, and the folder is created on
        // first use.
        File externalStoragePublicDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
        if (!externalStoragePublicDirectory.exists()) {
            externalStoragePublicDirectory.mkdirs();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(externalStoragePublicDirectory);
        sb.append(File.separator);
        sb.append("IMG_");
        sb.append(String.valueOf(System.currentTimeMillis()));
        sb.append(".jpg");
        // Each call names a new file, such as Pictures/MyApp/IMG_<current millis>.jpg, so imageUri
        // points at the latest capture target.
        this.imageUri = Uri.fromFile(new File(sb.toString()));
        List arrayList = new ArrayList();
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // Offer every camera app as an extra choice, writing the photo to imageUri
        for (ResolveInfo resolveInfo : getPackageManager().queryIntentActivities(intent, 0)) {
            String packageName = resolveInfo.activityInfo.packageName;
            Intent captureIntent =
                    new Intent(intent);
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            // Setting the component and package makes each entry launch that one camera app; the
            // "output" extra is MediaStore.EXTRA_OUTPUT and tells the app where to write the
            // photo.
            captureIntent.setComponent(new ComponentName(activityInfo.packageName, activityInfo.name));
            captureIntent.setPackage(packageName);
            captureIntent.putExtra("output", this.imageUri);
            arrayList.add(captureIntent);
        }
        Intent contentIntent = new Intent("android.intent.action.GET_CONTENT");
        contentIntent.addCategory("android.intent.category.OPENABLE");
        contentIntent.setType("image/*");
        Intent createChooser = Intent.createChooser(contentIntent, "Image Chooser");
        createChooser.putExtra("android.intent.extra.INITIAL_INTENTS", (Parcelable[]) arrayList.toArray(new Parcelable[0]));
        startActivityForResult(createChooser, FILECHOOSER_RESULTCODE);
    }

    /**
     * Routes chooser results to whichever WebView callback is pending; other request codes, and
     * results with no pending callback, get nothing beyond the superclass call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (this.mUploadMessage == null && this.mUploadCallbackAboveL == null) {
                return;
            }
            Uri uri = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
            // The Uri-array callback takes precedence; the single-Uri path below runs only when
            // that callback is absent.
            if (this.mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (this.mUploadMessage != null) {
                if (uri != null) {
                    if (intent.getData().toString().startsWith("file://")) {
                        Uri fileUri = AppUtils.getFileUri(getApplicationContext(), new File(intent.getData().toString().replace("file://", "")));
                        this.mUploadMessage.onReceiveValue(fileUri);
                    } else {
                        String path = getPath(getApplicationContext(), uri);
                        Uri fromFile = path != null ? Uri.fromFile(new File(path)) : uri;
                        this.mUploadMessage.onReceiveValue(fromFile);
                    }
                } else {
                    // With no data Uri, OK sends imageUri, where the camera was told to write, and
                    // any other result sends null.
                    this.mUploadMessage.onReceiveValue(resultCode == RESULT_OK ? this.imageUri : null);
                }
                // Cleared after delivery so a later result cannot answer the same callback twice.
                this.mUploadMessage = null;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The flag is cleared only after take() returns, which lets that one call skip the
        // permission check; clearing it first would request permission again.
        if (requestCode == 3 && this.mPermissionPending) {
            take();
            this.mPermissionPending = false;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        if (intent != null) {
            // Extras are read before initWebView, which uses them; a missing extra leaves the
            // field null.
            mExternalUrl = intent.getStringExtra("extra_external_url");
            this.mTitle = intent.getStringExtra("extra_webview_title");
        }
        // The layout must be set before initWebView looks up its views.
        setContentView(IdResources.layoutWebViewFeedback);
        initWebView();
    }
}
