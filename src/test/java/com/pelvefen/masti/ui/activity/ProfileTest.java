package com.pelvefen.masti.ui.activity;

import static com.pelvefen.masti.ui.activity.Screens.await;
import static com.pelvefen.masti.ui.activity.Screens.host;
import static com.pelvefen.masti.ui.activity.Screens.open;
import static com.pelvefen.masti.ui.activity.Screens.signIn;
import static com.pelvefen.masti.ui.activity.Screens.tap;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.pelvefen.masti.R;
import com.pelvefen.masti.model.UserManager;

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
}
