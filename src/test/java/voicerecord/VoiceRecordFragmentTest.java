/*
 * Tests VoiceRecordFragment together with RecordingService. Both tests host, show the dialog in a
 * FragmentActivity and click the record button, info_layout_fourth. The first test grants the
 * permissions up front and takes the intent that the click started. It then runs the service
 * itself through create, startCommand and destroy, and checks which layouts the dialog shows after
 * each step. The second test grants only what the click asked for, answers the request, and checks
 * that the service is started then.
 */
package voicerecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.prilelor.livevoice.model.voicerecord.RecordingService;
import com.prilelor.livevoice.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import app.resources2.ResourceIds2;
import com.prilelor.livevoice.ui.activity.LiveScreens;

/**
 * Voice recording as its dialog runs it: the record button starts the recording service, whose
 * start puts the dialog into recording (stop shown), and whose end shows the recorded clip.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecordFragmentTest {
    @Test
    public void recordStartsTheServiceAndTheDialogFollowsItsStartAndEnd() {
        LiveScreens.host();
        // Grants the microphone and the storage permission that AppUtils gives for audio, so the
        // click can start the service at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, AppUtils.getStoragePermission("audio"));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VoiceRecordFragment dialog = VoiceRecordFragment.FragmentFactory.newInstance("1", null);
        dialog.show(activity.getSupportFragmentManager(), "record");
        // Runs the dialog's pending main-thread work so that its view exists.
        shadowOf(Looper.getMainLooper()).idle();
        View root = dialog.requireView();

        root.findViewById(ResourceIds2.info_layout_fourth).performClick();
        // Robolectric records started services without running them, so the test builds the
        // service itself from this intent.
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(RecordingService.class.getName(), started.getComponent().getClassName());
        // Starts the service with flags 0 and start id 1, and that start is what moves the dialog
        // into recording.
        ServiceController<RecordingService> service = Robolectric.buildService(RecordingService.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, root.findViewById(ResourceIds2.info_layout_second).getVisibility());
        // While recording, the second layout (stop) shows and the record button is hidden.
        assertEquals(View.GONE, root.findViewById(ResourceIds2.info_layout_fourth).getVisibility());

        // Destroying the service ends the recording.
        service.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, root.findViewById(ResourceIds2.info_layout_third).getVisibility());
        // After the end, the third layout shows the clip, and its length reads 0''.
        assertEquals("0''", ((TextView) root.findViewById(ResourceIds2.info_text_second)).getText().toString());
        dialog.dismiss();
    }

    @Test
    public void recordStartsTheServiceOnceTheUserAllowsTheAskedPermissions() {
        LiveScreens.host();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VoiceRecordFragment dialog = VoiceRecordFragment.FragmentFactory.newInstance("1", null);
        dialog.show(activity.getSupportFragmentManager(), "record");
        shadowOf(Looper.getMainLooper()).idle();

        dialog.requireView().findViewById(ResourceIds2.info_layout_fourth).performClick();
        // Nothing is granted in this test, so the click asks for permissions instead of starting
        // the service.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // Answers the request with its own code and one GRANTED result per asked permission, two
        // in this answer.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();

        // The grant result alone starts the service, without a second click.
        Intent started = shadowOf(activity).getNextStartedService();
        assertNotNull("the grant starts the recording", started);
        assertEquals(RecordingService.class.getName(), started.getComponent().getClassName());
        dialog.dismiss();
    }
}
