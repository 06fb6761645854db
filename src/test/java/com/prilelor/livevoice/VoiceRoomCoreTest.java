/*
 * Checks two pieces of the voice room base. The service test drives ForegroundService through
 * create, start and destroy and reads its static running flag and its notification setup. The
 * fragment test binds a request that never ends to a BaseFragment's lifecycle and checks it
 * completes once the fragment is removed.
 */
package com.prilelor.livevoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;

import androidx.fragment.app.FragmentActivity;

import com.prilelor.livevoice.ui.service.ForegroundService;
import com.prilelor.livevoice.ui.LiveVoiceApplication;
import com.prilelor.livevoice.ui.base.BaseFragment;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import com.trello.rxlifecycle3.android.FragmentEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class VoiceRoomCoreTest {

    @Test
    public void roomServiceRunsInTheForegroundUntilStopped() {
        // Creates the service and sends one start command with flags 0 and start id 1.
        ServiceController<ForegroundService> service = Robolectric.buildService(ForegroundService.class).create().startCommand(0, 1);
        assertTrue(ForegroundService.isRunning);
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // The channel has to exist for the foreground notification posted on it.
        assertNotNull(nm.getNotificationChannel(ForegroundService.CHANNEL_ID));
        // A last foreground notification shows the service moved itself into the foreground.
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        service.destroy();
        // Destroying the service clears its running flag.
        assertFalse(ForegroundService.isRunning);
    }

    @Test
    public void aRequestBoundToAFragmentStopsWhenTheFragmentDetaches() {
        // setup takes the activity through create, start and resume, so an added fragment gets a
        // live lifecycle.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BaseFragment fragment = new BaseFragment();
        // commitNow runs the transaction at once, so the fragment is attached before the request
        // binds.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        // never() neither emits nor completes, so any completion can only come from the lifecycle
        // binding.
        TestObserver<Object> request = Observable.never().compose(fragment.bindUntilEvent(FragmentEvent.DETACH)).test();
        request.assertNotComplete();
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // Removing the fragment detaches it, which ends the request.
        request.assertComplete();
    }
}
