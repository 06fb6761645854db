/*
 * Shows a list of songs and lets a tap drive the room's music player. A row's icon shows playing
 * only when its file URL matches VoiceEngine's selected song and the engine is playing. A tap logs
 * an analytics event, then posts a RoomMessage on the EventBus to start a new song or to pause,
 * resume or restart the selected one. In mode 1 a long press offers deletion, which removes the
 * song from GeneralPreference and from this list. setSongs replaces the whole list and redraws
 * every row.
 */
package app.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.prilelor.livevoice.model.bean.Song;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.model.voice.VoiceEngine;
import com.prilelor.livevoice.ui.base.view.CommonDialogs;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.RoomState2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.analytics.AppEventLogger;
import app.event.model.RoomMessage;
import app.resources2.IdResources;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;
import events.EventBus;

public class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongViewHolder> {
    /**
     * The adapter's own copy of the songs; setSongs refills it rather than keeping the caller's
     * list.
     */
    private List<Song> songs = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Only the value 1 turns on long-press deletion.
     */
    private int mode;

    public SongAdapter(int mode) {
        this.mode = mode;
    }

    @NonNull
    @Override
    public SongViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null)
            inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(IdResources.item_song, null);
        return new SongViewHolder(view);
    }


    /**
     * Example: data [A, B, C] with reverse true shows C first and A last.
     */
    public void setSongs(List<Song> data, boolean reverse) {
        this.songs.clear();
        this.songs.addAll(data);
        if (reverse)
            Collections.reverse(this.songs);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SongViewHolder holder, final int position) {
        bindSong(holder, position);
    }

    public void bindSong(@NonNull SongViewHolder holder, final int position) {
        if (songs != null && songs.size() > 0) {
            final Song song = songs.get(position);
            if (song != null) {
                // Only the first row has its divider hidden.
                if (position == 0)
                    holder.divider.setVisibility(View.GONE);
                else
                    holder.divider.setVisibility(View.VISIBLE);
                // Songs are matched by file URL, not by object, so any song with the same URL
                // shows as playing.
                if (VoiceEngine.Companion.get().getSelectedSong() != null && VoiceEngine.Companion.get().getSelectedSong().getFileUrl().equals(song.getFileUrl()) && VoiceEngine.Companion.get().isPlayMusic())
                    holder.coverView.setImageResource(ResourceIds.ic_music_playing);
                else
                    holder.coverView.setImageResource(ResourceIds.ic_music_stopped);
                holder.titleView.setText(song.getTitle());
                holder.singerView.setText(song.getSinger());
                holder.itemView.requestLayout();
                holder.itemView.setOnClickListener(view -> {
                    // Analytics run in their own try block, so a failure there, for example a
                    // missing room user, does not stop the play handling below.
                    try {
                        Map<String, String> infoMap = new HashMap<>();
                        infoMap.put("funId", GeneralPreference.getFunId());
                        infoMap.put("isOnMic", (RoomState2.getInstance().getOnMic() ? "true" : "false"));
                        infoMap.put("level", RoomState2.getInstance().getRoomUser().getUser().getLevel() + "");
                        AppEventLogger.logEventWithParams("event_music_play_click", infoMap);
                        Gson gson = new Gson();
                        UsageApiImpl.get().report(holder.itemView.getContext(), "event_music_play_click", gson.toJson(infoMap));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A different song starts playing; the selected one toggles pause/resume or restarts
                    if (VoiceEngine.Companion.get().getSelectedSong() == null || !VoiceEngine.Companion.get().getSelectedSong().getFileUrl().equals(song.getFileUrl())) {
                        // The selection is set before the message is posted, so whoever handles it
                        // reads the new song.
                        VoiceEngine.Companion.get().setSelectedSong(song);
                        EventBus.getDefault().post(RoomMessage.createWithFlag(3L, true));
                        return;
                    }
                    // For the selected song, RESUME or START posts code 4, PAUSE posts 5, and STOP
                    // posts 3 with the flag set, the same as starting a new song. Any other state
                    // does nothing.
                    if (VoiceEngine.Companion.get().getState() == VoiceEngine.State.RESUME || VoiceEngine.Companion.get().getState() == VoiceEngine.State.START) {
                        EventBus.getDefault().post(RoomMessage.create(4L));
                    } else if (VoiceEngine.Companion.get().getState() == VoiceEngine.State.PAUSE) {
                        EventBus.getDefault().post(RoomMessage.create(5L));
                    } else if (VoiceEngine.Companion.get().getState() == VoiceEngine.State.STOP) {
                        EventBus.getDefault().post(RoomMessage.createWithFlag(3L, true));
                    }
                });
                // Only mode 1 ever sets a long-press listener, so recycled rows in other modes
                // never get one.
                if (mode == 1)
                    holder.itemView.setOnLongClickListener(view -> showDeleteDialog(song, view));
            }
        }
    }

    private boolean showDeleteDialog(Song song, View view) {
        // The view's context must be an Activity for the dialog to show.
        CommonDialogs.showTwoButtonDialog((Activity) view.getContext(),
                view.getContext().getString(ResourceIds3.delete_song_title),
                view.getContext().getString(ResourceIds3.delete_song_message),
                view.getContext().getString(ResourceIds3.delete_song_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE: {
                                // The song is removed from stored preferences and from this list
                                // by equality. Every row then redraws, which also moves the hidden
                                // divider if the first song was removed.
                                GeneralPreference.removeSong(song);
                                songs.remove(song);
                                notifyDataSetChanged();
                                dialog.dismiss();
                                break;
                            }
                            case DialogInterface.BUTTON_NEGATIVE: {
                                dialog.dismiss();
                                break;
                            }
                        }
                    }
                });
        // Returning true consumes the long press, so the row's click listener does not also fire.
        return true;
    }

    public class SongViewHolder extends RecyclerView.ViewHolder {
        private View divider;
        private TextView titleView;
        private TextView singerView;
        private ImageView coverView;

        /**
         * The four views are looked up once per holder, so binding does not search the layout
         * again.
         */
        public SongViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ResourceIds2.song_title);
            singerView = itemView.findViewById(ResourceIds2.song_singer);
            divider = itemView.findViewById(ResourceIds2.song_divider);
            coverView = itemView.findViewById(ResourceIds2.song_play_state);
        }
    }
}
