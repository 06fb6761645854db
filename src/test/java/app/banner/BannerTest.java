package app.banner;

import static com.prilelor.livevoice.ui.activity.LiveScreens.await;
import static com.prilelor.livevoice.ui.activity.LiveScreens.find;
import static com.prilelor.livevoice.ui.activity.LiveScreens.host;
import static com.prilelor.livevoice.ui.activity.LiveScreens.layout;
import static com.prilelor.livevoice.ui.activity.LiveScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapter.ListCardAdapter;

import com.prilelor.livevoice.ui.fragment.LiveSquareFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A banner an operator puts up shows on the live tab's explore page; a tap on it opens the screen it names. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    /** The banner pager of the explore page's top list, laid out on a phone-sized area (null while not there). */
    private static ViewPager pager(View root) {
        RecyclerView top = find(root, RecyclerView.class);
        return top == null || !(top.getAdapter() instanceof ListCardAdapter) ? null : find(layout(top), ViewPager.class);
    }

    @Test
    public void aBannerPutUpShowsOnTheExplorePageAndATapOpensItsScreen() throws Exception {
        String uid = signIn("viewer");
        backend.LocalBackend.get().putUpBanner("file:///android_asset/banner.webp",
                "app://pkg/com.pelvefen.masti/com.pelvefen.masti.ui.activity.ActivityUserPage?userId=" + uid, "");
        View root = host(new LiveSquareFragment()).getWindow().getDecorView();
        await(() -> pager(root) != null && pager(root).getChildCount() == 1);

        pager(root).getChildAt(0).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.pelvefen.masti.ui.activity.ActivityUserPage", opened.getComponent().getClassName());
        assertEquals(uid, opened.getStringExtra("userId"));
    }
}
