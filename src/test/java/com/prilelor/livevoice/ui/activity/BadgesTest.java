/*
 * Drives the badge screens with a signed-in user. A RoomMessage posted on RoomEventBus opens the
 * badge sheet, and a click on its wear button must raise the wear page's count and close the
 * sheet. A second test follows a user and checks the badge count shown on that user's page.
 */
package com.prilelor.livevoice.ui.activity;

import static com.prilelor.livevoice.ui.activity.LiveScreens.await;
import static com.prilelor.livevoice.ui.activity.LiveScreens.call;
import static com.prilelor.livevoice.ui.activity.LiveScreens.open;
import static com.prilelor.livevoice.ui.activity.LiveScreens.signIn;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelvefen.masti.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.event.model.RoomMessage;
import app.ui.binding2.ViewIds;
import events.RoomEventBus;

/** Wearing a badge: the wear page, the badge sheet that a seat opens, and the wear button. */
@RunWith(RobolectricTestRunner.class)
public class BadgesTest {

    @After
    public void signOut() {
        // Clears the app's sign-in, so the next test does not start as this test's user.
        LiveScreens.signOut();
    }

    @Test
    public void aBadgeWornFromTheSheetShowsOnTheWearPage() throws Exception {
        signIn("badges");
        BadgeWearActivity page = open(BadgeWearActivity.class, new Intent(RuntimeEnvironment.getApplication(), BadgeWearActivity.class));
        TextView subtitle = page.findViewById(app.resources2.ResourceIds2.profileTitleText);
        // A fresh user starts with no badge worn.
        await(() -> "Worn 0/3".contentEquals(subtitle.getText()));

        // The sheet that this post opens is taken as the latest dialog.
        RoomEventBus.getDefault().post(RoomMessage.forOffset(35L, 1));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // In the sheet, the view with id nested_title is the wear button the test clicks.
        View wear = sheet.findViewById(R.id.nested_title);
        await(() -> "Wear".contentEquals(((TextView) wear).getText()));
        wear.performClick();

        // Wearing raises the count on the page that is already open, and the sheet closes.
        await(() -> "Worn 1/3".contentEquals(subtitle.getText()));
        assertEquals(false, sheet.isShowing());
    }

    /** Someone's badge page counts the badges they have earned: signing up, and a fan. */
    @Test
    public void aUsersBadgePageCountsTheBadgesTheyEarned() throws Exception {
        // star is signed in only to get a uid; the next sign-in makes the fan the app's user.
        String star = signIn("badgeStar");
        signIn("badgeFan");
        // The follow is made with the fan's token, which earns star the fan badge.
        call("followAction/follow?followUid=" + star);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BadgeActivity.class).putExtra("funId", star).putExtra("from", "profile");
        BadgeActivity page = open(BadgeActivity.class, intent);
        TextView count = page.findViewById(ViewIds.section_title_view);
        // Two badges: one for signing up and one for the fan.
        await(() -> "2".contentEquals(count.getText()));
    }
}
