package app.liveroom;

import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.item.UserInfo;
import com.prilelor.livevoice.ui.activity.LiveScreens;
import com.prilelor.livevoice.ui.activity.LiveVoiceRoomActivity;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.RoomState2;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** A user in a voice room, entered as VoiceRoomTest enters one: the owner makes the room, the user opens it. */
public final class RoomVisit {
    public final Map<?, ?> me;
    public final String roomId;
    public final LiveVoiceRoomActivity room;

    public RoomVisit(String owner, String user) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LiveScreens.host();
        Map<?, ?> ownerLogin = LiveScreens.login(owner);
        roomId = (String) ((Map<?, ?>) LiveScreens.call((String) ownerLogin.get("token"), "room/create?roomName=" + owner + "s")).get("id");
        me = owner.equals(user) ? ownerLogin : LiveScreens.login(user);
        signIn(me);
        Intent intent = new Intent(app, LiveVoiceRoomActivity.class).putExtra("room", roomId).putExtra("from", "test");
        room = Robolectric.buildActivity(LiveVoiceRoomActivity.class, intent).setup().get();
        LiveScreens.await(() -> RoomState2.getInstance().getRoomInfo() != null && roomId.equals(RoomState2.getInstance().getRoomInfo().getId()));
    }

    /** Makes the app act as this user (the login's data), as the app's sign-in leaves it. */
    public static void signIn(Map<?, ?> me) {
        Gson gson = new Gson();
        UserManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(gson.fromJson(gson.toJson(me), UserInfo.class));
        GeneralPreference.setLogined(true);
        GeneralPreference.putString3("token", (String) me.get("token"));
        GeneralPreference.putString3("userid", (String) me.get("uid"));
        GeneralPreference.putLong3("funid", ((Double) me.get("funid")).longValue());
    }

    public String token() {
        return (String) me.get("token");
    }
}
