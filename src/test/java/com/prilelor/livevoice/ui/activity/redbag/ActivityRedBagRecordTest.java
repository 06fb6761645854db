package com.prilelor.livevoice.ui.activity.redbag;

import static com.prilelor.livevoice.ui.activity.LiveScreens.await;
import static com.prilelor.livevoice.ui.activity.LiveScreens.call;
import static com.prilelor.livevoice.ui.activity.LiveScreens.open;
import static com.prilelor.livevoice.ui.activity.LiveScreens.signIn;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.utils.GeneralPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.resources2.ResourceIds2;

/** Red packets: one sent and one opened both show in the user's red packet record. */
@RunWith(RobolectricTestRunner.class)
public class ActivityRedBagRecordTest {

    @Test
    public void sentAndOpenedPacketsShowInTheRecord() throws Exception {
        signIn("packetSender");
        Map<?, ?> sent = (Map<?, ?>) call(GeneralPreference.getToken(), "redPacket/send?amount=10&quantity=3");
        signIn("packetTaker");
        Map<?, ?> opened = (Map<?, ?>) call(GeneralPreference.getToken(), "redPacket/open?rpId=" + sent.get("rpId"));
        assertEquals("4", opened.get("receiveCoinsAmount"));
        call(GeneralPreference.getToken(), "redPacket/send?amount=5&quantity=5");

        ActivityRedBagRecord page = open(ActivityRedBagRecord.class, new Intent(RuntimeEnvironment.getApplication(), ActivityRedBagRecord.class));
        RecyclerView list = page.findViewById(ResourceIds2.listViewId);
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    /** With no packet sent or opened, the record shows its empty state instead of the list. */
    @Test
    public void anEmptyRecordShowsTheEmptyState() throws Exception {
        signIn("noPackets");
        ActivityRedBagRecord page = open(ActivityRedBagRecord.class, new Intent(RuntimeEnvironment.getApplication(), ActivityRedBagRecord.class));
        View empty = page.findViewById(ResourceIds2.headerBarId);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(ResourceIds2.listViewId).getVisibility());
    }
}
