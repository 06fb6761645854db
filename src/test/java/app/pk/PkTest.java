/*
 * Robolectric tests of a room's PK. Each test enters a room through Visit and drives the PK
 * through the PkView dialog, GameApiImpl or raw server calls via LiveScreens.call. It then waits
 * for the effects: the PK bar, chat lines, seat scores, the result dialog, and the local backend's
 * pkOf, a string of state and length or id such as "WAITING 15". Waits use await because server
 * pushes reach the room asynchronously.
 */
package app.pk;

import static com.prilelor.livevoice.ui.activity.LiveScreens.await;
import static com.prilelor.livevoice.ui.activity.LiveScreens.seatView;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.protobuf.ByteString;
import com.prilelor.livevoice.model.liveroom.common.entrance.pk.PkTimeConfig;
import com.prilelor.livevoice.model.game.GameApiImpl;
import com.prilelor.livevoice.net.message.NtGift;
import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.livevoice.net.message.RmMessageType;
import com.prilelor.livevoice.ui.activity.LiveScreens;
import com.prilelor.livevoice.utils.DialogHelper;
import com.prilelor.livevoice.utils.RoomCommandHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import com.prilelor.livevoice.ui.activity.LiveScreens.Visit;
import app.adapter.MessageCardAdapter;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;
import app.resources2.IdResources;
import view.pk.PkView;

