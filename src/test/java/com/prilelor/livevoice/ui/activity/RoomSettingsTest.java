/*
 * Robolectric tests that enter a room as its owner, open its settings from the room's top bar, and
 * tap one settings row each. settings builds a LiveScreens.Visit in which the owner is both host
 * and visitor, stores the room's id in the roomId field for later host queries, and returns the
 * screen once its footer is visible. Each change is then made either through RoomCommandHelper or
 * through the dialog a row opens. It is checked on the settings screen, the dialog, the started
 * intent or the host's answer.
 */
package com.prilelor.livevoice.ui.activity;

import static com.prilelor.livevoice.ui.activity.LiveScreens.app;
import static com.prilelor.livevoice.ui.activity.LiveScreens.await;
import static com.prilelor.livevoice.ui.activity.LiveScreens.call;
import static com.prilelor.livevoice.ui.activity.LiveScreens.login;
import static com.prilelor.livevoice.ui.activity.LiveScreens.open;
import static com.prilelor.livevoice.ui.activity.LiveScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvefen.masti.ui.activity.ActivityBlockList;
import com.prilelor.livevoice.net.message.NtSetRoomAdminRequest;
import com.prilelor.livevoice.net.message.NtVoiceRoomBroadcasterUpdateRequest;
import com.prilelor.livevoice.utils.RoomCommandHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import app.resources2.ResourceIds2;

/** A room's settings as its owner opens them from the room: the rows open what they are for. */
@RunWith(RobolectricTestRunner.class)
public class RoomSettingsTest {
    /**
     * Set by settings in each test; the rename test uses it to query room/settings.
     */
    private String roomId;

    @After
    public void signOut() {
        LiveScreens.signOut();
    }

    /** The owner sits in their room and opens its settings from the room's top bar; returns them once they have loaded. */
    private RoomSettingsActivity settings(String owner) throws Exception {
        // The same user is passed as host and as visitor, so the one in the room is its owner.
        LiveScreens.Visit visit = new LiveScreens.Visit(owner, owner);
        roomId = visit.roomId;
        // The settings button is awaited visible before it is tapped.
        await(() -> visit.room.binding.toolbarBinding.settingsButton.getVisibility() == View.VISIBLE);
        visit.room.binding.toolbarBinding.settingsButton.performClick();
        // The tap starts the settings screen; its recorded intent is opened here so that the
        // screen gets the room's extras.
        RoomSettingsActivity settings = open(RoomSettingsActivity.class, shadowOf(app()).getNextStartedActivity());
        // A visible footer is the sign that the settings have loaded.
        await(() -> settings.getBinding().footerLayout.getVisibility() == View.VISIBLE);
        return settings;
    }

    @Test
    public void theAdminsRowListsTheAdminsTheOwnerSet() throws Exception {
        RoomSettingsActivity settings = settings("olga");
        // A second user is logged in only for a uid, which is made admin with action SET and type
        // 0.
        RoomCommandHelper.setRoomAdminWithType((String) login("pete").get("uid"), NtSetRoomAdminRequest.Action.SET, 0);
        // a moment later, as a user taps (the screen drops taps that come within half a second of another)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settings.findViewById(ResourceIds2.adminLayout).performClick();
        // The admins list opens in a dialog, taken as the latest dialog Robolectric has seen.
        RecyclerView users = ShadowDialog.getLatestDialog().findViewById(ResourceIds2.user_list);
        // Exactly one row: the one admin just set.
        await(() -> users.getAdapter() != null && users.getAdapter().getItemCount() == 1);
    }

    @Test
    public void anEmptyAdminsListShowsHowToAddAdmins() throws Exception {
        RoomSettingsActivity settings = settings("tina");
        // The same one-second idle as in the admins test, before the row is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settings.findViewById(ResourceIds2.adminLayout).performClick();
        Dialog admins = ShadowDialog.getLatestDialog();
        // With no admins the empty view appears, and the link text telling how to add admins must
        // show with it.
        await(() -> admins.findViewById(ResourceIds2.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, admins.findViewById(ResourceIds2.link_text).getVisibility());
    }

    @Test
    public void theBlacklistRowOpensTheBlockList() throws Exception {
        settings("nora").findViewById(ResourceIds2.blockLayout).performClick();
        Intent next = shadowOf(app()).getNextStartedActivity();
        // The intent is resolved through the package manager, so the check holds even when the
        // intent names no class directly.
        assertEquals(ActivityBlockList.class.getName(), app().getPackageManager().resolveActivity(next, 0).activityInfo.name);
    }

    @Test
    public void theKickOutHistoryRowListsWhoWasKickedOut() throws Exception {
        RoomSettingsActivity settings = settings("ruth");
        // A second user is kicked through RoomCommandHelper, and the host's history is awaited
        // non-empty before the row is tapped, so the screen has an entry to show.
        RoomCommandHelper.updateRoomBroadcaster((String) login("mick").get("uid"), NtVoiceRoomBroadcasterUpdateRequest.Operation.KICK, true);
        await(() -> !((List<?>) ((Map<?, ?>) call("room/kickOut/history?page=1")).get("list")).isEmpty());
        settings.findViewById(ResourceIds2.kickHistoryLayout).performClick();
        View history = open(ActivityKickOutHistory.class, shadowOf(app()).getNextStartedActivity()).getWindow().getDecorView();
        // The history must name both the kicked user and the owner.
        await(() -> texts(history).contains("mick") && texts(history).contains("ruth"));
    }

    @Test
    public void theLockRowSetsAPasswordTheServerTakes() throws Exception {
        RoomSettingsActivity settings = settings("lisa");
        settings.findViewById(ResourceIds2.lockLayout).performClick();
        Dialog lock = ShadowDialog.getLatestDialog();
        ((EditText) lock.findViewById(ResourceIds2.passwordInput)).setText("1234");
        // Confirming the password 1234 must show it in the settings' note text once the host has
        // taken it.
        lock.findViewById(ResourceIds2.confirmButton).performClick();
        await(() -> "1234".contentEquals(settings.getBinding().noteText.getText()));
    }

    @Test
    public void theNameRowRenamesTheRoom() throws Exception {
        settings("otto").findViewById(ResourceIds2.roomNameLayout).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(ResourceIds2.inputField)).setText("Late show");
        edit.findViewById(ResourceIds2.inputSubmitButton).performClick();
        // The rename is checked against the host: room/settings for the stored roomId must return
        // the new name.
        await(() -> "Late show".equals(((Map<?, ?>) call("room/settings?roomId=" + roomId)).get("roomName")));
    }
}
