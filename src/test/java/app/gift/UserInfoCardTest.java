/*
 * Robolectric tests that put a UserInfoCardView for one room user into a bare AppCompatActivity,
 * click its buttons and check the results. The tests check the name shown, the follow recorded on
 * the server for the signed-in viewer, the gift button posting a room message and dismissing the
 * card, and the profile and chat buttons starting activities with the user's ids. Each test first
 * calls LiveScreens.host() and signs a viewer in, and signs out in a finally block so the next
 * test starts without a session.
 */
package app.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prilelor.livevoice.net.message.NtUser;
import com.prilelor.livevoice.net.message.NtVoiceRoomPosition;
import com.prilelor.livevoice.net.message.NtVoiceRoomUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.event.model.RoomMessage;
import app.resources2.ResourceIds2;
import events.EventBus;
import events.EventHandler;
import com.prilelor.livevoice.ui.activity.LiveScreens;
import com.pelvefen.masti.ui.activity.ActivityUserPage;

/** The user info card a room opens when a user is tapped. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoCardTest {

    /**
     * The follow is checked twice: on the card's label at once, and on the server through the
     * viewer's token, which may lag behind the click. The gift click is checked only through the
     * messages captured for room 6.
     */
    @Test
    public void theCardShowsTheUserFollowsThemAndItsGiftButtonOpensTheGiftPanelForThem() {
        LiveScreens.host();
        // The token belongs to the viewer signed in here and is later used to ask the server
        // whether this viewer follows carol.
        String token = (String) LiveScreens.signInRtm("cardFan").get("token");
        // Logging carol in gives her a real server uid, so the follow has an existing account to
        // point at.
        String carolUid = (String) LiveScreens.login("carol").get("uid");
        AppCompatActivity room = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NtUser owner = NtUser.newBuilder().setUid("1").setName("owner").build();
        NtVoiceRoomUser carol = NtVoiceRoomUser.newBuilder().setUser(NtUser.newBuilder().setUid(carolUid).setName("carol")).build();
        // A one-element array lets the dismiss lambda set a flag that the test can read
        // afterwards.
        boolean[] dismissed = {false};
        List<RoomMessage> posted = new ArrayList<>();
        // Registers a handler on the event bus that collects room 6's messages into posted. The
        // finally block must unregister it, or it would keep collecting in later tests.
        EventHandler room6 = LiveScreens.roomMessages(6L, posted);
        try {
            UserInfoCardView card = new UserInfoCardView(room, owner, carol, false, false, "mic", new ArrayList<>(), () -> dismissed[0] = true);
            room.setContentView(card);
            assertEquals("carol", ((TextView) card.findViewById(ResourceIds2.user_name)).getText().toString());

            TextView followText = card.findViewById(ResourceIds2.follow_text);
            card.findViewById(ResourceIds2.follow_button).performClick();
            // The label reads the following string right after the click, before the server is
            // known to have the follow.
            assertEquals(room.getString(app.resources2.ResourceIds3.following), followText.getText().toString());
            // The follow is the user's, as their Following list has it.
            LiveScreens.await("the follow", () -> Boolean.TRUE.equals(LiveScreens.call(token, "followAction/hasFollow?followUid=" + carolUid)));

            card.findViewById(ResourceIds2.gift_button).performClick();
            // Exactly one message is posted. Its first item is a seat position whose broadcaster
            // is carol, which shows that the gift panel targets her.
            assertEquals(1, posted.size());
            assertEquals(carolUid, ((NtVoiceRoomPosition) posted.get(0).items.get(0)).getBroadcaster().getUser().getUid());
            // The gift click also runs the dismiss callback passed to the constructor.
            assertTrue(dismissed[0]);
        } finally {
            // Unregistering before sign-out keeps room 6's handler from outliving this test.
            EventBus.getInstance().unregister(room6);
            LiveScreens.signOut();
        }
    }

    @Test
    public void itsProfileButtonOpensTheUsersPage() {
        LiveScreens.host();
        LiveScreens.signInRtm("cardViewer");
        AppCompatActivity room = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // uid and funUid are both 42, so the userId extra checked below is 42 whichever of the two
        // the card passes.
        NtVoiceRoomUser dora = NtVoiceRoomUser.newBuilder().setUser(NtUser.newBuilder().setUid("42").setFunUid("42").setName("dora")).build();
        try {
            UserInfoCardView card = new UserInfoCardView(room, NtUser.newBuilder().setUid("1").build(), dora, false, false, "mic", new ArrayList<>(), () -> {});
            room.setContentView(card);
            card.findViewById(ResourceIds2.profile_button).performClick();
            // Robolectric records the activity intents the application starts; this pops the one
            // the profile click started.
            Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Resolving through the package manager confirms that the intent targets
            // ActivityUserPage.
            assertEquals(ActivityUserPage.class.getName(), page.resolveActivity(room.getPackageManager()).getClassName());
            assertEquals("42", page.getStringExtra("userId"));
        } finally {
            LiveScreens.signOut();
        }
    }

    @Test
    public void itsChatButtonOpensTheChatWithTheUsersWholeName() {
        LiveScreens.host();
        LiveScreens.signInRtm("cardChatter");
        AppCompatActivity room = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A name with spaces and an ampersand shows whether the chat receives the name whole and
        // unaltered.
        NtVoiceRoomUser tom = NtVoiceRoomUser.newBuilder().setUser(NtUser.newBuilder().setUid("43").setFunUid("43").setName("Tom & Jerry")).build();
        try {
            UserInfoCardView card = new UserInfoCardView(room, NtUser.newBuilder().setUid("1").build(), tom, false, false, "mic", new ArrayList<>(), () -> {});
            room.setContentView(card);
            card.findViewById(ResourceIds2.chat_button).performClick();
            Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("Tom & Jerry", chat.getStringExtra("name"));
            assertEquals("43", chat.getStringExtra("uid"));
        } finally {
            LiveScreens.signOut();
        }
    }
}
