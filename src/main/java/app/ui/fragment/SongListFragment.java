/*
 * Shows one tab of songs as a vertical list with a count line and lets the host filter it by
 * keyword. onAttach reads the tab number from the arguments, then starts loading songs in the
 * background. Tab 0 loads songs from the device and tab 1 loads songs kept in preferences.
 * onCreateView builds the adapter from whatever allSongs already holds. A load that finishes later
 * pushes its result into the adapter, so the list fills in whichever of the two happens first.
 */
package app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.bean.Song;
import com.prilelor.livevoice.model.voice.VoiceEngine;
import com.prilelor.livevoice.ui.base.BaseFragment;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.LocalMusicLoader;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.resources2.ResourceIds3;

import app.adapter.SongAdapter;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

import com.trello.rxlifecycle3.android.FragmentEvent;

import app.event.MessageBus;
import app.event.model.RoomMessage;

public class SongListFragment extends BaseFragment
{
    /**
     * Kept across onCreateView calls, so the layout is inflated only on the first call and reused
     * after that.
     */
    private View rootView;
    /**
     * Full, unfiltered list. The load callbacks replace it, filterSongs only reads it, and
     * setupViews seeds a new adapter from it.
     */
    private List allSongs = new ArrayList();
    /**
     * Parsed from the "Index" argument. 0 loads device songs, 1 loads preference songs, and any
     * other value loads nothing in onAttach.
     */
    private int tabIndex;
    private SongAdapter songAdapter;
    private RecyclerView songRecycler;
    private TextView countText;
    private String countFormat;

    /**
     * Runs on each onCreateView. It builds a fresh adapter and swaps it in, seeding it with songs
     * if a load already filled allSongs.
     */
    private void setupViews(Context context) {
        countFormat = getString(ResourceIds3.songCountFormat);
        songRecycler = rootView.findViewById(ResourceIds2.songList);
        songRecycler.setHasFixedSize(true);
        songRecycler.setNestedScrollingEnabled(false);
        LinearLayoutManager rm = new LinearLayoutManager(context);
        rm.setOrientation(RecyclerView.VERTICAL);
        songRecycler.setLayoutManager(rm);
        songAdapter = new SongAdapter(tabIndex);
        // The second argument to setSongs is true only on the preferences tab.
        if (allSongs.size() > 0) songAdapter.setSongs(allSongs, (tabIndex == 1));
        songRecycler.swapAdapter(songAdapter, false);
        countText = rootView.findViewById(ResourceIds2.songCount);
    }

    public static SongListFragment newInstance(int tab)
    {
        SongListFragment f = new SongListFragment();
        Bundle args = new Bundle();
        // Stored as text and parsed back with Integer.parseInt in onAttach, so both sides must
        // keep the same key and number form.
        args.putString("Index", "" + tab);
        f.setArguments(args);
        return f;
    }

    /**
     * Does nothing until songs are loaded. A non-empty keyword keeps songs whose file name
     * contains it, ignoring case. An empty or null keyword restores the full list and count.
     */
    public void filterSongs(String keyword) {
        if (allSongs.size() > 0) {
            if (!TextUtils.isEmpty(keyword)) {
                List tSongs = new ArrayList();
                // For example, the keyword "Love" matches "my_love.mp3" because both sides are
                // lowercased first. Songs with a null file name never match.
                for (Song song : (List<Song>) allSongs) {
                    String s = song.getFileName();
                    if (s != null)
                        if (s.toLowerCase().contains(keyword.toLowerCase()))
                            tSongs.add(song);
                }
                if (countText != null) countText.setText(String.format(Locale.US, countFormat, "" + tSongs.size()));
                songAdapter.setSongs(tSongs, (tabIndex == 1));
            } else {
                if (countText != null) countText.setText(String.format(Locale.US, countFormat, "" + allSongs.size()));
                songAdapter.setSongs(allSongs, (tabIndex == 1));
            }
        }
    }

    /**
     * Only the preferences tab reloads its data here, reading preferences on the calling thread.
     * Every tab then redraws through notifyDataSetChanged.
     */
    public void refreshSongs() {
        if (songAdapter == null) return;
        if (this.tabIndex == 1) {
            List songs = GeneralPreference.getSongs();
            allSongs.clear();
            if (songs != null) allSongs.addAll(songs);
            songAdapter.setSongs(songs, true);
        }
        songAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the stored argument is numeric, as newInstance writes it.
        if (getArguments() != null) this.tabIndex = Integer.parseInt(getArguments().getString("Index"));
        if (this.tabIndex == 0) {
            requestLocalSongs(context);
        } else if (this.tabIndex == 1) {
            requestPreferredSongs();
        }
    }


    private void requestLocalSongs(Context context) {
        // defer postpones the loader call until subscription, so it runs on the io scheduler.
        // bindUntilEvent disposes the stream when the fragment detaches.
        Observable.defer(() -> (ObservableSource) Observable.just(LocalMusicLoader.loadLocalSongs(context)))
            .compose(this.bindUntilEvent(FragmentEvent.DETACH))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(list -> applyLoadedSongs((List) list),
                e -> {
                    ((Throwable) e).printStackTrace();
                });
    }

    /**
     * Copies the songs into allSongs, selects a song and posts the message only when the adapter
     * exists. The count is updated either way.
     */
    private void applyLoadedSongs(List songs) {
        if (songs != null && songs.size() > 0) {
            if (songAdapter != null) {
                allSongs.clear();
                allSongs.addAll(songs);
                songAdapter.setSongs(songs, false);
                // Selects the first loaded song only if the engine has no selection yet, so an
                // existing choice is kept.
                if (VoiceEngine.Companion.get().getSelectedSong() == null)
                    VoiceEngine.Companion.get().setSelectedSong((Song) songs.get(0));
                MessageBus.getInstance().post(RoomMessage.forPending(3L, false));
            }
            if (countText != null)
                countText.setText(String.format(Locale.US, countFormat, "" + songs.size()));
        } else if (countText != null) {
            // A null or empty load shows a count of zero.
            countText.setText(String.format(Locale.US, countFormat, "0"));
        }
    }

    private void requestPreferredSongs() {
        // Reads the preferences on the io scheduler and hands the list to updateSongs on the main
        // thread.
        Observable.defer(() -> (ObservableSource) Observable.just(GeneralPreference.getSongs()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(list -> updateSongs((List) list),
                e -> {
                    ((Throwable) e).printStackTrace();
                });
    }

    /**
     * Stores the songs even before the adapter exists, so a later setupViews can still seed the
     * list. A null or empty list leaves everything unchanged.
     */
    private void updateSongs(List songs) {
        if (songs != null && songs.size() > 0) {
            allSongs.clear();
            allSongs.addAll(songs);
            if (songAdapter != null) songAdapter.setSongs(songs, true);
            if (countText != null)
                countText.setText(String.format(Locale.US, countFormat, songs.size()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) rootView = inflater.inflate(IdResources.fragmentSongList, container, false);
        setupViews(mContext);
        return rootView;
    }
}
