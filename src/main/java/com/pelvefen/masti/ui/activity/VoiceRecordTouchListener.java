/*
 * Drives press-and-hold voice recording in the chat. Each touch event first checks permissions; if
 * any is missing, they are requested and the event is consumed without recording. A press starts
 * the AudioRecorder with a RecordResultListener and shows the record panel, and a vertical drag
 * beyond the threshold marks the press cancelled. Release or cancel hides the panel and stops the
 * recorder, unless a result has already been sent. RecordResultListener reads and sets the
 * cancelled and started flags through the two static accessors.
 */
package com.pelvefen.masti.ui.activity;

import com.pelvefen.masti.R;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.utils.AppUtils;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.ScreenMetrics;

import java.util.HashMap;

import app.audio.AudioRecorder;
import app.resources2.ResourceIds3;

class VoiceRecordTouchListener implements View.OnTouchListener {
    final ActivityChat chat;
    final ImageView iconView;
    private int startX;
    private int startY;
    private int currentX;
    private int currentY;
    /**
     * True after a drag past the threshold or after ACTION_CANCEL; RecordResultListener then skips
     * sending.
     */
    private boolean cancelled;
    /**
     * Cleared on each press and set by RecordResultListener once a recording is sent. While it is
     * true, release does not call stop.
     */
    private boolean started;

    VoiceRecordTouchListener(ActivityChat activityChat, ImageView imageView) {
        this.chat = activityChat;
        this.iconView = imageView;
        this.startX = 0;
        this.startY = 0;
        this.currentX = 0;
        this.currentY = 0;
        this.cancelled = false;
        this.started = false;
    }

    static boolean isCancelled(VoiceRecordTouchListener listener) {
        return listener.cancelled;
    }

    static void setStarted(VoiceRecordTouchListener listener, boolean started) {
        listener.started = started;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        String[] strArr = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"};
        String[] strArr2 = {"android.permission.READ_MEDIA_AUDIO", "android.permission.RECORD_AUDIO"};
        // On Android 13 and later, the media-audio and record permissions replace the storage set.
        if (AppUtils.isAndroid13OrLater()) {
            strArr = strArr2;
        }
        boolean z = true;
        for (String str : strArr) {
            // A result other than 0 means not granted. The request is made for the whole set and z
            // stays false, so the gesture is ignored until the user grants the permissions.
            if (ContextCompat.checkSelfPermission(this.chat, str) != 0) {
                ActivityCompat.requestPermissions(this.chat, AppUtils.isAndroid13OrLater() ? strArr2 : strArr, 0);
                z = false;
            }
        }
        // dragging up farther than this distance cancels the recording
        int dpToPx = ScreenMetrics.dpToPx(this.chat, 150.0f);
        // The hint is reset to the normal text in white on every event; only a move past the
        // threshold turns it red.
        TextView textView = (TextView) ActivityChat.getRecordPanel(this.chat).findViewById(R.id.record_hint);
        textView.setText(ResourceIds3.recordHint);
        textView.setTextColor(Color.WHITE);
        if (z) {
            int action = motionEvent.getAction();
            // Action 0 is down, 1 is up, 2 is move and 3 is cancel, which ends like up but sends
            // nothing.
            if (action != MotionEvent.ACTION_DOWN) {
                if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
                    if (action == MotionEvent.ACTION_MOVE) {
                        this.currentX = (int) motionEvent.getRawX();
                        int rawY = (int) motionEvent.getRawY();
                        this.currentY = rawY;
                        // Only vertical distance counts, and Math.abs makes a downward drag cancel
                        // too. If the threshold comes to 450 px, a press at y 1800 moved to 1300
                        // gives 500 and cancels. Moving back to 1500 gives 300 and clears
                        // cancelled, so a cancel can be undone before release.
                        if (Math.abs(this.startY - rawY) > dpToPx) {
                            textView.setText(ResourceIds3.recordCancelHint);
                            textView.setTextColor(Color.parseColor("#FF4343"));
                            ImageLoader.loadResIdForActivity(this.chat, R.drawable.ic_record_cancel, this.iconView);
                            this.cancelled = true;
                        } else {
                            textView.setText(ResourceIds3.recordHint);
                            textView.setTextColor(Color.WHITE);
                            ImageLoader.loadResIdForActivity(this.chat, R.drawable.ic_recording, this.iconView);
                            this.cancelled = false;
                        }
                    }
                } else {
                    // A system cancel always discards the recording, however far the finger moved.
                    if (action == MotionEvent.ACTION_CANCEL) {
                        this.cancelled = true;
                    }
                    this.currentX = (int) motionEvent.getRawX();
                    this.currentY = (int) motionEvent.getRawY();
                    ActivityChat.getRecordPanel(this.chat).setVisibility(View.GONE);
                    ActivityChat.getRecordButton(this.chat).setText(this.chat.getString(ResourceIds3.recordButtonIdle));
                    // stop is called only while no recording has been sent for this press.
                    if (!this.started) {
                        AudioRecorder.Companion.getInstance().stop();
                    }
                }
            } else {
                // Reports the press as event_im with the JSON body {"event":"voice_record_click"}.
                HashMap hashMap = new HashMap();
                hashMap.put("event", "voice_record_click");
                UsageApiImpl.get().report(this.chat, "event_im", new Gson().toJson(hashMap));
                // Both flags are reset, so state left from the previous press cannot suppress or
                // cancel this one.
                this.started = false;
                this.cancelled = false;
                ImageLoader.loadResIdForActivity(this.chat, R.drawable.ic_recording, this.iconView);
                ActivityChat.getRecordPanel(this.chat).setVisibility(View.VISIBLE);
                ActivityChat.getRecordButton(this.chat).setText(this.chat.getString(ResourceIds3.recordButtonPressed));
                this.startX = (int) motionEvent.getRawX();
                this.startY = (int) motionEvent.getRawY();
                this.currentX = (int) motionEvent.getRawX();
                this.currentY = (int) motionEvent.getRawY();
                AudioRecorder.Companion.getInstance().start(new RecordResultListener(this));
            }
        }
        // Every event is consumed, including those seen without permissions, so this view keeps
        // receiving the rest of the gesture.
        return true;
    }
}
