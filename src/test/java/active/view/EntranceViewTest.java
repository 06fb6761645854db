package active.view;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.prilelor.livevoice.model.liveroom.common.entrance.Entrance;
import com.prilelor.livevoice.net.message.GameId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.binding2.SeekBarRowBinding;

@RunWith(RobolectricTestRunner.class)
public class EntranceViewTest {

    private View maxBadge(int progress) {
        Entrance entrance = new Gson().fromJson("{\"name\":\"" + GameId.Treasure.getNumber()
                + "\",\"ext\":" + progress + "}", Entrance.class);
        entrance.setFirstInit(false);
        EntranceView view = new EntranceView(RuntimeEnvironment.getApplication(), entrance);
        return SeekBarRowBinding.bind(view.getChildAt(0)).label;
    }

    @Test
    public void treasureEntranceShowsMaxBadgeOnlyWhenFull() {
        assertEquals(View.VISIBLE, maxBadge(100).getVisibility());
        assertEquals(View.GONE, maxBadge(97).getVisibility());
    }
}
