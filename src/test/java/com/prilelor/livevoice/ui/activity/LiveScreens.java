package com.prilelor.livevoice.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.protobuf.ByteString;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.item.UserInfo;
import com.prilelor.livevoice.net.message.NtVoiceRoomPosition;
import com.prilelor.base.util.SharedPrefs;
import com.prilelor.livevoice.model.rtm.RtmManager;
import com.prilelor.livevoice.model.rtm.listener.ChannelListener;
import com.prilelor.livevoice.model.rtm.rtmbase.RtmInfoApiImpl;
import com.prilelor.livevoice.net.message.ClientInfo;
import com.prilelor.livevoice.net.message.NtCommand;
import com.prilelor.livevoice.net.message.NtCommandType;
import com.prilelor.livevoice.net.message.NtVoiceRoomJoinRequest;
import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.livevoice.net.message.RmMessageType;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.RoomState2;
import com.prilelor.rtm.base.FunRtmClient;
import com.prilelor.rtm.base.FunRtmClientListener;
import com.prilelor.rtm.model.FunErrorInfo;
import com.prilelor.rtm.model.FunMessage;
import com.prilelor.rtm.model.FunTimeSync;
import com.prilelor.rtm.util.ToolUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.function.BooleanSupplier;

import app.adapter.GameSeatAdapter;
import app.callback.ImCallbacks;
import app.liveroom.mode.LeaderMicHolder;
import app.event.model.RoomMessage;
import events.EventBus;
import events.EventHandler;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The host's part that the tests share: the device and the backend as the start has them, users
 * logged in on the backend and made the app's user, screens and rooms opened, waiting, and what a
 * screen shows; other users' clients as the server sees them.
 */
public final class LiveScreens {
    /** IM callbacks and an RTM listener that take no notice. */
    public static final ImCallbacks.SendCallback IGNORE = new ImCallbacks.SendCallback() {
        public void onSuccess() {}
        public void onFailed(int errCode, String errInfo) {}
    };
    public static final ImCallbacks.ConnectCallback CONNECTING = new ImCallbacks.ConnectCallback() {
        public void onSuccess() {}
        public void onConnecting() {}
        public void onFailed(int errCode, String errInfo) {}
    };
    public static final FunRtmClientListener QUIET = new FunRtmClientListener() {
        public void onConnectionStateChanged(int state, int reason) {}
        public void onErrorReceived(FunErrorInfo errorInfo) {}
        public void onMessageReceived(FunMessage message, String peerId) {}
        public void onRtmErrorReceived(FunErrorInfo errorInfo) {}
        public void onTimeSync(FunTimeSync timeSync) {}
        public void onTokenExpired() {}
        public void onUnauthorized() {}
    };

    private LiveScreens() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Sets the device id and starts the backend, as the start does; returns the backend's base URL. */
    public static String host() {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-host");
        return backend.LocalBackend.start();
    }

