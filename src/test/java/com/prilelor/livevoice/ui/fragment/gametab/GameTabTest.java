package com.prilelor.livevoice.ui.fragment.gametab;

import static com.prilelor.livevoice.ui.activity.LiveScreensHost.await;
import static com.prilelor.livevoice.ui.activity.LiveScreensHost.host;
import static com.prilelor.livevoice.ui.activity.LiveScreensHost.signIn;
import static com.prilelor.livevoice.ui.activity.LiveScreensHost.texts;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.prilelor.livevoice.ui.activity.LiveScreensHost.find;

/** The games tab: one tab per game the server offers, under the viewer's coins. */
@RunWith(RobolectricTestRunner.class)
public class GameTabTest {

    @Test
    public void theGamesTabShowsTheGamesAndTheViewersCoins() throws Exception {
        backend.LocalBackend.get().credit(signIn("gamer"), 250);
        FragmentGameTab games = FragmentGameTab.Companion.newInstance();
        View root = host(games).getWindow().getDecorView();
        games.setUserVisibleHint(true);
        await(() -> find(root, TabLayout.class).getTabCount() == 2 && texts(root).contains("250"));
    }
}
