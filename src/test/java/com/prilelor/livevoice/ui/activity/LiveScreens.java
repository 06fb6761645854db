package com.prilelor.livevoice.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.prilelor.livevoice.utils.GeneralPreference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** What the live screen tests share: the device and backend set up as the start does, sign-in, waiting. */
public final class LiveScreens {

    private LiveScreens() {
    }

    /** Sets the device id and starts the backend, as the start does; returns the backend's base URL. */
    public static String host() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-host");
        return backend.LocalBackend.start();
    }

    /** Signs a user in on the backend as another client would; returns the login's data (uid, token, ...). */
    public static Map<?, ?> login(String name) throws Exception {
        Request request = new Request.Builder().url(host() + "user/login?loginType=1&userId=" + name + "&accessToken=" + name).build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        return (Map<?, ?>) new Gson().fromJson(body, Map.class).get("data");
    }

    /** Signs a user in and makes the app act as that user; returns the user's uid. */
    public static String signIn(String name) throws Exception {
        Map<?, ?> user = login(name);
        GeneralPreference.putString3("token", (String) user.get("token"));
        GeneralPreference.setLogined(true);
        return (String) user.get("uid");
    }

    /** Calls the backend as the given token's user, as another client would; returns the answer's data. */
    public static Object call(String token, String pathAndQuery) throws Exception {
        Request request = new Request.Builder().url(host() + pathAndQuery).header("token", token).build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        return new Gson().fromJson(body, Map.class).get("data");
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The view of a list's row, laying the list out on a phone-sized area first (null while the row is not there). */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Idles the main looper until the condition holds (requests run on real threads), for at most ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            Thread.sleep(10);
        }
    }
}
