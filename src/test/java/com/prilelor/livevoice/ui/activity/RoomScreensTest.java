/*
 * Robolectric tests for creating rooms, room lists, a room's settings, the game tab and the game
 * room, and a game's loading bar. Most tests sign in, create a room through the ActivityAddRoom
 * form with createRoom, then open the screen under test and wait until its texts or lists show
 * that room. started drains the application's started intents until one for the wanted screen
 * appears, so a test can pass over screens the app opens on the way. The game-room test chains
 * these steps: it opens the room from the games tab, waits for the page and the seats, seats the
 * player through the page's script bridge, and then backs out.
 */
package com.prilelor.livevoice.ui.activity;

import static com.prilelor.livevoice.ui.activity.LiveScreens.answer;
import static com.prilelor.livevoice.ui.activity.LiveScreens.app;
import static com.prilelor.livevoice.ui.activity.LiveScreens.await;
import static com.prilelor.livevoice.ui.activity.LiveScreens.call;
import static com.prilelor.livevoice.ui.activity.LiveScreens.find;
import static com.prilelor.livevoice.ui.activity.LiveScreens.host;
import static com.prilelor.livevoice.ui.activity.LiveScreens.open;
import static com.prilelor.livevoice.ui.activity.LiveScreens.signIn;
import static com.prilelor.livevoice.ui.activity.LiveScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.prilelor.livevoice.ui.activity.game.ActivityGame;
import com.prilelor.livevoice.ui.activity.game.LiveVoiceGameRoomActivity;
import com.prilelor.livevoice.ui.fragment.gametab.FragmentGameTab;
import com.prilelor.livevoice.ui.view.web.LoadingView;
import com.prilelor.livevoice.utils.GameJsBridge;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.RoomManager;
import com.prilelor.livevoice.utils.RoomState2;

import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.liveroom.roominfo.RoomInfo;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

import app.adapter.CardListAdapter;
import app.game.ui.GameButtonAdapter;
import app.resources2.IdResources;
import app.resources2.ResourceIds3;
import displaydata.DisplayWebData;
import events.EventInfo;

/** Creating a room, the user's rooms, room discovery, a room's settings, the game room list and the game room. */
@RunWith(RobolectricTestRunner.class)
public class RoomScreensTest {

    /** The next test is a fresh start of the app: a room screen keeps its user's token for the room's requests. */
    @After
    public void noRoomUser() {
        RoomState2.getInstance().setUserToken("");
    }

    private static void createRoom(String name, String gameId) throws Exception {
        // A null game_id makes a plain room; the game tests pass an id so that the room belongs to
        // that game.
        Intent intent = new Intent(app(), ActivityAddRoom.class).putExtra("game_id", gameId);
        ActivityAddRoom add = open(ActivityAddRoom.class, intent);
        ((EditText) add.findViewById(IdResources.roomNameInput)).setText(name);
        add.findViewById(IdResources.submitButton).performClick();
        // A finished form is the sign that creation went through; the empty-name test shows the
        // form stays open when a name is refused.
        await(add::isFinishing);
    }

    private static void awaitText(Activity screen, String text) {
        // Every text under the decor view is collected again on each check, so text that arrives
        // late from the host still matches.
        await(() -> texts(screen.getWindow().getDecorView()).contains(text));
    }

    @Test
    public void aRoomCreatedOnTheAddRoomScreenIsListedAsTheUsersOwnRoom() throws Exception {
        signIn("creator");
        // A null game id makes an ordinary room, which the personal room screen should then list
        // by its name.
        createRoom("Night talk", null);
        awaitText(open(PersonalRoomActivity.class, new Intent(app(), PersonalRoomActivity.class)), "Night talk");
    }

