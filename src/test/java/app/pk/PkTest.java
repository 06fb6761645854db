package app.pk;

import static com.prilelor.livevoice.ui.activity.LiveScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.prilelor.livevoice.model.liveroom.common.entrance.pk.PkTimeConfig;
import com.prilelor.livevoice.utils.DialogHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.prilelor.livevoice.ui.activity.LiveScreens.Visit;
import app.resources2.IdResources;
import view.pk.PkView;

/** Setting up a PK in a room: the PK dialog lists the lengths offered, the one picked is sent with confirm. */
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
}
