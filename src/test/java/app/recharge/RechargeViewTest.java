package app.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.prilelor.livevoice.utils.DialogHelper;
import com.prilelor.livevoice.utils.GeneralPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.ui.binding.ConversationBinding;
import app.ui.binding2.ProfileCardBinding;
import com.pelvefen.masti.ui.activity.ActivityPhoneCodeSearch;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The recharge view as the store opens it when the diamonds are too few for a purchase. */
@RunWith(RobolectricTestRunner.class)
public class RechargeViewTest {

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private String base;
    private Map<?, ?> user;
    private AppCompatActivity store;

    /** Signs in and opens the recharge view the way the store does; waits for its products. */
    private ProfileCardBinding openRecharge(String name) throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-host");
        base = backend.LocalBackend.start();
        String body = new OkHttpClient().newCall(new Request.Builder().url(base + "user/login?loginType=1&userId=" + name + "&accessToken=" + name).build()).execute().body().string();
        user = (Map<?, ?>) new Gson().fromJson(body, Map.class).get("data");
        GeneralPreference.putString3("token", (String) user.get("token"));
        store = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DialogHelper dialog = new DialogHelper();
        RechargeView view = new RechargeView(store, dialog, "Store", new RechargeView.RechargeListener() {
            public void success(int amount, int payFr) {}
            public void failed() {}
        });
        dialog.showSimpleDialog(store, view, true);
        ProfileCardBinding card = ProfileCardBinding.bind(view.getChildAt(0));
        await(() -> card.firstListView.getAdapter().getItemCount() == 3 && card.firstListView.getChildCount() == 3);
        return card;
    }

    @Test
    public void theChannelsAndTheirProductsShowAndRechargeOpensTheOrdersPayPage() throws Exception {
        ProfileCardBinding card = openRecharge("payer");

        assertEquals("India", card.statusText.getText().toString());
        assertEquals(2, card.secondListView.getAdapter().getItemCount());
        assertEquals("0", card.descriptionText.getText().toString());
        card.bottomLayout.performClick();
        await(() -> !backend.LocalBackend.get().ordersOf((String) user.get("uid")).isEmpty());
        List<Map<String, String>> orders = backend.LocalBackend.get().ordersOf((String) user.get("uid"));
        assertEquals("card_100", orders.get(0).get("productId"));
        assertEquals("Store", orders.get(0).get("pageFrom"));
        Intent pay = null;
        for (int i = 0; i < 100 && pay == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull(pay);
        assertEquals(base + "pay/order/" + orders.get(0).get("orderId"), pay.getStringExtra("business_url"));
    }

    @Test
    public void aCountryPickedInThePhoneCodeSearchBecomesTheRechargeCountry() throws Exception {
        ProfileCardBinding card = openRecharge("traveller");
        card.statusText.performClick();
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ComponentName target = search.resolveActivity(store.getPackageManager());
        assertEquals(ActivityPhoneCodeSearch.class.getName(), target.getClassName());

        ActivityPhoneCodeSearch page = Robolectric.buildActivity(ActivityPhoneCodeSearch.class, search.setComponent(target)).setup().get();
        ConversationBinding list = ConversationBinding.bind(((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0));
        await(() -> list.list.getAdapter().getItemCount() > 0);
        list.composer.input.setText("pak");
        await(() -> list.list.getChildCount() == 1);
        list.list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Pakistan", card.statusText.getText().toString());
        assertTrue(page.isFinishing());
    }
}
