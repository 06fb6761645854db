/*
 * Handles the answer to the failed-voice-message dialog. Cancel does nothing. Confirm posts a
 * sound RoomMessage built from the parsed clip on the default EventBus. It then asks ChatUtils to
 * delete the chat message, using the context of the tapped view.
 */
package chat.card;

import android.content.Context;
import android.view.View;

import com.pelvefen.masti.model.chat.ChatUtils;
import com.prilelor.im.model.base.ChatInfo;
import com.prilelor.im.model.base.CustomSound;
import com.prilelor.livevoice.ui.base.view.CommonDialogs;

import app.event.model.RoomMessage;

import events.EventBus;

class DeleteChatListener implements CommonDialogs.DialogCallback {
    final ChatSoundViewHolder holder;
    final CustomSound sound;
    final View view;
    final ChatInfo info;

    DeleteChatListener(ChatSoundViewHolder holder, CustomSound sound, View view, ChatInfo info) {
        this.holder = holder;
        this.sound = sound;
        this.view = view;
        this.info = info;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void confirm() {
        // The event is posted before the deletion runs.
        RoomMessage event = RoomMessage.forSound(this.sound);
        EventBus eventBus = EventBus.getDefault();
        eventBus.post(event);
        Context context = this.view.getContext();
        ChatUtils.deleteChat(context, this.info);
    }
}
