/*
 * Robolectric tests of link routing. router.ActionRouter.startAction opens a screen from a pkg
 * link, and action.ActionRouter.getActionIntent builds an intent from an action link or returns
 * null for any other host. A room game entrance whose own link cannot be opened falls back to its
 * default link. Each test checks the started or returned intent.
 */
package app.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.prilelor.livevoice.model.liveroom.common.entrance.Entrance;
import com.prilelor.livevoice.utils.game.GameEntranceClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActionRouterTest {

    @Test
    public void oldPackageLinkOpensTheAppsOwnScreenWithItsQuery() {
        Application app = RuntimeEnvironment.getApplication();
        // The link names a screen in another package, and the started intent names the same screen
        // class in the app's own package, with the query value userId=42 copied into the "userId"
        // extra as "42".
        assertTrue(router.ActionRouter.startAction(app,
                "app://pkg/com.mejoy.hapi/com.mejoy.hapi.ui.activity.ActivityUserPage?userId=42", null));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.pelvefen.masti", started.getComponent().getPackageName());
        assertEquals("com.pelvefen.masti.ui.activity.ActivityUserPage", started.getComponent().getClassName());
        assertEquals("42", started.getStringExtra("userId"));
    }

    @Test
    public void actionLinkCarriesItsEncodedDataUriAndQuery() {
        Intent intent = action.ActionRouter.getActionIntent(RuntimeEnvironment.getApplication(),
                "app://action/com.pelvefen.masti.MessageList/masti%3A%2F%2Fchat%2F7?from=push");
        assertEquals("com.pelvefen.masti.MessageList", intent.getAction());
        assertEquals("masti://chat/7", intent.getDataString());
        assertEquals("push", intent.getStringExtra("from"));
        // A link whose host is neither pkg nor action gives no intent.
        assertNull(action.ActionRouter.getActionIntent(RuntimeEnvironment.getApplication(), "app://other/x"));
    }

    @Test
    public void aRoomEntranceWhoseLinkCannotOpenOpensItsDefaultScreen() throws Exception {
        // The visit provides a live room screen whose root view serves as the click's source view.
        com.prilelor.livevoice.ui.activity.LiveScreens.Visit visit = new com.prilelor.livevoice.ui.activity.LiveScreens.Visit("rob", "rob");
        // The entrance's action uses the host "gone", which does not open, while its defaultAction
        // is a pkg link to the store screen with tab=2.
        Entrance entrance = new Gson().fromJson("{\"name\":\"Shop\",\"gameType\":6,\"action\":{\"action\":\"app://gone/x\","
                + "\"defaultAction\":\"app://pkg/com.pelvefen.masti/com.prilelor.livevoice.ui.activity.ActivityStore?tab=2\"}}", Entrance.class);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        new GameEntranceClickListener(entrance, null, "BottomEntrance").onClick(visit.room.binding.getRoot());
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.prilelor.livevoice.ui.activity.ActivityStore", opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("tab"));
    }
}
