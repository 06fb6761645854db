/*
 * Shows a two-tab song chooser (local music and play list) with playback controls for music mixed
 * into a voice room through the VoiceEngine singleton. After storage permission is granted,
 * onCreate wires the views and registers the activity on the EventBus; nothing is built if it is
 * denied. The play button does not drive the engine directly: it posts a RoomMessage of type 3, 4
 * or 5 depending on the engine state, and handleEvent receives that message back and starts,
 * pauses or resumes the music. Each start also restarts a one-second timer that mirrors the engine
 * position into the seek bar and elapsed time until the activity is destroyed.
 */
package com.prilelor.livevoice.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.prilelor.livevoice.model.bean.Song;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.model.voice.VoiceEngine;
import com.prilelor.livevoice.ui.base.BaseActivity;
import com.prilelor.livevoice.ui.base.view.PagerSlidingTabStrip;
import com.prilelor.livevoice.utils.AppUtils;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.RoomState2;
import com.prilelor.livevoice.utils.TimeFormatter;
import com.prilelor.livevoice.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.resources2.ColorRes;
import app.resources2.IdResources;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

import app.ui.fragment.SongListFragment;

import permission.PermissionRequester;

import app.analytics.AppEventLogger;

import events.EventBus;
import events.EventHandler;

import app.event.model.RoomMessage;

import com.trello.rxlifecycle3.android.ActivityEvent;

public class MusicChooseActivity extends BaseActivity implements EventHandler {
    /**
     * Pager positions, also used as keys of mFragmentMap; the search watcher and updateList look
     * up the literal keys 0 and 1, which match these values.
     */
    private static final int PLAY_LIST = 1;
    private static final int LOCAL_MUSIC = 0;
    /**
     * Serves both as the progress poll interval in milliseconds and, halved to 500, as the
     * rounding offset when milliseconds are shown as whole seconds.
     */
    private static final int TIMER_DELAY = 1000;
    private ViewPager mPager;
    private PagerSlidingTabStrip mTab;
    private ImageView mPlayBtn;
    private TextView mTiming;
    /**
     * True while the user drags the music seek bar, so the timer does not overwrite the thumb
     * position during the drag.
     */
    private boolean isStartSeek = false;
    private Disposable musicTimerDisposable;

    private TextView mTotalTime;
    private SeekBar mMusicSeek;
    private TextView mMusicTitle;
    private View mVoiceControlLayout;
    private View mVoiceControl;
    private View mBackBtn;

    private TextView mMusicVoiceVolumn;
    private SeekBar mMusicVoiceSeek;

    /**
     * Holds the fragment attached at each pager position so search text and list refreshes can
     * reach both lists; empty until the adapter creates them.
     */
    private Map<Integer, Fragment> mFragmentMap = new HashMap<>();

