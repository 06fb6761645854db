/*
 * Exercises web-package preloading and the media file cache against the local backend. The first
 * test publishes a "wallet" package at version 3 with one file and starts the pre-download. It
 * waits until the version stored under "wallet:NumbVersion" is 3, then reads the unpacked
 * index.html from the files dir. The second test publishes an "entrance" package, loads its zip
 * URL through MediaFileCache, and compares the cached file byte for byte with what the server
 * serves.
 */
package app.download;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.prilelor.apisdk.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.animation.MediaFileCache;
import com.prilelor.livevoice.ui.activity.LiveScreens;

/** Downloads and preloading: at sign-in the app fetches the published web packages ahead and unpacks them. */
@RunWith(RobolectricTestRunner.class)
public class PreloadTest {

    @Test
    public void aPublishedWebPackageIsDownloadedAndUnpackedAhead() throws Exception {
        Application app = LiveScreens.app();
        // Called here without using its returned base URL; the second test builds the package URL
        // from that value.
        LiveScreens.host();
        backend.LocalBackend.get().webPackages().publish("wallet", 3, true, Map.of("index.html", "<p>wallet</p>"));

        // What the sign-in screen does when it opens.
        PreloadManager.getInstance().preDownloadWebCache(app, false, 0);
        // The version is stored once the package is handled, so the test waits on it instead of
        // reading at once.
        LiveScreens.await(() -> SpUtils.getInt(app, "wallet:NumbVersion") == 3);

        assertEquals(3, SpUtils.getInt(app, "wallet:NumbVersion"));
        assertEquals("<p>wallet</p>", Files.readString(new File(app.getFilesDir(), "wallet/index.html").toPath()));
    }

    /** An animation file on the server is fetched by the app's media cache into its cache files (the download helper's path). */
    @Test
    public void aFileOnTheServerIsDownloadedIntoTheAppsCache() throws Exception {
        Application app = LiveScreens.app();
        String base = LiveScreens.host();
        backend.LocalBackend.get().webPackages().publish("entrance", 1, false, Map.of("car.mp4", "frames"));
        // The package URL is the base plus "preload/package/" and name-version: "entrance" at
        // version 1 gives "entrance-1.zip".
        String url = base + "preload/package/entrance-1.zip";

        AtomicReference<File> got = new AtomicReference<>();
        MediaFileCache.Companion.loadFile(app, url, new MediaFileCache.LoadListener() {
            @Override public void loadSuccess(File file) { got.set(file); }
            @Override public void loadFailed(String error) { }
        });
        LiveScreens.await(() -> got.get() != null);

        // The file lands in the "mp4" folder of the app's cache dir.
        assertEquals(new File(app.getCacheDir(), "mp4").getPath(), got.get().getParent());
        // Fetches the same URL with a fresh OkHttpClient, so the check compares against the bytes
        // the server actually serves.
        byte[] served = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute().body().bytes();
        assertEquals(true, Arrays.equals(served, Files.readAllBytes(got.get().toPath())));
    }
}
