/*
 * Checks two room event screens. One account makes a room and an event in it, and a second account
 * opens the events page. That page is expected to build two tabs and show at least one row in a
 * list inside its pager. The cover picker test opens the picker, waits for the first grid row and
 * checks that the back icon finishes the screen.
 */
package com.prilelor.livevoice.ui.activity.rallatro;

import static com.prilelor.livevoice.ui.activity.LiveScreens.await;
import static com.prilelor.livevoice.ui.activity.LiveScreens.call;
import static com.prilelor.livevoice.ui.activity.LiveScreens.find;
import static com.prilelor.livevoice.ui.activity.LiveScreens.list;
import static com.prilelor.livevoice.ui.activity.LiveScreens.open;
import static com.prilelor.livevoice.ui.activity.LiveScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;


import com.prilelor.livevoice.ui.activity.LiveScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.resources2.ResourceIds2;

/** The room events page: its tabs come from the live host and the first tab lists a room's event. */
@RunWith(RobolectricTestRunner.class)
public class RallaTroActivityTest {

    @After
    public void signOut() {
        LiveScreens.signOut();
    }

    @Test
    public void eventsPageListsTheEventOfARoom() throws Exception {
        signIn("partyHost");
        call("room/create?roomName=Party");
        // The event is made while the room's owner is signed in; signing in as another account
        // afterwards makes the page show it to a visitor.
        call("room/activity/create?name=Karaoke&desc=Sing&beginDate=0&hour=1&cover=&coverId=");
        signIn("partyGoer");

        RallaTroActivity page = open(RallaTroActivity.class, new Intent(RuntimeEnvironment.getApplication(), RallaTroActivity.class));
        ViewPager pager = page.findViewById(ResourceIds2.tabViewPager);
        // Tabs arrive after a load, so the test waits for an adapter with exactly two pages before
        // reading the first title.
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals("All events", pager.getAdapter().getPageTitle(0).toString());
        // find takes a RecyclerView from inside the pager; any item in it means the event is
        // listed.
        await(() -> find(pager, RecyclerView.class) != null && find(pager, RecyclerView.class).getAdapter() != null && find(pager, RecyclerView.class).getAdapter().getItemCount() > 0);
    }

    @Test
    public void coverPickerShowsItsGridAndItsBackIconClosesIt() throws Exception {
        signIn("coverPicker");

        RoomActivePicChooseActivity page = open(RoomActivePicChooseActivity.class, new Intent(RuntimeEnvironment.getApplication(), RoomActivePicChooseActivity.class));
        RecyclerView grid = list(page.getWindow().getDecorView(), RoomActivePicChooseActivity.ChooseAdapter.class);
        assertNotNull("the screen shows the cover grid", grid);
        // The grid can be empty at first, so the test waits for row 0 before tapping back.
        await(() -> LiveScreens.row(grid, 0) != null);
        page.findViewById(ResourceIds2.leftIcon).performClick();
        // isFinishing turns true as soon as finish is called, so no wait is needed here.
        assertTrue(page.isFinishing());
    }
}
