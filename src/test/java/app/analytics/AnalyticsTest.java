/*
 * Checks that an event logged through AnalyticsUtils reaches the local backend's event log, tagged
 * with the uid of the signed-in user. The test signs in, logs one event, waits for an entry whose
 * value is "seat 2", and then compares that entry's event name and uid.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import com.prilelor.livevoice.ui.activity.LiveScreens;

/** Analytics: an event the app logs reaches the backend's event log, under the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void aLoggedEventReachesTheEventLogUnderTheUser() throws Exception {
        String uid = LiveScreens.signIn("carol");

        AnalyticsUtils.logEvent(LiveScreens.app(), "event_room_list_ludo_item_click", "seat 2");

        // The entry arrives later than the call, so the test polls with await. Matching on the
        // value "seat 2" picks this event out from any others the app logged.
        LiveScreens.await(() -> backend.LocalBackend.get().configs().events().stream().anyMatch(e -> "seat 2".equals(e.get("value"))));
        // If no entry is found, orElse(Map.of()) makes the assertions below fail instead of
        // throwing.
        Map<String, String> logged = backend.LocalBackend.get().configs().events().stream().filter(e -> "seat 2".equals(e.get("value"))).findFirst().orElse(Map.of());
        assertEquals("event_room_list_ludo_item_click", logged.get("event"));
        assertEquals(uid, logged.get("uid"));
    }
}
