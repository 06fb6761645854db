/*
 * Robolectric tests of the explore page's top ranking cards and their carousel adapter. The first
 * test hosts the explore fragment, waits until both the Fans and Rooms cards are laid out, then
 * taps the first carousel row and checks which ranking screen starts. The second test drives
 * TopRankAdapter2 directly, checking that a holder bound after a second holder was created still
 * shows its own layout. Sign-out runs after each test so that one test's sign-in does not carry
 * into the next.
 */
package app.toprank;

import static com.prilelor.livevoice.ui.activity.LiveScreens.await;
import static com.prilelor.livevoice.ui.activity.LiveScreens.find;
import static com.prilelor.livevoice.ui.activity.LiveScreens.host;
import static com.prilelor.livevoice.ui.activity.LiveScreens.layout;
import static com.prilelor.livevoice.ui.activity.LiveScreens.row;
import static com.prilelor.livevoice.ui.activity.LiveScreens.signIn;
import static com.prilelor.livevoice.ui.activity.LiveScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ListCardAdapter;
import app.resources2.ResourceIds2;

import com.prilelor.livevoice.model.liveroom.roominfo.TopRankData;
import com.prilelor.livevoice.model.liveroom.roominfo.TopRankItem;
import com.prilelor.livevoice.ui.activity.ActivesRankNewListActivity;
import com.prilelor.livevoice.ui.activity.LiveScreens;
import com.prilelor.livevoice.ui.fragment.LiveSquareFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The explore page's top cards: one per ranking board (fans and rooms), each a carousel whose entry opens the board's ranking page. */
@RunWith(RobolectricTestRunner.class)
public class TopRankTest {

    @After
    public void signOut() {
        LiveScreens.signOut();
    }

    /** The title of the explore page's top card of that name, laid out on a phone-sized area (null while not there). */
    private static TextView card(View root, String name) {
        // Returns null when no RecyclerView is found or its adapter is not a ListCardAdapter;
        // otherwise it searches only the laid-out rows for the name.
        RecyclerView top = find(root, RecyclerView.class);
        return top == null || !(top.getAdapter() instanceof ListCardAdapter) ? null : text(layout(top), name);
    }

    @Test
    public void theFansCardOnTheExplorePageOpensTheFansRanking() throws Exception {
        signIn("viewer");
        View root = host(new LiveSquareFragment()).getWindow().getDecorView();
        // Both boards have their card, the rooms board too before any room is made.
        await(() -> card(root, "Fans") != null && card(root, "Rooms") != null);

        // The carousel is looked up inside the Fans title's parent view, so it belongs to that
        // card and not to the Rooms card.
        RecyclerView carousel = ((View) card(root, "Fans").getParent()).findViewById(ResourceIds2.rank_list);
        row(carousel, 0).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivesRankNewListActivity.class.getName(), opened.getComponent().getClassName());
        // The ranking screen is told which board to show through the "active_type" extra, which
        // here is "fans".
        assertEquals("fans", opened.getStringExtra("active_type"));
    }

    @Test
    public void aCarouselRowBoundAfterAnotherWasMadeShowsItsOwnLayout() {
        signIn("carol");
        TopRankData data = new TopRankData();
        // The data uses type 4 with two empty items, and the same type is passed to the adapter's
        // constructor.
        data.type = 4;
        data.topRankingList = Arrays.asList(new TopRankItem(), new TopRankItem());
        TopRankAdapter2 adapter = new TopRankAdapter2(data, 100, data.type);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        TopRankAdapter2.ViewHolder first = adapter.onCreateViewHolder(parent, 0);
        // A second holder, of view type 1, is created after the first and before the first is
        // bound; the check then confirms that layout_type_b in the first holder is visible.
        adapter.onCreateViewHolder(parent, 1);
        adapter.onBindViewHolder(first, 0);
        assertEquals(View.VISIBLE, first.itemView.findViewById(ResourceIds2.layout_type_b).getVisibility());
    }
}
