/*
 * Checks that FunDns answers from DnsStore's stored result when DoH is both in use and chosen. The
 * after hook clears both flags and the stored localhost entry, because these singletons keep their
 * state into later tests.
 */
package com.prilelor.apisdk.dns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FunDnsTest {

    @After
    public void reset() {
        DnsUtils.INSTANCE.setUseDoh(false);
        DnsUtils.INSTANCE.setChooseDoh(false);
        DnsStore.INSTANCE.removeAddressByHost("localhost");
    }

    /** With DoH chosen, an unexpired stored answer wins over the system resolver. */
    @Test
    public void chosenDohUsesStoredAnswer() throws Exception {
        // An address other than the usual loopback one shows the answer came from the store, not
        // the system.
        InetAddress stored = InetAddress.getByAddress("localhost", new byte[]{127, 0, 0, 2});
        DnsStore.INSTANCE.putAddress("localhost",
                new DnsResult(Collections.singletonList(stored), 60, System.currentTimeMillis()));
        DnsUtils.INSTANCE.setUseDoh(true);
        DnsUtils.INSTANCE.setChooseDoh(true);

        List<InetAddress> got = new FunDns().lookup("localhost");

        assertEquals(Collections.singletonList(stored), got);
        // Both flags set means a localhost URL counts as going through DoH.
        assertTrue(DnsUtils.INSTANCE.isUsingDoh("http://localhost/x"));
    }
}