    @Test
    public void theLiveTabsCreateButtonOpensTheAddRoomScreen() throws Exception {
        signIn("roomless");
        com.prilelor.livevoice.ui.fragment.RoomTabsFragment me = com.prilelor.livevoice.ui.fragment.RoomTabsFragment.newInstance("2", "", 0, 0, "test");
        // The fragment is marked as the visible tab, the way a tab page would mark it, before its
        // create button is expected to show.
        me.setUserVisibleHint(true);
        View create = host(me).findViewById(resources.ViewIds.create_room_layout);
        // isShown needs the view and every one of its parents visible, so this waits for the whole
        // layout, not only the button.
        await(create::isShown);
        create.performClick();
        await(() -> {
            // Each check takes the next recorded start, so earlier screens the fragment started
            // are passed over until the add screen's intent comes.
            Intent next = shadowOf(app()).getNextStartedActivity();
            return next != null && ActivityAddRoom.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void anEmptyRoomNameIsRefusedAndTheCounterFollowsTheName() throws Exception {
        signIn("hesitant");
        ActivityAddRoom add = open(ActivityAddRoom.class, new Intent(app(), ActivityAddRoom.class));
        EditText name = add.findViewById(IdResources.roomNameInput);
        name.setText("Twelve chars");
        // The counter shows the name's length over the 30-character limit: "Twelve chars" has 12
        // characters, giving 12/30.
        assertEquals("12/30", ((android.widget.TextView) add.findViewById(IdResources.limitTipsText)).getText().toString());
        name.setText("");
        add.findViewById(IdResources.submitButton).performClick();
        // Runs the main looper's pending work, so whatever the tap set off has happened before the
        // checks.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // Refused: the form stays open, and the host still reports no room for this user, since
        // myRoomId is empty.
        assertFalse(add.isFinishing());
        assertEquals("", ((java.util.Map<?, ?>) call("room/myHome")).get("myRoomId"));
    }

    @Test
    public void theRoomListPageShowsTheRoomsOthersOpened() throws Exception {
        signIn("host");
        createRoom("Morning tea", null);
        signIn("guest");
        Intent intent = new Intent(app(), ActivityRoomList.class).putExtra("type", "1").putExtra("title", "Popular");
        ActivityRoomList page = open(ActivityRoomList.class, intent);
        // The adapter may not be set yet, so the wait null-checks it before reading the cards.
        RecyclerView list = find(page.getWindow().getDecorView(), RecyclerView.class);
        // Each card is cast to RoomInfo so that the names can be compared; the room another user
        // made must be among them.
        await(() -> list.getAdapter() != null && ((CardListAdapter) list.getAdapter()).getCards().stream()
                .anyMatch(room -> "Morning tea".equals(((RoomInfo) room).getName())));
    }

    @Test
    public void roomSettingsShowTheRoomsNameAndChatMode() throws Exception {
        signIn("admin");
        createRoom("Quiet room", null);
        // The chat mode is set through the host's API with the owner's token; the answer's code is
        // a Double, hence 200.0 rather than 200.
        assertEquals(200.0, answer(GeneralPreference.getToken(), "room/chatMode?chatMode=1").get("code"));
        // The room is addressed by the signed-in user's fun id.
        Intent intent = new Intent(app(), RoomSettingsActivity.class).putExtra("roomId", GeneralPreference.getFunId());
        RoomSettingsActivity settings = open(RoomSettingsActivity.class, intent);
        awaitText(settings, "Quiet room");
        // Chat mode 1 must show as the chatModeOneLabel string, read through the screen so that it
        // matches the app's resources.
        awaitText(settings, settings.getString(ResourceIds3.chatModeOneLabel));
    }

    /** Waits for the app to start a screen of this type (passing over others it starts); returns the start's intent. */
    private static Intent started(Class<? extends Activity> screen) {
        // A one-element array lets the lambda keep the intent it found, since captured locals must
        // be effectively final.
        Intent[] got = {null};
        await(() -> {
            Intent next = shadowOf(app()).getNextStartedActivity();
            // Intents for other screens are taken and dropped; once a match is stored, later
            // checks that find nothing do not clear it.
            if (next != null && screen.getName().equals(next.getComponent().getClassName())) got[0] = next;
            return got[0] != null;
        });
        return got[0];
    }

    @Test
    public void aGameOnTheGamesTabOpensTheGameRoomWithARoomsSeatsAndTheGamesPageWhichSeatsThePlayerAndBackLeavesIt() throws Exception {
        signIn("ludoHost");
        // Game id "1" makes a room for that game; the page the game room loads later is
        // game/1/index.html.
        createRoom("Ludo table", "1");
        // The host's own entry into the room is taken here, so it cannot be mistaken for the game
        // room started later.
        started(LiveVoiceRoomActivity.class); // the host enters their room once it plays the game
        // The player's id is kept to find them in a seat after pickMic.
        String player = signIn("ludoPlayer");
        FragmentGameTab games = FragmentGameTab.Companion.newInstance();
        View tab = host(games).getWindow().getDecorView();
        games.setUserVisibleHint(true);
        // The games list is the RecyclerView whose adapter is a GameButtonAdapter and that already
        // has rows; other RecyclerViews on the tab are skipped.
        Predicate<RecyclerView> buttons = list -> list.getAdapter() instanceof GameButtonAdapter && list.getChildCount() > 0;
        await(() -> find(tab, RecyclerView.class, buttons) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a tap, not a double tap
        find(tab, RecyclerView.class, buttons).getChildAt(0).performClick();
        // The game room is opened with the intent the tap started, after any other started screens
        // have been passed over.
        LiveVoiceGameRoomActivity room = open(LiveVoiceGameRoomActivity.class, started(LiveVoiceGameRoomActivity.class));
        WebView page = find(room.getWindow().getDecorView(), WebView.class);
        Set<String> loaded = new HashSet<>(); // the game's page, and the scripts the room runs on it
        await(() -> {
            // Only the last loaded URL is exposed, so each check adds it to the set; the game's
            // page is still found if scripts load after it.
            loaded.add(shadowOf(page).getLastLoadedUrl());
            // The wait also needs the seat adapter to show exactly RoomManager's seat list, and
            // not an empty one, before the seats are checked.
            return loaded.contains(backend.LocalBackend.start() + "game/1/index.html") && room.getMicAdapter().getItemCount() == RoomManager.getInstance().getMicList().size() && room.getMicAdapter().getItemCount() > 0;
        });
        assertNotNull(LiveScreens.row(room.binding.overlay.seatList, 2)); // the seat row shows the seats side by side, not one a screen
        ((GameJsBridge) shadowOf(page).getJavascriptInterface("fun")).pickMic();
        // The player counts as seated once some seat's broadcaster has the player's uid.
        await(() -> RoomManager.getInstance().getMicList().stream().anyMatch(seat -> player.equals(seat.getBroadcaster().getUser().getUid())));
        // The gift sheet opens from the room's bottom bar (its behaviour needs the sheet in a CoordinatorLayout).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The wait reads the sheet's BottomSheetBehavior state, so it passes only when the sheet
        // is fully expanded.
        room.binding.viewD.viewC.performClick();
        await(() -> BottomSheetBehavior.from(room.binding.bottomSheet).getState() == BottomSheetBehavior.STATE_EXPANDED);
        // So does its chat bar, once the room server has told the room its chat mode.
        room.binding.viewD.chatButton.performClick();
        // Checked straight after the chat button tap, with no wait.
        assertEquals(View.VISIBLE, room.binding.messageInputLayout.getRoot().getVisibility());
        // Back closes the chat bar and the gift sheet, then leaves the game, once the room server answers.
        await(() -> {
            // Back is pressed on each check: the chat bar, the gift sheet and then the room each
            // take one press.
            room.onBackPressed();
            return room.isFinishing();
        });
    }

    /** A game's info may list no extra packages; a download's progress then still shows on its loading bar. */
    @Test
    public void aGamesLoadingBarShowsADownloadsProgressWhenTheGameListsNoExtraPackages() throws Exception {
        signIn("waiter");
        // The game screen serves only as the view's context; empty DisplayWebData lists no extra
        // packages, and the listener does nothing.
        LoadingView loading = new LoadingView(open(ActivityGame.class, new Intent(app(), ActivityGame.class)));
        loading.bindConfig(new DisplayWebData(), new LoadingView.LoadingListener() {
            @Override public void downloadFailed(String message) { }
            @Override public void downloadFinish() { }
            @Override public void loadNormal() { }
        });
        EventInfo downloading = new EventInfo();
        downloading.type = 1;
        downloading.projectName = "ludo";
        downloading.status = 3;
        downloading.progress = 40;
        // An event for the project "ludo" with progress 40 must move the loading bar to 40.
        loading.handleEvent(downloading);
        assertEquals(40, loading.binding.loadingExpGame.getProgress());
    }

    @Test
    public void aRoomOpenedForAGameIsListedInTheGameRooms() throws Exception {
        signIn("player");
        createRoom("Ludo night", "ludo");
        // The host's game list is awaited first, so the screen check below does not race the
        // room's listing.
        await(() -> String.valueOf(call("game/list?page=1")).contains("Ludo night"));
        // ActivityGame must then show the room's name among its texts.
        awaitText(open(ActivityGame.class, new Intent(app(), ActivityGame.class)), "Ludo night");
    }
}
