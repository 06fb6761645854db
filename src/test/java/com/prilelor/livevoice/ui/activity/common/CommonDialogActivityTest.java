/*
 * Checks how CommonDialogActivity reacts to the source passed in its "dialog_from" extra. Source
 * "91" keeps the screen open behind a dialog and finishes it once the dialog is closed. An unknown
 * source finishes at once and shows no dialog.
 */
package com.prilelor.livevoice.ui.activity.common;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommonDialogActivityTest {

    /**
     * setup runs the whole launch lifecycle, so the returned activity has already decided whether
     * to show its dialog.
     */
    private static CommonDialogActivity open(String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonDialogActivity.class);
        intent.putExtra("dialog_from", from);
        return Robolectric.buildActivity(CommonDialogActivity.class, intent).setup().get();
    }

    /** The wallet's lucky-recharge button ("91") opens the notice; closing it closes the screen. */
    @Test
    public void luckyRechargeShowsDialogAndClosingItFinishes() {
        CommonDialogActivity activity = open("91");
        assertTrue(activity.getDialog().isShowing());
        activity.getDialog().dismiss();
        // Lets the dismissal run its callbacks on the main looper before finishing is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownSourceFinishesAtOnce() {
        CommonDialogActivity activity = open("7");
        // "7" is an unhandled source: the screen finishes and never builds a dialog.
        assertTrue(activity.isFinishing());
        assertNull(activity.getDialog());
    }
}
