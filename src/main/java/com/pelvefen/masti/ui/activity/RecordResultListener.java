/*
 * Connects the AudioRecorder to the chat for one press of the record button. The start and the
 * result are forwarded to ActivityChat. A successful recording is sent, unless the touch listener
 * has marked the press cancelled.
 */
package com.pelvefen.masti.ui.activity;

import android.view.View;

import app.audio.AudioRecorder;

class RecordResultListener implements AudioRecorder.RecordCallback {
    final VoiceRecordTouchListener listener;

    RecordResultListener(VoiceRecordTouchListener voiceRecordTouchListener) {
        this.listener = voiceRecordTouchListener;
    }

    @Override // app.audio.AudioRecorder.RecordCallback
    public void onResult(Boolean bool) {
        // Runs for every result, so the chat leaves its recording state even when nothing is sent.
        ActivityChat.onRecordEnd(this.listener.chat);
        if (bool && !VoiceRecordTouchListener.isCancelled(this.listener)) {
            // Setting started tells the touch listener's release handling not to call stop on the
            // recorder again.
            VoiceRecordTouchListener.setStarted(this.listener, true);
            ActivityChat activityChat = this.listener.chat;
            AudioRecorder.Companion companion = AudioRecorder.Companion;
            ActivityChat.sendVoice(activityChat, companion.getInstance().getOutputPath(), companion.getInstance().getDuration());
            ActivityChat.getRecordPanel(this.listener.chat).setVisibility(View.GONE);
        }
    }

    @Override // app.audio.AudioRecorder.RecordCallback
    public void onStarted() {
        ActivityChat.onRecordStart(this.listener.chat);
    }
}
