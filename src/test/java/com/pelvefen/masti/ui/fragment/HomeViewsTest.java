package com.pelvefen.masti.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.pelvefen.masti.R;
import com.pelvefen.masti.model.item.UserInfo;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.chat.ChatUtils;
import com.pelvefen.masti.ui.activity.ActivityUserPage;
import com.prilelor.im.model.base.CustomIMBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.callback.ImCallbacks;
import app.singleton.InstanceHolder;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The main page's news tab and the user page's profile fragment, against the local backend. */
@RunWith(RobolectricTestRunner.class)
public class HomeViewsTest {
    private static final ImCallbacks.SendCallback IGNORE = new ImCallbacks.SendCallback() {
        public void onSuccess() {}
        public void onFailed(int errCode, String errInfo) {}
    };
    private Application app;
    private String base;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-host");
        base = backend.LocalBackend.start();
    }

    /** A partner in a room writes to the user: the news tab lists the conversation and the partner's room. */
    @Test
    public void newsTabListsAConversationWithTheRoomThePartnerIsIn() throws Exception {
        Map<?, ?> partner = call("user/login?loginType=1&userId=news-partner&accessToken=Partner", null);
        String partnerUid = (String) partner.get("uid");
        Map<?, ?> room = call("room/create?roomName=Lounge", (String) partner.get("token"));
        call("room/enter?roomId=" + room.get("id"), (String) partner.get("token"));
        Map<?, ?> me = signIn("news-me");
        InstanceHolder im = InstanceHolder.Companion.getInstance();
        im.initSdk(app, 1, new ImCallbacks.ConnectCallback() {
            public void onSuccess() {}
            public void onConnecting() {}
            public void onFailed(int errCode, String errInfo) {}
        });
        im.setExtension("im-hapi");
        im.login2(partnerUid, "sig", IGNORE);
        byte[] text = new Gson().toJson(CustomIMBuilder.Companion.buildTextMessage("im-hapi", partnerUid,
                (String) me.get("uid"), partnerUid, (String) me.get("uid"), false, "en", "IN", "hi")).getBytes(StandardCharsets.UTF_8);
        im.sendCustomMessage(text, (String) me.get("uid"), null);
        im.logout2(IGNORE);
        im.login2((String) me.get("uid"), "sig", IGNORE);

        // The main page's pager makes the tab with newInstance and refreshes it when it is selected
        // (the main page itself does not open here: its start-up report needs the hidden device key).
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageTabFragment news = MessageTabFragment.newInstance();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commitNow();
        news.refreshData();
        awaitIdle(() -> room.get("id").equals(ChatUtils.getInstance().getUserRoomList().get(partnerUid)));
        assertEquals(View.GONE, news.getView().findViewById(R.id.message_empty_view).getVisibility());
    }

    /** Another user's page loads their profile tab; a blank bio shows the no-bio line. */
    @Test
    public void userPageShowsTheProfileTabOfTheUser() throws Exception {
        String other = (String) call("user/login?loginType=1&userId=page-other&accessToken=Other", null).get("uid");
        signIn("page-me");
        Intent intent = new Intent(app, ActivityUserPage.class).putExtra("userId", other);
        FragmentActivity page = Robolectric.buildActivity(ActivityUserPage.class, intent).setup().get();
        awaitIdle(() -> fragmentOf(page, UserProfileFragment.class) != null
                && fragmentOf(page, UserProfileFragment.class).getView().findViewById(R.id.o00ooOo).getVisibility() == View.GONE);
        View profile = fragmentOf(page, UserProfileFragment.class).getView();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.o0O0O0oO).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.Ooooo0o).getVisibility());
    }

    private Map<?, ?> signIn(String name) throws Exception {
        Map<?, ?> me = call("user/login?loginType=1&userId=" + name + "&accessToken=" + name, null);
        UserManager users = UserManager.getInstance(app);
        users.saveUserInfo(new Gson().fromJson(new Gson().toJson(me), UserInfo.class));
        users.setLoginStatus(true);
        return me;
    }

    private static Fragment fragmentOf(FragmentActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
            for (Fragment child : f.getChildFragmentManager().getFragments()) if (type.isInstance(child)) return child;
        }
        return null;
    }

    /** Idles the main looper until the condition holds (the requests run on real threads), at most 5 s. */
    private static void awaitIdle(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in 5 s", condition.getAsBoolean());
    }

    private Map<?, ?> call(String path, String token) throws Exception {
        Request.Builder request = new Request.Builder().url(base + path);
        if (token != null) request.header("token", token);
        String body = new OkHttpClient().newCall(request.build()).execute().body().string();
        return (Map<?, ?>) new Gson().fromJson(body, Map.class).get("data");
    }
}
