package com.pelvefen.masti.ui.activity;

import static com.pelvefen.masti.ui.activity.Screens.await;
import static com.pelvefen.masti.ui.activity.Screens.host;
import static com.pelvefen.masti.ui.activity.Screens.open;
import static com.pelvefen.masti.ui.activity.Screens.signIn;
import static com.pelvefen.masti.ui.activity.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvefen.masti.R;
import com.pelvefen.masti.model.UserManager;
import com.prilelor.livevoice.ui.activity.svip.ActivitySvipSettings;

import app.resources2.ResourceIds2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.Manifest;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.prilelor.livevoice.ui.activity.LiveScreens;


import app.adapter2.BackgroundPagerAdapter;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** The profile editor: the name and bio saved come back from the server. */
    @Test
    public void anEditedNameAndBioAreSavedOnTheServer() {
        Application app = host();
        signIn("9000000023");
        UserManager me = UserManager.getInstance(app);
        // Opened without the user info the profile tab passes, so the fields fill only from the server's
        // answer (which would overwrite an edit made before it).
        ActivityProfile profile = open(ActivityProfile.class, new Intent(app, ActivityProfile.class).putExtra("userId", me.getUserId()));
        EditText name = profile.findViewById(R.id.o0O0O0o0);
        await("the profile", () -> name.getText().length() > 0);
        name.setText("Meera");
        ((EditText) profile.findViewById(R.id.Ooooo0o)).setText("sings at night");
        tap(profile, R.id.o0OOo0oo);
        await("the save", profile::isFinishing);
        assertEquals("Meera", me.getUserNickname());

        ActivityProfile again = open(ActivityProfile.class, new Intent(app, ActivityProfile.class).putExtra("userId", me.getUserId()));
        await("the saved bio from the server", () -> "sings at night".contentEquals(((EditText) again.findViewById(R.id.Ooooo0o)).getText()));
    }

    /** The profile editor's avatar: a picture picked and cropped goes up with the save and is the user's avatar after, where the backend serves it. */
    @Test
    public void aPickedAvatarIsSavedAsTheUsersAvatar() throws Exception {
        Application app = host();
        signIn("9000000035");
        UserManager me = UserManager.getInstance(app);
        ActivityProfile profile = open(ActivityProfile.class, new Intent(app, ActivityProfile.class).putExtra("userId", me.getUserId()));
        await("the profile", () -> ((EditText) profile.findViewById(R.id.o0O0O0o0)).getText().length() > 0);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        tap(profile, R.id.o0o00O0);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.o0OoOO0o).performClick();
        await("the picker", () -> shadowOf(profile).peekNextStartedActivityForResult() != null);
        LiveScreens.pickAndCropAPicture(profile, "8");
        tap(profile, R.id.o0OOo0oo);
        await("the save", profile::isFinishing);

        String avatar = (String) ((java.util.Map<?, ?>) LiveScreens.call("user/profile")).get("avatar");
        assertEquals(avatar, me.getUserHeadUrl());
        assertEquals("image/jpeg", new java.net.URL(avatar).openConnection().getContentType());
    }

    /** The profile editor's avatar: a permission dialog that the system cancels (no answers) opens no picker. */
    @Test
    public void aCancelledPermissionDialogOpensNoPicker() {
        Application app = host();
        signIn("9000000036");
        UserManager me = UserManager.getInstance(app);
        ActivityProfile profile = open(ActivityProfile.class, new Intent(app, ActivityProfile.class).putExtra("userId", me.getUserId()));
        await("the profile", () -> ((EditText) profile.findViewById(R.id.o0O0O0o0)).getText().length() > 0);
        tap(profile, R.id.o0o00O0);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.o0OoOO0o).performClick();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(profile).getLastRequestedPermission();
        shadowOf(profile).getNextStartedActivityForResult(); // the system's permission dialog
        // The system cancels its dialog: the answer holds no permissions and no results.
        profile.onRequestPermissionsResult(asked.requestCode, new String[0], new int[0]);
        assertNull(shadowOf(profile).peekNextStartedActivityForResult());
    }

    /**
     * The me tab's level, badge, family and agency entries open the screens that the profile's links
     * name, with what each needs: the privilege page its user, the family editor its create form.
     */
    @Test
    public void theMeTabsEntriesOpenTheScreensTheirLinksName() {
        Application app = host();
        signIn("9000000029");
        UserCenterFragment me = UserCenterFragment.newInstance();
        androidx.fragment.app.FragmentActivity main = open(androidx.fragment.app.FragmentActivity.class);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        me.loadUserData();
        View tab = me.getView();
        await("the profile", () -> tab.findViewById(R.id.agent_layout).getVisibility() == View.VISIBLE); // gone until the profile answers

        tab.findViewById(R.id.level_layout).performClick();
        com.prilelor.livevoice.ui.activity.PrivilegeDetailActivity levels = open(com.prilelor.livevoice.ui.activity.PrivilegeDetailActivity.class,
                shadowOf(app).getNextStartedActivity());
        await("the privileges", () -> ((androidx.recyclerview.widget.RecyclerView) levels.findViewById(ResourceIds2.list)).getAdapter().getItemCount() == 5);
        tab.findViewById(R.id.medal_layout).performClick();
        assertEquals(com.prilelor.livevoice.ui.activity.BadgeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        tab.findViewById(R.id.family_layout).performClick();
        com.prilelor.livevoice.ui.activity.family.CreateFamilyActivity family = open(com.prilelor.livevoice.ui.activity.family.CreateFamilyActivity.class,
                shadowOf(app).getNextStartedActivity());
        assertEquals("Create", ((TextView) family.findViewById(ResourceIds2.bottom_text)).getText().toString());
        // The form's preview of the family's tag draws its name in the tag's colour, which the link gives.
        assertEquals(android.graphics.Color.WHITE, ((TextView) family.findViewById(R.id.headerTitleText)).getCurrentTextColor());
        tab.findViewById(R.id.agent_layout).performClick();
        assertEquals(ActivityAuthCenter.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The me tab says the user is in a room while they are in one, and no longer once they have left it (their own room). */
    @Test
    public void theMeTabShowsTheRoomOnlyWhileTheUserIsInIt() {
        host();
        LiveScreens.Visit visit = new LiveScreens.Visit("9000000034", "9000000034");
        assertEquals(View.VISIBLE, meTab().findViewById(R.id.tv_in_room).getVisibility());
        visit.room.onBackPressed();
        await("the leave", () -> ((java.util.List<?>) ((java.util.Map<?, ?>) LiveScreens.call("room/list")).get("list")).stream()
                .noneMatch(r -> visit.roomId.equals(((java.util.Map<?, ?>) r).get("id")) && (Double) ((java.util.Map<?, ?>) r).get("onlineUserCount") > 0));
        assertEquals(View.GONE, meTab().findViewById(R.id.tv_in_room).getVisibility());
    }

    /** The me tab on a screen of its own, once the user's profile has come. */
    private static View meTab() {
        UserCenterFragment me = UserCenterFragment.newInstance();
        open(androidx.fragment.app.FragmentActivity.class).getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        me.loadUserData();
        await("the profile", () -> me.getView().findViewById(R.id.agent_layout).getVisibility() == View.VISIBLE); // gone until the profile answers
        return me.getView();
    }

    /** The me tab lists the user's moments, four cells; with more than four the last opens their posts page; a first cell of two pictures opens its details with both, and one of them the viewer. */
    @Test
    public void theMeTabListsTheUsersMomentsAndItsLastCellOpensTheirPostsPage() throws InterruptedException {
        Application app = host();
        signIn("9000000031");
        for (int i = 1; i <= 5; i++) { // five moments, posted as the moment editor posts one
            Object ticket = LiveScreens.call("oss/getLimitedInfo?bizType=1&bizParam=" + android.net.Uri.encode("{\"content\":\"day " + i + "\",\"objects\":[{\"width\":4,\"height\":3},{\"width\":4,\"height\":3}]}"));
            LiveScreens.call("oss/resultNotice?bizType=1&result=1&uploadId=" + ((java.util.Map<?, ?>) ticket).get("uploadId"));
        }
        UserCenterFragment me = UserCenterFragment.newInstance();
        open(androidx.fragment.app.FragmentActivity.class).getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        me.loadUserData();
        androidx.recyclerview.widget.RecyclerView posts = me.getView().findViewById(R.id.post_grid);
        await("the posts", () -> posts.getChildCount() == 4);
        posts.getChildAt(3).findViewById(R.id.o00o0o0O).performClick();
        assertEquals(ActivityUserPostMore.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Thread.sleep(1100); // a person's next tap (the grid drops taps within a second by the wall clock)
        posts.getChildAt(0).findViewById(R.id.o00o0o0O).performClick();
        ActivityMomentDetails details = open(ActivityMomentDetails.class, shadowOf(app).getNextStartedActivity());
        androidx.recyclerview.widget.RecyclerView pictures = details.findViewById(R.id.rv_images);
        await("the pictures", () -> pictures.getChildCount() == 2);
        pictures.getChildAt(0).findViewById(R.id.iv_moment_image).performClick();
        open(ActivityBigImageList.class, shadowOf(app).getNextStartedActivity());
    }

    /** The profile tab's auth center leads a user to the agency form; the agency joined by its id shows there after. */
    @Test
    public void joiningAnAgencyByItsIdShowsItInTheAuthCenter() {
        Application app = host();
        signIn("9000000027");
        long agency = UserManager.getInstance(app).getFunId();
        UserManager.getInstance(app).logout();
        signIn("9000000028");
        ActivityAuthCenter.Companion.start(app);
        ActivityAuthCenter center = open(ActivityAuthCenter.class, shadowOf(app).getNextStartedActivity());
        await("the agency entry", () -> "Join an agency".contentEquals(((TextView) center.findViewById(R.id.OooOo0)).getText()));
        tap(center, R.id.Oooo00O);
        ActivityJoinAgency join = open(ActivityJoinAgency.class, shadowOf(app).getNextStartedActivity());
        ((EditText) join.findViewById(R.id.OooOo00)).setText(String.valueOf(agency));
        tap(join, R.id.o0oOOo);
        await("the joining", join::isFinishing);

        ActivityAuthCenter again = open(ActivityAuthCenter.class, new Intent(app, ActivityAuthCenter.class));
        await("the joined agency", () -> ("Agency ID: " + agency).contentEquals(((TextView) again.findViewById(R.id.OooOo0)).getText()));
    }

    /** The SVIP settings' profile row opens the profile editor by its action, which loads the user's profile. */
    @Test
    public void theSvipSettingsProfileRowOpensTheProfileEditor() {
        Application app = host();
        signIn("9000000064");
        ActivitySvipSettings settings = open(ActivitySvipSettings.class,
                new Intent(app, ActivitySvipSettings.class));
        await("the settings", () -> settings.findViewById(ResourceIds2.settings_third_row).hasOnClickListeners());
        tap(settings, ResourceIds2.settings_third_row);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityProfile.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        EditText name = open(ActivityProfile.class, intent).findViewById(R.id.o0O0O0o0);
        await("the profile", () -> name.getText().length() > 0 && UserManager.getInstance(app).getUserNickname().contentEquals(name.getText()));
    }

    /** A tap on another user's photo on their page opens the big image viewer with that photo. */
    @Test
    public void aTapOnAUsersPhotoOpensTheBigImageViewerWithIt() {
        Application app = host();
        signIn("9000000031");
        UserManager users = UserManager.getInstance(app);
        String uid = users.getUserId();
        String photo = users.getUserHeadUrl();
        users.logout();
        signIn("9000000032");
        ActivityUserPage page = open(ActivityUserPage.class, new Intent(app, ActivityUserPage.class).putExtra("userId", uid));
        await("the user's page", () -> ((ViewPager) page.findViewById(R.id.banner_pager)).getAdapter() != null);
        tap(page, R.id.iv_head);

        Intent viewer = shadowOf(page).getNextStartedActivity();
        assertEquals(ActivityBigImage.class.getName(), viewer.getComponent().getClassName());
        assertEquals(photo, viewer.getStringExtra("big_image_url"));
        assertEquals(uid, viewer.getStringExtra("big_image_uid"));
        open(ActivityBigImage.class, viewer);
    }

    /** The own page's background: a picture picked and cropped for the first slot is uploaded, saved, and shown on the page. */
    @Test
    public void aPictureUploadedAsTheBackgroundShowsOnTheUserPage() throws Exception {
        Application app = host();
        signIn("9000000033");
        String uid = UserManager.getInstance(app).getUserId();
        ActivityUserPage page = open(ActivityUserPage.class, new Intent(app, ActivityUserPage.class).putExtra("userId", uid));
        await("the user's page", () -> ((ViewPager) page.findViewById(R.id.banner_pager)).getAdapter() != null);
        tap(page, R.id.btn_edit_background);
        ActivityUserPageReplaceBg edit = open(ActivityUserPageReplaceBg.class, shadowOf(page).getNextStartedActivity());
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        while (shadowOf(edit).getNextStartedActivityForResult() != null) ;
        Thread.sleep(300); // the slots drop a tap within 300 ms of the last one (wall clock)
        tap(LiveScreens.row(edit.binding.recyclerView, 0));
        await("the picker", () -> shadowOf(edit).peekNextStartedActivityForResult() != null);

        // The gallery hands back a picture; the cropper (the stand-in) crops it to the slot's square.
        assertEquals(Intent.ACTION_PICK, shadowOf(edit).peekNextStartedActivityForResult().intent.getAction());
        LiveScreens.pickAndCropAPicture(edit, "7");
        await("the upload", () -> edit.binding.footer.getVisibility() == View.GONE);

        ActivityUserPage again = open(ActivityUserPage.class, new Intent(app, ActivityUserPage.class).putExtra("userId", uid));
        await("the background", () -> {
            ViewPager banner = again.findViewById(R.id.banner_pager);
            return banner.getAdapter() != null && ((BackgroundPagerAdapter) banner.getAdapter()).getRealCount() == 1;
        });
    }
}
