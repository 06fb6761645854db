package com.pelvefen.masti.ui.activity;

import static com.pelvefen.masti.ui.activity.Screens.await;
import static com.pelvefen.masti.ui.activity.Screens.host;
import static com.pelvefen.masti.ui.activity.Screens.open;
import static com.pelvefen.masti.ui.activity.Screens.signIn;
import static org.junit.Assert.assertNotEquals;

import android.app.Dialog;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** App update: the main page reads the server's update offer and shows its dialog when the offered version is newer. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    private static Map<String, Object> offer(int versionCode) {
        return Map.of("updateType", 0, "updateMode", 1, "versionCodes", List.of(versionCode),
                "title", "A new Masti is here", "updateAction", "https://update.example/masti", "canUseNormal", true);
    }

    private static String message(Dialog dialog) {
        TextView text = dialog.findViewById(android.R.id.message);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheUpdateDialog() {
        host();
        signIn("9000000041");
        backend.LocalBackend.get().configs().setSetting("appUpdateConfig", offer(2));
        open(ActivityMainPage.class);
        await("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                && "A new Masti is here".equals(message(ShadowDialog.getLatestDialog())));
    }

    @Test
    public void theSameVersionAsInstalledShowsNoDialog() {
        host();
        signIn("9000000042");
        backend.LocalBackend.get().configs().setSetting("appUpdateConfig", offer(1));
        backend.LocalBackend.get().configs().setSetting("urlAbout", "https://about.example/1");
        open(ActivityMainPage.class);
        await("the common settings", () -> "https://about.example/1".equals(AdminConfig.urlAbout));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertNotEquals("A new Masti is here", shown == null ? null : message(shown));
    }
}
