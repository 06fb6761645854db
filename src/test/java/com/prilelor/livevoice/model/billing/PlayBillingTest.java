/*
 * Switches the local backend to sell through Google Play and opens the wallet for a signed-in
 * user. With no Play store here, billing cannot price the recharge, so the wallet shows its error
 * and the backend credits no diamonds. The after hook switches selling back to the web for later
 * tests.
 */
package com.prilelor.livevoice.model.billing;

import static com.prilelor.livevoice.ui.activity.LiveScreens.app;
import static com.prilelor.livevoice.ui.activity.LiveScreens.await;
import static com.prilelor.livevoice.ui.activity.LiveScreens.open;
import static com.prilelor.livevoice.ui.activity.LiveScreens.signIn;
import static com.prilelor.livevoice.ui.activity.LiveScreens.texts;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.prilelor.livevoice.ui.activity.ActivityWallet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Billing: where the wallet sells through Google Play, Play Billing (no store here) pays nothing. */
@RunWith(RobolectricTestRunner.class)
public class PlayBillingTest {

    @After
    public void sellOnTheWebAgain() {
        backend.LocalBackend.get().sellThroughPlay(false);
    }

    @Test
    public void aPlayOnlyRechargeThatBillingCannotPriceShowsItsErrorAndCreditsNoDiamonds() throws Exception {
        String uid = signIn("play-buyer");
        // Switched after signing in and before the wallet opens, so the wallet loads in Play mode.
        backend.LocalBackend.get().sellThroughPlay(true);
        ActivityWallet wallet = open(ActivityWallet.class, new Intent(app(), ActivityWallet.class));
        // Waits until the wallet's window shows the recharge error text.
        await(() -> texts(wallet.getWindow().getDecorView()).contains("Recharge failed (code 101)"));
        // No diamonds are credited, since nothing was paid.
        assertEquals(0, backend.LocalBackend.get().diamondsOf(uid));
    }
}
