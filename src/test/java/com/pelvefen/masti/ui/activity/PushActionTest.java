/*
 * Drives the app's Firebase messaging service with hand-built push data and checks what reaches
 * the notification manager. Each test first signs in through the code screen and opens the main
 * page, so the service handles the push for a signed-in user. The first test reads the shown
 * notification's content intent to learn which screen a tap would start. The second reads the
 * share of devices stored for this device, pushes percent ranges on either side of it and counts
 * the notifications posted.
 */
package com.pelvefen.masti.ui.activity;

import static com.pelvefen.masti.ui.activity.Screens.await;
import static com.pelvefen.masti.ui.activity.Screens.host;
import static com.pelvefen.masti.ui.activity.Screens.open;
import static com.pelvefen.masti.ui.activity.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.pelvefen.masti.model.jpush.MyFirebaseMessagingService;
import com.prilelor.base.util.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The router: an action the server sends in a push routes the tapped notification to its screen. */
@RunWith(RobolectricTestRunner.class)
public class PushActionTest {

    @Test
    public void aPushedActionOpensItsScreenFromTheNotification() {
        Application app = host();
        signIn("9000000043");
        open(ActivityMainPage.class);

        Bundle data = new Bundle();
        // The target names the package, the activity class and a userId query, and the test
        // expects the tap to start that class with a userId extra of "42".
        data.putString("target", "app://pkg/com.pelvefen.masti/com.pelvefen.masti.ui.activity.ActivityUserPage?userId=42");
        data.putString("title", "Asha is live");
        data.putString("messageBody", "Come and listen");
        // The service is built through its lifecycle, then fed the bundle directly as a
        // RemoteMessage, the way a delivered push arrives.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting may follow asynchronous work, so this polls until the notification with id 0
        // exists before reading it.
        await("the notification", () -> shadowOf(notifications).getNotification(0) != null);
        Notification shown = shadowOf(notifications).getNotification(0);
        // The shadow of the pending intent hands back the Intent it wraps, which is what a tap
        // would send.
        Intent tapped = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ActivityUserPage.class.getName(), tapped.getComponent().getClassName());
        assertEquals("42", tapped.getStringExtra("userId"));
    }

    @Test
    public void aPushForAShareOfDevicesShowsOnlyWhereTheDevicesShareFalls() {
        Application app = host();
        signIn("9000000044");
        open(ActivityMainPage.class);
        // The share is written during the main page's start, and -1 is the unset default, so this
        // waits until a real value is stored.
        await("the device's share", () -> SharedPrefs.getPreferPercentNumb(app, -1) != -1);
        int share = SharedPrefs.getPreferPercentNumb(app, -1);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A range starting one above the share leaves this device out: with share 37, 38 to 100
        // excludes it, so nothing may be posted.
        push("{\"percentLimit\":true,\"startIndex\":" + (share + 1) + ",\"endIndex\":100}");
        assertEquals(0, shadowOf(notifications).size());
        // With share 37 the range 0 to 37 ends on the device's own share, so its end counts as
        // inside and one notification is expected.
        push("{\"percentLimit\":true,\"startIndex\":0,\"endIndex\":" + share + "}");
        assertEquals(1, shadowOf(notifications).size());
    }

    private static void push(String limit) {
        Bundle data = new Bundle();
        data.putString("title", "Asha is live");
        data.putString("messageBody", "Come and listen");
        data.putString("pushLimitType", limit);
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        // Runs the main thread's queued tasks so any posting has finished before the caller counts
        // notifications.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
