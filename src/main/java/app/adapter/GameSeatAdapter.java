/*
 * Provides the seat rows of a voice room, choosing layout, row count and view type from the shared
 * VoiceRoomState singleton and the current game type. updateSeats copies a new seat list, records
 * the lowest free seat index in RoomCommandHelper.noPosition, drops or reorders seats by room
 * type, and then either diffs against the current seats or replaces them and refreshes. Binding
 * passes both the adapter position and an adjusted index to MicSeatBinder. Two id lists track
 * speakers in order of last speech and are handed to callers directly, not copied.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.net.message.NtVoiceRoomGameType;
import com.prilelor.livevoice.net.message.NtVoiceRoomPosition;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.VoiceRoomState;

import java.util.ArrayList;
import java.util.List;

import app.liveroom.mode.LeaderMicHolder;
import app.liveroom.mode.MicSeatBinder;
import app.resources2.IdResources;

public class GameSeatAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private NtVoiceRoomGameType roomGameType;
    private List<NtVoiceRoomPosition> seats = new ArrayList<>();
    /**
     * Row count used while the seat list is not shown, even if seats holds fewer entries;
     * updateMode changes it.
     */
    private int maxVisibleCount = 8;
    private volatile List<Integer> focusedSeats = new ArrayList<>();
    /**
     * Kept in the same order as focusedSeats by updateSpeaking but cleared separately, so the two
     * lists can differ after clearFocusedSeats or clearSelectedSeats.
     */
    private volatile List<Integer> selectedSeats = new ArrayList<>();
    private Context context;

    public GameSeatAdapter(Context context) {
        this.context = context;
        maxVisibleCount = 8;
    }

    @Override
    public LeaderMicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        CommonUtils.logDebug("GameModeDebug", "mRoomMode : " + roomGameType);
        View view = null;

        // Overlay game modes use the compact game seat unless the seat list is shown or the game
        // is a social game, which use the list row; room index 5 has its own mic layout and every
        // other room the default one.
        if (VoiceRoomState.getInstance().needsOverlay(roomGameType)) {
            if (!VoiceRoomState.getInstance().isShown() &&
                    VoiceRoomState.getInstance().getGameType() != NtVoiceRoomGameType.SOCIAL_GAME) {
                view = inflater.inflate(IdResources.item_game_seat, parent, false);
            } else {
                view = inflater.inflate(IdResources.item_game_seat_list, parent, false);
            }
        } else if (VoiceRoomState.getInstance().getRoomIndex() == 5) {
            view = inflater.inflate(IdResources.item_mic_seat_mode5, parent, false);
        } else {
            view = inflater.inflate(IdResources.item_mic_seat, parent, false);
        }

        boolean isRobotAllow = !VoiceRoomState.getInstance().needsOverlay(roomGameType);

        LeaderMicHolder holder = new LeaderMicHolder(view, isRobotAllow);
        // The layout comes from the shared state at creation time, not from viewType, so a pooled
        // holder could carry a layout from an earlier mode; holders are therefore not recycled.
        holder.setIsRecyclable(false);
        return holder;
    }

    /**
     * Records a speaker id: it moves to the end of both lists, so it appears once and the most
     * recent speaker is last.
     */
    public void updateSpeaking(Integer speakerId) {
        try {
            focusedSeats.remove(speakerId);
            focusedSeats.add(speakerId);
            selectedSeats.remove(speakerId);
            selectedSeats.add(speakerId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateMode(int maxSeat, NtVoiceRoomGameType roomGameType) {

        // Returns early when neither value changed, avoiding a full rebind.
        if (this.maxVisibleCount == maxSeat && this.roomGameType == roomGameType) {
            return;
        }

        this.roomGameType = roomGameType;
        this.maxVisibleCount = maxSeat;
        notifyDataSetChanged();
    }

    public void clearFocusedSeats() {
        focusedSeats.clear();
    }

    public void clearSelectedSeats() {
        selectedSeats.clear();
    }

    /** The ids of the current speakers, oldest first. */
    public List<Integer> getSpeakerList() {
        return focusedSeats;
    }

    public List<NtVoiceRoomPosition> getSeats() {
        return seats;
    }

    public List<Integer> getSelectedSeats() {
        return selectedSeats;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSeat((LeaderMicHolder) holder, position);
    }

    public void bindSeat(LeaderMicHolder holder, int position) {
        CommonUtils.logDebug("RoomModeDebug", "Bind Holder room Mode : " +
                VoiceRoomState.getInstance().getRoomIndex());

        CommonUtils.logDebug("RoomModeDebug", "Bind Holder position : " + position);

        // Type 2 rows, the game room's seats, wrap their width and height: the seat list is a
        // horizontal row, where a seat that fills the width leaves the others off the screen.
        if (getItemViewType(position) == 2) {
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        }

        int realPosition = MicSeatBinder.getInstance().adjustPositionIndex(position);
        MicSeatBinder.getInstance().bindRoomPosition(context, holder, seats, position,
                realPosition);
    }

    public synchronized void updateSeats(List<NtVoiceRoomPosition> seatList, boolean forceRefresh,
                                         NtVoiceRoomGameType roomGMode) {
        this.roomGameType = roomGMode;
        // Any negative value counts as no free seat yet. Example: free seats with indexes 3, -1
        // and 2 give 3, then -1 is skipped because 3 is not negative, then 2; an only free seat of
        // -1 gives -1.
        RoomCommandHelper.noPosition = -100;
        List<NtVoiceRoomPosition> seatcopy = new ArrayList<>();
        seatcopy.addAll(seatList);

        // Remember the lowest free seat index, or a negative index when no free seat is non-negative.
        for (int i = 0; i < seatcopy.size(); i++) {
            final NtVoiceRoomPosition model = seatcopy.get(i);
            if (model == null || model.getState() == NtVoiceRoomPosition.State.TAKEN) {
                continue;
            }
            if (model.getIndex() >= 0 &&
                    (RoomCommandHelper.noPosition > model.getIndex() || RoomCommandHelper.noPosition < 0)) {
                RoomCommandHelper.noPosition = model.getIndex();
            } else if (model.getIndex() < 0 && RoomCommandHelper.noPosition < 0) {
                RoomCommandHelper.noPosition = model.getIndex();
            }
        }

        // Non-overlay rooms with index 0, 1, 4 or 5 drop the first entry and the first seat with
        // index -1; the break right after remove ends the loop before the iterator is used again.
        if (!VoiceRoomState.getInstance().needsOverlay(roomGMode) &&
                (VoiceRoomState.getInstance().getRoomIndex() == 0 ||
                        VoiceRoomState.getInstance().getRoomIndex() == 1 ||
                        VoiceRoomState.getInstance().getRoomIndex() == 4 ||
                        VoiceRoomState.getInstance().getRoomIndex() == 5)) {
            seatcopy.remove(0);
            for (NtVoiceRoomPosition model : seatcopy) {
                if (model.getIndex() == -1) {
                    seatcopy.remove(model);
                    break;
                }
            }
        } else {
            // Move the seat with index -1 to the second place.
            for (int i = 0; i < seatcopy.size(); i++) {
                final NtVoiceRoomPosition item = seatcopy.get(i);
                if (item.getIndex() == -1) {
                    // Example: indexes 0, 1, 2, -1 become 0, -1, 1, 2.
                    seatcopy.add(1, seatcopy.remove(i));
                    break;
                }
            }
        }

        // The diff path runs only when not forced and the seat count is unchanged. Each old seat,
        // in its order, is replaced by the new seat with the same index or kept if none matches;
        // remove before add keeps each entry once.
        if (seats.size() > 0 && !forceRefresh && seats.size() == seatcopy.size()) {
            List<NtVoiceRoomPosition> newSeats = new ArrayList<>();
            // A snapshot is needed because seats is cleared before the diff, and the callback must
            // compare against the previous contents.
            List<NtVoiceRoomPosition> oldSeatList = new ArrayList<>();
            outerLoop:
            for (NtVoiceRoomPosition model : seats) {
                oldSeatList.add(model);
                for (NtVoiceRoomPosition newModel : seatcopy) {
                    if (newModel.getIndex() == model.getIndex()) {
                        newSeats.remove(newModel);
                        newSeats.add(newModel);
                        continue outerLoop;
                    }
                }
                newSeats.remove(model);
                newSeats.add(model);
            }
            seats.clear();
            seats.addAll(newSeats);

            VoiceRoomPositionDiffCallback callback = new VoiceRoomPositionDiffCallback(
                    oldSeatList, newSeats);
            // The diff result calls this adapter's item notify methods, so only changed rows
            // rebind.
            DiffUtil.calculateDiff(callback).dispatchUpdatesTo(this);
        } else {
            seats.clear();
            seats.addAll(seatcopy);
            if (forceRefresh) {
                notifyDataSetChanged();
            } else {
                // Only the first min(size, maxVisibleCount) rows are refreshed, e.g. rows 0 to 7
                // for 10 seats with a limit of 8; changes in row count are not reported here.
                int validCount = seats.size() <= maxVisibleCount ? seats.size() : maxVisibleCount;
                notifyItemRangeChanged(0, validCount);
            }
        }
    }

    @Override
    public int getItemCount() {

        // While the list is shown there is one row per seat; otherwise a fixed maxVisibleCount
        // rows, which can exceed seats.size().
        if (VoiceRoomState.getInstance().isShown()) {
            return seats.size();
        } else {
            return maxVisibleCount;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is an overlay mode with the list hidden, 2 an overlay mode with it shown, 3 any
        // other mode; bindSeat gives type 2 rows wrapping size.
        if (VoiceRoomState.getInstance().needsOverlay(roomGameType)) {
            return VoiceRoomState.getInstance().isShown() ? 2 : 1;
        } else {
            return 3;
        }
    }
}
