package app.roomcard;

import static com.prilelor.livevoice.ui.activity.LiveScreensHost.await;
import static com.prilelor.livevoice.ui.activity.LiveScreensHost.call;
import static com.prilelor.livevoice.ui.activity.LiveScreensHost.host;
import static com.prilelor.livevoice.ui.activity.LiveScreensHost.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.liveroom.roominfo.RoomInfo;
import com.prilelor.livevoice.ui.activity.LiveVoiceRoomActivity;
import com.prilelor.livevoice.ui.fragment.LiveSquareFragment;
import com.prilelor.livevoice.utils.GeneralPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import app.adapter.CardListAdapter;

/** A room's card on the explore page: a tap on it enters that room. */
@RunWith(RobolectricTestRunner.class)
public class RoomCardTest {

    /** The first shown room card under the view, or null. */
    private static LiveRoomCardHolder card(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof CardListAdapter) {
            RecyclerView list = (RecyclerView) view;
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
                if (holder instanceof LiveRoomCardHolder) return (LiveRoomCardHolder) holder;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                LiveRoomCardHolder found = card(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aTapOnARoomCardEntersThatRoom() throws Exception {
        // The list's first row is its header; the rooms follow.
        for (String owner : new String[]{"host", "dj"}) {
            signIn(owner);
            call(GeneralPreference.getToken(), "room/create?roomName=" + owner + "s%20room");
        }
        signIn("guest");
        View root = host(new LiveSquareFragment()).getWindow().getDecorView();
        await(() -> card(root) != null);

        LiveRoomCardHolder card = card(root);
        RoomInfo room = (RoomInfo) ((CardListAdapter) ((RecyclerView) card.itemView.getParent()).getAdapter()).getItem(card.getAdapterPosition());
        card.itemView.performClick();
        Intent entered = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveVoiceRoomActivity.class.getName(), entered.getComponent().getClassName());
        assertEquals(room.getId(), entered.getStringExtra("room"));
    }
}
