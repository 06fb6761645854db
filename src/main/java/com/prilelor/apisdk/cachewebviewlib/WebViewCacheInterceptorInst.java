package com.prilelor.apisdk.cachewebviewlib;

import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.prilelor.apisdk.cachewebviewlib.utils.MD5Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * One process-wide cache for the app's web pages: static files (scripts, styles, images, fonts,
 * sounds) that pages fetch with GET are kept on disk under the web view's cache directory, named
 * by the MD5 of their URL, and served from there on later loads. Pages themselves and every other
 * request go to the network as usual (interceptRequest answers null). The cache directory is
 * taken from the first web view that loads a URL through {@link #loadUrl}.
 */
public class WebViewCacheInterceptorInst {

    private static final WebViewCacheInterceptorInst INSTANCE = new WebViewCacheInterceptorInst();
    private static final Set<String> CACHED_EXTENSIONS = new HashSet<>(Arrays.asList(
            "js", "css", "png", "jpg", "jpeg", "gif", "webp", "svg", "ico", "woff", "woff2", "ttf",
            "otf", "mp3", "ogg", "svga"));

    private volatile File cacheDir;

    public static WebViewCacheInterceptorInst getInstance() {
        return INSTANCE;
    }

    public void loadUrl(WebView webView, String url) {
        if (webView == null || url == null) {
            return;
        }
        if (cacheDir == null) {
            cacheDir = new File(webView.getContext().getCacheDir(), "web_cache");
        }
        webView.loadUrl(url);
    }

    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        if (request == null || !"GET".equalsIgnoreCase(request.getMethod())) {
            return null;
        }
        return interceptRequest(request.getUrl().toString());
    }

    public WebResourceResponse interceptRequest(String url) {
        File dir = cacheDir;
        if (dir == null || url == null || !url.startsWith("http")) {
            return null;
        }
        String path = Uri.parse(url).getPath();
        String ext = path == null ? "" : MimeTypeMap.getFileExtensionFromUrl(path).toLowerCase();
        if (!CACHED_EXTENSIONS.contains(ext)) {
            return null;
        }
        File file = new File(dir, MD5Utils.getMD5(url));
        try {
            if (!file.exists() && !download(url, dir, file)) {
                return null;
            }
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            return new WebResourceResponse(mime != null ? mime : "application/octet-stream", null,
                    new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }

    /** Fetches url into file through a temporary file; false when the server answers no 200. */
    private static boolean download(String url, File dir, File file) throws IOException {
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            File tmp = new File(dir, file.getName() + ".tmp");
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            return tmp.renameTo(file);
        } finally {
            conn.disconnect();
        }
    }
}
