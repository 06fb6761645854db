package com.prilelor.livevoice.ui.activity;

import static com.prilelor.livevoice.ui.activity.LiveScreens.await;
import static com.prilelor.livevoice.ui.activity.LiveScreens.open;
import static com.prilelor.livevoice.ui.activity.LiveScreens.signIn;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.resources2.IdResources;

/** The activity rankings: the page from the live host gives the title and one tab per board. */
@RunWith(RobolectricTestRunner.class)
public class RankingsTest {

    @Test
    public void rankingPageShowsTheHostsBoards() throws Exception {
        signIn("ranked");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivesRankNewListActivity.class).putExtra("active_type", "fans");
        ActivesRankNewListActivity page = open(ActivesRankNewListActivity.class, intent);
        TextView title = page.findViewById(IdResources.titleText);
        await(() -> "Rankings".contentEquals(title.getText()));
        assertEquals(2, ((ViewPager) page.findViewById(IdResources.viewPager)).getAdapter().getCount());
    }
}
