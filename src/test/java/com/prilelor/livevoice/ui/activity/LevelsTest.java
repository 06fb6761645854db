package com.prilelor.livevoice.ui.activity;

import static com.prilelor.livevoice.ui.activity.LiveScreens.await;
import static com.prilelor.livevoice.ui.activity.LiveScreens.open;
import static com.prilelor.livevoice.ui.activity.LiveScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

/** The level table and the level privileges, from the live host. */
@RunWith(RobolectricTestRunner.class)
public class LevelsTest {

    @Test
    public void levelPageListsEveryLevelOfTheTable() throws Exception {
        signIn("levels");
        UserLevelDetailActivity page = open(UserLevelDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserLevelDetailActivity.class));
        RecyclerView list = page.findViewById(ResourceIds2.level_list);
        await(() -> list.getAdapter().getItemCount() == 6);
    }

    /** A new user (level 1) has the level 1 privilege only; the list ends with its footer row; the info button opens the level table. */
    @Test
    public void privilegePageCountsTheUnlockedPrivileges() throws Exception {
        signIn("privileges");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivilegeDetailActivity.class)
                .putExtra("UserIcon", "avatar.png").putExtra("UserName", "privileges").putExtra("UserLevel", "1");
        PrivilegeDetailActivity page = open(PrivilegeDetailActivity.class, intent);
        RecyclerView list = page.findViewById(ResourceIds2.list);
        await(() -> list.getAdapter().getItemCount() == 5);
        String unlocked = String.format(Locale.US, page.getString(ResourceIds3.unlockedFormat), "1");
        assertEquals(unlocked, ((TextView) page.findViewById(ResourceIds2.unlockText)).getText().toString());
        page.findViewById(ResourceIds2.infoButton).performClick();
        assertEquals(UserLevelDetailActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opened without the user's icon, name and level, the privilege page stays bare: no list, no buttons. */
    @Test
    public void privilegePageWithoutTheUserStaysBare() throws Exception {
        signIn("privileges3");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivilegeDetailActivity.class).putExtra("UserLevel", "2");
        PrivilegeDetailActivity page = open(PrivilegeDetailActivity.class, intent);
        assertFalse(page.findViewById(ResourceIds2.infoButton).hasOnClickListeners());
        assertNull(((RecyclerView) page.findViewById(ResourceIds2.list)).getAdapter());
    }
}
