/*
 * Robolectric tests of the profile visitors screen. The first test signs one account in and has a
 * second account look it up through the backend. It then opens the visitors screen and the first
 * account's user page and waits for each to show that single visit. The second test opens the
 * visitors screen for an account nobody looked up and checks the empty state. The After hook calls
 * LiveScreens.signOut after each test.
 */
package com.prilelor.livevoice.ui.activity;

import static com.prilelor.livevoice.ui.activity.LiveScreens.await;
import static com.prilelor.livevoice.ui.activity.LiveScreens.call;
import static com.prilelor.livevoice.ui.activity.LiveScreens.login;
import static com.prilelor.livevoice.ui.activity.LiveScreens.open;
import static com.prilelor.livevoice.ui.activity.LiveScreens.signIn;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvefen.masti.ui.activity.ActivityUserPage;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

/** Profile visitors: a view of the user's page by someone else lists them on the visitors page and counts them on the page. */
@RunWith(RobolectricTestRunner.class)
public class VisitorsTest {

    /**
     * JUnit runs this after every test, whether it passed or failed.
     */
    @After
    public void signOut() {
        LiveScreens.signOut();
    }

    @Test
    public void someoneWhoViewedTheProfileIsListed() throws Exception {
        String owner = signIn("visited");
        // A separate login's token makes the lookup of the owner's uid, and that lookup is the
        // visit both screens below are expected to count.
        call((String) login("visitor").get("token"), "user/getInfoByUid?uid=" + owner);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityVisitors.class)
                .putExtra(ActivityVisitors.EXTRA_USER_ID, owner).putExtra(ActivityVisitors.EXTRA_USER_FROM, "profile");
        ActivityVisitors page = open(ActivityVisitors.class, intent);
        TextView desc = page.findViewById(ResourceIds2.visitor_desc);
        // The expected text is the screen's own format string filled with "1", so the check holds
        // whatever wording the resource uses.
        String one = String.format(page.getString(ResourceIds3.visitor_total_desc), "1");
        // Waited for rather than asserted at once, since the description is filled in after the
        // activity is created.
        await(() -> one.contentEquals(desc.getText()));
        // Once the description reads one, the list must hold exactly one row.
        assertEquals(1, ((RecyclerView) page.findViewById(ResourceIds2.recycler_view)).getAdapter().getItemCount());

        // The owner's own page counts the visitor.
        ActivityUserPage mine = open(ActivityUserPage.class, new Intent(RuntimeEnvironment.getApplication(), ActivityUserPage.class).putExtra("userId", owner));
        // The count view holds the bare number, so it is compared with "1" without any format
        // string.
        await(() -> "1".contentEquals(((TextView) mine.findViewById(com.pelvefen.masti.R.id.tv_visitor_count)).getText()));
    }

    /** With no visitor yet, the page shows the empty list content, not the list. */
    @Test
    public void noVisitorsShowsTheEmptyContent() throws Exception {
        // Nothing in this test looks this owner up, so the visitors screen has no visit to list.
        String owner = signIn("unvisited");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityVisitors.class)
                .putExtra(ActivityVisitors.EXTRA_USER_ID, owner).putExtra(ActivityVisitors.EXTRA_USER_FROM, "profile");
        ActivityVisitors page = open(ActivityVisitors.class, intent);
        android.view.View empty = page.findViewById(ResourceIds2.empty_list_content);
        // Requires the list itself to be GONE, not just empty of rows, while the empty content is
        // visible.
        await(() -> empty.getVisibility() == android.view.View.VISIBLE);
        assertEquals(android.view.View.GONE, page.findViewById(ResourceIds2.recycler_view).getVisibility());
    }
}
