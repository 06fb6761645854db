/*
 * Checks the room's floating view. With a room visit set up by Visit, opening ActivityFrames shows
 * a DraggableFloatView as a direct child of its content. The test checks that the float's status
 * view is visible and its avatar gets a drawable, then clears earlier started activities. It taps
 * the container at the status view's centre and expects LiveVoiceRoomActivity started for the
 * visited room, with the float gone from the content.
 */
package app.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prilelor.livevoice.ui.activity.LiveScreens.Visit;
import app.resources2.ResourceIds2;
import com.prilelor.livevoice.ui.activity.ActivityFrames;
import com.prilelor.livevoice.ui.activity.LiveScreens;
import com.prilelor.livevoice.ui.activity.LiveVoiceRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Leaving a room's screen for another screen shows the room as the small floating view; a tap on it goes back. */
@RunWith(RobolectricTestRunner.class)
public class FloatViewTest {

    /**
     * Searches only the direct children of content. Returns null when there is no float, which the
     * end of the test relies on to prove removal.
     */
    private static DraggableFloatView floating(ViewGroup content) {
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof DraggableFloatView) return (DraggableFloatView) content.getChildAt(i);
        }
        return null;
    }

    @Test
    public void anotherScreenShowsTheRoomFloatingAndATapOnItReentersTheRoom() throws Exception {
        Visit visit = new Visit("fay", "gus");
        ActivityFrames frames = LiveScreens.open(ActivityFrames.class, new Intent(RuntimeEnvironment.getApplication(), ActivityFrames.class));
        ViewGroup content = frames.findViewById(android.R.id.content);
        DraggableFloatView view = floating(content);
        assertNotNull(view);
        View status = view.findViewById(ResourceIds2.floatStatus);
        assertEquals(View.VISIBLE, status.getVisibility());
        // The room's picture (none loads here) shows its placeholder.
        LiveScreens.await(() -> ((ImageView) view.findViewById(ResourceIds2.floatAvatar)).getDrawable() != null);

        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // The tap point is the centre of the status view's visible rect, in window coordinates.
        Rect rect = new Rect();
        status.getGlobalVisibleRect(rect);
        View container = view.findViewById(ResourceIds2.floatContainer);
        // Down and up come at the same point 50 ms apart, with no move between them.
        container.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), 0));
        container.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, rect.centerX(), rect.centerY(), 0));
        // Runs the main looper's pending work so the tap's handling is done before the check.
        shadowOf(Looper.getMainLooper()).idle();

        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveVoiceRoomActivity.class.getName(), back.getComponent().getClassName());
        // The open room screen comes back (the manifest's launch mode), not a second one.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        assertEquals(visit.roomId, back.getStringExtra("room"));
        // After the tap, the float is no longer a child of the content.
        assertNull(floating(content));
    }
}