/**
 * A room's PK: the PK dialog lists the lengths offered and the one picked is sent with confirm; the
 * server tells the room when it starts (a chat line) and how it scores (the seats' scores); the
 * room's PK bar follows the PK's state and both camps' scores, and starts and ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class PkTest {

    @Test
    public void thePickedLengthSetsUpAWaitingPkInTheRoom() throws Exception {
        Visit visit = new Visit("paula", "paula");
        // Two offered lengths, 10 and 15, so the time list should show two rows.
        PkTimeConfig config = new Gson().fromJson("{\"times\":[{\"time\":\"10\"},{\"time\":\"15\"}]}", PkTimeConfig.class);
        DialogHelper dialog = new DialogHelper();
        PkView pk = new PkView(visit.room, config, dialog);
        dialog.showSimpleDialog(visit.room, pk, true);
        RecyclerView times = pk.findViewById(IdResources.time_list);
        // Rows are bound asynchronously, so the test waits for both before clicking.
        await(() -> times.getChildCount() == 2);
        // Before confirm the backend has no PK for the room.
        assertNull(backend.LocalBackend.get().pkOf(visit.roomId));

        // Row index 1 is the second length, 15, which the backend then reports as "WAITING 15".
        times.getChildAt(1).performClick();
        pk.findViewById(IdResources.confirm_button).performClick();
        await(() -> backend.LocalBackend.get().pkOf(visit.roomId) != null);
        assertEquals("WAITING 15", backend.LocalBackend.get().pkOf(visit.roomId));
    }

    @Test
    public void aStartedPkShowsWhoStartedItInTheRoomChat() throws Exception {
        Visit visit = new Visit("piet", "piet");
        MessageCardAdapter chat = visit.room.getMMessageAdapter();
        int before = chat.getItemCount();
        // subscribe with no handlers only triggers the request. createPk adds one chat line and
        // startPk a second.
        GameApiImpl.get().createPk(visit.roomId, "10").subscribe();
        await(() -> chat.getItemCount() == before + 1);
        GameApiImpl.get().startPk(visit.roomId).subscribe();
        await(() -> chat.getItemCount() == before + 2);
        // The line at before + 1 is the one added by the start, so it names the starter.
        View line = LiveScreens.row(visit.room.getMImList(), before + 1);
        assertEquals(visit.me.get("userName") + " started the PK", ((TextView) line.findViewById(ResourceIds2.pkMessageView)).getText().toString());
    }

    @Test
    public void aPkLineWhoseDataDoesNotParseIsLeftEmptyInTheRoomChat() throws Exception {
        Visit visit = new Visit("pedro", "pedro");
        MessageCardAdapter chat = visit.room.getMMessageAdapter();
        int before = chat.getItemCount();
        // A PK screen message whose data is the single byte shown is added straight to the
        // adapter. The test name says this data does not parse, and the line it makes stays empty
        // instead of failing.
        chat.addMessage(RmMessage.newBuilder().setChannelId(visit.roomId).setType(RmMessageType.RM_PK_PUBLIC_SCREEN_MESSAGE)
                .setData(ByteString.copyFrom(new byte[]{8})).build(), false);
        View line = LiveScreens.row(visit.room.getMImList(), before);
        assertEquals("", text(line, ResourceIds2.pkMessageView));
    }

    @Test
    public void aPkSetUpShowsThePkBarWhereTheOwnerStartsIt() throws Exception {
        Visit visit = new Visit("petra", "petra");
        View bar = visit.room.findViewById(ResourceIds2.pkViewId);
        // The bar stays hidden until a PK is set up.
        assertEquals(View.GONE, bar.getVisibility());
        GameApiImpl.get().createPk(visit.roomId, "10").subscribe();
        await(() -> bar.getVisibility() == View.VISIBLE);
        assertEquals(visit.room.getString(ResourceIds3.pk_start), text(bar, ResourceIds2.seek_value_text));
        // A length of "10" shows as the full countdown 10:00 while the PK waits.
        assertEquals("10:00", text(bar, ResourceIds2.seek_subtitle_text));

        // The owner starts the PK from the bar. The backend then reports "PK_ING 10", and the
        // second layout turns INVISIBLE.
        bar.findViewById(ResourceIds2.seek_svga_secondary).performClick();
        await(() -> "PK_ING 10".equals(backend.LocalBackend.get().pkOf(visit.roomId)));
        await(() -> bar.findViewById(ResourceIds2.seek_layout_second).getVisibility() == View.INVISIBLE);
        // Checking for the prefix 09:5 allows a few seconds to pass after the start without the
        // test becoming flaky.
        await(() -> text(bar, ResourceIds2.seek_subtitle_text).startsWith("09:5"));
    }

    @Test
    public void aListenerSeesThePkBarWithoutItsStartAndEnd() throws Exception {
        // The two names differ here, unlike the owner tests, and the test name calls this visitor
        // a listener.
        Visit visit = new Visit("pablo", "pim");
        View bar = visit.room.findViewById(ResourceIds2.pkViewId);
        // The PK is made with a raw server call using pkId 5, not through GameApiImpl.
        LiveScreens.call("pk/create?roomId=" + visit.roomId + "&pkId=5");
        await(() -> bar.getVisibility() == View.VISIBLE);
        assertEquals(visit.room.getString(ResourceIds3.pk_status_label), text(bar, ResourceIds2.seek_value_text));
        // A listener sees the status label, and the icon that ends the PK is gone.
        assertEquals(View.GONE, bar.findViewById(ResourceIds2.seek_icon_second).getVisibility());
    }

    @Test
    public void theOwnerEndsAPkFromThePkBar() throws Exception {
        Visit visit = new Visit("pia", "pia");
        View bar = visit.room.findViewById(ResourceIds2.pkViewId);
        LiveScreens.call("pk/create?roomId=" + visit.roomId + "&pkId=5");
        LiveScreens.call("pk/start?roomId=" + visit.roomId);
        await(() -> bar.findViewById(ResourceIds2.seek_layout_second).getVisibility() == View.INVISIBLE);

        bar.findViewById(ResourceIds2.seek_icon_second).performClick();
        // Ending needs a confirmation. Its confirm button is clicked in the latest dialog, after
        // which the backend reports "PK_END 5" and the second layout is visible again.
        ShadowDialog.getLatestDialog().findViewById(ResourceIds2.confirmButton).performClick();
        await(() -> "PK_END 5".equals(backend.LocalBackend.get().pkOf(visit.roomId)));
        await(() -> bar.findViewById(ResourceIds2.seek_layout_second).getVisibility() == View.VISIBLE);
        assertEquals(visit.room.getString(ResourceIds3.pk_status_label), text(bar, ResourceIds2.seek_value_text));
    }

    @Test
    public void aGiftDuringAPkScoresOnTheReceiversSeatAndThePkBar() throws Exception {
        Visit visit = new Visit("pam", "pam");
        String uid = (String) visit.me.get("uid");
        takeSeatTwoInAPk(visit);
        // Seat 2 starts the PK at 0.
        assertEquals("0", seatView(visit.room, 2).pkScore.getText().toString());

        giveFiveToSeatTwo(visit, uid);
        View bar = visit.room.findViewById(ResourceIds2.pkViewId);
        await(() -> text(bar, ResourceIds2.seek_label_text).equals("5"));
        // A gift worth five shows 5 on one side of the bar and leaves the other side at 0.
        assertEquals("0", text(bar, ResourceIds2.seek_title_text));
    }

    @Test
    public void aPksEndShowsTheRoomItsResult() throws Exception {
        Visit visit = new Visit("pete", "pete");
        String uid = (String) visit.me.get("uid");
        takeSeatTwoInAPk(visit);
        giveFiveToSeatTwo(visit, uid);

        // Ending the PK on the server opens the result dialog in the room.
        LiveScreens.call("pk/end?roomId=" + visit.roomId);
        // Another dialog may be the latest at first, so the wait also requires that the latest
        // dialog contains the win view.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(ResourceIds2.pkResultWin) != null);
        View result = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(visit.me.get("userName"), text(result, ResourceIds2.winnerName));
        assertEquals(visit.me.get("userName"), text(result, ResourceIds2.winnerSupporterName1));
        // The visitor is both the winner and the top supporter. The scores read red 5, blue 0,
        // from the single five-point gift.
        assertEquals("5 0", text(result, ResourceIds2.winRedScore) + " " + text(result, ResourceIds2.winBlueScore));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The visitor takes seat 2, and a PK is set up and started in the room. */
    private static void takeSeatTwoInAPk(Visit visit) throws Exception {
        // Granting RECORD_AUDIO lets the mic request go ahead without a permission prompt.
        shadowOf(visit.room.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RoomCommandHelper.requestMicPermission(visit.room, 2);
        // The seat view can be null until seat 2 is bound, so the check tests for null before
        // reading the name.
        await(() -> seatView(visit.room, 2) != null && seatView(visit.room, 2).nameView.getText().toString().equals(visit.me.get("userName")));
        LiveScreens.call("pk/create?roomId=" + visit.roomId + "&pkId=5");
        LiveScreens.call("pk/start?roomId=" + visit.roomId);
        // A seat's PK badge becomes visible once the PK has started.
        await(() -> seatView(visit.room, 2).pkBadge.getVisibility() == View.VISIBLE);
    }

    /** The visitor gives seat 2 (their own) a gift worth five, which scores there. */
    private static void giveFiveToSeatTwo(Visit visit, String uid) throws Exception {
        // Credits the sender 10 diamonds before sending the gift.
        backend.LocalBackend.get().creditDiamonds(uid, 10);
        // Sends gift 101 with count 5 to the visitor's own uid, the user on seat 2.
        RoomCommandHelper.sendGift(NtGift.newBuilder().setId("101").setCount(5).build(), List.of(uid), "", false, 1, "", "");
        // The seat's score becomes 5, which matches the gift count of 5.
        await(() -> seatView(visit.room, 2).pkScore.getText().toString().equals("5"));
    }
}
