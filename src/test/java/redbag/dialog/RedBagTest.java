/*
 * Tests sending a red bag through RedBagView and grabbing it through the red packet dialog.
 * sendView sets the room user's local diamonds to 100 and builds the view from SETUP, which has
 * one coin choice of 100 and one quantity of 2. The first test credits the sender 100 diamonds,
 * creates and enters a room, listens on its channel for a status notice and confirms the send. A
 * taker then signs in and grabs the bag from the dialog. The second test confirms with no diamonds
 * credited and expects a toast and an empty record.
 */
package redbag.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.prilelor.livevoice.model.liveroom.common.entrance.redbag.RedBagInfo;
import com.prilelor.livevoice.net.message.NtUser;
import com.prilelor.livevoice.net.message.NtVoiceRoomUser;
import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.livevoice.net.message.RmMessageType;
import com.prilelor.livevoice.net.message.RmRedPacketInfo;
import com.prilelor.livevoice.ui.activity.LiveScreens;
import com.prilelor.livevoice.ui.base.view.CommonDialogs;
import com.prilelor.livevoice.utils.DialogHelper;
import com.prilelor.livevoice.utils.RoomState2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;
import backend.LocalBackend;

/** Red bags in a room: the sender's diamonds go into the bag's pot, the room is told, and who grabs it gets a share. */
@RunWith(RobolectricTestRunner.class)
public class RedBagTest {
    /**
     * Gson parses this into RedBagInfo: 100 diamonds split into 2 shares, so each grab is worth
     * 50.
     */
    private static final String SETUP = "{\"coinsList\":[{\"coinsId\":\"100\",\"coinsValue\":\"100\"}],"
            + "\"quantityList\":[{\"quantityId\":\"2\",\"quantityValue\":\"2\"}]}";

    @After
    public void signOut() {
        LiveScreens.signOut();
    }

    /** The send view as the room shows it, its lists laid out so their first choices are taken. */
    private static View sendView(Activity activity) {
        // Sets 100 diamonds on the local room user only; each test decides for itself whether the
        // backend balance is credited.
        RoomState2.getInstance().setRoomUser(NtVoiceRoomUser.newBuilder().setUser(NtUser.newBuilder().setDiamond(100)).build());
        View view = new RedBagView(activity, new Gson().fromJson(SETUP, RedBagInfo.class), new DialogHelper());
        LiveScreens.row((RecyclerView) view.findViewById(IdResources.coin_list), 0);
        LiveScreens.row((RecyclerView) view.findViewById(IdResources.quantity_list), 0);
        return view;
    }

    @Test
    public void aBagSentInTheRoomIsGrabbedIntoTheTakersWallet() throws Exception {
        LocalBackend backend = LocalBackend.get();
        Map<?, ?> sender = LiveScreens.signInRtm("bag-sender");
        // The room id is the sender's funid written as a whole number, and the later room calls
        // use that id.
        String token = (String) sender.get("token"), room = String.valueOf(((Number) sender.get("funid")).longValue());
        backend.creditDiamonds((String) sender.get("uid"), 100);
        LiveScreens.call(token, "room/create?roomName=Bags");
        LiveScreens.call(token, "room/enter?roomId=" + room);
        // Collects only the red packet status notices on the room's channel; the send should
        // produce exactly one.
        List<RmMessage> got = LiveScreens.joinRoomChannel(room, RmMessageType.RM_RED_PACKET_STATUS_NOTICE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        sendView(activity).findViewById(IdResources.confirm_button).performClick();
        LiveScreens.await(() -> got.size() == 1);
        // All 100 of the sender's diamonds went into the pot.
        assertEquals(0, backend.diamondsOf((String) sender.get("uid")));
        RmRedPacketInfo bag = RmRedPacketInfo.parseFrom(got.get(0).getData());
        assertEquals("bag-sender", bag.getFromUserName());

        String taker = LiveScreens.signIn("bag-taker");
        // The taker opens the dialog with the bag info from the notice.
        CommonDialogs.showRedPacketDialog(activity, bag, 0, null, null);
        Dialog shown = ShadowDialog.getLatestDialog();
        shown.findViewById(ResourceIds2.giftSvgaView).performClick();
        // 100 diamonds over 2 shares gives the taker 50.
        LiveScreens.await(() -> backend.diamondsOf(taker) == 50);
        // Runs pending main-looper work so the dialog shows the grab's result before its text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("50", ((TextView) shown.findViewById(ResourceIds2.giftMediumText)).getText().toString());
    }

    /** A sender without the diamonds is told so, and no bag is made. */
    @Test
    public void aBagBeyondTheWalletIsRefused() throws Exception {
        Map<?, ?> poor = LiveScreens.signInRtm("bag-poor");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        sendView(activity).findViewById(IdResources.confirm_button).performClick();
        LiveScreens.await(() -> "Not enough diamonds".equals(ShadowToast.getTextOfLatestToast()));
        // Reads page 1 of the sender's red packet record, which must be empty because no bag was
        // made.
        Map<?, ?> record = (Map<?, ?>) LiveScreens.call((String) poor.get("token"), "redPacket/record?pg=1");
        assertEquals(0, ((List<?>) record.get("result")).size());
    }
}
