package com.prilelor.livevoice.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.item.UserInfo;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.RoomState2;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** What the live-screen tests share: the backend, a signed-in user as the app keeps one, opening screens, waiting. */
public final class LiveScreensHost {

    private LiveScreensHost() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs in on the backend; returns the answer's data (uid, funid, token). */
    public static Map<?, ?> login(String name) throws Exception {
        String base = backend.LocalBackend.start();
        Request request = new Request.Builder().url(base + "user/login?loginType=1&userId=" + name + "&accessToken=" + name).build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        return (Map<?, ?>) new Gson().fromJson(body, Map.class).get("data");
    }

    /** A request to the backend as another client of this user would make it; returns the answer. */
    public static Map<?, ?> call(String token, String pathAndQuery) throws Exception {
        Request request = new Request.Builder().url(backend.LocalBackend.start() + pathAndQuery).header("token", token).build();
        return new Gson().fromJson(new OkHttpClient().newCall(request).execute().body().string(), Map.class);
    }

    /** The texts the visible views under root show, joined by new lines. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        if (root.getVisibility() != View.VISIBLE) return "";
        if (root instanceof android.widget.TextView) out.append(((android.widget.TextView) root).getText()).append('\n');
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.append(texts(((ViewGroup) root).getChildAt(i)));
        }
        return out.toString();
    }

    /** Logs in and keeps the user as the app's login does; returns the uid. */
    public static String signIn(String name) throws Exception {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-host");
        Map<?, ?> me = login(name);
        GeneralPreference.putString3("token", (String) me.get("token"));
        GeneralPreference.putString3("userid", (String) me.get("uid"));
        GeneralPreference.putLong3("funid", ((Number) me.get("funid")).longValue());
        GeneralPreference.setLogined(true);
        return (String) me.get("uid");
    }

    /** Signs the owner in, makes their room and opens it on the room screen (joined over RTM); returns the room's id. */
    public static String ownRoom(String owner) throws Exception {
        signIn(owner);
        // the user as the app's login keeps it too, with the token the sign-in holds (a second login would replace it)
        Map<String, Object> me = new java.util.HashMap<>();
        me.put("uid", GeneralPreference.getUserId());
        me.put("token", GeneralPreference.getToken());
        me.put("funid", GeneralPreference.getFunId());
        me.put("userName", owner);
        UserManager.getInstance(app()).saveUserInfo(new Gson().fromJson(new Gson().toJson(me), UserInfo.class));
        String roomId = (String) ((Map<?, ?>) call(GeneralPreference.getToken(), "room/create?roomName=" + owner + "s").get("data")).get("id");
        open(LiveVoiceRoomActivity.class, new Intent(app(), LiveVoiceRoomActivity.class).putExtra("room", roomId).putExtra("from", "test"));
        await(() -> RoomState2.getInstance().getRoomInfo() != null && roomId.equals(RoomState2.getInstance().getRoomInfo().getId()));
        return roomId;
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A plain host activity with the app's theme, showing the fragment as a tab of the main page would. */
    public static androidx.fragment.app.FragmentActivity host(androidx.fragment.app.Fragment fragment) {
        org.robolectric.android.controller.ActivityController<androidx.fragment.app.FragmentActivity> c =
                Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class);
        c.get().setTheme(com.pelvefen.masti.R.style.AppTheme);
        androidx.fragment.app.FragmentActivity activity = c.setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** Idles the main looper until the condition holds (the backend answers on real threads), at most 5 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /** The first view of this type under the root, or null. */
    public static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
