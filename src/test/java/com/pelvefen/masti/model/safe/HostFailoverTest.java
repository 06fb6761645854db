package com.pelvefen.masti.model.safe;

import static org.junit.Assert.assertEquals;

import com.prilelor.livevoice.utils.GeneralPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.prilelor.livevoice.ui.activity.LiveScreens;

/** Host failover: the host-forward config sends the app to the host list of this machine. */
@RunWith(RobolectricTestRunner.class)
public class HostFailoverTest {

    @After
    public void pointBackAtTheBackend() {
        backend.LocalBackend.start();
    }

    @Test
    public void theForwardConfigMovesALowLevelUserToTheSecondHostOfTheList() throws Exception {
        String second = backend.LocalBackend.start().replace("//localhost:", "//127.0.0.1:");

        HostApiImpl.get().getBackUpConfig();
        // the host list's answer comes on an HTTP thread
        LiveScreens.await(() -> second.equals(GeneralPreference.getFunHost("")) && second.equals(GeneralPreference.getLiveHost("")));

        assertEquals(second, GeneralPreference.getFunHost(""));
        assertEquals(second, GeneralPreference.getLiveHost(""));
    }
}
