/*
 * Signs in, stores one welcome phrase through the chat API, and shows the welcome list in a dialog
 * on a bare activity for the id newcomer-9. Tapping the list's single row must deliver that
 * phrase, from the signed-in user, to the newcomer in the local backend. Tapping the header must
 * then start the edit screen with the newcomer's id as its toUid extra.
 */
package app.welcome;

import static com.prilelor.livevoice.ui.activity.LiveScreens.await;
import static com.prilelor.livevoice.ui.activity.LiveScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.prilelor.livevoice.model.chat.ChatApiImpl;
import com.prilelor.livevoice.ui.activity.chat.ActivityWelcomeChatEdit;
import com.prilelor.livevoice.utils.DialogHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import app.gift.WelcomeChatView;
import app.ui.binding2.ProfileBinding;

/** The welcome a room member sends a newcomer from the room's welcome list, and its edit screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeFlowTest {

    @Test
    public void aWelcomePhraseTappedInTheListReachesTheNewcomer() throws Exception {
        String uid = signIn("greeter");
        boolean[] added = {false};
        // The add completes through an observable; the flag records whether the result was ok, and
        // the wait below blocks until it is set.
        ChatApiImpl.get().addWelcome("Welcome to the room!").subscribe(r -> added[0] = r.isOk());
        await(() -> added[0]);
        // A bare AppCompatActivity hosts the welcome view and its dialog.
        AppCompatActivity room = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        DialogHelper dialog = new DialogHelper();
        WelcomeChatView view = new WelcomeChatView(room, "newcomer-9", "1700000000", dialog);
        dialog.showSimpleDialog(room, view, true);
        // The list and header views are bound from the view's first child.
        ProfileBinding list = ProfileBinding.bind(view.getChildAt(0));
        // The list loads the one stored phrase as its only row.
        await(() -> list.listView.getChildCount() == 1);
        list.listView.getChildAt(0).performClick();
        // Delivery is asynchronous, so the test polls the backend until the newcomer has a
        // welcome.
        await(() -> !backend.LocalBackend.get().welcomesOf("newcomer-9").isEmpty());

        List<Map<String, String>> got = backend.LocalBackend.get().welcomesOf("newcomer-9");
        assertEquals("Welcome to the room!", got.get(0).get("text"));
        assertEquals(uid, got.get(0).get("fromUid"));

        list.headerLayout.performClick();
        // Robolectric records the activities started from the application; the next one is the
        // intent from the header tap.
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityWelcomeChatEdit.class.getName(), edit.getComponent().getClassName());
        assertEquals("newcomer-9", edit.getStringExtra("toUid"));
    }
}
