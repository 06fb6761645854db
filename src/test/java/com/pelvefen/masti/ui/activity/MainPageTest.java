/*
 * Robolectric tests that drive the app's screens through the Screens and LiveScreens helpers: sign
 * a user in, open an activity, tap views, then wait until a given text shows. Together they cover
 * the main page showing the signed-in user's nickname, room and user search, a deep link with a
 * bad ratio, and the withdrawal action link. When a tap or router call starts a screen, the test
 * pops that intent from the application shadow, checks which activity it resolves to, and opens
 * that activity with the same intent.
 */
package com.pelvefen.masti.ui.activity;

import static com.pelvefen.masti.ui.activity.Screens.await;
import static com.pelvefen.masti.ui.activity.Screens.host;
import static com.pelvefen.masti.ui.activity.Screens.open;
import static com.pelvefen.masti.ui.activity.Screens.signIn;
import static com.pelvefen.masti.ui.activity.Screens.tap;
import static com.pelvefen.masti.ui.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.pelvefen.masti.R;
import com.prilelor.livevoice.ui.activity.LiveScreens;
import com.prilelor.livevoice.ui.fragment.LiveSquareFragment;

import com.pelvefen.masti.model.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

    @Test
    public void theMainPageShowsTheSignedInUser() {
        Application app = host();
        signIn("9000000002");
        String name = UserManager.getInstance(app).getUserNickname();
        ActivityMainPage main = open(ActivityMainPage.class);
        // The nickname comes from UserManager after sign-in, so the page passes only if it shows
        // the stored name.
        await("the user's name", () -> text(main.getWindow().getDecorView(), name) != null);
    }

    @Test
    public void theLiveTabsSearchOpensTheSearchScreenThatFindsARoomByName() throws Exception {
        Application app = host();
        LiveScreens.signIn("moon-host");
        // The host creates the room before the seeker signs in, so the room already exists when
        // the search runs; the encoded %20 makes the name "Moonlight talks".
        LiveScreens.call("room/create?roomName=Moonlight%20talks");
        LiveScreens.signIn("moon-seeker");
        View live = LiveScreens.host(new LiveSquareFragment()).getWindow().getDecorView();
        tap(live.findViewById(R.id.search_button));
        // The intent is resolved through the package manager rather than read from its component,
        // so a target given only by action also passes.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityRoomSearch.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);

        ActivityRoomSearch search = open(ActivityRoomSearch.class, intent);
        ((EditText) search.findViewById(R.id.search_input)).setText("moonlight");
        tap(search, R.id.search_button);
        await("the room found", () -> text(search.getWindow().getDecorView(), "Moonlight talks") != null);
    }

    /** On the search screen's user tab, a search by part of a name lists the user with that name. */
    @Test
    public void theSearchScreensUserTabFindsAUserByPartOfTheirName() throws Exception {
        Application app = host();
        String name = (String) LiveScreens.login("zubin-star").get("userName");
        LiveScreens.signIn("zubin-seeker-9");
        ActivityRoomSearch search = open(ActivityRoomSearch.class, new Intent(app, ActivityRoomSearch.class));
        // Tab index 1 is the user tab, per the test's own description; index 0 is left as it
        // opens.
        tap(((com.google.android.material.tabs.TabLayout) search.findViewById(R.id.tab_layout)).getTabAt(1).view);
        ((EditText) search.findViewById(R.id.search_input)).setText("star");
        tap(search, R.id.search_button);
        await("the user found", () -> text(search.getWindow().getDecorView(), name) != null);
    }

    /** A link from outside to a moment whose height/width ratio is no number still opens the main page. */
    @Test
    public void aMomentLinkWhoseRatioIsNoNumberStillOpensTheMainPage() {
        Application app = host();
        signIn("9000000003");
        String name = UserManager.getInstance(app).getUserNickname();
        // "tall" is no number, so parsing the ratio from this link cannot succeed; the test passes
        // only if the page still shows the user's name.
        Intent link = new Intent(app, ActivityMainPage.class).setData(Uri.parse("exampleapp://open/ViewPagerVerticalActivity?heighDivideWidth=tall&postId=7"));
        ActivityMainPage main = open(ActivityMainPage.class, link);
        await("the user's name", () -> text(main.getWindow().getDecorView(), name) != null);
    }

    /** The wallet's withdrawal to rupees opens the web page by its action, which loads the activity home on the app's host. */
    @Test
    public void theWithdrawalsWebLinkOpensTheActivityHomePage() {
        Application app = host();
        signIn("9000000066");
        String link = "app://action/com.pelvefen.masti.WebViewActivity?from=live_withdraw&setPackage=com.prilelor.mamu";
        // The same link string is passed as both arguments.
        router.ActionRouter.startTarget(app, link, link);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityWebViewActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        ActivityWebViewActivity page = open(ActivityWebViewActivity.class, intent);
        android.webkit.WebView web = LiveScreens.find(page.getWindow().getDecorView(), android.webkit.WebView.class);
        String token = UserManager.getInstance(app).getToken();
        // Only the part before the first "&" is compared, e.g. "…activity/v2/home?token=T&from=…"
        // gives "…activity/v2/home?token=T". With no "&", indexOf gives -1, substring throws and
        // the test fails.
        assertEquals(backend.LocalBackend.start() + "activity/v2/home?token=" + token,
                shadowOf(web).getLastLoadedUrl().substring(0, shadowOf(web).getLastLoadedUrl().indexOf("&")));
    }
}
