package app.ui.slider;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pelvefen.masti.model.item.ItemPost;
import com.pelvefen.masti.ui.activity.ViewPagerVerticalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import com.prilelor.livevoice.ui.activity.LiveScreens;

/** The slider the post viewer is built with: dragging the screen sideways past a quarter closes it, a short drag does not. */
@RunWith(RobolectricTestRunner.class)
public class SlideToCloseTest {

    private static ViewPagerVerticalActivity openViewer() {
        Application app = RuntimeEnvironment.getApplication();
        LiveScreens.host();
        ItemPost post = new ItemPost();
        post.postId = "7";
        Intent intent = new Intent(app, ViewPagerVerticalActivity.class)
                .putExtra("data_list_type", 15).putExtra("hot_current_item", post);
        ViewPagerVerticalActivity viewer = Robolectric.buildActivity(ViewPagerVerticalActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return viewer;
    }

    /** A finger down at the left, moved right to the given share of the width over 400 ms, then lifted. */
    private static void drag(ViewPagerVerticalActivity viewer, float share) {
        View panel = ((ViewGroup) viewer.getWindow().getDecorView()).getChildAt(0);
        float y = panel.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        panel.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 4; i++) {
            float x = 10 + panel.getWidth() * share * i / 4;
            panel.dispatchTouchEvent(MotionEvent.obtain(down, down + 100L * i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        panel.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_UP, 10 + panel.getWidth() * share, y, 0));
        // The frames the screen would draw while the content settles (each frame asks the panel to scroll on).
        for (int i = 0; i < 60 && !viewer.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            panel.computeScroll();
        }
    }

    @Test
    public void draggingPastAQuarterOfTheWidthClosesTheViewer() {
        ViewPagerVerticalActivity viewer = openViewer();
        drag(viewer, 0.6f);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void aShortDragSpringsBackAndTheViewerStays() {
        ViewPagerVerticalActivity viewer = openViewer();
        drag(viewer, 0.1f);
        assertFalse(viewer.isFinishing());
    }
}
