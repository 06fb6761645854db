package com.prilelor.livevoice.ui.fragment;

import static com.prilelor.livevoice.ui.activity.LiveScreensHost.await;
import static com.prilelor.livevoice.ui.activity.LiveScreensHost.call;
import static com.prilelor.livevoice.ui.activity.LiveScreensHost.host;
import static com.prilelor.livevoice.ui.activity.LiveScreensHost.signIn;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.liveroom.roominfo.RoomInfo;
import com.prilelor.livevoice.utils.GeneralPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.adapter.CardListAdapter;

/** The live tab: its explore page lists the rooms that are open, tab by tab. */
@RunWith(RobolectricTestRunner.class)
public class LiveTabTest {

    /** Whether a room list under the view holds a room of this name. */
    private static boolean lists(View view, String name) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof CardListAdapter) {
            for (Object room : ((CardListAdapter) ((RecyclerView) view).getAdapter()).getCards()) {
                if (room instanceof RoomInfo && name.equals(((RoomInfo) room).getName())) return true;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (lists(((ViewGroup) view).getChildAt(i), name)) return true;
            }
        }
        return false;
    }

    /** The live tab keeps the tab last shown in a static cache; other tests start without it. */
    @After
    public void forgetTheLastTab() throws Exception {
        java.lang.reflect.Field lastTab = GeneralPreference.class.getDeclaredField("lastOutIndex");
        lastTab.setAccessible(true);
        lastTab.set(null, null);
    }

    @Test
    public void theExplorePageListsARoomAnotherUserOpened() throws Exception {
        signIn("dj");
        call(GeneralPreference.getToken(), "room/create?roomName=Evening%20jazz");
        signIn("listener");
        View root = host(new LiveSquareFragment()).getWindow().getDecorView();
        await(() -> lists(root, "Evening jazz"));
    }
}
