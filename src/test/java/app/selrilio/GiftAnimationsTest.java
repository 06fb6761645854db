/*
 * Robolectric test of the gift banner's entry animation. The animation is built for a view inside
 * a real activity with zero delay, and its reported length is checked. The test then steps the
 * animation past its end and runs the main looper, and checks that the finish callback ran, the
 * view left its parent, and it ended moved to the left.
 */
package app.selrilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GiftAnimationsTest {

    @Test
    public void giftBannerHoldsFourSecondsByDefaultThenLeavesItsParent() {
        Application app = RuntimeEnvironment.getApplication();
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(room);
        room.setContentView(parent);
        View gift = new View(room);
        parent.addView(gift);
        boolean[] finished = {false};

        AnimationSet set = GiftAnimations.INSTANCE.createGiftEntryAnimation(app, gift, 0L, () -> finished[0] = true);
        // With a delay of 0, the whole set reports 4600 ms.
        assertEquals(4600L, set.computeDurationHint());

        // The sizes given are a 100 by 50 view inside a 400 by 50 parent, which the set's
        // translations are measured against.
        set.initialize(100, 50, 400, 50);
        set.setStartTime(0L);
        // The time of 4700 ms is past the set's 4600 ms end, so this single step ends the
        // animation.
        set.getTransformation(4700L, new Transformation());
        // The end work is posted to the main looper, so nothing is checked until the looper has
        // been idled.
        ShadowLooper.idleMainLooper();

        assertTrue(finished[0]);
        assertNull(gift.getParent());
        assertTrue(gift.getTranslationX() < 0);
    }
}
