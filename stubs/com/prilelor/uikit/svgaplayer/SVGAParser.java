// Stand-in for the SVGA animation player's parser. It does the reading for real (assets, URL
// downloads, streams) and hands back a movie entity; the movie format itself is not decoded,
// because the renderer that would play it cannot run here.
package com.prilelor.uikit.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    /** Fetches a URL's body on a background thread. */
    public static class FileDownloader {

        public Function0<Unit> resume(URL url, Function1<InputStream, Unit> complete, Function1<Exception, Unit> failure) {
            final boolean[] cancelled = {false};
            EXECUTOR.execute(() -> {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    try (InputStream in = connection.getInputStream()) {
                        if (!cancelled[0]) {
                            complete.invoke(in);
                        }
                    }
                } catch (Exception e) {
                    if (!cancelled[0]) {
                        failure.invoke(e);
                    }
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            });
            return () -> {
                cancelled[0] = true;
                return Unit.INSTANCE;
            };
        }
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static SVGAParser shared;

    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private FileDownloader fileDownloader = new FileDownloader();

    public SVGAParser(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static synchronized SVGAParser shareParser() {
        if (shared == null) {
            shared = new SVGAParser(SvgaApplication.getDefaultApplication());
        }
        return shared;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public FileDownloader getFileDownloader() {
        return fileDownloader;
    }

    public void setFileDownloader(FileDownloader fileDownloader) {
        this.fileDownloader = fileDownloader;
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        EXECUTOR.execute(() -> {
            if (context == null) {
                fail(callback);
                return;
            }
            try (InputStream in = context.getAssets().open(name)) {
                complete(readAsBytes(in), callback);
            } catch (IOException e) {
                fail(callback);
            }
        });
    }

    public Function0<Unit> decodeFromURL(URL url, ParseCompletion callback) {
        return fileDownloader.resume(url, in -> {
            complete(readAsBytes(in), callback);
            return Unit.INSTANCE;
        }, e -> {
            fail(callback);
            return Unit.INSTANCE;
        });
    }

    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion callback, boolean closeInputStream) {
        EXECUTOR.execute(() -> {
            byte[] bytes = readAsBytes(inputStream);
            if (closeInputStream) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                    // already read
                }
            }
            complete(bytes, callback);
        });
    }

    /** The whole stream's bytes, or null when it cannot be read. */
    public byte[] readAsBytes(InputStream inputStream) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = inputStream.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    private void complete(byte[] bytes, ParseCompletion callback) {
        if (bytes == null || bytes.length == 0) {
            fail(callback);
            return;
        }
        SVGAVideoEntity entity = new SVGAVideoEntity();
        main.post(() -> callback.onComplete(entity));
    }

    private void fail(ParseCompletion callback) {
        main.post(callback::onError);
    }
}
