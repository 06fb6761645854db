/*
 * Robolectric tests that open the recharge view inside a dialog on a bare activity, the same way
 * the store does, then drive its card through its bindings. A shared helper signs in, stores the
 * user's uid and the host activity in fields, and returns the card once both products are listed.
 * The first test follows a recharge click through to the order stored in the local backend and to
 * the pay page that gets started. The second test picks a country in the phone code search and
 * checks that the card's country changes.
 */
package app.recharge;

import static com.prilelor.livevoice.ui.activity.LiveScreens.await;
import static com.prilelor.livevoice.ui.activity.LiveScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.prilelor.livevoice.utils.DialogHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import app.ui.binding.ConversationBinding;
import app.ui.binding2.ProfileCardBinding;
import com.pelvefen.masti.ui.activity.ActivityPhoneCodeSearch;
import com.prilelor.livevoice.ui.activity.ActivityWebViewNormal;

/** The recharge view as the store opens it when the diamonds are too few for a purchase. */
@RunWith(RobolectricTestRunner.class)
public class RechargeViewTest {

    /**
     * Set by openRecharge and used to look up this user's orders in the local backend, so every
     * test must call openRecharge first.
     */
    private String uid;
    /**
     * The host activity for the dialog; its package manager resolves the search intent in the
     * country test.
     */
    private AppCompatActivity store;

    /** Signs in and opens the recharge view the way the store does; waits for its products. */
    private ProfileCardBinding openRecharge(String name) throws Exception {
        uid = signIn(name);
        store = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DialogHelper dialog = new DialogHelper();
        // Both callbacks are empty because the tests check outcomes through the backend and
        // through started intents rather than through the listener.
        RechargeView view = new RechargeView(store, dialog, "Store", new RechargeView.RechargeListener() {
            public void success(int amount, int payFr) {}
            public void failed() {}
        });
        dialog.showSimpleDialog(store, view, true);
        // The binding wraps the view's first child, so this relies on RechargeView putting its
        // whole layout in that one child.
        ProfileCardBinding card = ProfileCardBinding.bind(view.getChildAt(0));
        // Waits until the adapter reports two items and both rows are laid out, so that later
        // reads and clicks see rows that are actually there.
        await(() -> card.firstListView.getAdapter().getItemCount() == 2 && card.firstListView.getChildCount() == 2);
        return card;
    }

    @Test
    public void theChannelsAndTheirProductsShowAndRechargeOpensTheOrdersPayPage() throws Exception {
        ProfileCardBinding card = openRecharge("payer");

        // Before any input, the card shows India as its country, hides its second list and shows
        // "0" in its description text.
        assertEquals("India", card.statusText.getText().toString());
        assertEquals(View.GONE, card.secondListView.getVisibility());
        assertEquals("0", card.descriptionText.getText().toString());
        card.bottomLayout.performClick();
        // The click creates the order asynchronously, so the test polls the backend until at least
        // one order exists.
        await(() -> !backend.LocalBackend.get().ordersOf(uid).isEmpty());
        List<Map<String, String>> orders = backend.LocalBackend.get().ordersOf(uid);
        assertEquals("diamonds_100", orders.get(0).get("productId"));
        assertEquals("Store", orders.get(0).get("pageFrom"));
        Intent[] pay = {null};
        // The lambda cannot assign a local variable, so the one-element array carries the started
        // intent out of the polling loop.
        await(() -> (pay[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(pay[0]);
        // The expected URL is the backend's base URL followed by "pay/order/" and the order id, so
        // an order id of 5 gives base + "pay/order/5".
        String page = backend.LocalBackend.get().baseUrl() + "pay/order/" + orders.get(0).get("orderId");
        assertEquals(page, pay[0].getStringExtra("business_url"));
        // The app's web page, on the order's pay page.
        assertEquals(ActivityWebViewNormal.class.getName(), pay[0].getComponent().getClassName());
        // The pay intent must carry the same URL under both extras.
        assertEquals(page, pay[0].getStringExtra(ActivityWebViewNormal.EXTRA_EXTERNAL_URL));
    }

    @Test
    public void aCountryPickedInThePhoneCodeSearchBecomesTheRechargeCountry() throws Exception {
        ProfileCardBinding card = openRecharge("traveller");
        card.statusText.performClick();
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The search intent is resolved through the package manager instead of read from its
        // component, so it passes whether it names its target directly or not.
        ComponentName target = search.resolveActivity(store.getPackageManager());
        assertEquals(ActivityPhoneCodeSearch.class.getName(), target.getClassName());

        // The resolved component is set on the intent before the activity is built, so Robolectric
        // launches the real search screen with the card's extras.
        ActivityPhoneCodeSearch page = Robolectric.buildActivity(ActivityPhoneCodeSearch.class, search.setComponent(target)).setup().get();
        ConversationBinding list = ConversationBinding.bind(((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0));
        await(() -> list.list.getAdapter().getItemCount() > 0);
        // Typing "pak" filters the country list, and the wait for exactly one row confirms the
        // filter has been applied.
        list.composer.input.setText("pak");
        await(() -> list.list.getChildCount() == 1);
        list.list.getChildAt(0).performClick();
        // Idling the main looper delivers the picked result back to the card before its text is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Pakistan", card.statusText.getText().toString());
        assertTrue(page.isFinishing());
    }
}
