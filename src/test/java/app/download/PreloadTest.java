package app.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.prilelor.apisdk.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.animation.MediaFileCache;

/** Downloads and preloading: at sign-in the app fetches the published web packages ahead and unpacks them. */
@RunWith(RobolectricTestRunner.class)
public class PreloadTest {

    @Test
    public void aPublishedWebPackageIsDownloadedAndUnpackedAhead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-host");
        backend.LocalBackend.start();
        backend.LocalBackend.get().webPackages().publish("wallet", 3, true, Map.of("index.html", "<p>wallet</p>"));

        // What the sign-in screen does when it opens.
        PreloadManager.getInstance().preDownloadWebCache(app, false, 0);
        for (long end = System.currentTimeMillis() + 5000; SpUtils.getInt(app, "wallet:NumbVersion") != 3 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(3, SpUtils.getInt(app, "wallet:NumbVersion"));
        assertEquals("<p>wallet</p>", Files.readString(new File(app.getFilesDir(), "wallet/index.html").toPath()));
    }

    /** An animation file on the server is fetched by the app's media cache into its cache files (the download helper's path). */
    @Test
    public void aFileOnTheServerIsDownloadedIntoTheAppsCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-host");
        String base = backend.LocalBackend.start();
        backend.LocalBackend.get().webPackages().publish("entrance", 1, false, Map.of("car.mp4", "frames"));
        String url = base + "preload/package/entrance-1.zip";

        AtomicReference<File> got = new AtomicReference<>();
        MediaFileCache.Companion.loadFile(app, url, new MediaFileCache.LoadListener() {
            @Override public void loadSuccess(File file) { got.set(file); }
            @Override public void loadFailed(String error) { }
        });
        for (long end = System.currentTimeMillis() + 5000; got.get() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(new File(app.getCacheDir(), "mp4").getPath(), got.get().getParent());
        byte[] served = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute().body().bytes();
        assertEquals(true, Arrays.equals(served, Files.readAllBytes(got.get().toPath())));
    }
}
