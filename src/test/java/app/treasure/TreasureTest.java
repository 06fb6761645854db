/*
 * Exercises the treasure box on a signed-in room visit in two ways. One test credits 30 diamonds,
 * spends them on a 30-rose gift to the user themself, opens the box through the game entrance, and
 * waits for a dialog showing 30%. The other hands a box view a level-1 response with 40 experience
 * and reads 40% from its texts. The after-hook signs out, so no session carries into the next
 * test.
 */
package app.treasure;

import static com.prilelor.livevoice.ui.activity.LiveScreens.await;
import static com.prilelor.livevoice.ui.activity.LiveScreens.texts;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.google.gson.Gson;
import com.prilelor.livevoice.model.liveroom.common.entrance.Entrance;
import com.prilelor.livevoice.net.message.GameId;
import com.prilelor.livevoice.net.message.NtGift;
import com.prilelor.livevoice.net.message.NtTreasureDetailV2;
import com.prilelor.livevoice.net.message.NtTreasureInfo;
import com.prilelor.livevoice.net.message.NtTreasuresResponse;
import com.prilelor.livevoice.ui.activity.LiveScreens;
import com.prilelor.livevoice.utils.DialogHelper;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.game.GameEntranceClickListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** The treasure box: a room's entrance opens it, showing how full the room's gifts have made it. */
@RunWith(RobolectricTestRunner.class)
public class TreasureTest {

    @After
    public void signOut() {
        LiveScreens.signOut();
    }

    @Test
    public void theTreasureEntranceOpensTheRoomsBoxAsFullAsItsGiftsMadeIt() {
        LiveScreens.Visit visit = new LiveScreens.Visit("tess", "tess");
        String me = GeneralPreference.getUserId();
        // Credits 30 diamonds; the wait below takes a zero balance as the sign that the gift was
        // charged.
        backend.LocalBackend.get().creditDiamonds(me, 30);
        // The only receiver is the signed-in user, so the gift's value goes to that user's own
        // room.
        RoomCommandHelper.sendGift(NtGift.newBuilder().setId("101").setName("Rose").setCount(30).build(), Collections.singletonList(me), "gift", false, 0, "", "");
        // The gift settles asynchronously, so the box is opened only after the balance is spent.
        await("the gift", () -> backend.LocalBackend.get().diamondsOf(me) == 0);
        // The entrance is built from JSON holding only a name, which is set to the treasure game's
        // id number as text.
        Entrance treasure = new Gson().fromJson("{\"name\":\"" + GameId.Treasure.getNumber() + "\"}", Entrance.class);
        // The room screen's music-setting view is passed as the clicked view.
        new GameEntranceClickListener(treasure, null, "room").onClick(visit.room.binding.toolbarBinding.musicSetting);
        // The box opens in a dialog, so the wait reads the texts of the latest dialog's decor view
        // until they include 30%.
        await("the box", () -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("30%"));
    }

    @Test
    public void aBoxWhoseLevelHasNoPrizesStillShowsHowFullItIs() {
        LiveScreens.Visit visit = new LiveScreens.Visit("tara", "tara");
        TreasureChestView box = new TreasureChestView(visit.room, "room", new DialogHelper());
        // Both the info and the single treasure entry are at level 1 with 40 experience, and no
        // prizes are added, yet the view must still render 40%.
        box.setData(NtTreasuresResponse.newBuilder().setInfo(NtTreasureInfo.newBuilder().setLevel(1).setExpr(40))
                .addTreasures(NtTreasureDetailV2.newBuilder().setLevel(1).setExpr(40)).build());
        assertTrue(texts(box).contains("40%"));
    }
}
