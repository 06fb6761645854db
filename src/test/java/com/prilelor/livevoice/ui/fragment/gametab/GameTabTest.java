/*
 * Hosts the games fragments through LiveScreens.host and marks them visible with
 * setUserVisibleHint. The first test credits 250 diamonds and waits for two tabs and that balance
 * in the text. The second gives a detail page an empty GameInfo and expects an empty button grid
 * straight away.
 */
package com.prilelor.livevoice.ui.fragment.gametab;

import static com.prilelor.livevoice.ui.activity.LiveScreens.await;
import static com.prilelor.livevoice.ui.activity.LiveScreens.host;
import static com.prilelor.livevoice.ui.activity.LiveScreens.list;
import static com.prilelor.livevoice.ui.activity.LiveScreens.signIn;
import static com.prilelor.livevoice.ui.activity.LiveScreens.texts;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.prilelor.livevoice.model.bean.game.GameInfo;

import app.game.ui.GameButtonAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.prilelor.livevoice.ui.activity.LiveScreens.find;

/** The games tab: one tab per game the server offers, under the viewer's coins. */
@RunWith(RobolectricTestRunner.class)
public class GameTabTest {

    @Test
    public void theGamesTabShowsTheGamesAndTheViewersCoins() throws Exception {
        backend.LocalBackend.get().creditDiamonds(signIn("gamer"), 250);
        FragmentGameTab games = FragmentGameTab.Companion.newInstance();
        View root = host(games).getWindow().getDecorView();
        // The hint is set after hosting, once the view exists, as a pager does when a tab comes
        // into view.
        games.setUserVisibleHint(true);
        // 250 is exactly the credited amount, and two tabs are expected from the games the server
        // offers.
        await(() -> find(root, TabLayout.class).getTabCount() == 2 && texts(root).contains("250"));
    }

    /** A game that comes with no buttons shows its page, its button grid empty. */
    @Test
    public void aGameWithNoButtonsShowsItsPageWithAnEmptyGrid() {
        FragmentGameDetail detail = FragmentGameDetail.Companion.newInstance();
        // A GameInfo with no fields set stands for a game that has no buttons.
        detail.setGameInfo(new GameInfo());
        View root = host(detail).getWindow().getDecorView();
        detail.setUserVisibleHint(true);
        // There is no await: the grid must be empty as soon as the hint is set.
        assertEquals(0, list(root, GameButtonAdapter.class).getAdapter().getItemCount());
    }
}
