/*
 * Tests the menu that floats over a chat message when it is long-pressed. chatWith signs a user
 * in, waits for the IM SDK to log in as that user's fun id, starts the chat through ChatUtils and
 * opens the started ActivityChat. The test sends a text, long-presses it, checks which menu items
 * show, copies it and checks the clipboard. After each test the IM session and the sign-in are
 * both ended.
 */
package app.overlay;

import static com.prilelor.livevoice.ui.activity.LiveScreens.actAs;
import static com.prilelor.livevoice.ui.activity.LiveScreens.app;
import static com.prilelor.livevoice.ui.activity.LiveScreens.await;
import static com.prilelor.livevoice.ui.activity.LiveScreens.find;
import static com.prilelor.livevoice.ui.activity.LiveScreens.login;
import static com.prilelor.livevoice.ui.activity.LiveScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.custom.imsdk.v2.V2TIMManager;
import com.pelvefen.masti.R;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.chat.ChatUtils;
import com.pelvefen.masti.ui.activity.ActivityChat;
import com.prilelor.livevoice.ui.activity.LiveScreens;
import com.prilelor.livevoice.utils.GeneralPreference;
import app.singleton.InstanceHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.resources2.IdResources;

/** A chat message's long-press menu, floated over the message: what it offers for one's own text, and its copy. */
@RunWith(RobolectricTestRunner.class)
public class MessageMenuTest {

    /**
     * Runs after every test, so the next test's login meets no leftover IM or app session.
     */
    @After
    public void signOut() {
        InstanceHolder.Companion.getInstance().logout2(LiveScreens.IGNORE);
        LiveScreens.signOut();
    }

    /** The chat with the other user, open as the signed-in user's IM session (as the sign-in starts it). */
    public static ActivityChat chatWith(Map<?, ?> other, String me) {
        // actAs makes the logged-in account current and returns its data, which includes the funid
        // used next.
        Map<?, ?> mine = actAs(login(me));
        UserManager users = UserManager.getInstance(app());
        // The funid is read as a Number and converted to long, so any numeric type in the map
        // works.
        users.setFunId(((Number) mine.get("funid")).longValue());
        users.setUserImAppId("1400");
        // The IM session counts as ready once the SDK's logged-in user equals the stored fun id.
        await("the IM session", () -> GeneralPreference.getFunId().equals(V2TIMManager.getInstance().getLoginUser()));
        String uid = (String) other.get("uid");
        // The other user's uid fills both id arguments, and their userName is the title.
        ChatUtils.getInstance().startTalkActivity(app(), uid, uid, "", (String) other.get("userName"), "message");
        // The chat is opened from the exact intent that startTalkActivity recorded on the shadow
        // application.
        return open(ActivityChat.class, shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void longPressingOnesOwnTextOffersCopyAndCopiesIt() {
        ActivityChat chat = chatWith(login("menuOther"), "menuMe");
        ((EditText) chat.findViewById(R.id.chat_input)).setText("copy me");
        chat.findViewById(R.id.chat_send).performClick();
        View root = chat.getWindow().getDecorView();
        // The sent bubble appears asynchronously, so the test waits until a view shows the text.
        await("the sent message", () -> LiveScreens.text(root, "copy me") != null);

        LiveScreens.text(root, "copy me").performLongClick();
        AnchorOverlayView menu = find(root, AnchorOverlayView.class);
        // For one's own text, copy is visible and report is gone.
        assertEquals(View.VISIBLE, menu.findViewById(IdResources.copy).getVisibility());
        assertEquals(View.GONE, menu.findViewById(IdResources.report).getVisibility());
        menu.findViewById(IdResources.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the message text as the first item of the primary clip.
        assertEquals("copy me", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // After copying, no overlay view is left in the window, so the menu closed itself.
        assertNull(find(root, AnchorOverlayView.class));
    }
}
