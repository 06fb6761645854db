package app.share;

import static com.prilelor.livevoice.ui.activity.LiveScreens.await;
import static com.prilelor.livevoice.ui.activity.LiveScreens.login;
import static com.prilelor.livevoice.ui.activity.LiveScreens.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.bean.ItemSpecialUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import app.adapter.SpecialUserAdapter;
import com.prilelor.livevoice.ui.activity.LiveScreens.Visit;
import app.resources2.Ids;
import app.resources2.ResourceIds2;

/** Sharing the room with a followed user from the room's special-users list: the share dialog shows the room and sends it with the words typed. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void theRoomSharedFromTheInviteButtonReachesTheUserWithTheWordsTyped() throws Exception {
        Visit visit = new Visit("sia", "sia");
        Map<?, ?> tom = login("tom");
        ItemSpecialUser user = new ItemSpecialUser();
        user.uid = (String) tom.get("uid");
        user.name = "tom";
        user.type = 1;
        user.roomId = "elsewhere";
        RecyclerView list = new RecyclerView(visit.room);
        list.setLayoutManager(new LinearLayoutManager(visit.room));
        SpecialUserAdapter adapter = new SpecialUserAdapter(false);
        list.setAdapter(adapter);
        adapter.replaceUsers(List.of(user));

        row(list, adapter.getItemCount() - 1).findViewById(Ids.invite_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(ShareRegistry.getDialogInfo().getTitle(), ((TextView) dialog.findViewById(com.pelvefen.masti.R.id.search_hint)).getText().toString());
        ((EditText) dialog.findViewById(ResourceIds2.messageInput)).setText("come over");
        dialog.findViewById(ResourceIds2.confirmButton).performClick();

        await(() -> !backend.LocalBackend.get().sharesTo(user.uid).isEmpty());
        Map<String, Object> shared = backend.LocalBackend.get().sharesTo(user.uid).get(0);
        assertEquals(visit.roomId, shared.get("objectId"));
        assertEquals("come over", shared.get("content"));
        assertEquals(visit.me.get("uid"), shared.get("from"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
