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
import java.util.Map;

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
}
