/*
 * Runs the family editor end to end, against the local backend, through the same taps a user would
 * make. The first test creates a family from the create screen: it picks and uploads a cover,
 * fills in the name and announcement, and confirms. It then follows the started intent to the
 * family home and fetches the uploaded cover over HTTP. The second test creates a family through
 * the API and opens the editor in modify mode. It changes the join mode, the cover, the name and
 * the announcement in turn, then disbands the family, checking each step in the backend. Each test
 * waits with await for the asynchronous results and pumps the main looper before reading a newly
 * opened dialog.
 */
package com.prilelor.livevoice.ui.activity.family;

import static com.prilelor.livevoice.ui.activity.LiveScreens.await;
import static com.prilelor.livevoice.ui.activity.LiveScreens.call;
import static com.prilelor.livevoice.ui.activity.LiveScreens.host;
import static com.prilelor.livevoice.ui.activity.LiveScreens.open;
import static com.prilelor.livevoice.ui.activity.LiveScreens.signIn;
import static com.prilelor.livevoice.ui.activity.LiveScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.prilelor.livevoice.ui.activity.LiveScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import app.resources2.ResourceIds2;
import resources.StringIds;

/** Creating a family: the founder picks its picture, names it, confirms, and lands on its home page as its owner; the owner edits it (join mode, picture, name, announcement) and disbands it. */
@RunWith(RobolectricTestRunner.class)
public class CreateFamilyActivityTest {

    /**
     * Signs out after each test, so one test's user never carries over into the next.
     */
    @After
    public void signOut() {
        LiveScreens.signOut();
    }

