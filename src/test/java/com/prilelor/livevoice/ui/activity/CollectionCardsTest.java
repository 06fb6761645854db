package com.prilelor.livevoice.ui.activity;

import static com.prilelor.livevoice.ui.activity.LiveScreens.await;
import static com.prilelor.livevoice.ui.activity.LiveScreens.open;
import static com.prilelor.livevoice.ui.activity.LiveScreens.signIn;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.resources2.ResourceIds2;

/** An event's collection cards: the page shows the cards to exchange and the user's points. */
@RunWith(RobolectricTestRunner.class)
public class CollectionCardsTest {

    @After
    public void signOut() {
        LiveScreens.signOut();
    }

    @Test
    public void cardPageShowsTheCardsAndThePoints() throws Exception {
        signIn("collector");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionCardDetailActivity.class)
                .putExtra("activeId", "spring").putExtra("title", "Spring cards");
        CollectionCardDetailActivity page = open(CollectionCardDetailActivity.class, intent);
        View main = page.findViewById(ResourceIds2.main_view);
        await(() -> main.getVisibility() == View.VISIBLE);
        assertEquals("Spring cards", ((TextView) page.findViewById(ResourceIds2.title_text)).getText().toString());
        assertEquals("x0", ((TextView) page.findViewById(ResourceIds2.card_count_text)).getText().toString());
        assertEquals(2, ((RecyclerView) page.findViewById(ResourceIds2.collection_change_list)).getAdapter().getItemCount());
    }

    /** A page closed before its cards arrive is left as it was closed: the answer no longer reaches it. */
    @Test
    public void aPageClosedBeforeItsCardsArriveIsNotFilledAfterwards() throws Exception {
        signIn("collector");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionCardDetailActivity.class)
                .putExtra("activeId", "spring").putExtra("title", "Spring cards");
        ActivityController<CollectionCardDetailActivity> closed = Robolectric.buildActivity(CollectionCardDetailActivity.class, intent);
        // the backend answers only once the page is closed
        synchronized (backend.LocalBackend.get()) {
            closed.setup().pause().stop().destroy();
        }
        View closedMain = closed.get().findViewById(ResourceIds2.main_view);
        // a second page, opened after it, gets its cards: the first page's answer has come by then
        CollectionCardDetailActivity page = open(CollectionCardDetailActivity.class, intent);
        await(() -> page.findViewById(ResourceIds2.main_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, closedMain.getVisibility());
    }
}
