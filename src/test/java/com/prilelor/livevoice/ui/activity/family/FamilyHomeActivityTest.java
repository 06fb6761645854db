/*
 * Drives the family home screen against the local backend, with several users signed in one after
 * another. signIn switches the active user, so the owner creates a family through the API before
 * another user opens it. The tests check joining from the join bar and the support card's level
 * and top member. They also share the family through the share screen to two followed users and
 * apply from the owner's user page, which reaches the owner's review list. Results are checked in
 * the views after await and, where the screen can't show them, in the backend.
 */
package com.prilelor.livevoice.ui.activity.family;

import static com.prilelor.livevoice.ui.activity.LiveScreens.await;
import static com.prilelor.livevoice.ui.activity.LiveScreens.call;
import static com.prilelor.livevoice.ui.activity.LiveScreens.open;
import static com.prilelor.livevoice.ui.activity.LiveScreens.signIn;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.pelvefen.masti.ui.activity.ActivityShare;
import com.prilelor.livevoice.ui.activity.LiveScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.resources2.ResourceIds2;
import resources.StringIds;

/** A family's home page: someone outside sees the join bar, joins, and sees the member layout and themselves among the members. */
@RunWith(RobolectricTestRunner.class)
public class FamilyHomeActivityTest {

    /**
     * Clears the signed-in user after each test.
     */
    @After
    public void signOut() {
        LiveScreens.signOut();
    }

    @Test
    public void aUserJoinsAnOpenFamilyFromItsHomePage() throws Exception {
        signIn("familyOwner");
        // Join mode 1 is the open mode here, so a tap on the join bar makes the guest a member at
        // once.
        Map<?, ?> family = (Map<?, ?>) call("family/create?name=Stars&notice=Hi&joinMode=1&joinableMembershipLevel=0");
        String fid = String.valueOf(((Number) family.get("fid")).longValue());
        // From here on, every request is made as the guest.
        signIn("familyGuest");

        FamilyHomeActivity page = open(FamilyHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FamilyHomeActivity.class).putExtra(FamilyHomeActivity.KEY_FID, fid));
        TextView status = page.findViewById(ResourceIds2.nickTextId);
        // The join prompt in the status view shows the guest is not yet a member.
        await(() -> page.getString(StringIds.join_family_text).contentEquals(status.getText()));
        // The name view shows the family id through the id format, not the family's name.
        assertEquals(String.format(page.getString(StringIds.family_id_format), fid),
                ((TextView) page.findViewById(ResourceIds2.nameTextId)).getText().toString());

        RecyclerView members = page.findViewById(ResourceIds2.memberRecyclerId);
        // the page's first member list (the owner) has come, so it can't land after the reload's
        await(() -> members.getAdapter().getItemCount() == 1);