    private EditText mSearchEdit;
    private View mSearchLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(IdResources.musicChooseLayout);
        // All view wiring and the event bus registration happen only in the granted branch, so on
        // a denied permission the activity finishes without touching those views.
        PermissionRequester pp = new PermissionRequester(this);
        pp.request(AppUtils.getStoragePermission("audio")).subscribe(granted -> {
            if (granted) {

                // Registration here is what lets handleEvent receive the messages the play button
                // posts below.
                EventBus.getInstance()
                        .register(this);
                mTab = findViewById(ResourceIds2.tabsContainer).findViewById(ResourceIds2.tab);
                mPager = findViewById(ResourceIds2.pager);
                mMusicSeek = findViewById(ResourceIds2.musicSeek);
                mMusicTitle = findViewById(ResourceIds2.musicTitle);
                mTotalTime = findViewById(ResourceIds2.totalTime);

                mVoiceControlLayout = findViewById(ResourceIds2.voiceControlLayout);
                mVoiceControl = findViewById(ResourceIds2.voiceControl);
                mVoiceControl.setOnClickListener(v -> popVoiceControl());

                mMusicSeek = (SeekBar) findViewById(ResourceIds2.musicSeek);
                mMusicSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        CommonUtils.logTrace("Stop");
                        // The seek is deferred onto the io scheduler so the engine call leaves the
                        // main thread; the drag flag is cleared only after the seek, keeping the
                        // timer from jumping the thumb back to the old position in between.
                        Observable.defer(() -> {
                            int totalPosition =  VoiceEngine.Companion.get().getMusicTotalPosition();
                            // The bar works in per-mille of the track: with a total of 240000 ms
                            // and progress 250 the seek target is 240000 * 250 / 1000 = 60000 ms;
                            // the long cast keeps the product from overflowing int for long
                            // tracks.
                            int position = (int) ((long) totalPosition * seekBar.getProgress() / 1000);
                            VoiceEngine.Companion.get().seekMusic(position);
                            isStartSeek = false;
                            return null;
                        }).subscribeOn(Schedulers.io())
                                .subscribe(o -> {

                                }, throwable -> {
                                    throwable.printStackTrace();
                                });
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        CommonUtils.logTrace("Start");
                        // Suspends the timer's progress updates until onStopTrackingTouch has
                        // performed the seek.
                        isStartSeek = true;
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        if (fromUser) {
                            // Only user drags update the elapsed label, previewing the time the
                            // thumb points at before the seek is applied on release.
                            int position = (int) ((long) VoiceEngine.Companion.get().getMusicTotalPosition() * progress / 1000);
                            if (mTiming != null) {
                                // Adding 500 ms rounds to the nearest second, e.g. 59600 ms gives
                                // 60100 / 1000 = 60 seconds.
                                mTiming.setText(TimeFormatter.formatTime((position + TIMER_DELAY / 2) / 1000));
                            }
                        }
                    }
                });
                mMusicVoiceVolumn = findViewById(ResourceIds2.musicVoiceVolumn);
                mMusicVoiceSeek = findViewById(ResourceIds2.musicVoiceSeek);
                // The saved volume is shown on the bar and label, but only pushed to the engine
                // when local audio is not silenced.
                int progress = GeneralPreference.getMusicVolume();
                mMusicVoiceSeek.setProgress(progress);
                mMusicVoiceVolumn.setText("" + progress);
                if(!VoiceEngine.Companion.get().isLocalSilence()) {
                    VoiceEngine.Companion.get().setMusicVolume(progress);
                }
                mMusicVoiceSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        mMusicVoiceVolumn.setText("" + progress);
                        // While silenced, only the published mixing volume is changed; otherwise
                        // the local music volume is set, and either way the value is persisted on
                        // each change.
                        if(VoiceEngine.Companion.get().isLocalSilence()) {
                            VoiceEngine.Companion.get().adjustAudioMixingPublishVolume(progress);
                        } else {
                            VoiceEngine.Companion.get().setMusicVolume(VoiceEngine.Companion.get().isLocalSilence() ? -1 : progress);
                        }
                        GeneralPreference.setMusicVolume(progress);
                    }
                });

                mPlayBtn = findViewById(ResourceIds2.playButton);
                mBackBtn = findViewById(ResourceIds2.backButton);
                mBackBtn.setOnClickListener(v -> onBackPressed());

                mTiming = findViewById(ResourceIds2.timing);

                // The initial icon reflects the engine state: a playing track (START or RESUME)
                // offers pause, any other state offers play.
                if (VoiceEngine.Companion.get().getState() == VoiceEngine.State.START
                        || VoiceEngine.Companion.get().getState() == VoiceEngine.State.RESUME) {
                    mPlayBtn.setImageResource(ResourceIds.pauseIcon);
                } else {
                    mPlayBtn.setImageResource(ResourceIds.playIcon);
                }

                mPlayBtn.setOnClickListener(v -> {
                    // The analytics block is wrapped so that any failure in building or sending
                    // the event, such as a missing room user, is only printed and the state change
                    // below still runs.
                    try {
                        Map<String, String> value = new HashMap<>();
                        value.put("funId", GeneralPreference.getFunId());
                        value.put("isOnMic", RoomState2.getInstance().getOnMic()? "true" : "false");
                        value.put("level", RoomState2.getInstance().getRoomUser().getUser().getLevel() + "");
                        AppEventLogger.logEventWithParams("event_music_play_click", value);
                        UsageApiImpl.get().report(MusicChooseActivity.this, "event_music_play_click", new Gson().toJson(value));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // STOP posts type 3 with pending true to start the selected song, PAUSE posts
                    // type 5 to resume, and START or RESUME posts type 4 to pause; these are
                    // handled in handleEvent.
                    if (VoiceEngine.Companion.get().getState() == VoiceEngine.State.STOP) {
                        EventBus.getInstance().post(RoomMessage.forPending(
                                3L, true));
                    } else if (VoiceEngine.Companion.get().getState() == VoiceEngine.State.PAUSE) {
                        EventBus.getInstance().post(RoomMessage.forType(5L));
                    } else if (VoiceEngine.Companion.get().getState() == VoiceEngine.State.RESUME
                            || VoiceEngine.Companion.get().getState() == VoiceEngine.State.START) {
                        EventBus.getInstance().post(RoomMessage.forType(4L));
                    }
                });

                mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

                    @Override
                    public Fragment getItem(int position) {
                        // Fragments are created lazily once per position; any position other than
                        // the two constants would return null.
                        Fragment fragment = mFragmentMap.get(position);
                        if (fragment == null) {
                            if (position == LOCAL_MUSIC) {
                                fragment = SongListFragment.newInstance(position);
                                mFragmentMap.put(position, fragment);
                            } else if (position == PLAY_LIST) {
                                fragment = SongListFragment.newInstance(position);
                                mFragmentMap.put(position, fragment);
                            }
                        }
                        return fragment;
                    }

                    @Override
                    public CharSequence getPageTitle(int position) {
                        // Every position other than LOCAL_MUSIC gets the play-list title.
                        return position == LOCAL_MUSIC ? getString(ResourceIds3.localMusicTitle) : getString(ResourceIds3.playListTitle);
                    }

                    @Override
                    public int getCount() {
                        return 2;
                    }

                    @Override
                    public Object instantiateItem(ViewGroup container, int position) {
                        Fragment fragment = (Fragment) super.instantiateItem(container, position);
                        // Overwrites the cached entry with the fragment the fragment manager
                        // actually attached, which may be a restored instance rather than the one
                        // getItem made, so later lookups reach the visible list.
                        mFragmentMap.put(position, fragment);
                        return fragment;
                    }
                });

                // The tab strip must be bound after the adapter is set so it can read the page
                // count and titles.
                mTab.setViewPager(mPager);

                setTabsValue(mTab);
            } else {
                ToastUtils.showShort(this, "No Permission");
                finish();
            }
        }, throwable -> {
            // A failed permission request only shows the toast and, unlike the denied branch,
            // leaves the activity open.
            ToastUtils.showShort(this, "No Permission");
        });
        // The search row is set up directly in onCreate, outside the permission callback, and is
        // shown only for a room user whose level is 5 or higher; a missing room user or user hides
        // it.
        mSearchLayout = findViewById(ResourceIds2.searchLayout);
        if (RoomState2.getInstance().getRoomUser() != null && RoomState2.getInstance().getRoomUser().getUser() != null
                && RoomState2.getInstance().getRoomUser().getUser().getLevel() >= 5) {
            mSearchLayout.setVisibility(View.VISIBLE);
        } else {
            mSearchLayout.setVisibility(View.GONE);
        }
        mSearchEdit = findViewById(ResourceIds2.searchEdit);
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each keystroke filters both lists with the full current text; a list whose
                // fragment has not been created yet is skipped.
                SongListFragment localSongFragment = (SongListFragment) mFragmentMap.get(0);
                if (localSongFragment != null) {
                    localSongFragment.filterSongs(editable.toString());
                }
                SongListFragment playListFragment = (SongListFragment) mFragmentMap.get(1);
                if (playListFragment != null) {
                    playListFragment.filterSongs(editable.toString());
                }
            }
        });
    }

    /**
     * Toggles the volume panel between shown and gone on each tap of the voice control view.
     */
    private void popVoiceControl() {
        if (mVoiceControlLayout.getVisibility() == View.VISIBLE) {
            mVoiceControlLayout.setVisibility(View.GONE);
        } else {
            mVoiceControlLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dimensions are converted with the display metrics: dip values are multiplied by density and
     * sp values by the scaled density, then truncated, e.g. 3 dip at density 2.0 gives a 6 px
     * indicator and 18 sp at scaled density 3.0 gives 54 px text.
     */
    private void setTabsValue(PagerSlidingTabStrip tabs) {
        // Set the tab layout property to equal width each tab
        tabs.setShouldExpand(true);

        // Set the divider attibute
        DisplayMetrics dm = getResources().getDisplayMetrics();

        tabs.setDividerColor(Color.parseColor("#00000000"));

        // Set Tab Underline Height
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 49, dm));
        // Set Tab Indicator Height
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 3, dm));
        // Set Tab Textsize
        tabs.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 18, dm));

        // Set the selected tab textsize
        tabs.setSelectedTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 24, dm));

        // Set Indicator Color

        tabs.setIndicatorColorResource(ColorRes.accentColor);

        // Set Text Highlight color
        tabs.setSelectedTextColorResource( ColorRes.accentColor);
        // Set default normal text color
        tabs.setDefaultTextColor(Color.parseColor("#606366"));

        // Set tab background color
        tabs.setTabBackground(Color.parseColor("#00000000"));

        // Set the under line for the tab
        tabs.setUnderlineColorResource(ColorRes.underlineColor);

        // Set background when selected tab
        tabs.setSelectedTabTextBackground(ResourceIds.selectedTabBackground);
    }

    private void startMusicTimer() {
        // Disposing the previous timer first keeps a single poller running when a new song starts.
        if (musicTimerDisposable != null && !musicTimerDisposable.isDisposed()) {
            musicTimerDisposable.dispose();
        }

        // timer followed by repeat emits roughly once per second; the lifecycle binding disposes
        // the chain on DESTROY, and results are delivered on the main thread so the views can be
        // updated.
        musicTimerDisposable = Observable.timer(TIMER_DELAY, TimeUnit.MILLISECONDS)
                .repeat()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doOnDispose(() -> {
                    CommonUtils.logTrace("结束心跳");
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(index -> {
                    // Updates are skipped during a drag and while the total length is 0, which
                    // also prevents a division by zero.
                    if (!isStartSeek) {
                        if (VoiceEngine.Companion.get().getMusicTotalPosition() > 0) {
                            // Converts the position to per-mille for the bar, e.g. 60000 of 240000
                            // ms gives 60000 * 1000 / 240000 = 250.
                            int progress = (int) ((long) VoiceEngine.Companion.get().getMusicPosition() * 1000 / VoiceEngine.Companion.get().getMusicTotalPosition());
                            if (mMusicSeek != null) {
                                mMusicSeek.setProgress(progress);
                            }
                            if (mTiming != null) {
                                mTiming.setText(TimeFormatter.formatTime((VoiceEngine.Companion.get().getMusicPosition() + TIMER_DELAY / 2) / 1000));
                            }
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    @Override
    protected void onDestroy() {
        // Runs before unregistering from the event bus, which undoes the registration made in the
        // granted permission branch.
        GeneralPreference.addSong(null, true);
        EventBus.getInstance().unregister(this);
        super.onDestroy();
    }

    private void updateList() {
        // Reloads both lists so they reflect the current playing state; lists not yet created are
        // skipped.
        SongListFragment localSongFragment = (SongListFragment) mFragmentMap.get(0);
        if (localSongFragment != null) {
            localSongFragment.refreshSongs();
        }
        SongListFragment playListFragment = (SongListFragment) mFragmentMap.get(1);
        if (playListFragment != null) {
            playListFragment.refreshSongs();
        }
    }

    /**
     * Resets the title, total time and bar for the engine's selected song and restarts the poller;
     * nothing happens if no song is selected, and the file is handed to the engine only when
     * autoPlay is true.
     */
    private void updateMediaPlayer(boolean autoPlay) {
        Song song = VoiceEngine.Companion.get().getSelectedSong();
        if (song != null) {
            if (mMusicTitle != null) {
                mMusicTitle.setText(song.getTitle());
            }

            if (mTotalTime != null) {
                // The duration is rounded to the nearest second with the same 500 ms offset as the
                // elapsed time.
                mTotalTime.setText(TimeFormatter.formatTime((song.getDuration() + TIMER_DELAY / 2) / 1000));
            }

            if (mMusicSeek != null) {
                mMusicSeek.setProgress(0);
            }

            startMusicTimer();
            if (autoPlay) {
                VoiceEngine.Companion.get().playMusic(song.getFileUrl());
            }
        }
    }

    @Override
    public boolean getSupportedEventTypes(Object ev) {
        // Limits delivery to the three RoomMessage types this screen handles: 3 for start, 4 for
        // pause, 5 for resume.
        if (ev instanceof RoomMessage) {
            RoomMessage rm = (RoomMessage) ev;
            return rm.type == 3L || rm.type == 4L || rm.type == 5L;
        }
        return false;
    }

    @Override
    public void handleEvent(Object evt) {
        // Handling is moved to the UI thread because each branch changes views and the fragments'
        // lists.
        runOnUiThread(() -> {
            RoomMessage rm = (RoomMessage) evt;
            if (rm.type == 3L) {
                // The pending flag decides whether the selected song is actually played; when
                // false the lists and player views are still refreshed but no playback starts and
                // no song is saved.
                boolean play = ((RoomMessage) evt).pending;
                if (play) {
                    mPlayBtn.setImageResource(ResourceIds.pauseIcon);
                    GeneralPreference.addSong(VoiceEngine.Companion.get().getSelectedSong(), false);
                }
                updateList();
                updateMediaPlayer(play);

            } else if (rm.type == 4L) {
                // Pause shows the play icon, pauses the engine and saves the selected song,
                // mirroring the resume branch below.
                mPlayBtn.setImageResource(ResourceIds.playIcon);
                VoiceEngine.Companion.get().pauseMusic();
                updateList();
                GeneralPreference.addSong(VoiceEngine.Companion.get().getSelectedSong(), false);

            } else if (rm.type == 5L) {
                mPlayBtn.setImageResource(ResourceIds.pauseIcon);
                VoiceEngine.Companion.get().resumeMusic();
                updateList();
                GeneralPreference.addSong(VoiceEngine.Companion.get().getSelectedSong(), false);
            }
        });
    }

    @Override
    public boolean asyncObserver() {
        return false;
    }

    /**
     * Event bus errors are ignored here.
     */
    @Override
    public void handleError(Throwable err) {
    }
}
