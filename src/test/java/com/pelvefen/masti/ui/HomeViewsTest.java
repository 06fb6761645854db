package com.pelvefen.masti.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.provider.Settings;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.pelvefen.masti.R;
import com.pelvefen.masti.model.item.UserInfo;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.chat.ChatUtils;
import com.pelvefen.masti.ui.activity.ActivityChat;
import com.pelvefen.masti.ui.activity.ActivityFollowList;
import com.pelvefen.masti.ui.activity.ActivityMainPage;
import com.pelvefen.masti.ui.activity.ActivityMomentDetails;
import com.pelvefen.masti.ui.activity.ActivityMomentEditor;
import com.pelvefen.masti.ui.activity.ActivityOfficialMessageDetail;
import com.pelvefen.masti.ui.activity.ActivityUserPage;
import com.pelvefen.masti.ui.activity.ActivityUserPostMore;
import com.pelvefen.masti.ui.adatper.FollowListAdapter2;
import com.pelvefen.masti.ui.fragment.MessageTabFragment;
import com.pelvefen.masti.ui.fragment.UserProfileFragment;
import com.pelvefen.masti.ui.view.pulltorefresh.PullToRefreshListView;
import com.prilelor.im.model.customElem.CustomIMData;
import com.prilelor.im.model.base.CustomIMBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.callback.ImCallbacks;
import app.singleton.InstanceHolder;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The home views in the screens that host them: news tab, profile fragment, pulled lists. */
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

    /** The app's user state is held in singletons that outlive a test: sign the user out. */
    @After
    public void signOut() {
        UserManager.getInstance(app).setLoginStatus(false);
        InstanceHolder.Companion.getInstance().logout2(IGNORE);
    }

    /** A partner in a room writes to the user: the news tab lists the conversation and the partner's room. */
    @Test
    public void newsTabListsAConversationWithTheRoomThePartnerIsIn() throws Exception {
        Map<?, ?> partner = call("user/login?loginType=1&userId=news-partner&accessToken=Partner", null);
        String partnerUid = (String) partner.get("uid");
        Map<?, ?> room = call("room/create?roomName=Lounge", (String) partner.get("token"));
        call("room/enter?roomId=" + room.get("id"), (String) partner.get("token"));
        Map<?, ?> me = signIn("news-me");
        writeOverIm(partnerUid, (String) me.get("uid"), CustomIMBuilder.Companion.buildTextMessage("im-hapi", partnerUid,
                (String) me.get("uid"), partnerUid, (String) me.get("uid"), false, "en", "IN", "hi"));

        // The main page's pager makes the tab with newInstance and refreshes it when it is shown.
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageTabFragment news = MessageTabFragment.newInstance();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commitNow();
        news.refreshData();
        awaitIdle(() -> room.get("id").equals(ChatUtils.getInstance().getUserRoomList().get(partnerUid)));
        assertEquals(View.GONE, news.getView().findViewById(R.id.message_empty_view).getVisibility());
    }

    /** A user nobody has written to sees the news tab's empty view once the list has loaded. */
    @Test
    public void newsTabShowsItsEmptyViewWithoutConversations() throws Exception {
        String myUid = (String) signIn("news-alone").get("uid");
        InstanceHolder.Companion.getInstance().login2(myUid, "sig", IGNORE);
        MessageTabFragment news = openNewsTab();
        awaitIdle(() -> news.getView().findViewById(R.id.message_empty_view).getVisibility() == View.VISIBLE);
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

    /** A user wears a badge: their page's profile tab shows it in the medal list instead of the no-medal line. */
    @Test
    public void userPageShowsTheMedalTheUserWears() throws Exception {
        Map<?, ?> other = call("user/login?loginType=1&userId=medal-other&accessToken=Other", null);
        call("badge/wear?badgeId=newcomer&wear=1", (String) other.get("token"));
        signIn("medal-me");
        Intent intent = new Intent(app, ActivityUserPage.class).putExtra("userId", (String) other.get("uid"));
        FragmentActivity page = Robolectric.buildActivity(ActivityUserPage.class, intent).setup().get();
        awaitIdle(() -> fragmentOf(page, UserProfileFragment.class) != null
                && ((RecyclerView) fragmentOf(page, UserProfileFragment.class).getView().findViewById(R.id.o0O00000)).getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, fragmentOf(page, UserProfileFragment.class).getView().findViewById(R.id.o0O0OOO0).getVisibility());
    }

    /** Pulling the following list down past its header reloads it and shows a follow made meanwhile. */
    @Test
    public void pullingTheFollowingListDownShowsANewFollow() throws Exception {
        String other = (String) call("user/login?loginType=1&userId=pull-other&accessToken=Other", null).get("uid");
        Map<?, ?> me = signIn("pull-me");
        Intent intent = new Intent(app, ActivityFollowList.class).putExtra("userId", (String) me.get("uid"));
        ActivityFollowList page = Robolectric.buildActivity(ActivityFollowList.class, intent).setup().get();
        PullToRefreshListView list = page.findViewById(R.id.list_content);
        awaitIdle(() -> !list.isRefreshing());
        assertEquals(0, rows(list).getCount());

        assertEquals(Boolean.TRUE, answer("followAction/follow?followUid=" + other, (String) me.get("token")));
        long t = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 900}, {MotionEvent.ACTION_UP, 900}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 50, step[1], 0));
        }
        assertTrue(list.isRefreshing());
        awaitIdle(() -> rows(list).getCount() == 1);
        assertEquals(other, ((FollowListAdapter2) rows(list)).getItem(0).uid);
    }

    /** A partner writes twice: the chat lists the header row, then both messages, oldest first. */
    @Test
    public void chatListsTheHeaderThenTheMessagesOldestFirst() throws Exception {
        Map<?, ?> partner = call("user/login?loginType=1&userId=chat-partner&accessToken=Partner", null);
        String partnerUid = (String) partner.get("uid");
        String myUid = (String) signIn("chat-me").get("uid");
        writeOverIm(partnerUid, myUid, text(partnerUid, myUid, "first"));
        long second = System.currentTimeMillis() / 1000;
        awaitIdle(() -> System.currentTimeMillis() / 1000 > second);
        writeOverIm(partnerUid, myUid, text(partnerUid, myUid, "second"));

        // A chat notification opens the chat with the partner in its extras.
        Intent intent = new Intent(app, ActivityChat.class).putExtra("uid", partnerUid)
                .putExtra("funId", partnerUid).putExtra("name", "Partner");
        ActivityChat chat = Robolectric.buildActivity(ActivityChat.class, intent).setup().get();
        RecyclerView list = chat.findViewById(R.id.chat_list);
        awaitIdle(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(2) != null);
        assertEquals(100, list.getAdapter().getItemViewType(0));
        assertTrue(texts(list.findViewHolderForAdapterPosition(1).itemView).contains("first"));
        assertTrue(texts(list.findViewHolderForAdapterPosition(2).itemView).contains("second"));
    }

    /** An official account posts a notice: the news tab lists the account, unread, and its row opens its notices. */
    @Test
    public void newsTabListsAnOfficialAccountWhoseRowOpensItsNotices() throws Exception {
        backend.LocalBackend.get().postOfficialNotice("n002", "Team", "Welcome aboard");
        String myUid = (String) signIn("notice-me").get("uid");
        InstanceHolder.Companion.getInstance().login2(myUid, "sig", IGNORE);
        RecyclerView list = openNewsTab().getView().findViewById(R.id.message_list);
        awaitIdle(() -> rowShowing(list, "Team") != null);
        View row = rowShowing(list, "Team");
        assertTrue(texts(row).containsAll(Arrays.asList("Welcome aboard", "1")));

        row.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityOfficialMessageDetail.class.getName(), next.getComponent().getClassName());
        assertEquals("n002", next.getStringExtra("official_detail_type"));
    }

    /** An official account's page lists its notices under the header row, newest first. */
    @Test
    public void officialNoticesListTheAccountsNoticesNewestFirst() throws Exception {
        backend.LocalBackend.get().postOfficialNotice("n003", "Events", "Older");
        backend.LocalBackend.get().postOfficialNotice("n003", "Events", "Newer");
        signIn("notice-reader");
        Intent intent = new Intent(app, ActivityOfficialMessageDetail.class).putExtra("official_detail_type", "n003");
        RecyclerView list = Robolectric.buildActivity(ActivityOfficialMessageDetail.class, intent).setup().get().findViewById(R.id.o000o0o);
        awaitIdle(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(2) != null);
        assertTrue(texts(list.findViewHolderForAdapterPosition(1).itemView).contains("Newer"));
        assertTrue(texts(list.findViewHolderForAdapterPosition(2).itemView).contains("Older"));
    }

    /** A user posts a moment from their moments page: the page lists it, its row opens it, and a like is counted. */
    @Test
    public void aMomentPostedFromTheMomentsPageOpensAndTakesALike() throws Exception {
        String myUid = (String) signIn("moment-me").get("uid");
        // The host's network reaches the internet (the moments page checks before it asks).
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), internet);
        ActivityController<ActivityUserPostMore> page = Robolectric.buildActivity(ActivityUserPostMore.class).setup();
        awaitIdle(() -> page.get().findViewById(R.id.publishButton) != null);
        page.get().findViewById(R.id.publishButton).performClick();
        ActivityMomentEditor editor = Robolectric.buildActivity(ActivityMomentEditor.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) editor.findViewById(R.id.et_content)).setText("Sunset at the beach");
        editor.findViewById(R.id.tv_post).performClick();
        awaitIdle(() -> backend.LocalBackend.get().momentsBy(myUid).equals(List.of("Sunset at the beach (0 likes)")) && editor.isFinishing());

        page.pause().resume();
        RecyclerView list = page.get().findViewById(R.id.recyclerView);
        awaitIdle(() -> rowShowing(list, "Sunset at the beach") != null);
        rowShowing(list, "Sunset at the beach").performClick();
        ActivityMomentDetails detail = Robolectric.buildActivity(ActivityMomentDetails.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("Sunset at the beach", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        detail.findViewById(R.id.iv_like).performClick();
        awaitIdle(() -> backend.LocalBackend.get().momentsBy(myUid).equals(List.of("Sunset at the beach (1 likes)")));
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_like_count)).getText().toString());
    }

    /** The row of the list's adapter that shows this text, made and bound as the list would. */
    private static View rowShowing(RecyclerView list, String text) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (texts(holder.itemView).contains(text)) return holder.itemView;
        }
        return null;
    }

    private static CustomIMData text(String from, String to, String words) {
        return CustomIMBuilder.Companion.buildTextMessage("im-hapi", from, to, from, to, false, "en", "IN", words);
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    private static ListAdapter rows(PullToRefreshListView list) {
        ListAdapter adapter = list.getRefreshableView().getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Another client logs in to the IM and writes to the user, who is then logged in to the IM here. */
    private void writeOverIm(String from, String to, CustomIMData message) {
        InstanceHolder im = InstanceHolder.Companion.getInstance();
        im.initSdk(app, 1, new ImCallbacks.ConnectCallback() {
            public void onSuccess() {}
            public void onConnecting() {}
            public void onFailed(int errCode, String errInfo) {}
        });
        im.setExtension("im-hapi");
        im.login2(from, "sig", IGNORE);
        im.sendCustomMessage(new Gson().toJson(message).getBytes(StandardCharsets.UTF_8), to, null);
        im.logout2(IGNORE);
        im.login2(to, "sig", IGNORE);
    }

    /** Opens the main page and taps its news tab, then taps it again, which refreshes the shown tab. */
    private static MessageTabFragment openNewsTab() throws InterruptedException {
        ActivityMainPage main = Robolectric.buildActivity(ActivityMainPage.class).setup().get();
        main.findViewById(R.id.news_tab_layout).performClick();
        awaitIdle(() -> fragmentOf(main, MessageTabFragment.class) != null && fragmentOf(main, MessageTabFragment.class).getView() != null);
        main.findViewById(R.id.news_tab_layout).performClick();
        return (MessageTabFragment) fragmentOf(main, MessageTabFragment.class);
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

    /**
     * Runs the main looper a frame at a time (so lists lay out) until the condition holds; the
     * requests run on real threads, so this waits at most 10 s.
     */
    private static void awaitIdle(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in 10 s", condition.getAsBoolean());
    }

    private Map<?, ?> call(String path, String token) throws Exception {
        return (Map<?, ?>) answer(path, token);
    }

    /** The data of the backend's answer, asked as another client would. */
    private Object answer(String path, String token) throws Exception {
        Request.Builder request = new Request.Builder().url(base + path);
        if (token != null) request.header("token", token);
        String body = new OkHttpClient().newCall(request.build()).execute().body().string();
        return new Gson().fromJson(body, Map.class).get("data");
    }
}
