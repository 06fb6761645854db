/*
 * Drives the family members page from start to finish. One account creates a family and a second
 * account applies to join it. The first account signs in again and opens the members page as role
 * 1, then removes the joiner. The test waits for the list, then walks three dialogs in order: the
 * member's action sheet, the removal question and the contribution notice. Each dialog is taken as
 * the newest one and must differ from the one before it. LiveScreens.signOut runs after each test
 * so the next signIn starts fresh.
 */
package com.prilelor.livevoice.ui.activity.family;

import static com.prilelor.livevoice.ui.activity.LiveScreens.await;
import static com.prilelor.livevoice.ui.activity.LiveScreens.call;
import static com.prilelor.livevoice.ui.activity.LiveScreens.open;
import static com.prilelor.livevoice.ui.activity.LiveScreens.signIn;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.ui.activity.LiveScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import app.family.FamilyMemberListAdapter;
import app.resources2.ResourceIds2;

/** The members page: the owner taps a member's row, the member's actions open, and Remove member, confirmed twice, takes them off the list. */
@RunWith(RobolectricTestRunner.class)
public class FamilyMembersTest {

    @After
    public void signOut() {
        LiveScreens.signOut();
    }

    @Test
    public void theOwnerOpensAMembersActionsAndRemovesThem() {
        signIn("familyLead");
        Map<?, ?> family = (Map<?, ?>) call("family/create?name=Wrens&notice=Hi&joinMode=1&joinableMembershipLevel=0");
        // longValue drops any fractional form of the returned number, so a value such as 12.0
        // becomes "12" for both the intent extra and the apply path.
        String fid = String.valueOf(((Number) family.get("fid")).longValue());
        signIn("familyJoiner");
        call("family/apply?fid=" + fid);
        // The founder is signed in again so the page opens for the owner; the list below is then
        // expected to hold the founder and the joiner.
        signIn("familyLead");

        ActivityFamilyMember page = open(ActivityFamilyMember.class, new Intent(RuntimeEnvironment.getApplication(), ActivityFamilyMember.class)
                .putExtra(ActivityFamilyMember.KEY_FID, fid).putExtra(ActivityFamilyMember.KEY_ROLE, 1));
        RecyclerView members = LiveScreens.list(page.getWindow().getDecorView(), FamilyMemberListAdapter.class);
        // Row 1 is the joiner, after the founder at row 0. The row view is checked as well as the
        // count because the count can reach 2 before the row has a view.
        await("the joiner's row", () -> members.getAdapter().getItemCount() == 2 && LiveScreens.row(members, 1) != null);
        View joiner = LiveScreens.row(members, 1);
        assertNotNull(LiveScreens.text(joiner, "familyJoiner"));
        joiner.performClick();

        Dialog actions = ShadowDialog.getLatestDialog();
        View remove = LiveScreens.layout(actions.getWindow().getDecorView()).findViewById(ResourceIds2.remove_button);
        // The button must be shown with a nonzero size, not merely present in the layout, so the
        // tap below stands for one a user could make.
        assertTrue(remove.isShown() && remove.getWidth() > 0 && remove.getHeight() > 0);
        remove.performClick();
        // Comparing with actions keeps the action sheet itself from matching; the confirmation is
        // recognised by its question text.
        await("the confirm", () -> ShadowDialog.getLatestDialog() != actions
                && LiveScreens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Remove familyJoiner from the family?"));

        // Confirm, then confirm again over the member's contribution: the joiner leaves the list.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.getWindow().getDecorView().findViewById(ResourceIds2.confirmButton).performClick();
        // Comparing with confirm keeps the first question from being matched a second time.
        await("the second confirm", () -> ShadowDialog.getLatestDialog() != confirm
                && LiveScreens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("familyJoiner has contributed 0"));
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(ResourceIds2.confirmButton).performClick();
        // Removal is complete when only the founder's row is left.
        await("the joiner off the list", () -> members.getAdapter().getItemCount() == 1);
    }
}
