/*
 * Covers the custom gift review page with a gift in review, after a withdrawal and with nothing in
 * review, plus the dialog reached from the upload page's close. Gifts are committed through
 * LiveScreens.call as the signed-in account before the page opens, and each test then waits for
 * the page to fill. Withdrawal goes through the notice's confirm button. It checks both the next
 * started activity and that gift/customized/review then answers null. The room test builds a
 * visit, runs the main looper for a second and posts the event the upload page's close posts.
 */
package com.prilelor.livevoice.ui.activity.gift;

import static com.prilelor.livevoice.ui.activity.LiveScreens.await;
import static com.prilelor.livevoice.ui.activity.LiveScreens.call;
import static com.prilelor.livevoice.ui.activity.LiveScreens.open;
import static com.prilelor.livevoice.ui.activity.LiveScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import com.google.android.material.tabs.TabLayout;
import com.pelvefen.masti.R;
import com.prilelor.livevoice.ui.activity.LiveScreens;
import com.prilelor.livevoice.ui.activity.LiveVoiceRoomActivity;

import app.event.model.RoomMessage;
import app.gift.dialog.CustomGiftDialog;
import events.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.resources2.ResourceIds2;

/** Custom gifts: a gift handed in for review shows on the review page; with none in review the page says so. */
@RunWith(RobolectricTestRunner.class)
public class ActivityCustomGiftReviewTest {

    @After
    public void signOut() {
        LiveScreens.signOut();
    }

    @Test
    public void aGiftInReviewShowsItsNameAndState() throws Exception {
        signIn("giftMaker");
        // The gift is committed before the page opens, so the page's first load finds it in
        // review.
        call("gift/customized/commit?name=Rocket&iconUploadId=icon1&resUploadId=res1");
        ActivityCustomGiftReview page = open(ActivityCustomGiftReview.class, new Intent(RuntimeEnvironment.getApplication(), ActivityCustomGiftReview.class));
        TextView name = page.findViewById(ResourceIds2.subtitle);
        // The page fills after a load, so the test waits on the subtitle; contentEquals compares
        // the CharSequence directly.
        await(() -> "Rocket".contentEquals(name.getText()));
        assertEquals("In review", ((TextView) page.findViewById(ResourceIds2.description)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(ResourceIds2.scrollView).getVisibility());
    }

    /** Withdrawing the gift in review (confirmed in the notice) opens the upload page again. */
    @Test
    public void withdrawingTheGiftReopensTheUploadPage() throws Exception {
        signIn("giftWithdrawer");
        call("gift/customized/commit?name=Comet&iconUploadId=icon2&resUploadId=res2");
        ActivityCustomGiftReview page = open(ActivityCustomGiftReview.class, new Intent(RuntimeEnvironment.getApplication(), ActivityCustomGiftReview.class));
        await(() -> "Comet".contentEquals(((TextView) page.findViewById(ResourceIds2.subtitle)).getText()));
        // On this page the price view is the tap that starts withdrawal; the notice it opens is
        // the newest dialog.
        page.findViewById(ResourceIds2.price).performClick();
        ShadowDialog.getLatestDialog().findViewById(ResourceIds2.confirmButton).performClick();
        await(page::isFinishing);
        // getNextStartedActivity gives the intent the page started, and its component must name
        // the upload page.
        assertEquals(ActivityUploadCustomGift.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Once withdrawn, the review query returns null because no gift is left in review.
        assertEquals(null, call("gift/customized/review"));
    }

    /** The upload page's close, in a room, opens the custom gift dialog there: its Rules and Upload tabs. */
    @Test
    public void closingTheUploadPageInARoomOpensTheDialogWithItsTabs() throws Exception {
        LiveVoiceRoomActivity room = new LiveScreens.Visit("giftHost", "giftHost").room;
        // Runs the paused main looper through one simulated second, so that the work due in that
        // time happens before the event is posted.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // not at once after entering
        EventBus.getInstance().post(RoomMessage.forAnimated(true)); // as ActivityUploadCustomGift's close posts it
        // The dialog arrives as a fragment, so the test waits until it is found and has created
        // its view before searching inside it.
        await(() -> LiveScreens.fragment(room, CustomGiftDialog.class) != null && LiveScreens.fragment(room, CustomGiftDialog.class).getView() != null);
        TabLayout tabs = LiveScreens.find(LiveScreens.fragment(room, CustomGiftDialog.class).getView(), TabLayout.class);
        // The titles live in each tab's custom view under tab_title, not in the tab's own text, so
        // they are read from there.
        assertEquals("Rules", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tab_title)).getText().toString());
        assertEquals("Upload", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tab_title)).getText().toString());
    }

    @Test
    public void withNoGiftInReviewThePageShowsItsBar() throws Exception {
        signIn("noGiftMaker");
        ActivityCustomGiftReview page = open(ActivityCustomGiftReview.class, new Intent(RuntimeEnvironment.getApplication(), ActivityCustomGiftReview.class));
        View loading = page.findViewById(ResourceIds2.bottomPanel);
        // bottomPanel serves as the loading view here; GONE means loading ended with no gift to
        // show.
        await(() -> loading.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, page.findViewById(ResourceIds2.actionBar).getVisibility());
    }
}
