/*
 * RxJava consumer that, when a response arrives, posts a room message of type 58 through the
 * shared event dispatcher and then closes the dialog.
 */
package com.prilelor.livevoice.ui.base.view;

import androidx.appcompat.app.AlertDialog;

import com.prilelor.livevoice.utils.retrofit.BasicResponse;

import io.reactivex.functions.Consumer;

import app.event.model.RoomMessage;

import events.EventDispatcher;

class DismissOnResponseConsumer implements Consumer<BasicResponse> {
    final AlertDialog dialog;

    DismissOnResponseConsumer(AlertDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The response is never inspected, so any emitted value triggers both the event and the
     * dismissal, whatever its content.
     */
    public void onResponse(BasicResponse resp) {
        EventDispatcher.getInstance().post(RoomMessage.forType(58L));
        dialog.dismiss();
    }

    @Override
    public void accept(BasicResponse response) {
        onResponse(response);
    }
}
