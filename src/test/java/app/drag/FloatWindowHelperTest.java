/*
 * Shows a plain view through FloatWindowHelper and drags it with one down event and two moves. The
 * window's layout params must end up moved by the finger's total travel.
 */
package app.drag;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowHelperTest {

    @Test
    public void floatingWindowFollowsEachDragStep() {
        Application app = RuntimeEnvironment.getApplication();
        WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        View floating = new View(app);
        new FloatWindowHelper(windowManager).showView(floating, 120, 120, 10, 20);

        // With the window starting at x 10, y 20, the steps add (+30, +40) and then (-10, +5). The
        // net move from (50, 50) to (70, 95) is (+20, +45), which gives 30 and 65 as asserted.
        floating.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        floating.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 80, 90, 0));
        floating.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 70, 95, 0));

        WindowManager.LayoutParams params = (WindowManager.LayoutParams) floating.getLayoutParams();
        assertEquals(30, params.x);
        assertEquals(65, params.y);
    }
}