    @Test
    public void aUserCreatesAFamilyAndItsHomeShowsIt() throws Exception {
        // Called before anything else in this test.
        host();
        Application app = LiveScreens.app();
        signIn("familyFounder");
        // Granting the media permission lets the avatar tap go straight to the picker instead of
        // asking first.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // As the web page's createFamily bridge opens it, with the backend's beforeCreate answer.
        Map<?, ?> before = (Map<?, ?>) call("family/beforeCreate?type=create");
        // The extras come from the beforeCreate answer; an empty fid means a new family.
        CreateFamilyActivity create = open(CreateFamilyActivity.class, new Intent(app, CreateFamilyActivity.class)
                .putExtra("button_text", (String) before.get("buttonDesc")).putExtra("fid", "").putExtra("tips", (String) before.get("tips")));

        create.findViewById(ResourceIds2.hex_avatar).performClick();
        await("the picker", () -> shadowOf(create).peekNextStartedActivityForResult() != null);
        // Answers the picker and then the cropper with a picture for the create screen.
        LiveScreens.pickAndCropAPicture(create, "11");
        // The arrow image becomes visible once the uploaded picture has been taken.
        await("the upload", () -> create.findViewById(ResourceIds2.arrow_image).getVisibility() == View.VISIBLE);

        while (shadowOf(create).getNextStartedActivity() != null) ; // the picker and the cropper

        ((EditText) create.findViewById(ResourceIds2.second_input)).setText("Night Owls");
        ((EditText) create.findViewById(ResourceIds2.input_field)).setText("We sing late");
        // The bottom text acts as submit, and it opens a confirmation dialog.
        create.findViewById(ResourceIds2.bottom_text).performClick();
        // pump lets the dialog get built before it is looked up.
        LiveScreens.pump();
        ShadowDialog.getLatestDialog().findViewById(ResourceIds2.confirmButton).performClick();
        // Creation ends by starting the family home, so the await waits for that intent.
        await("the family's home", () -> shadowOf(create).peekNextStartedActivity() != null);

        // The two asserts that follow show creation opens the home and closes the editor.
        Intent home = shadowOf(create).getNextStartedActivity();
        assertEquals(FamilyHomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(create.isFinishing());
        FamilyHomeActivity page = open(FamilyHomeActivity.class, home);
        View root = page.getWindow().getDecorView();
        await("the family", () -> texts(root).contains("We sing late"));
        assertTrue(texts(root).contains("Night Owls"));
        // The member status text appears only for members, so it shows the founder belongs to the
        // family.
        assertTrue(texts(root).contains(page.getString(StringIds.member_status_text)));
        // The cover that the home page loads: the picture the app uploaded, fetched from the address the backend gave.
        String cover = (String) ((Map<?, ?>) call("family/get?fid=" + home.getStringExtra(FamilyHomeActivity.KEY_FID))).get("avatar");
        // The content type proves the stored address serves the uploaded picture, not just a
        // string.
        assertEquals("image/jpeg", new java.net.URL(cover).openConnection().getContentType());
    }

    @Test
    public void theOwnerOpensTheFamilyToAllChangesItsPictureRenamesItEditsItsAnnouncementAndDisbandsItFromTheEditor() throws Exception {
        host();
        signIn("familyEditor");
        // Join mode 2 is the starting value that the editor will change to 1.
        Map<?, ?> created = (Map<?, ?>) call("family/create?name=Larks&notice=Early&joinMode=2&joinableMembershipLevel=0");
        // The id may come back as a Double, and longValue keeps "12.0" from becoming the fid.
        String fid = String.valueOf(((Number) created.get("fid")).longValue());
        Map<?, ?> before = (Map<?, ?>) call("family/beforeCreate?type=modify");
        // A bare activity serves only as the caller that modifyFamily launches the editor from.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get(); // as the family's home opens it
        // Every limit and hint the editor needs in modify mode is passed on from the beforeCreate
        // answer.
        CreateFamilyActivity.Companion.modifyFamily(home, "Larks", "", "", "", "Early", (String) before.get("tips"), "", fid, "2", "0",
                ((Number) before.get("levelStart")).intValue(), ((Number) before.get("levelEnd")).intValue(), (String) before.get("avatarEditsTips"),
                (String) before.get("nameEditsTips"), (String) before.get("avatarUpdateConfirmText"), (String) before.get("nameUpdateConfirmText"),
                ((Number) before.get("avatarEditsNum")).intValue(), ((Number) before.get("nameEditsNum")).intValue(), (String) before.get("buttonDesc"));
        // The editor is opened from the intent that modifyFamily started.
        CreateFamilyActivity edit = open(CreateFamilyActivity.class, shadowOf(home).getNextStartedActivity());

        // The header row opens the join mode dialog, and its first option saves join mode 1.
        edit.findViewById(ResourceIds2.header_layout).performClick();
        LiveScreens.pump();
        ShadowDialog.getLatestDialog().findViewById(ResourceIds2.join_mode_first).performClick();
        await("the change", () -> ((Number) ((Map<?, ?>) call("family/get?fid=" + fid)).get("joinMode")).intValue() == 1);

        // The cover's Change: the picture picked and cropped is confirmed in the picture dialog and becomes the family's.
        shadowOf(LiveScreens.app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        edit.findViewById(ResourceIds2.hex_avatar).performClick();
        await("the picker", () -> shadowOf(edit).peekNextStartedActivityForResult() != null);
        // The same picture flow as creation, but here the picked picture must also be confirmed in
        // a dialog.
        LiveScreens.pickAndCropAPicture(edit, "12");
        LiveScreens.pump();
        ShadowDialog.getLatestDialog().findViewById(ResourceIds2.confirmButton).performClick();
        // The avatar stops being empty once the new picture is saved.
        await("the new picture", () -> !"".equals(((Map<?, ?>) call("family/get?fid=" + fid)).get("avatar")));

        // The name's edit icon opens the rename dialog; its confirm asks once more.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500)); // a user's next tap, past the editor's rapid-click guard
        edit.findViewById(ResourceIds2.summary_icon).performClick();
        LiveScreens.pump();
        android.app.Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(ResourceIds2.familyNameInput)).setText("Night Larks");
        // The first confirm opens a second confirmation, whose button saves the name.
        rename.findViewById(ResourceIds2.confirmButton).performClick();
        LiveScreens.pump();
        ShadowDialog.getLatestDialog().findViewById(ResourceIds2.confirmButton).performClick();
        await("the rename", () -> "Night Larks".equals(((Map<?, ?>) call("family/get?fid=" + fid)).get("name")));

        // The announcement's Edit opens its own dialog, which saves it at once.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        // The announcement needs no second confirmation: submit saves it right away.
        edit.findViewById(ResourceIds2.section_text).performClick();
        LiveScreens.pump();
        android.app.Dialog notice = ShadowDialog.getLatestDialog();
        ((EditText) notice.findViewById(ResourceIds2.avatarNameInput)).setText("Dawn chorus at six");
        notice.findViewById(ResourceIds2.inputSubmitButton).performClick();
        await("the announcement", () -> "Dawn chorus at six".equals(((Map<?, ?>) call("family/get?fid=" + fid)).get("notice")));
        // The dialog must be closed before the next tap, or it would be the one found next.
        await("the dialog's close", () -> !notice.isShowing());

        // Waits past the editor's rapid-click guard so the next tap is not ignored.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        // This icon opens the dialog holding the disband button, which asks for one more
        // confirmation.
        edit.findViewById(ResourceIds2.tag_icon).performClick();
        LiveScreens.pump();
        ShadowDialog.getLatestDialog().findViewById(ResourceIds2.disband_button).performClick();
        LiveScreens.pump();
        ShadowDialog.getLatestDialog().findViewById(ResourceIds2.confirmButton).performClick();
        await("the disband", edit::isFinishing);
        // Once disbanded, the family's lookup answers null.
        assertEquals(null, call("family/get?fid=" + fid));
    }
}
