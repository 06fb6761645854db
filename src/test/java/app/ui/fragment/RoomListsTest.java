package app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.google.gson.Gson;
import com.prilelor.livevoice.model.liveroom.roominfo.RoomInfo;
import com.prilelor.livevoice.ui.activity.ActivityRoomList;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.RoomState2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import androidx.recyclerview.widget.RecyclerView;
import app.adapter.CardListAdapter;
import app.resources2.R;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The room lists that screens host, against the local backend. */
@RunWith(RobolectricTestRunner.class)
public class RoomListsTest {

    /** The room-list screen's fragment loads the server's rooms into its grid and hides the loading view. */
    @Test
    public void roomListScreenShowsTheRoomsOfTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-host");
        String base = backend.LocalBackend.start();
        String owner = (String) call(base, "user/login?loginType=1&userId=list-owner&accessToken=Owner", null).get("token");
        String roomId = (String) call(base, "room/create?roomName=Karaoke", owner).get("id");
        GeneralPreference.putString3("token", (String) call(base, "user/login?loginType=1&userId=list-viewer&accessToken=Viewer", null).get("token"));
        RoomState2.getInstance().clearInstance();

        Intent intent = new Intent(app, ActivityRoomList.class).putExtra(ActivityRoomList.EXTRA_TYPE, "hot");
        ActivityRoomList screen = Robolectric.buildActivity(ActivityRoomList.class, intent).setup().get();
        RecyclerView grid = screen.findViewById(R.id.room_list);
        // The request runs on a real thread: idle the main looper until its answer is shown, at most 5 s.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end
                && (grid.getAdapter() == null || ((CardListAdapter) grid.getAdapter()).getCards().isEmpty()); Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        List<?> cards = ((CardListAdapter) grid.getAdapter()).getCards();
        assertTrue(cards.stream().anyMatch(c -> c instanceof RoomInfo && roomId.equals(((RoomInfo) c).getId())));
        assertEquals(View.GONE, screen.findViewById(R.id.loading_view).getVisibility());
    }

    private static Map<?, ?> call(String base, String path, String token) throws Exception {
        Request.Builder request = new Request.Builder().url(base + path);
        if (token != null) request.header("token", token);
        String body = new OkHttpClient().newCall(request.build()).execute().body().string();
        return (Map<?, ?>) new Gson().fromJson(body, Map.class).get("data");
    }
}
