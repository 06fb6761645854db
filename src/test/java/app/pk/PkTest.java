package app.pk;

import static com.prilelor.livevoice.ui.activity.LiveScreens.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.prilelor.livevoice.model.liveroom.common.entrance.pk.PkTimeConfig;
import com.prilelor.livevoice.model.game.GameApiImpl;
import com.prilelor.livevoice.net.message.NtGift;
import com.prilelor.livevoice.net.message.NtVoiceRoomPosition;
import com.prilelor.livevoice.ui.activity.LiveScreens;
import com.prilelor.livevoice.utils.DialogHelper;
import com.prilelor.livevoice.utils.RoomCommandHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import com.prilelor.livevoice.ui.activity.LiveScreens.Visit;
import app.adapter.GameSeatAdapter;
import app.adapter.MessageCardAdapter;
import app.liveroom.mode.LeaderMicHolder;
import app.resources2.ResourceIds2;
import app.resources2.IdResources;
import view.pk.PkView;

/**
 * A room's PK: the PK dialog lists the lengths offered and the one picked is sent with confirm; the
 * server tells the room when it starts (a chat line) and how it scores (the seats' scores).
 */
@RunWith(RobolectricTestRunner.class)
public class PkTest {

    @Test
    public void thePickedLengthSetsUpAWaitingPkInTheRoom() throws Exception {
        Visit visit = new Visit("paula", "paula");
        PkTimeConfig config = new Gson().fromJson("{\"times\":[{\"time\":\"10\"},{\"time\":\"15\"}]}", PkTimeConfig.class);
        DialogHelper dialog = new DialogHelper();
        PkView pk = new PkView(visit.room, config, dialog);
        dialog.showSimpleDialog(visit.room, pk, true);
        RecyclerView times = pk.findViewById(IdResources.time_list);
        await(() -> times.getChildCount() == 2);
        assertNull(backend.LocalBackend.get().pkOf(visit.roomId));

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
        GameApiImpl.get().createPk(visit.roomId, "10").subscribe();
        await(() -> chat.getItemCount() == before + 1);
        GameApiImpl.get().startPk(visit.roomId).subscribe();
        await(() -> chat.getItemCount() == before + 2);
        View line = LiveScreens.row(visit.room.getMImList(), before + 1);
        assertEquals("Pk start: " + visit.me.get("userName"), ((TextView) line.findViewById(ResourceIds2.pkMessageView)).getText().toString());
    }

    @Test
    public void aGiftDuringAPkScoresOnTheReceiversSeat() throws Exception {
        Visit visit = new Visit("pam", "pam");
        String uid = (String) visit.me.get("uid");
        shadowOf(visit.room.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RoomCommandHelper.requestMicPermission(visit.room, 2);
        await(() -> seat(visit, 2) != null && seat(visit, 2).nameView.getText().toString().equals(visit.me.get("userName")));
        LiveScreens.call("pk/create?roomId=" + visit.roomId + "&pkId=5");
        LiveScreens.call("pk/start?roomId=" + visit.roomId);
        await(() -> seat(visit, 2).pkBadge.getVisibility() == View.VISIBLE);
        assertEquals("0", seat(visit, 2).pkScore.getText().toString());

        backend.LocalBackend.get().creditDiamonds(uid, 10);
        RoomCommandHelper.sendGift(NtGift.newBuilder().setId("101").setCount(5).build(), List.of(uid), "", false, 1, "", "");
        await(() -> seat(visit, 2).pkScore.getText().toString().equals("5"));
    }

    /** The room's view of one seat (null while it is not laid out). */
    private static LeaderMicHolder seat(Visit visit, int index) {
        RecyclerView list = visit.room.binding.micContainer.seatList;
        List<NtVoiceRoomPosition> shown = ((GameSeatAdapter) list.getAdapter()).getSeats();
        for (int row = 0; row < shown.size(); row++) {
            if (shown.get(row).getIndex() != index) continue;
            View view = LiveScreens.row(list, row);
            return view == null ? null : (LeaderMicHolder) list.getChildViewHolder(view);
        }
        return null;
    }
}
