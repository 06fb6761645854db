package com.pelvefen.masti.ui.activity;

import static com.pelvefen.masti.ui.activity.Screens.await;
import static com.pelvefen.masti.ui.activity.Screens.host;
import static com.pelvefen.masti.ui.activity.Screens.open;
import static com.pelvefen.masti.ui.activity.Screens.signIn;
import static com.pelvefen.masti.ui.activity.Screens.text;

import android.app.Application;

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
        await("the user's name", () -> text(main.getWindow().getDecorView(), name) != null);
    }
}