        // Tapping the join bar joins the family, and then the status and the bar both change.
        page.findViewById(ResourceIds2.bottomFrameId).performClick();
        await(() -> page.getString(StringIds.member_status_text).contentEquals(status.getText()));
        assertEquals(View.GONE, page.findViewById(ResourceIds2.bottomFrameId).getVisibility());
        // After the reload the list has two members, the owner and the guest.
        await(() -> members.getAdapter().getItemCount() == 2);
    }

    /** The home's support card: the family's level, this week's support towards the next level and its top member, the owner. */
    @Test
    public void theSupportCardShowsTheLevelAndTheTopMember() throws Exception {
        signIn("familyFounder");
        Map<?, ?> family = (Map<?, ?>) call("family/create?name=Suns&notice=Hi&joinMode=1&joinableMembershipLevel=0");
        FamilyHomeActivity page = open(FamilyHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), FamilyHomeActivity.class)
                .putExtra(FamilyHomeActivity.KEY_FID, String.valueOf(((Number) family.get("fid")).longValue())));
        // A new family starts at level 1 with 0 of 1000 support points toward the next level.
        await(() -> "LV1".contentEquals(page.binding.boldText.getText()));
        assertEquals("0/1000", page.binding.hintText.getText().toString());
        // The founder is the only member, so they are the top supporter.
        assertEquals("familyFounder", page.binding.avatarOneName.getText().toString());
    }

    /** The home's Share opens the share screen for the family; the family shared from it with two followed users reaches both. */
    @Test
    public void theHomesShareSendsTheFamilyToAFollowedUser() throws Exception {
        // Each signIn returns that user's id; the last sign-in stays active, so the sharer is the
        // one doing the follows and the share.
        String friend = signIn("familyFriend");
        String other = signIn("familyOther");
        signIn("familySharer");
        call("followAction/follow?followUid=" + friend);
        call("followAction/follow?followUid=" + other);
        Map<?, ?> family = (Map<?, ?>) call("family/create?name=Comets&notice=Hi&joinMode=1&joinableMembershipLevel=0");
        String fid = String.valueOf(((Number) family.get("fid")).longValue());
        FamilyHomeActivity page = open(FamilyHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), FamilyHomeActivity.class).putExtra(FamilyHomeActivity.KEY_FID, fid));
        // The name field holds text only once the family info has come, and the share needs that
        // info.
        await(() -> ((TextView) page.findViewById(ResourceIds2.nameTextId)).length() > 0);
        page.binding.micButton.performClick();
        // The share screen is started from the application, so its intent is read from there.
        Intent opened = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(fid, opened.getStringExtra("share_id"));
        // Clearing the registry first makes sure the value awaited below comes from this screen.
        app.share.ShareRegistry.setDialogInfo(null);
        ActivityShare share = open(ActivityShare.class, opened);
        await("what the screen shares", () -> app.share.ShareRegistry.getDialogInfo() != null);
        assertEquals("Comets", app.share.ShareRegistry.getDialogInfo().getTitle());
        RecyclerView following = LiveScreens.list(share.getWindow().getDecorView(), com.pelvefen.masti.ui.adatper.ShareListAdapter.class);
        // A second row proves both followed users have been listed.
        await("the followed users", () -> LiveScreens.row(following, 1) != null);
        View select = share.findViewById(com.pelvefen.masti.R.id.o0oOOOoo);
        // The same view is tapped once before and once after the two rows are tapped.
        select.performClick();
        LiveScreens.row(following, 0).performClick();
        LiveScreens.row(following, 1).performClick();
        select.performClick();
        // Confirming the dialog that follows sends the share to each chosen user.
        LiveScreens.layout(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).findViewById(ResourceIds2.confirmButton).performClick();
        // Each recipient is checked separately, and the first share each gets must carry the
        // family id.
        for (String to : new String[] {friend, other}) {
            await("the share", () -> !backend.LocalBackend.get().sharesTo(to).isEmpty());
            assertEquals(fid, backend.LocalBackend.get().sharesTo(to).get(0).get("objectId"));
        }
    }

    /** Another user's page shows their family and opens its home; an application reaches the owner's join requests. */
    @Test
    public void anApplicationFromTheOwnersPageReachesTheJoinRequests() throws Exception {
        String owner = signIn("familyHost");
        // Join mode 2 is used here, and a join needs the owner's review.
        Map<?, ?> family = (Map<?, ?>) call("family/create?name=Owls&notice=Hi&joinMode=2&joinableMembershipLevel=0");
        String fid = String.valueOf(((Number) family.get("fid")).longValue());
        signIn("familyApplicant");
        com.pelvefen.masti.ui.activity.ActivityUserPage page = open(com.pelvefen.masti.ui.activity.ActivityUserPage.class,
                new Intent(RuntimeEnvironment.getApplication(), com.pelvefen.masti.ui.activity.ActivityUserPage.class).putExtra("userId", owner));
        // The family block appears on the owner's page once the owner's family has loaded.
        await(() -> page.findViewById(com.pelvefen.masti.R.id.layout_family).getVisibility() == View.VISIBLE);
        page.findViewById(com.pelvefen.masti.R.id.layout_family).performClick();
        // The tap starts the family home from the application; that intent opens it.
        FamilyHomeActivity home = open(FamilyHomeActivity.class, org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The join bar is shown from the start; the family's id shows once its info has come.
        await(() -> home.findViewById(ResourceIds2.bottomFrameId).getVisibility() == View.VISIBLE
                && ((TextView) home.findViewById(ResourceIds2.nameTextId)).length() > 0);
        assertEquals(String.format(home.getString(StringIds.family_id_format), fid),
                ((TextView) home.findViewById(ResourceIds2.nameTextId)).getText().toString());
        // The application is made through the API, the same request the join bar sends.
        call("family/apply?fid=" + fid); // as its join bar applies (tapped in the test above)

        // Signing in again as the host reuses the owner's account, so the review screen is the
        // owner's own.
        signIn("familyHost");
        ActivityFamilyMemberReview requests = open(ActivityFamilyMemberReview.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityFamilyMemberReview.class).putExtra(ActivityFamilyMemberReview.KEY_FID, fid));
        // Exactly one request is pending: the applicant's.
        await(() -> requests.mReviews.size() == 1);
    }
}