    /** The backend's whole answer to a request as the token's user (none when null), as another client would ask. */
    public static Map<?, ?> answer(String token, String pathAndQuery) {
        Request.Builder request = new Request.Builder().url(host() + pathAndQuery);
        if (token != null) request.header("token", token);
        try {
            return new Gson().fromJson(new OkHttpClient().newCall(request.build()).execute().body().string(), Map.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The data of the backend's answer to a request as the token's user. */
    public static Object call(String token, String pathAndQuery) {
        return answer(token, pathAndQuery).get("data");
    }

    /** The data of the backend's answer to a request as the app's signed-in user. */
    public static Object call(String pathAndQuery) {
        return call(GeneralPreference.getToken(), pathAndQuery);
    }

    /** Logs a user in on the backend as another client would (a new login replaces the user's token); returns the login's data. */
    public static Map<?, ?> login(String name) {
        return (Map<?, ?>) call(null, "user/login?loginType=1&userId=" + name + "&accessToken=" + name);
    }

    /** Makes the app act as the user of this login's data, as the app's sign-in leaves it; returns the data. */
    public static Map<?, ?> actAs(Map<?, ?> me) {
        UserManager users = UserManager.getInstance(app());
        users.saveUserInfo(new Gson().fromJson(new Gson().toJson(me), UserInfo.class));
        users.setLoginStatus(true);
        return me;
    }

    /** Logs a user in and makes the app act as them; returns the user's uid. */
    public static String signIn(String name) {
        return (String) actAs(login(name)).get("uid");
    }

    /** Signs a user in and logs the app in to RTM as the app does (through the live host's /rtm/info); returns the login's data. */
    public static Map<?, ?> signInRtm(String name) {
        Map<?, ?> me = actAs(login(name));
        SharedPrefs.setUserDeviceId(app(), "device-1"); // as the launch stores it
        boolean[] in = {false};
        RtmInfoApiImpl.get().getRtmInfo((String) me.get("uid"), new RtmInfoApiImpl.OnRtmLoginListener() {
            public void onSuccess() { in[0] = true; }
            public void onFailed(FunErrorInfo errorInfo) {}
        });
        await("the RTM login", () -> in[0]);
        return me;
    }

    /** Joins the room's channel as the room does, with the join run at once; returns what the room hears of these types. */
    public static List<RmMessage> joinRoomChannel(String room, RmMessageType... types) {
        List<RmMessage> heard = Collections.synchronizedList(new ArrayList<>());
        RtmManager.get().registerChannelListener(new ChannelListener() {
            public boolean getSupportType(RmMessageType type) { return Arrays.asList(types).contains(type); }
            public void onMessageReceived(RmMessage message) { heard.add(message); }
        });
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        try {
            RtmManager.get().joinRoomChannel(room);
        } finally {
            RxJavaPlugins.reset();
        }
        return heard;
    }

    /** Keeps the room messages of this type (of any type when null) that the app posts on its event bus, until unregistered. */
    public static EventHandler roomMessages(Long type, List<RoomMessage> into) {
        EventHandler handler = new EventHandler() {
            public boolean getSupportedEventTypes(Object e) { return e instanceof RoomMessage && (type == null || ((RoomMessage) e).type == type); }
            public boolean asyncObserver() { return false; }
            public void handleEvent(Object e) { into.add((RoomMessage) e); }
            public void handleError(Throwable t) { throw new AssertionError(t); }
        };
        EventBus.getInstance().register(handler);
        return handler;
    }

    /** Signs the app's user out again, so no later test starts signed in (the app's preferences outlive a test). */
    public static void signOut() {
        GeneralPreference.putString3("token", "");
        UserManager.getInstance(app()).setLoginStatus(false);
    }

    /** The user's new room (named as given) on the backend; returns its id. */
    public static String newRoom(Map<?, ?> owner, String name) {
        return (String) ((Map<?, ?>) call((String) owner.get("token"), "room/create?roomName=" + name)).get("id");
    }

    /** Opens the room's screen with the intent (as a room list builds it) and waits until the app is in the room. */
    public static LiveVoiceRoomActivity enter(Intent intent) {
        String roomId = intent.getStringExtra("room");
        freshTaps();
        LiveVoiceRoomActivity room = open(LiveVoiceRoomActivity.class, intent);
        await("the room " + roomId, () -> RoomState2.getInstance().getRoomInfo() != null && roomId.equals(RoomState2.getInstance().getRoomInfo().getId()));
        return room;
    }

    public static LiveVoiceRoomActivity enter(String roomId) {
        return enter(new Intent(app(), LiveVoiceRoomActivity.class).putExtra("room", roomId).putExtra("from", "test"));
    }

    /**
     * The app's double-tap guards forget earlier tests' taps: Robolectric starts each test's clock
     * afresh, so a stamp an earlier test left lies ahead of this test's clock and drops its first taps.
     */
    private static void freshTaps() {
        try {
            for (String guard : new String[] {"lastRapidClick", "lastFastClick", "lastQuickClick", "lastTap"}) {
                java.lang.reflect.Field stamp = com.prilelor.livevoice.utils.CommonUtils.class.getDeclaredField(guard);
                stamp.setAccessible(true);
                stamp.setLong(null, 0);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A user in a voice room: the owner makes the room ("owner" + s), the user signs in and opens it. */
    public static final class Visit {
        public final Map<?, ?> me;
        public final String roomId;
        public final LiveVoiceRoomActivity room;

        public Visit(String owner, String user) {
            this(owner, user, false);
        }

        /** fromList: the room opens with the intent RoomCommandHelper.enterRoom builds, as a room list opens it. */
        public Visit(String owner, String user, boolean fromList) {
            Map<?, ?> ownerLogin = login(owner);
            roomId = newRoom(ownerLogin, owner + "s");
            me = actAs(owner.equals(user) ? ownerLogin : login(user));
            // An earlier user leaves the RTM session as a sign-out does; the room logs in again as this user.
            RtmManager.get().logout();
            if (fromList) RoomCommandHelper.enterRoom(app(), roomId, "test", null, null, null, "");
            room = fromList ? enter(shadowOf(app()).getNextStartedActivity()) : enter(roomId);
        }
    }

    /** Signs the owner in, makes their room and opens it on the room screen (joined over RTM); returns the room's id. */
    public static String ownRoom(String owner) {
        return new Visit(owner, owner).roomId;
    }

    /**
     * Another user's app as the server sees it: an RTM client that logs in as the user, joins the
     * room and its channel; what the server sends it, and the room channel's messages as
     * B_ROOM_BROADCAST commands, go into got (when given).
     */
    public static RtmClient other(Map<?, ?> user, String roomId, Queue<NtCommand> got) {
        RtmClient client = RtmClient.createInstance(null, "", new RtmClientListener() {
            public void onConnectionStateChanged(int state, int reason) {}
            public void onMessageReceived(RtmMessage message, String peerId) {
                try {
                    if (got != null) got.add(NtCommand.parseFrom(ToolUtils.strToByteArray(message.getText())));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
            public void onTokenExpired() {}
            public void onPeersOnlineStatusChanged(Map<String, Integer> peersStatus) {}
            public void onTokenPrivilegeWillExpire() {}
        });
        client.login("", (String) user.get("uid"), null);
        if (got != null) {
            client.createChannel(roomId, (message, member) -> got.add(NtCommand.newBuilder().setType(NtCommandType.B_ROOM_BROADCAST)
                    .setData(ByteString.copyFrom(ToolUtils.strToByteArray(message.getText()))).build())).join(null);
        }
        send(client, user, NtCommandType.JOIN_ROOM, NtVoiceRoomJoinRequest.newBuilder().setRoomId(roomId).build().toByteString());
        return client;
    }

    /** A command to the room server from another user's app, wrapped as the app wraps it. */
    public static void send(RtmClient client, Map<?, ?> user, NtCommandType type, ByteString data) {
        NtCommand command = NtCommand.newBuilder().setType(type).setData(data)
                .setClientInfo(ClientInfo.newBuilder().setUserToken((String) user.get("token"))).build();
        client.sendMessageToPeer("server", client.createMessage(ToolUtils.byteArrayToStr(command.toByteArray())), null, null);
    }

    /** A command to the room server from an RTM client of the app's own kind. */
    public static void send(FunRtmClient client, NtCommandType type, ByteString data) {
        FunMessage message = new FunMessage();
        message.setMessage(NtCommand.newBuilder().setType(type).setData(data).build().toByteArray());
        client.sendMessageToPeer("server", message, null);
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        pump();
        return activity;
    }

    /** A plain host activity with the app's theme, showing the fragment as a tab of the main page would. */
    public static FragmentActivity host(Fragment fragment) {
        org.robolectric.android.controller.ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class);
        c.get().setTheme(com.pelvefen.masti.R.style.AppTheme);
        FragmentActivity activity = c.setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** The first fragment of this type on the screen, or one level down, or null. */
    public static Fragment fragment(FragmentActivity screen, Class<?> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
            for (Fragment child : f.getChildFragmentManager().getFragments()) if (type.isInstance(child)) return child;
        }
        return null;
    }

    /** Lays the view out on a phone-sized area (1080 x 1920), as a screen would. */
    public static <V extends View> V layout(V view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    /** The view of a list's row, laying the list out on a phone-sized area first (null while the row is not there). */
    public static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = layout(list).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The room chat's row that shows this text within the chat list as the screen lays it out, or null. */
    public static View chatLine(LiveVoiceRoomActivity room, String text) {
        layout(room.getWindow().getDecorView());
        RecyclerView list = room.getMImList();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.getHeight() > 0 && row.getTop() >= 0 && row.getBottom() <= list.getHeight() && texts(row).contains(text)) return row;
        }
        return null;
    }

    /** The seat's row in the room's seat list (null while the list does not show it). */
    public static LeaderMicHolder seatView(LiveVoiceRoomActivity room, int index) {
        List<NtVoiceRoomPosition> shown = ((GameSeatAdapter) room.binding.micContainer.seatList.getAdapter()).getSeats();
        for (int row = 0; row < shown.size(); row++) {
            if (shown.get(row).getIndex() == index) {
                View view = row(room.binding.micContainer.seatList, row);
                return view == null ? null : (LeaderMicHolder) room.binding.micContainer.seatList.getChildViewHolder(view);
            }
        }
        return null;
    }

    /**
     * The screen's window shows to the app as a phone's does (Robolectric adds windows hidden from it, so
     * an animation that waits to be seen, as a Lottie view's, never plays); its frames then come by the
     * app's clock, as a phone's vsync, so the looper idles to empty while an animation runs on.
     */
    public static void shown(Activity screen) {
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        ((android.view.ViewRootImpl) screen.getWindow().getDecorView().getParent()).dispatchAppVisibility(true);
        pump();
    }

    /** Runs the main looper a frame's time on. */
    public static void pump() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the main looper a frame at a time until the condition holds (requests run on real threads), at most ten seconds. */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        for (pump(); !condition.getAsBoolean(); pump()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static void await(BooleanSupplier condition) {
        await("the condition", condition);
    }

    /** The texts the visible views under root show, joined by new lines. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        if (root.getVisibility() != View.VISIBLE) return "";
        if (root instanceof TextView) out.append(((TextView) root).getText()).append('\n');
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.append(texts(((ViewGroup) root).getChildAt(i)));
        }
        return out.toString();
    }

    /** The shown text view with exactly this text, or null. */
    public static TextView text(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first view of this type under the root, or null. */
    public static <V extends View> V find(View root, Class<V> type) {
        return find(root, type, v -> true);
    }

    /** The first view of this type under the root that the test takes, or null. */
    public static <V extends View> V find(View root, Class<V> type, java.util.function.Predicate<V> test) {
        if (type.isInstance(root) && test.test(type.cast(root))) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type, test);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first list under the root whose adapter is of this type, or null. */
    public static RecyclerView list(View root, Class<?> adapterType) {
        return find(root, RecyclerView.class, list -> adapterType.isInstance(list.getAdapter()));
    }

    /** The gallery the screen opened hands back a picture, and the cropper (the stand-in) crops it for the screen. */
    public static void pickAndCropAPicture(Activity screen, String mediaId) throws Exception {
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, pickedPicture(mediaId));
        await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        cropIntoItsFile(crop.intent);
        Activity cropper = Robolectric.buildActivity(com.yalantis.ucrop.UCropActivity.class, crop.intent).setup().get();
        shadowOf(screen).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** A phone's gallery: the picture (a 300x200 PNG, plain teal) that a user picks there, as the result it hands back. */
    public static Intent pickedPicture(String mediaId) {
        Uri picked = Uri.parse("content://media/external/images/media/" + mediaId);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF26A69A);
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(app().getContentResolver()).registerInputStream(picked, new java.io.ByteArrayInputStream(png.toByteArray()));
        return new Intent().setData(picked);
    }

    /** The crop that a screen asks for writes the file it names, as a phone's content resolver does. */
    public static void cropIntoItsFile(Intent crop) throws java.io.FileNotFoundException {
        Uri output = crop.getParcelableExtra("com.yalantis.ucrop.OutputUri");
        shadowOf(app().getContentResolver()).registerOutputStream(output, new java.io.FileOutputStream(new java.io.File(output.getPath())));
    }
}
