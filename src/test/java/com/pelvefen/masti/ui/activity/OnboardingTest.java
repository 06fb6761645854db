/*
 * A single Robolectric test that walks a new user through onboarding. It enters a nickname, picks
 * a sex, picks a calling code from the list that the country row opens, and saves. It then checks
 * the nickname stored in UserManager and that the user is no longer marked new. Last, it follows
 * the started intents on from the profile guide to the follow guide and from there to the main
 * page.
 */
package com.pelvefen.masti.ui.activity;

import static com.pelvefen.masti.ui.activity.Screens.await;
import static com.pelvefen.masti.ui.activity.Screens.host;
import static com.pelvefen.masti.ui.activity.Screens.open;
import static com.pelvefen.masti.ui.activity.Screens.signIn;
import static com.pelvefen.masti.ui.activity.Screens.tap;
import static com.pelvefen.masti.ui.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.pelvefen.masti.R;
import com.pelvefen.masti.model.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @Test
    public void aNewUsersProfileIsSavedAndTheFollowGuideLeadsToTheMainPage() {
        Application app = host();
        signIn("9000000001");
        ActivityProfileGuide guide = open(ActivityProfileGuide.class);
        ((EditText) guide.findViewById(R.id.nickname_input)).setText("Asha");
        ((RadioButton) guide.findViewById(R.id.radio_sex_two)).setChecked(true);
        tap(guide, R.id.country_select);
        // The country row starts the calling-code screen, and this pops its intent from the
        // application shadow.
        ActivityPhoneCodeSearch areas = open(ActivityPhoneCodeSearch.class, shadowOf(app).getNextStartedActivity());
        await("the calling codes", () -> text(areas.getWindow().getDecorView(), "India") != null);
        tap(text(areas.getWindow().getDecorView(), "India"));
        tap(guide, R.id.save);
        // Saving finishes the guide asynchronously, so the stored nickname is read only after the
        // guide is finishing.
        await("the saved profile", guide::isFinishing);
        assertEquals("Asha", UserManager.getInstance(app).getUserNickname());
        assertFalse(UserManager.getInstance(app).getIsNewUser());

        // The calling-code intent was already taken, so the next started activity is the one the
        // save launched.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityFollowGuide.class.getName(), next.getComponent().getClassName());
        ActivityFollowGuide follow = open(ActivityFollowGuide.class, next);
        tap(follow, R.id.o0000oo0);
        assertEquals(ActivityMainPage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
