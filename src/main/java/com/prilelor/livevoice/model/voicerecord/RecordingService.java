package com.prilelor.livevoice.model.voicerecord;

import android.app.Service;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.IBinder;

import com.prilelor.livevoice.utils.GeneralPreference;

import app.event.model.RoomMessage;
import events.EventBus;

/**
 * Records the user's voice while it runs: started, it records from the mic into the cache's
 * SoundRecorder/Voice_Record.mp4 and posts the start time (event 50); stopped, it ends the file,
 * stores the recorded length in milliseconds (GeneralPreference stored time) and posts event 51.
 */
public class RecordingService extends Service {
    private MediaRecorder recorder;
    private long startMillis;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (recorder == null) startRecording();
        return START_NOT_STICKY;
    }

    private void startRecording() {
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioChannels(1);
            recorder.setOutputFile(getCacheDir() + "/SoundRecorder/Voice_Record.mp4");
            recorder.prepare();
            recorder.start();
            startMillis = System.currentTimeMillis();
            EventBus.getDefault().post(RoomMessage.forUserId(startMillis));
        } catch (Exception e) {
            // No usable mic or file: nothing is recorded and the service ends.
            recorder.release();
            recorder = null;
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // Stopped right after start: the file holds no audio.
            }
            recorder.release();
            recorder = null;
            GeneralPreference.setStoredTime(System.currentTimeMillis() - startMillis);
            EventBus.getDefault().post(RoomMessage.ofSequence());
        }
        super.onDestroy();
    }
}
