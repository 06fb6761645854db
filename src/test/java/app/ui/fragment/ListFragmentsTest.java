/*
 * Hosts two screens that load their lists asynchronously and checks what they show. The music
 * picker is backed by a stub media-store provider that holds one song, with audio read permission
 * granted beforehand. The room list runs under an unknown session token, so the server refuses it.
 * Each test polls until the load reaches the views, then checks counts, visibility and texts. The
 * after-hook signs out and clears the room-state singleton.
 */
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
import android.provider.MediaStore;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.ui.activity.ActivityRoomList;
import com.prilelor.livevoice.ui.activity.MusicChooseActivity;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.RoomState2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.resources2.R;
import app.resources2.ResourceIds2;
import com.prilelor.livevoice.ui.activity.LiveScreens;

/** The list fragments that other screens host. */
@RunWith(RobolectricTestRunner.class)
public class ListFragmentsTest {

    /** The device's media store, holding one music file (the host's part: a phone has its own). */
    public static class DeviceMedia extends ContentProvider {
        /**
         * Returning true marks the provider as successfully created.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection as its columns; addRow rejects a row whose
            // length differs, so the query must ask for exactly five columns in this order.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The last value is the duration, 180000 ms, which is three minutes.
            cursor.addRow(new Object[]{"Morning Raga", "Asha", "morning_raga.mp3", "/sdcard/Music/morning_raga.mp3", 180000});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Only query answers with data; the writes and getType return empty results.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The music screen's local tab lists the device's songs with their count. */
    @Test
    public void musicScreenListsTheSongsOnTheDevice() throws Exception {
        LiveScreens.host();
        // Registers the stub under the media store's authority, so content-resolver queries on
        // MediaStore URIs reach it.
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
        // The permission is granted up front, so the screen's check finds it allowed.
        shadowOf(LiveScreens.app()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);

        MusicChooseActivity screen = Robolectric.buildActivity(MusicChooseActivity.class).setup().get();
        // A one-element array lets the polling lambda assign the fragment, since a lambda may
        // capture only effectively final locals.
        SongListFragment[] tab = {null};
        // The songs are read on a real thread.
        LiveScreens.await(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                // Only the SongListFragment whose Index argument is "0" is taken as the local tab.
                if (f instanceof SongListFragment && "0".equals(f.getArguments().getString("Index"))) tab[0] = (SongListFragment) f;
            }
            // Waits both for the fragment and for its adapter to hold a row, because the list
            // fills only after the background read.
            return tab[0] != null && ((RecyclerView) tab[0].getView().findViewById(ResourceIds2.songList)).getAdapter().getItemCount() > 0;
        });
        SongListFragment local = tab[0];
        assertTrue(local != null);
        assertEquals(1, ((RecyclerView) local.getView().findViewById(ResourceIds2.songList)).getAdapter().getItemCount());
        // The label is the row count followed by "songs", which gives "1 songs" for the single
        // stub row.
        assertEquals("1 songs", ((TextView) local.getView().findViewById(ResourceIds2.songCount)).getText().toString());
    }

    /** The session and the room state are held in singletons that outlive a test. */
    @After
    public void forgetSession() {
        LiveScreens.signOut();
        RoomState2.getInstance().clearInstance();
    }

    /** A room list the server refuses (the session is not known) shows its error view with the no-data text. */
    @Test
    public void roomListShowsItsErrorViewWhenTheServerRefuses() throws Exception {
        Application app = LiveScreens.app();
        LiveScreens.host();
        // An unknown token makes the server reject the room-list request, which sends the screen
        // into its error state.
        GeneralPreference.putString3("token", "no-such-session");
        // Drops any room state already set, so the list starts from none.
        RoomState2.getInstance().clearInstance();

        // The list type is passed as the string extra "1".
        Intent intent = new Intent(app, ActivityRoomList.class).putExtra(ActivityRoomList.EXTRA_TYPE, "1");
        ActivityRoomList screen = Robolectric.buildActivity(ActivityRoomList.class, intent).setup().get();
        View error = screen.findViewById(R.id.error_view);
        // The refusal arrives asynchronously, so the test polls before checking that the loading
        // view is hidden and that the error text is the no-data string.
        LiveScreens.await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.loading_view).getVisibility());
        assertEquals(app.getString(R.string.no_data),
                ((TextView) error.findViewById(R.id.error_message)).getText().toString());
    }
}
