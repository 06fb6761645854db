package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.google.gson.Gson;
import com.pelvefen.masti.model.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Analytics: an event the app logs reaches the backend's event log, under the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void aLoggedEventReachesTheEventLogUnderTheUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-host");
        String base = backend.LocalBackend.start();
        String body = new OkHttpClient().newCall(new Request.Builder().url(base + "user/login?loginType=1&userId=carol&accessToken=carol").build()).execute().body().string();
        Map<?, ?> me = (Map<?, ?>) new Gson().fromJson(body, Map.class).get("data");
        UserManager.getInstance(app).setUserToken((String) me.get("token"));

        AnalyticsUtils.logEvent(app, "event_room_list_ludo_item_click", "seat 2");

        List<Map<String, String>> events = backend.LocalBackend.get().configs().events();
        for (long end = System.currentTimeMillis() + 5000; events.stream().noneMatch(e -> "seat 2".equals(e.get("value"))) && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            events = backend.LocalBackend.get().configs().events();
        }
        Map<String, String> logged = events.stream().filter(e -> "seat 2".equals(e.get("value"))).findFirst().orElse(Map.of());
        assertEquals("event_room_list_ludo_item_click", logged.get("event"));
        assertEquals(me.get("uid"), logged.get("uid"));
    }
}
