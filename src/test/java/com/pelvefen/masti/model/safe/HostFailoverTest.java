package com.pelvefen.masti.model.safe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prilelor.livevoice.utils.GeneralPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Host failover: the host-forward config sends the app to the host list, or back to its own hosts. */
@RunWith(RobolectricTestRunner.class)
public class HostFailoverTest {

    /**
     * Idles the main looper until the main and the live host, read with their default, are the one
     * given (at most 5 s); the host list's answer comes on an HTTP thread.
     */
    private static void awaitHosts(String byDefault, String host) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !(host.equals(GeneralPreference.getFunHost(byDefault)) && host.equals(GeneralPreference.getLiveHost(byDefault))) && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @After
    public void pointBackAtTheBackend() {
        backend.LocalBackend.get().configs().setForward(true);
        backend.LocalBackend.start();
    }

    @Test
    public void theForwardConfigMovesALowLevelUserToTheSecondHostOfTheList() throws Exception {
        String second = backend.LocalBackend.start().replace("//localhost:", "//127.0.0.1:");

        HostApiImpl.get().getBackUpConfig();
        awaitHosts("", second);

        assertEquals(second, GeneralPreference.getFunHost(""));
        assertEquals(second, GeneralPreference.getLiveHost(""));
    }

    @Test
    public void forwardingTurnedOffTakesTheAppBackToItsOwnHosts() throws Exception {
        backend.LocalBackend.start();
        backend.LocalBackend.get().configs().setForward(false);

        HostApiImpl.get().getBackUpConfig();
        awaitHosts("https://own.host/", "https://own.host/");

        assertEquals("https://own.host/", GeneralPreference.getFunHost("https://own.host/"));
    }
}
