/*
 * Lists a voice room's occupied mic seats as checkbox items and tracks which seat users are
 * selected. Selection is kept as two parallel lists, one of uids and one of NtUser objects, and
 * each change is applied to both. The constructor and updatePositions run the same filtering and
 * ordering on the incoming positions, show either the seat body or the empty view, then select
 * every seat. bindSeat draws the avatar, the seat badge and the checked state. Checkbox changes go
 * through onSeatChecked, which updates the selection and reports to SeatListener. Every checkbox
 * ever bound is kept so that single-choice mode and resets can uncheck the others.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.net.message.NtUser;
import com.prilelor.livevoice.net.message.NtVoiceRoomBroadcaster;
import com.prilelor.livevoice.net.message.NtVoiceRoomPosition;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.RoomState2;
import com.prilelor.livevoice.utils.VoiceRoomState;

import java.util.ArrayList;
import java.util.List;

import app.resources2.IdResources;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;

public class MicSeatAdapter extends RecyclerView.Adapter {
    /**
     * Holds the filtered and reordered positions; an adapter position indexes straight into this
     * list.
     */
    private List positions = new ArrayList<>();
    /**
     * Kept in step with selectedUsers: every add or remove here is mirrored there for the same
     * user.
     */
    private List<String> selectedUids = new ArrayList<>();
    private List selectedUsers = new ArrayList<>();
    /**
     * onSeatToggled fires on each checkbox change before the selection lists update.
     * onAllSelectedChanged receives whether the number of selected uids equals the number of
     * positions.
     */
    public interface SeatListener {
        void onSeatToggled();
        void onAllSelectedChanged(boolean allSelected);
    }

    private LayoutInflater inflater;
    private Drawable hostDrawable;
    private SeatListener listener;
    /**
     * Starts false and changes only through setSingleChoice; the constructor's single argument
     * affects only the -100 marking.
     */
    private boolean singleChoice = false;
    /**
     * Each bound checkbox is stored once, de-duplicated by remove-then-add, in the order it was
     * last bound.
     */
    private List checkBoxes = new ArrayList<>();
    private Drawable reserveDrawable;

    public MicSeatAdapter(Context context,
                          List p, NtUser host, boolean single, SeatListener listener, View bodySeat, View emptySeat) {
        selectedUids.clear();
        selectedUsers.clear();
        this.listener = listener;
        hostDrawable = context.getDrawable(ResourceIds.ic_seat_host);
        reserveDrawable = context.getDrawable(ResourceIds.ic_seat_reserve);
        List<NtVoiceRoomPosition> cleaned = new ArrayList<>();

        // Filters the raw positions into cleaned.
        for (NtVoiceRoomPosition p2 : (List<NtVoiceRoomPosition>) p) {
            // Skips positions that have no usable user: null, a broadcaster or user that is the
            // protobuf default instance (compared by reference), an empty uid, or a uid equal to
            // RoomState2's getRoomUid value.
            if (p2 == null
                    || p2.getBroadcaster() == NtVoiceRoomBroadcaster.getDefaultInstance()
                    || p2.getBroadcaster().getUser() == NtUser.getDefaultInstance()
                    || TextUtils.isEmpty(p2.getBroadcaster().getUser().getUid())
                    || p2.getBroadcaster().getUser().getUid().equals
                              (RoomState2.getInstance().getRoomUid())) {
                continue;
            }
            // Generated protobuf messages compare by field content, so a position repeated with
            // identical fields is kept only once.
            if (cleaned.contains(p2)) {
                continue;
            }
            // A lone position in single mode is marked with index -100 so its seat badge is hidden
            if (single && p.size() == 1) {
                p2 = NtVoiceRoomPosition.newBuilder().mergeFrom(p2).setIndex(-100).build();
            }
            cleaned.add(p2);
        }
        // Move the position with index -1 to the second slot
        for (int i = 0; i < cleaned.size(); i++) {
            NtVoiceRoomPosition pos = cleaned.get(i);
            // Only a -1 seat found at slot 2 or later is moved, and only the first one. For
            // example, indices [0,1,2,-1] become [0,-1,1,2]; a -1 already at slot 0 or 1 stays
            // where it is.
            if (pos.getIndex() == -1 && i > 1) {
                pos = cleaned.remove(i);
                cleaned.add(1, pos);
                break;
            }
        }

        if (cleaned.size() == 0 && bodySeat != null) {
            bodySeat.setVisibility(View.GONE);
            emptySeat.setVisibility(View.VISIBLE);
        } else {
            bodySeat.setVisibility(View.VISIBLE);
            emptySeat.setVisibility(View.GONE);
        }

        // The list contents are replaced rather than the list object, then updateSelection(true)
        // selects every seat and redraws.
        positions.clear();
        positions.addAll(cleaned);
        updateSelection(true);
    }

    /**
     * With all true, each uid and user is removed then re-added, so it appears once and moves to
     * the end. With all false, only users present in positions are deselected. Either way, all
     * rows are redrawn.
     */
    public void updateSelection(boolean all) {
        for (NtVoiceRoomPosition p : (List<NtVoiceRoomPosition>) positions) {
            if (all) {
                selectedUids.remove(p.getBroadcaster().getUser().getUid());
                selectedUids.add(p.getBroadcaster().getUser().getUid());
                selectedUsers.remove(p.getBroadcaster().getUser());
                selectedUsers.add(p.getBroadcaster().getUser());
            } else {
                selectedUids.remove(p.getBroadcaster().getUser().getUid());
                selectedUsers.remove(p.getBroadcaster().getUser());
            }
        }

        notifyDataSetChanged();
    }

    public NtUser getFirstSelectedUser() {
        // Returns the earliest user still selected, or null when nothing is selected.
        return selectedUsers.size() > 0 ? (NtUser) selectedUsers.get(0) : null;
    }

    public List<String> getSelectedUids() {
        // Returns the live list, so changes made by the caller alter the adapter's selection.
        return selectedUids;
    }

    public class SeatViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public ImageView avatar;
        public View background;
        public TextView seatIndex;

        public SeatViewHolder(View v) {
            super(v);
            checkBox = (CheckBox) v.findViewById(ResourceIds2.cb_seat);
            avatar = (ImageView) v.findViewById(ResourceIds2.iv_icon);
            background = v.findViewById(ResourceIds2.seat_index_bg);
            seatIndex = (TextView) v.findViewById(ResourceIds2.tv_seat_index);
        }
    }

    public void bindSeat(SeatViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        // A position past the end of the list leaves the holder untouched.
        if (position < positions.size()) {
            final NtVoiceRoomPosition p =
                    (NtVoiceRoomPosition) positions.get(position);

            if (p != null && p != NtVoiceRoomPosition.getDefaultInstance()) {

                ImageLoader.loadKeyedUrl(context, p.getBroadcaster().getUser().getAvatar(), holder.avatar);
                // The tag lets setSingleChoice recover the user from a checkbox alone.
                holder.checkBox.setTag(p.getBroadcaster().getUser());
                // -100 is the marker set for a lone position in single mode; the badge area is
                // hidden entirely.
                if (p.getIndex() == -100) {
                    holder.background.setVisibility(View.GONE);
                } else {
                    // In room modes 0, 1, 4 and 5, index 0 gets the host icon and index -1 the
                    // reserve icon, both with no text.
                    if (VoiceRoomState.getInstance().getRoom() != null && (
                            VoiceRoomState.getInstance().getRoom().getRoomMode() == 1 ||
                                    VoiceRoomState.getInstance().getRoom().getRoomMode() == 0 ||
                                    VoiceRoomState.getInstance().getRoom().getRoomMode() == 4 ||
                                    VoiceRoomState.getInstance().getRoom().getRoomMode() == 5) &&
                            p.getIndex() == 0) {
                        holder.background.setVisibility(View.VISIBLE);
                        holder.seatIndex.setCompoundDrawablesWithIntrinsicBounds(hostDrawable, null, null, null);
                        holder.seatIndex.setText("");
                    } else if (VoiceRoomState.getInstance().getRoom() != null && (
                            VoiceRoomState.getInstance().getRoom().getRoomMode() == 1 ||
                                    VoiceRoomState.getInstance().getRoom().getRoomMode() == 0 ||
                                    VoiceRoomState.getInstance().getRoom().getRoomMode() == 4 ||
                                    VoiceRoomState.getInstance().getRoom().getRoomMode() == 5) &&
                            p.getIndex() == -1) {
                        holder.background.setVisibility(View.VISIBLE);
                        holder.seatIndex.setCompoundDrawablesWithIntrinsicBounds(reserveDrawable, null, null, null);
                        holder.seatIndex.setText("");
                    } else {
                        holder.background.setVisibility(View.VISIBLE);
                        // Clears any icon left on the recycled view by an earlier host or reserve
                        // seat.
                        holder.seatIndex.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        if (VoiceRoomState.getInstance().getRoom() != null && (
                                VoiceRoomState.getInstance().getRoom().getRoomMode() == 1  ||
                                        VoiceRoomState.getInstance().getRoom().getRoomMode() == 0 ||
                                        VoiceRoomState.getInstance().getRoom().getRoomMode() == 4 ||
                                        VoiceRoomState.getInstance().getRoom().getRoomMode() == 5)) {
                            // Modes 0, 1, 4 and 5 show the raw index. Other modes, or a null room,
                            // show index+1, so index 2 shows "2" or "3" respectively.
                            holder.seatIndex.setText("" + p.getIndex());
                        } else {
                            holder.seatIndex.setText("" + (p.getIndex() + 1));
                        }
                    }
                }

                boolean checked = false;

                // The seat counts as checked when its uid is in selectedUids.
                for (String u : selectedUids) {
                 if (u.equals(p.getBroadcaster().getUser().getUid())) {
                        holder.background.setBackgroundResource(ResourceIds.bg_seat_checked);
                        // The listener is detached before setChecked, so restoring state during a
                        // bind does not run onSeatChecked and change the selection.
                        holder.checkBox.setOnCheckedChangeListener(null);
                        holder.checkBox.setChecked(false);
                        holder.checkBox.setChecked(true);
                        checked = true;
                        break;
                    }
                }

                if (!checked) {
                    holder.background.setBackgroundResource(ResourceIds.bg_seat_unchecked);
                    holder.checkBox.setOnCheckedChangeListener(null);
                    holder.checkBox.setChecked(false);
                }

                // The listener is attached only after the state is set, so only user or
                // programmatic toggles from here on update the selection.
                holder.checkBox.setOnCheckedChangeListener((button, isChecked) -> onSeatChecked(holder, p, button, isChecked));
                checkBoxes.remove(holder.checkBox);
                checkBoxes.add(holder.checkBox);

                if (listener != null) {
                    // Each bind reports the all-selected state, e.g. 4 positions with 4 selected
                    // uids reports true.
                    listener.onAllSelectedChanged(selectedUids.size() == positions.size());
                }
            }
            // A tap anywhere on the row is forwarded to the checkbox, whose performClick toggles
            // it and so runs onSeatChecked.
            holder.itemView.setOnClickListener(v->onSeatClick(holder, v));
        }
    }

    private static void onSeatClick(SeatViewHolder holder,View v){
        holder.checkBox.performClick();
    }

    private void onSeatChecked(SeatViewHolder holder, NtVoiceRoomPosition p,
                                    CompoundButton button, boolean isChecked) {
        CommonUtils.logTrace("Click box : " + isChecked);
        if (listener != null) {
            listener.onSeatToggled();
        }
        if (isChecked) {
            // In single-choice mode both lists are emptied, then other tracked boxes are
            // unchecked. Their attached listeners run onSeatChecked with false, removing their
            // users and notifying the listener.
            if (singleChoice) {
                selectedUids.clear();
                selectedUsers.clear();

                for (CheckBox cb : (List<CheckBox>) checkBoxes) {
                    if (cb.isChecked() &&
                            !holder.checkBox.equals(cb)) {
                        cb.setChecked(false);
                    }
                }
            }

            // Removing before adding keeps each uid and user in the lists at most once.
            if (selectedUids.size() > 0) {
                selectedUids.remove(p.getBroadcaster().getUser().getUid());
            }

            if (selectedUsers.size() > 0) {
                selectedUsers.remove(p.getBroadcaster().getUser());
            }

            selectedUids.add(p.getBroadcaster().getUser().getUid());
            selectedUsers.add(p.getBroadcaster().getUser());
        } else {
            selectedUids.remove(p.getBroadcaster().getUser().getUid());
            selectedUsers.remove(p.getBroadcaster().getUser());
        }

        // The background follows the new checked state without a rebind.
        if (isChecked) {
            holder.background.setBackgroundResource(ResourceIds.bg_seat_checked);
        } else {
            holder.background.setBackgroundResource(ResourceIds.bg_seat_unchecked);
        }

        if (listener != null) {
            listener.onAllSelectedChanged(selectedUids.size() == positions.size());
        }
    }

    @Override
    public SeatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created from the first parent's context and reused for all later rows.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View view = inflater.inflate(IdResources.item_mic_seat, null);
        return new SeatViewHolder(view);
    }

    public void updatePositions(NtUser host, List p, boolean single, View bodySeat, View emptySeat) {
        // The selection is rebuilt from scratch; updateSelection(true) at the end selects every
        // new seat.
        selectedUids.clear();
        selectedUsers.clear();
        List<NtVoiceRoomPosition> cleaned = new ArrayList<>();

        for (NtVoiceRoomPosition p2 : (List<NtVoiceRoomPosition>) p) {
            if (p2 == null ||
                    p2.getBroadcaster() == NtVoiceRoomBroadcaster.getDefaultInstance() ||
                    p2.getBroadcaster().getUser() == NtUser.getDefaultInstance() ||
                    TextUtils.isEmpty(p2.getBroadcaster().getUser().getUid()) ||
                    p2.getBroadcaster().getUser().getUid()
                            .equals(RoomState2.getInstance().getRoomUid())) {
                continue;
            }

            if (cleaned.contains(p2)) {
                continue;
            }

            // A lone position in single mode is marked with index -100 so its seat badge is hidden
            if (single && p.size() == 1) {
                p2 = NtVoiceRoomPosition.newBuilder().mergeFrom(p2)
                        .setIndex(-100).build();
            }

            cleaned.add(p2);
        }

        // Move the position with index -1 to the second slot
        for (int i = 0; i < cleaned.size(); i++) {
            NtVoiceRoomPosition pos =
                    cleaned.get(i);
            if (pos.getIndex() == -1 && i > 1) {
                pos = cleaned.remove(i);
                cleaned.add(1, pos);
                break;
            }
        }

        // Every tracked checkbox is reset with its listener detached, so the reset does not run
        // onSeatChecked. bindSeat reattaches the listeners.
        for (CheckBox cb : (List<CheckBox>) checkBoxes) {
            cb.setOnCheckedChangeListener(null);
            cb.setChecked(false);
        }

        if (cleaned.size() == 0 && bodySeat != null) {
            bodySeat.setVisibility(View.GONE);
            emptySeat.setVisibility(View.VISIBLE);
        } else {
            bodySeat.setVisibility(View.VISIBLE);
            emptySeat.setVisibility(View.GONE);
        }

        positions.clear();
        positions.addAll(cleaned);
        updateSelection(true);
    }

    public void setSingleChoice(boolean single) {
        singleChoice = single;
        // Trimming happens only when both lists hold more than one entry; otherwise the flag is
        // just stored.
        if (single && (selectedUids.size() > 1 &&
                selectedUsers.size() > 1)) {
            selectedUids.clear();
            selectedUsers.clear();
            // Stays true until the first checked, tagged box is kept; every box after that is
            // unchecked.
            boolean checked = true;

            // Keep only the first checked box selected, uncheck the rest
            for (CheckBox cb : (List<CheckBox>) checkBoxes) {
                if (!cb.isChecked() ||
                        cb.getTag() == null ||
                        !checked) {
                    cb.setChecked(false);
                    continue;
                }
                NtUser u =
                        (NtUser) cb.getTag();
                selectedUids.remove(u.getUid());
                selectedUids.add(u.getUid());
                selectedUsers.remove(u);
                selectedUsers.add(u);
                checked = false;
            }
        }
    }

    @Override
    public int getItemCount() {
        return positions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns SeatViewHolder.
        bindSeat((SeatViewHolder) holder, position);
    }
}
