package com.pelvefen.masti.ui.activity;

import static com.pelvefen.masti.ui.activity.Screens.await;
import static com.pelvefen.masti.ui.activity.Screens.host;
import static com.pelvefen.masti.ui.activity.Screens.open;
import static com.pelvefen.masti.ui.activity.Screens.signIn;
import static com.pelvefen.masti.ui.activity.Screens.tap;
import static org.junit.Assert.assertEquals;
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

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** The profile editor as the profile tab opens it: the saved name and bio come back from the server. */
    @Test
    public void anEditedNameAndBioAreSavedOnTheServer() {
        Application app = host();
        signIn("9000000023");
        UserManager me = UserManager.getInstance(app);
        ActivityProfile profile = open(ActivityProfile.class, new Intent(app, ActivityProfile.class)
                .putExtra("userId", me.getUserId()).putExtra("userInfo", me.getCurrentUserInfo()));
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
}
