package com.pelvefen.masti;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

/**
 * The host's and the user's part of a run: Robolectric has made the manifest's Application; this opens
 * the launcher activity with a MAIN intent, follows each activity the app starts, and takes the
 * user's actions from standard input ({@code tap NAME}, {@code type NAME TEXT}, {@code back},
 * {@code shot FILE}, {@code screen}). Not a test: {@link Start} runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    private final Deque<Activity> stack = new ArrayDeque<>();
    private Application app;

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The device's id, which a phone has and Robolectric leaves unset.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-host");
        backend.LocalBackend.start();
        System.out.println("application " + app.getClass().getName());
        settle();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        String launcher = launchers.get(0).activityInfo.name;
        try {
            main.setClassName(app, launcher);
            open(Class.forName(launcher).asSubclass(Activity.class), main);
        } catch (ClassNotFoundException e) {
            System.out.println("not built: " + launcher + " (" + leftOutReason(launcher) + ")");
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            act(line.trim());
            settle();
        }
    }

    private void act(String line) throws Exception {
        String[] words = line.split("\\s+", 3);
        Activity current = stack.peek();
        if (words[0].isEmpty()) {
            return;
        }
        if (current == null) {
            System.out.println("no activity is open");
            return;
        }
        View root = current.getWindow().getDecorView();
        switch (words[0]) {
            case "tap": {
                View view = find(root, words[1]);
                System.out.println(view == null ? "no view " + words[1] : "tapped " + words[1]);
                // A finger's tap lands on the row or button that holds the text it hit.
                while (view != null && !view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
                if (view != null) view.performClick();
                break;
            }
            case "type": {
                View view = find(root, words[1]);
                if (view instanceof EditText) ((EditText) view).setText(words.length > 2 ? words[2] : "");
                System.out.println(view instanceof EditText ? "typed into " + words[1] : "no text field " + words[1]);
                break;
            }
            case "back":
                current.onBackPressed();
                break;
            case "shot": {
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (OutputStream out = new FileOutputStream(words[1])) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("saved " + words[1]);
                break;
            }
            case "screen":
                System.out.println("screen " + current.getClass().getName());
                printTexts(root);
                break;
            default:
                System.out.println("unknown action: " + line);
        }
    }

    /** Runs the main looper and follows started activities until the app is idle. */
    private void settle() throws Exception {
        for (int quiet = 0; quiet < 5; ) {
            // The app's clock runs with the host's, so frames are drawn and delayed work comes due.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(40));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
                } catch (ClassNotFoundException e) {
                    String name = next.getComponent().getClassName();
                    System.out.println("not built: " + name + " (" + leftOutReason(name) + ")");
                }
                quiet = 0;
            } else {
                while (!stack.isEmpty() && stack.peek().isFinishing()) {
                    Activity closed = stack.pop();
                    System.out.println("closed " + closed.getClass().getName());
                    giveResult(closed);
                }
                quiet++;
                Thread.sleep(40);
            }
        }
    }

    /** Hands a closed screen's result to the screen under it, when that one started it for a result. */
    private void giveResult(Activity closed) {
        if (stack.isEmpty()) return;
        try {
            shadowOf(stack.peek()).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
        } catch (RuntimeException notForResult) {
            // started without asking for a result
        }
    }

    private void open(Class<? extends Activity> type, Intent intent) {
        System.out.println("opened " + type.getName());
        stack.push(Robolectric.buildActivity(type, intent).setup().get());
    }

    private View find(View root, String name) {
        int id = root.getResources().getIdentifier(name, "id", app.getPackageName());
        View view = id == 0 ? null : root.findViewById(id);
        return view != null ? view : findByText(root, name);
    }

    private View findByText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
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
