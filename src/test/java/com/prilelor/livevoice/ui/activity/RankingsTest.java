/*
 * Robolectric tests that sign a user in, open a ranking screen with the extras it reads, and check
 * what it shows once the host has answered. Conditions that depend on a host reply are passed to
 * await, while assertions made straight after a click check only what the screen itself lays out.
 * Each test starts with its own sign-in through LiveScreens, and the @After method signs out after
 * every test.
 */
package com.prilelor.livevoice.ui.activity;

import static com.prilelor.livevoice.ui.activity.LiveScreens.await;
import static com.prilelor.livevoice.ui.activity.LiveScreens.open;
import static com.prilelor.livevoice.ui.activity.LiveScreens.signIn;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.fragment.TabbedSongFragment;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RankCardAdapter;
import app.resources2.IdResources;
import app.resources2.ResourceIds2;

/** The activity rankings: the page from the live host gives the title and one tab per board, the first board listing its users; the actives ranking's boards; the ranking list's periods. */
@RunWith(RobolectricTestRunner.class)
public class RankingsTest {

    @After
    public void signOut() {
        // Runs after each test, so every test relies only on the user its own signIn sets.
        LiveScreens.signOut();
    }

    @Test
    public void rankingPageShowsTheHostsBoards() throws Exception {
        signIn("ranked");
        // The active_type extra picks the board the page opens on; fans is the board whose users
        // the last wait looks for.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivesRankNewListActivity.class).putExtra("active_type", "fans");
        ActivesRankNewListActivity page = open(ActivesRankNewListActivity.class, intent);
        TextView title = page.findViewById(IdResources.titleText);
        // The title comes from the host's page, so it is awaited rather than read at once.
        await(() -> "Rankings".contentEquals(title.getText()));
        // Read only after the title is there, since the title and the tabs come from the same
        // page; 2 is the number of boards the test expects.
        assertEquals(2, ((ViewPager) page.findViewById(IdResources.viewPager)).getAdapter().getCount());
        // The fans board lists its users (not only the top places' rewards).
        await(() -> {
            // Null-checked because the row holding first_name may not exist until the board's
            // users arrive.
            TextView first = page.findViewById(ResourceIds2.first_name);
            return first != null && first.getText().length() > 0;
        });
    }

    @Test
    public void aBoardOfFiveShowsTheFourthAndFifthPlacesUnderTheTopThree() throws Exception {
        // Four logins and then a fifth sign-in give the board five users, enough for fourth and
        // fifth places below the top three.
        for (String name : new String[]{"ana", "ben", "cy", "di"}) LiveScreens.login(name);
        signIn("ed");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivesRankNewListActivity.class).putExtra("active_type", "fans");
        ActivesRankNewListActivity page = open(ActivesRankNewListActivity.class, intent);
        // The rows: the top card's header and its three, the list's header, then the fourth and fifth places.
        await(() -> {
            // The board is looked up by its adapter type and may not be attached yet, so a null
            // list just means not ready.
            RecyclerView board = LiveScreens.list(page.getWindow().getDecorView(), RankCardAdapter.class);
            // Row 4 must show rank "5"; a missing row also counts as not ready.
            View fifth = board == null ? null : LiveScreens.row(board, 4);
            return fifth != null && "5".contentEquals(((TextView) fifth.findViewById(ResourceIds2.rankText)).getText());
        });
    }

    @Test
    public void activesRankingPutsTheMostFollowedUserFirst() throws Exception {
        // The idol's uid is read from the login answer so that the follow request can name it.
        String idol = LiveScreens.login("idol").get("uid").toString();
        // The follow is sent with the fan's own token, so the follow counts for the idol and not
        // for the viewer who later opens the ranking.
        LiveScreens.call((String) LiveScreens.login("fan").get("token"), "followAction/follow?followUid=" + idol);
        signIn("viewer");
        // The extras give the title and each tab's name and id; the first tab is the fans board
        // that the follow counts on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivesRankListActivity.class).putExtra("title", "Actives")
                .putExtra("first_tab_name", "Fans").putExtra("first_tab_id", "fans").putExtra("second_tab_name", "Rooms").putExtra("second_tab_id", "rooms");
        ActivesRankListActivity page = open(ActivesRankListActivity.class, intent);
        await(() -> {
            TextView first = page.findViewById(ResourceIds2.rank_first_name);
            // First place must name the user the fan followed.
            return first != null && "idol".contentEquals(first.getText());
        });
        // Checked after the board has loaded; the last-week entrance must be visible on this
        // screen.
        assertEquals(View.VISIBLE, page.findViewById(ResourceIds2.lastWeekEntrance).getVisibility());
    }

    @Test
    public void theRankingListsSecondPeriodShowsItsOwnBoard() throws Exception {
        signIn("ranker");
        // Opened with a bare intent: this screen is given no extras.
        RankingListActivity page = open(RankingListActivity.class, new Intent(RuntimeEnvironment.getApplication(), RankingListActivity.class));
        // The period tabs live in a TabbedSongFragment inside the page, so the lookups go through
        // that fragment's view.
        View board = LiveScreens.fragment(page, TabbedSongFragment.class).getView();
        // Tapping the second tab must swap the panels: the second becomes visible and the first
        // GONE, not just covered.
        board.findViewById(ResourceIds2.tabSecond).performClick();
        assertEquals(View.VISIBLE, board.findViewById(ResourceIds2.secondPanel).getVisibility());
        assertEquals(View.GONE, board.findViewById(ResourceIds2.firstPanel).getVisibility());
    }
}
