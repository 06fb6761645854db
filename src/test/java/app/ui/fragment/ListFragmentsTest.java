package app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.ui.activity.ActivityRoomList;
import com.prilelor.livevoice.ui.activity.MusicChooseActivity;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.RoomState2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.resources2.R;
import app.resources2.ResourceIds2;

/** The list fragments that other screens host. */
@RunWith(RobolectricTestRunner.class)
public class ListFragmentsTest {

    /** The device's media store, holding one music file (the host's part: a phone has its own). */
    public static class DeviceMedia extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Morning Raga", "Asha", "morning_raga.mp3", "/sdcard/Music/morning_raga.mp3", 180000});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The music screen's local tab lists the device's songs with their count. */
    @Test
    public void musicScreenListsTheSongsOnTheDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-host");
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);

        MusicChooseActivity screen = Robolectric.buildActivity(MusicChooseActivity.class).setup().get();
        SongListFragment local = null;
        // The songs are read on a real thread: idle the main looper until the list shows them, at most 5 s.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof SongListFragment && "0".equals(f.getArguments().getString("Index"))) local = (SongListFragment) f;
            }
            if (local != null && ((RecyclerView) local.getView().findViewById(ResourceIds2.songList)).getAdapter().getItemCount() > 0) break;
        }
        assertTrue(local != null);
        assertEquals(1, ((RecyclerView) local.getView().findViewById(ResourceIds2.songList)).getAdapter().getItemCount());
        assertEquals("1 songs", ((TextView) local.getView().findViewById(ResourceIds2.songCount)).getText().toString());
    }

    /** A room list the server refuses (the session is not known) shows its error view with the no-data text. */
    @Test
    public void roomListShowsItsErrorViewWhenTheServerRefuses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-host");
        backend.LocalBackend.start();
        GeneralPreference.putString3("token", "no-such-session");
        RoomState2.getInstance().clearInstance();

        Intent intent = new Intent(app, ActivityRoomList.class).putExtra(ActivityRoomList.EXTRA_TYPE, "1");
        ActivityRoomList screen = Robolectric.buildActivity(ActivityRoomList.class, intent).setup().get();
        View error = screen.findViewById(R.id.error_view);
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end && error.getVisibility() != View.VISIBLE; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.loading_view).getVisibility());
        assertEquals(app.getString(R.string.no_data),
                ((TextView) error.findViewById(R.id.error_message)).getText().toString());
    }
}
