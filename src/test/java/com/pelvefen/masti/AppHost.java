package com.pelvefen.masti;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.protobuf.ByteString;
import com.pelvefen.masti.model.UserManager;
import com.prilelor.livevoice.net.message.NtCommandType;
import com.prilelor.livevoice.net.message.NtGift;
import com.prilelor.livevoice.net.message.NtGiftGiveRequest;
import com.prilelor.livevoice.net.message.NtVoiceRoom;
import com.prilelor.livevoice.ui.activity.LiveScreens;
import com.prilelor.livevoice.utils.VoiceRoomState;

import io.agora.rtm.RtmClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Map;

/**
 * The host's and the user's part of a run: Robolectric has made the manifest's Application on a
 * phone-sized screen; this opens the launcher activity with a MAIN intent, runs each activity the app
 * starts through its lifecycle as the system would, and takes the user's actions from standard input
 * ({@code tap NAME}, {@code type NAME TEXT}, {@code back}, {@code shot FILE}, {@code screen}). The
 * actions land on the topmost window (a dialog, sheet or popup over the screen, else the activity) and
 * only on views that a user can see there. Not a test: {@link Start} runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi", shadows = AppHost.Microphone.class)
public class AppHost {

    /** An open activity, with the screen that started it for a result (or none) and the request code. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final int requestCode;
        final Intent started;

        Screen(ActivityController<? extends Activity> controller, Activity caller, int requestCode, Intent started) {
            this.controller = controller;
            this.started = started;
            this.caller = caller;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    /**
     * The phone's microphone: a recording's file is there once it starts, and once it ends a player
     * finds it as long as the recording ran by the app's clock.
     */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        private String path;
        private long started = -1;

        @Override
        @Implementation
        protected void setOutputFile(String path) {
            super.setOutputFile(path);
            this.path = path;
        }

        @Override
        @Implementation
        protected void start() {
            super.start();
            started = SystemClock.uptimeMillis();
            try {
                Files.write(Paths.get(path), new byte[]{0});
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }

        @Override
        @Implementation
        protected void release() {
            if (started >= 0) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo((int) (SystemClock.uptimeMillis() - started), 0));
                started = -1;
            }
            super.release();
        }
    }

    /** Another phone's user: their login's data and their app's RTM client. */
    private static final class Guest {
        final Map<?, ?> user;
        final RtmClient client;

        Guest(Map<?, ?> user, RtmClient client) {
            this.user = user;
            this.client = client;
        }
    }

    private final Deque<Screen> stack = new ArrayDeque<>();
    private ShadowActivity.PermissionsRequest answered;
    private Application app;
    private int toastsSeen;
    private int picturesPicked;
    /** Other phones' users in the app's room, by name. */
    private final Map<String, Guest> guests = new java.util.HashMap<>();
    /** Where to save the screen once the app puts a view over it ({@code shot over FILE}). */
    private String overShot;
    /** What the frames are drawn on. */
    private Canvas frame;

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The device's id, which a phone has and Robolectric leaves unset.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-host");
        // A phone has a WebView package for the app's web pages.
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.versionName = "120.0";
        ShadowWebView.setCurrentWebViewPackage(webView);
        backend.LocalBackend.start();
        // Frames come by the app's clock, as a phone's vsync (Robolectric's own runs a frame asked for at once, moving the
        // clock on, so a shown room, whose views ask for a frame in each frame, never lets the looper idle).
        ShadowChoreographer.setPaused(true);
        System.out.println("application " + app.getClass().getName());
        settle();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        String launcher = launchers.get(0).activityInfo.name;
        main.setClassName(app, launcher);
        start(main, null, -1);
        // The launcher hands on to the next screen by itself: the user acts once it has.
        for (long end = System.currentTimeMillis() + 15000; !stack.isEmpty()
                && stack.peek().activity().getClass().getName().equals(launcher) && System.currentTimeMillis() < end; ) {
            settle();
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            act(line.trim());
            settle();
        }
    }

    private void act(String line) throws Exception {
        String[] words = line.split("\\s+", 3);
        if (words[0].isEmpty()) {
            return;
        }
        if (stack.isEmpty()) {
            System.out.println("no activity is open");
            return;
        }
        List<View> windows = touchable();
        View top = windows.get(0);
        switch (words[0]) {
            case "tap": {
                String name = line.substring(3).trim();
                // A person looks at the screen a second before a tap (the app drops a tap within a second of the last),
                // while the phone draws its frames (a page sliding in, as a pager's on a tab's tap, comes to rest).
                for (int i = 0; i < 10; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    drawFrames();
                }
                View view = onScreen(touchable(), name);
                if (view == null) break;
                tap(view);
                System.out.println("tapped " + name);
                break;
            }
            case "hold": {
                // A finger held on the view for the given seconds, while the app's clock runs on.
                View view = onScreen(windows, words[1]);
                if (view == null) break;
                press(view, Duration.ofSeconds(Long.parseLong(words[2])));
                System.out.println("held " + words[1] + " " + words[2] + "s");
                break;
            }
            case "type": {
                View view = onScreen(windows, words[1]);
                if (view == null) break;
                // A text field, or a view that holds one (a form's field with its own buttons), as a finger tapping it finds.
                List<View> fields = new ArrayList<>();
                collect(view, v -> v instanceof EditText, fields);
                if (fields.size() == 1) {
                    fields.get(0).requestFocus();
                    ((EditText) fields.get(0)).setText(words.length > 2 ? words[2] : "");
                }
                System.out.println(fields.size() == 1 ? "typed into " + words[1] : "no text field " + words[1]);
                break;
            }
            case "wait": {
                // The user looks at the screen for the given seconds, while the app's clock runs on and frames are drawn.
                for (long i = 0; i < Long.parseLong(words[1]) * 10; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    drawFrames();
                }
                System.out.println("waited " + words[1] + "s");
                break;
            }
            case "back": {
                // The back key goes to the topmost window: a dialog or popup closes, else the screen goes back.
                long now = SystemClock.uptimeMillis();
                top.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
                top.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
                break;
            }
            case "shot": {
                if (words[1].equals("over") && words.length > 2) {
                    overShot = words[2]; // saved when the app next puts a view over the screen
                    break;
                }
                shot(words[1]);
                System.out.println("saved " + words[1]);
                break;
            }
            case "guest":
                guest(line.split("\\s+", 4));
                break;
            case "screen":
                System.out.println("screen " + stack.peek().activity().getClass().getName());
                if (top != stack.peek().activity().getWindow().getDecorView()) {
                    System.out.println("window " + windowName(top));
                }
                for (View window : windows) printTexts(window);
                break;
            default:
                System.out.println("unknown action: " + line);
        }
    }

    /**
     * Another phone's user in the room the app shows: signed in (with the day's sign-in reward claimed
     * there), entered on the first line that names them; {@code guest NAME sits SEAT} takes that mic
     * seat, {@code guest NAME gives GIFT} gives one of that gift (by id) to the app's user;
     * {@code guest NAME hosts GAME} makes the guest's own room, which plays that game (by id).
     */
    private void guest(String[] words) {
        NtVoiceRoom room = VoiceRoomState.getInstance().getMainRoom();
        if (words.length == 4 && words[2].equals("hosts")) {
            String token = (String) LiveScreens.login(words[1]).get("token");
            LiveScreens.call(token, "room/create?roomName=" + words[1]);
            LiveScreens.call(token, "room/game/open?gameId=" + words[3]);
            System.out.println("guest " + String.join(" ", Arrays.copyOfRange(words, 1, 4)));
            return;
        }
        boolean sits = words.length == 4 && words[2].equals("sits");
        if (room == null || !(sits || words.length == 4 && words[2].equals("gives"))) {
            System.out.println(room == null ? "no room is open" : "guest NAME sits SEAT | guest NAME gives GIFT | guest NAME hosts GAME");
            return;
        }
        Guest guest = guests.computeIfAbsent(words[1], name -> {
            Map<?, ?> user = LiveScreens.login(name);
            LiveScreens.call((String) user.get("token"), "signIn/sign");
            return new Guest(user, LiveScreens.other(user, room.getId(), null));
        });
        if (sits) {
            LiveScreens.send(guest.client, guest.user, NtCommandType.TAKEN_POSITION, ByteString.copyFromUtf8(words[3]));
        } else {
            LiveScreens.send(guest.client, guest.user, NtCommandType.SEND_GIFT, NtGiftGiveRequest.newBuilder()
                    .setGift(NtGift.newBuilder().setId(words[3]).setCount(1))
                    .addReceivedUids(UserManager.getInstance(app).getUserId()).build().toByteString());
        }
        System.out.println("guest " + String.join(" ", Arrays.copyOfRange(words, 1, 4)));
    }

    /** The view by resource name or shown text in the windows a finger can reach, or null (said) when a user can't see it. */
    private View onScreen(List<View> windows, String name) {
        View found = null;
        for (View window : windows) {
            found = find(window, name);
            if (found != null) break;
        }
        if (found == null) {
            System.out.println("no view " + name);
            return null;
        }
        if (found.isShown()) {
            // A user scrolls a list or form to the view.
            found.requestRectangleOnScreen(new Rect(0, 0, found.getWidth(), found.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        }
        if (!visible(found)) {
            System.out.println("not on screen: " + name);
            return null;
        }
        return found;
    }

    /** A finger's tap at the middle of the view's area that shows, through the window's touch dispatch. */
    private void tap(View view) {
        press(view, Duration.ZERO);
    }

    /** A finger down at the middle of the view's area that shows and up again after the time held, which the app's clock runs through. */
    private void press(View view, Duration held) {
        Rect shown = new Rect();
        view.getGlobalVisibleRect(shown);
        View root = view.getRootView();
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0);
        root.dispatchTouchEvent(down);
        if (!held.isZero()) shadowOf(Looper.getMainLooper()).idleFor(held);
        MotionEvent up = MotionEvent.obtain(now, Math.max(now + 50, SystemClock.uptimeMillis()), MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /** Shown with its parents, with an area inside its window and the window inside the screen. */
    private boolean visible(View view) {
        Rect shown = new Rect();
        if (!view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0 || !view.getGlobalVisibleRect(shown)) return false;
        Rect window = place(view.getRootView());
        shown.offset(window.left, window.top);
        return shown.intersect(new Rect(0, 0, screenWidth(), screenHeight())) && !shown.isEmpty();
    }

    /** Runs the main looper and follows started and closed activities and shown toasts until the app is idle. */
    private void settle() throws Exception {
        for (int quiet = 0; quiet < 5; ) {
            showWindows();
            // The app's clock runs with the host's, so frames are drawn (a view's animation runs on) and delayed work comes due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            drawFrames();
            printToasts();
            answerPermissionRequest();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                // The same start, with the request code a screen asked for a result under.
                int requestCode = stack.isEmpty() ? -1 : shadowOf(stack.peek().activity()).getNextStartedActivityForResult().requestCode;
                start(next, stack.isEmpty() ? null : stack.peek().activity(), requestCode);
                quiet = 0;
            } else if (closeFinished()) {
                quiet = 0;
            } else {
                quiet++;
                Thread.sleep(40);
            }
        }
    }

    /**
     * The top screen's windows and the app's own show to the app, as a phone's do, and those of the screens under it
     * not (Robolectric adds every window hidden from the app, so an animation that waits to be seen, as a Lottie
     * view's, never plays).
     */
    private void showWindows() {
        if (stack.isEmpty()) return;
        Activity top = stack.peek().activity();
        for (View window : windows()) {
            Activity owner = owner(window);
            boolean shown = owner == null || owner == top;
            if (window.getParent() instanceof ViewRootImpl && ReflectionHelpers.<Boolean>getField(window.getParent(), "mAppVisible") != shown) {
                ((ViewRootImpl) window.getParent()).dispatchAppVisibility(shown);
            }
        }
    }

    /** The system asks the user for the permissions the top screen requested; the user allows those the app declares. */
    private void answerPermissionRequest() throws Exception {
        if (stack.isEmpty()) return;
        Activity top = stack.peek().activity();
        ShadowActivity.PermissionsRequest asked = shadowOf(top).getLastRequestedPermission();
        if (asked == null || asked == answered) return;
        answered = asked;
        List<String> declared = Arrays.asList(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        int[] results = new int[asked.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            String permission = asked.requestedPermissions[i];
            boolean allowed = declared.contains(permission);
            results[i] = allowed ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            if (allowed) shadowOf(app).grantPermissions(permission);
            System.out.println("permission " + permission + (allowed ? ": allowed" : ": not declared, denied"));
        }
        top.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
    }

    /** Opens the activity that the intent names or whose manifest filter takes it, as the system does. */
    private void start(Intent started, Activity caller, int requestCode) throws Exception {
        Intent intent = new Intent(started);
        // The system's permission dialog, which answerPermissionRequest answers.
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) return;
        if (intent.getComponent() == null) {
            ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
            if (target == null || !app.getPackageName().equals(target.activityInfo.packageName)) {
                String action = intent.getAction();
                if (caller != null && requestCode >= 0 && (Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action))) {
                    // A phone's gallery: the user picks a picture, which goes back to the screen that asked.
                    System.out.println("gallery: picked a picture");
                    shadowOf(caller).receiveResult(started, Activity.RESULT_OK,
                            com.prilelor.livevoice.ui.activity.LiveScreens.pickedPicture(String.valueOf(++picturesPicked)));
                    return;
                }
                System.out.println("no screen in the app for " + intent);
                return;
            }
            intent.setClassName(app, target.activityInfo.name);
        }
        String name = intent.getComponent().getClassName();
        Class<? extends Activity> type;
        try {
            type = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("not built: " + name + " (" + leftOutReason(name) + ")");
            return;
        }
        int flags = intent.getFlags();
        // The manifest's launch mode, as the system reads it: an open singleTask screen comes back (the screens
        // over it close and it takes the intent); a singleTop screen on top takes the intent.
        int mode = app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        if (mode == ActivityInfo.LAUNCH_SINGLE_TASK) flags |= Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        if (mode == ActivityInfo.LAUNCH_SINGLE_TOP) flags |= Intent.FLAG_ACTIVITY_SINGLE_TOP;
        java.util.function.Predicate<Screen> open = s -> s.activity().getClass() == type && !s.activity().isFinishing();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) close(stack.pop(), false);
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && stack.stream().anyMatch(open)
                || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 && !stack.isEmpty() && open.test(stack.peek())) {
            boolean onTop = open.test(stack.peek());
            while (!open.test(stack.peek())) close(stack.pop(), false);
            if ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                System.out.println("new intent " + name);
                stack.peek().controller.newIntent(intent);
                if (!onTop) stack.peek().controller.restart().resume().topActivityResumed(true);
                return;
            }
            close(stack.pop(), false);
        }
        if (type == com.yalantis.ucrop.UCropActivity.class) {
            com.prilelor.livevoice.ui.activity.LiveScreens.cropIntoItsFile(intent);
        }
        Screen under = stack.peek();
        if (under != null && !under.activity().isFinishing()) under.controller.pause();
        System.out.println("opened " + name);
        stack.push(new Screen(Robolectric.buildActivity(type, intent).setup(), requestCode >= 0 ? caller : null, requestCode, started));
        // The start says what a banner the app puts over the screen shows as it comes.
        ((ViewGroup) stack.peek().activity().findViewById(android.R.id.content)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) {
                String shown = LiveScreens.texts(child).trim();
                if (shown.isEmpty()) return;
                System.out.println("over the screen: " + shown.replace('\n', '|'));
                if (overShot == null) return;
                View screen = parent.getRootView();
                screen.measure(View.MeasureSpec.makeMeasureSpec(screenWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(screenHeight(), View.MeasureSpec.EXACTLY));
                screen.layout(0, 0, screenWidth(), screenHeight());
                try {
                    shot(overShot);
                    System.out.println("saved " + overShot);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                overShot = null;
            }
            public void onChildViewRemoved(View parent, View child) {}
        });
        if (under != null && !under.activity().isFinishing()) under.controller.stop();
    }

    /** Closes the screens that finished, each through its lifecycle; the screen under them comes back. */
    private boolean closeFinished() {
        boolean closed = false;
        for (Screen screen : new ArrayList<>(stack)) {
            if (screen.activity().isFinishing() || screen.activity().isDestroyed()) {
                boolean wasTop = screen == stack.peek();
                stack.remove(screen);
                close(screen, wasTop);
                closed = true;
            }
        }
        return closed;
    }

    private void close(Screen screen, boolean resumeUnder) {
        Activity activity = screen.activity();
        if (!activity.isDestroyed()) screen.controller.close();
        // Its windows go with it (dialogs and popups too, which the system removes as leaked).
        for (View window : windows()) {
            if (owner(window) == activity && window.isAttachedToWindow()) activity.getWindowManager().removeViewImmediate(window);
        }
        System.out.println("closed " + activity.getClass().getName());
        if (screen.caller != null && !screen.caller.isFinishing()) {
            shadowOf(screen.caller).receiveResult(screen.started, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        }
        if (resumeUnder && !stack.isEmpty() && !stack.peek().activity().isFinishing()) {
            stack.peek().controller.restart().resume().topActivityResumed(true);
        }
    }

    private void printToasts() {
        List<Toast> shown = shadowOf(app).getShownToasts();
        for (; toastsSeen < shown.size(); toastsSeen++) {
            Toast toast = shown.get(toastsSeen);
            View view = toast.getView();
            String text = view != null ? com.prilelor.livevoice.ui.activity.LiveScreens.texts(view).trim().replace('\n', ' ')
                    : ReflectionHelpers.getField(Shadow.extract(toast), "text");
            System.out.println("toast: " + text);
        }
    }

    /** All windows the app has added, bottom first. */
    private static List<View> windows() {
        return new ArrayList<>(ReflectionHelpers.<List<View>>getField(android.view.WindowManagerGlobal.getInstance(), "mViews"));
    }

    /**
     * The windows a finger reaches, topmost first: the shown windows over the top screen's, down to the
     * first that takes all touches (a dialog, sheet or focusable popup, else the screen itself).
     */
    private List<View> touchable() {
        Activity top = stack.peek().activity();
        List<View> all = windows();
        List<View> reach = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            View window = all.get(i);
            Activity owner = owner(window);
            if (window.getVisibility() != View.VISIBLE || !window.isAttachedToWindow() || (owner != null && owner != top)) continue;
            reach.add(window);
            int flags = ((WindowManager.LayoutParams) window.getLayoutParams()).flags;
            if (window == top.getWindow().getDecorView()
                    || (flags & (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)) == 0) {
                break;
            }
        }
        if (reach.isEmpty()) reach.add(top.getWindow().getDecorView());
        return reach;
    }

    /** The activity whose window or dialog this is, or null for the app's own windows. */
    private static Activity owner(View window) {
        for (Context context = window.getContext(); context != null; ) {
            if (context instanceof Activity) return (Activity) context;
            if (!(context instanceof ContextWrapper)) return null;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static String windowName(View window) {
        if (!(window instanceof com.android.internal.policy.DecorView)) return "popup";
        return ReflectionHelpers.<android.view.Window>getField(window, "mWindow").getCallback().getClass().getName();
    }

    /** Where the system puts the window on the screen, from its gravity, size and offsets. */
    private Rect place(View window) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        Rect out = new Rect();
        Gravity.apply(params.gravity, window.getWidth(), window.getHeight(),
                new Rect(0, 0, screenWidth(), screenHeight()), params.x, params.y, out);
        return out;
    }

    private int screenWidth() {
        return app.getResources().getDisplayMetrics().widthPixels;
    }

    private int screenHeight() {
        return app.getResources().getDisplayMetrics().heightPixels;
    }

    /** A frame: each shown window that asked to be drawn again is drawn (a view's scroll, which moves on only as it draws, goes on). */
    private void drawFrames() {
        for (View window : windows()) {
            if (window.getVisibility() != View.VISIBLE || !window.isAttachedToWindow() || !window.isDirty()) continue;
            if (frame == null) frame = new Canvas(Bitmap.createBitmap(screenWidth(), screenHeight(), Bitmap.Config.ARGB_8888));
            frameTime(window);
            window.draw(frame);
        }
    }

    /** A frame is drawn at the clock's time, as a phone's frame clock gives it (a view's animation runs by it). */
    private static void frameTime(View window) {
        ReflectionHelpers.setField(ReflectionHelpers.getField(window, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
    }

    /** The screen as a user sees it: the top screen's window, and each window over it where the system puts it. */
    private void shot(String file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(screenWidth(), screenHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFF000000);
        Activity top = stack.peek().activity();
        List<View> all = windows();
        for (View window : all.subList(Math.max(0, all.indexOf(top.getWindow().getDecorView())), all.size())) {
            Activity owner = owner(window);
            if (window.getVisibility() != View.VISIBLE || !window.isAttachedToWindow() || (owner != null && owner != top)) continue;
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(((int) (params.dimAmount * 255) << 24));
            }
            Rect at = place(window);
            canvas.save();
            canvas.translate(at.left, at.top);
            frameTime(window);
            window.draw(canvas);
            canvas.restore();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private View find(View root, String name) {
        int id = root.getResources().getIdentifier(name, "id", app.getPackageName());
        View view = id == 0 ? null : findShown(root, v -> v.getId() == id);
        // Else by the text it shows, as a user reads it (without its padding spaces).
        return view != null ? view : findShown(root, v -> v instanceof TextView && name.contentEquals(((TextView) v).getText().toString().trim()));
    }

    /** The view that the test takes and a user can see, else the first that it takes. */
    private View findShown(View root, java.util.function.Predicate<View> test) {
        List<View> all = new ArrayList<>();
        collect(root, test, all);
        for (View v : all) if (visible(v)) return v;
        return all.isEmpty() ? null : all.get(0);
    }

    private static void collect(View view, java.util.function.Predicate<View> test, List<View> into) {
        if (test.test(view)) into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), test, into);
        }
    }

    /** Prints the texts that are on screen. */
    private void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && visible(view)) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }

    /** What left-out.txt says keeps a class out of the build. */
    private static String leftOutReason(String className) throws java.io.IOException {
        String path = className.replace('.', '/');
        for (String line : Files.readAllLines(Paths.get("left-out.txt"))) {
            if (line.startsWith(path + ".")) return line.substring(line.indexOf(' ') + 1);
        }
        return "not on left-out.txt";
    }
}
