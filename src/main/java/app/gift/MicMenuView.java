/*
 * Shows an action menu for one voice-room seat and turns each row tap into a room command, then
 * dismisses the host dialog. micType 2 selects the unlock wording and actions for both the single
 * seat and all seats; any other value selects lock. muted chooses between the unmute and mute
 * label and operation. The pick-mic row appears only when LevelPermissions grants access at its
 * getLevel3 level.
 */
package app.gift;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.event.model.RoomMessage;
import app.resources2.IdResources;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.net.message.NtVoiceRoomBroadcasterUpdateRequest;
import com.prilelor.livevoice.utils.DialogHelper;
import com.prilelor.livevoice.utils.LevelPermissions;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.RoomState2;

import events.EventDispatcher;

public class MicMenuView extends LinearLayout {

    /**
     * Seat this menu acts on; it is passed to the single-seat lock, pick-mic, send-message and
     * mute commands.
     */
    private int seatIndex;
    private boolean muted;
    private DialogHelper callback;
    private int micType;

    public MicMenuView(Context context, int micType, int seatIndex, boolean muted, DialogHelper callback) {
        super(context);
        this.callback = callback;
        this.micType = micType;
        this.seatIndex = seatIndex;
        this.muted = muted;
        initView(context);
    }

    /**
     * Sends lockAllPositions(false) when micType is 2 and lockAllPositions(true) for any other
     * value, matching the label set in initView, then dismisses.
     */
    private void onMicSwitchClick(View view) {
        if (this.micType == 2) {
            RoomCommandHelper.lockAllPositions(false);
        } else {
            RoomCommandHelper.lockAllPositions(true);
        }
        this.callback.dismiss();
    }

    private void initView(Context context) {
        View rootView = View.inflate(context, IdResources.mic_menu_view, this);
        // lock mic
        View lockMicLayout = rootView.findViewById(ResourceIds2.lock_mic_layout);
        if (this.micType == 2) {
            ((TextView) lockMicLayout.findViewById(ResourceIds2.lock_mic_text)).setText(context.getString(ResourceIds3.unlock_mic));
        } else {
            ((TextView) lockMicLayout.findViewById(ResourceIds2.lock_mic_text)).setText(context.getString(ResourceIds3.lock_mic));
        }
        MicMenuView menuRoot = this;
        lockMicLayout.setOnClickListener(view -> menuRoot.onLockSeatClick(view)); // lock mic

        View micSwitchLayout = rootView.findViewById(ResourceIds2.mic_switch_layout); // mic switch
        micSwitchLayout.setOnClickListener(view -> menuRoot.onMicSwitchClick(view));
        if (this.micType == 2) {
            ((TextView) micSwitchLayout.findViewById(ResourceIds2.mic_switch_text)).setText(context.getString(ResourceIds3.unlock_all_mics));
        } else {
            ((TextView) micSwitchLayout.findViewById(ResourceIds2.mic_switch_text)).setText(context.getString(ResourceIds3.lock_all_mics));
        }
        // pick mic
        View pickMicLayout = rootView.findViewById(ResourceIds2.pick_mic_layout);
        // Without access the pick row is hidden and never receives a click listener.
        final LevelPermissions levelPermissions = LevelPermissions.INSTANCE;
        if (levelPermissions.canAccess(levelPermissions.getLevel3())) {
            pickMicLayout.setVisibility(VISIBLE);
            pickMicLayout.setOnClickListener(view -> menuRoot.onPickMicClick(context, view));
        } else {
            pickMicLayout.setVisibility(GONE);
        }
        // send message
        View sendTextLayout = rootView.findViewById(ResourceIds2.send_message_layout);
        sendTextLayout.setOnClickListener(view -> menuRoot.onSendMessageClick(view));

        View muteMicLayout = rootView.findViewById(ResourceIds2.mute_mic_layout); // mute mic
        TextView muteMicTextView = (TextView) rootView.findViewById(ResourceIds2.mute_mic_text);
        // Uses the resource-id overload of setText: unmute text when the seat is muted, mute text
        // otherwise.
        muteMicTextView.setText(this.muted ? ResourceIds3.unmute_mic : ResourceIds3.mute_mic);
        muteMicLayout.setOnClickListener(view -> menuRoot.onMuteMicClick(view));

        View cancel = rootView.findViewById(ResourceIds2.cancel_button); // cancel
        cancel.setOnClickListener(view -> menuRoot.onCancelClick(view));
    }

    /**
     * Single-seat counterpart of onMicSwitchClick: micType 2 sends an unlock (false) and any other
     * value a lock (true) for seatIndex, then dismisses.
     */
    private void onLockSeatClick(View view) {
        if (this.micType == 2) {
            RoomCommandHelper.sendLockPosition(false, this.seatIndex);
        } else {
            RoomCommandHelper.sendLockPosition(true, this.seatIndex);
        }
        this.callback.dismiss();
    }

    /**
     * Reports the "event_pick_mic" usage event before requesting mic permission for the seat; the
     * context must be a FragmentActivity for the cast to succeed.
     */
    private void onPickMicClick(Context context, View view) {
        UsageApiImpl.get().report(context, "event_pick_mic", "");
        RoomCommandHelper.requestMicPermission((FragmentActivity) context, this.seatIndex);
        this.callback.dismiss();
    }

    /**
     * Dismisses first, then posts RoomMessage.forSeat(10L, seatIndex) on the EventDispatcher so
     * other listeners handle the message for this seat.
     */
    private void onSendMessageClick(View view) {
        if (this.callback != null) {
            this.callback.dismiss();
        }
        RoomMessage message = RoomMessage.forSeat(10L, this.seatIndex);
        EventDispatcher.getInstance().post(message);
    }

    /**
     * Sends DISMISS_MUTE_MIC when the seat is muted and MUTE_MIC otherwise, together with the
     * current room uid, false and the seat index, then dismisses.
     */
    private void onMuteMicClick(View view) {
        RoomCommandHelper.updateRoomBroadcasterWithPosition(RoomState2.getInstance().getRoomUid(),
                this.muted ? NtVoiceRoomBroadcasterUpdateRequest.Operation.DISMISS_MUTE_MIC :
                        NtVoiceRoomBroadcasterUpdateRequest.Operation.MUTE_MIC, false, this.seatIndex);
        if (this.callback != null) {
            this.callback.dismiss();
        }
    }

    /**
     * Cancel only dismisses the host dialog, when one was given.
     */
    private void onCancelClick(View view) {
        if (this.callback != null) {
            this.callback.dismiss();
        }
    }
}
