/*
 * Checks the red packet record and detail pages against packets sent and opened through
 * LiveScreens.call. Diamonds are credited through LocalBackend before each send so the send can be
 * paid for. In the record test the taker both opens one packet and sends one, so the taker's
 * record holds two entries. In the detail test the taker opens one share of a three-share packet.
 * The empty test signs in an account that has no packets.
 */
package com.prilelor.livevoice.ui.activity.redbag;

import static com.prilelor.livevoice.ui.activity.LiveScreens.await;
import static com.prilelor.livevoice.ui.activity.LiveScreens.call;
import static com.prilelor.livevoice.ui.activity.LiveScreens.open;
import static com.prilelor.livevoice.ui.activity.LiveScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.prilelor.livevoice.ui.activity.LiveScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.resources2.ResourceIds2;

/** Red packets: one sent and one opened both show in the user's red packet record. */
@RunWith(RobolectricTestRunner.class)
public class ActivityRedBagRecordTest {

    @After
    public void signOut() {
        LiveScreens.signOut();
    }

    @Test
    public void sentAndOpenedPacketsShowInTheRecord() throws Exception {
        // signIn returns the account id that creditDiamonds takes; the 10 diamonds match the
        // amount of the packet sent next.
        backend.LocalBackend.get().creditDiamonds(signIn("packetSender"), 10);
        Map<?, ?> sent = (Map<?, ?>) call("redPacket/send?amount=10&quantity=3");
        String taker = signIn("packetTaker");
        Map<?, ?> opened = (Map<?, ?>) call("redPacket/open?rpId=" + sent.get("rpId"));
        // The result is compared as the string "4": this opener receives 4 of the 10 split into 3
        // shares.
        assertEquals("4", opened.get("receiveCoinsAmount"));
        // Credits the taker before it sends a packet of amount 5 in 5 shares.
        backend.LocalBackend.get().creditDiamonds(taker, 1);
        call("redPacket/send?amount=5&quantity=5");

        ActivityRedBagRecord page = open(ActivityRedBagRecord.class, new Intent(RuntimeEnvironment.getApplication(), ActivityRedBagRecord.class));
        RecyclerView list = page.findViewById(ResourceIds2.listViewId);
        // Two entries are expected: the packet opened and the packet sent.
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    /** A packet's detail page names its sender, counts the shares and coins taken, and lists who took them. */
    @Test
    public void detailPageShowsWhoOpenedThePacket() throws Exception {
        backend.LocalBackend.get().creditDiamonds(signIn("detailSender"), 9);
        Map<?, ?> sent = (Map<?, ?>) call("redPacket/send?amount=9&quantity=3");
        signIn("detailTaker");
        call("redPacket/open?rpId=" + sent.get("rpId"));

        ActivityRedBagDetail page = open(ActivityRedBagDetail.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityRedBagDetail.class).putExtra("rpId", (String) sent.get("rpId")));
        RecyclerView takers = page.findViewById(ResourceIds2.member_list);
        // Visibility is awaited along with the count because the list shows only after loading;
        // one taker gives one row.
        await(() -> takers.getVisibility() == View.VISIBLE && takers.getAdapter().getItemCount() == 1);
        assertEquals("detailSender", ((TextView) page.findViewById(ResourceIds2.name_text)).getText().toString());
        String hint = ((TextView) page.findViewById(ResourceIds2.hint_text)).getText().toString();
        // An amount of 9 in 3 shares, with one share opened, must read 1/3 for shares and 3/9 for
        // coins; the hint is the failure message.
        assertTrue(hint, hint.contains("1/3") && hint.contains("3/9"));
    }

    /** With no packet sent or opened, the record shows its empty state instead of the list. */
    @Test
    public void anEmptyRecordShowsTheEmptyState() throws Exception {
        signIn("noPackets");
        ActivityRedBagRecord page = open(ActivityRedBagRecord.class, new Intent(RuntimeEnvironment.getApplication(), ActivityRedBagRecord.class));
        // headerBarId is the view that becomes visible when the record is empty.
        View empty = page.findViewById(ResourceIds2.headerBarId);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(ResourceIds2.listViewId).getVisibility());
    }
}
