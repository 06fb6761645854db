/*
 * Connects a WebView page to native voice recording, playback and upload. JavaScript calls the
 * annotated methods, and most of them post their work to the WebView's thread. onRecord creates
 * one RecordingItem at a fixed cache path and starts or stops RecordingService. startPlaying and
 * stopPlaying play that file. startUpload fetches upload credentials, uploadRecordVoice stores the
 * file under each object key, and notifyUploadResult reports the outcome and commits the stored
 * path. Results go back to the page as callback URLs built by buildJsCallback and loaded into the
 * WebView. Playback and upload do nothing until onRecord has created mRecordItem.
 */
package com.prilelor.livevoice.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amazing.sdk.android.aws.OSSClient;
import com.amazing.sdk.android.aws.model.PutObjectRequest;
import com.google.gson.Gson;
import com.prilelor.livevoice.model.liveroom.roomprofile.ResultLimitedInfo;
import com.prilelor.livevoice.model.voicerecord.RecordBizParam;
import com.prilelor.livevoice.model.voicerecord.RecordingInfo;
import com.prilelor.livevoice.model.voicerecord.RecordingItem;
import com.prilelor.livevoice.model.voicerecord.RecordingService;
import com.prilelor.livevoice.model.voicerecord.UploadOSSApiImpl;
import com.prilelor.livevoice.ui.LiveVoiceApplication;

import events.EventBus;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.event.model.RoomMessage;

import app.h5.WebDownloadHelper;

public class JsBridge extends BaseJsBridge {

    /**
     * Set by onRecord before any service starts; cleared again if the mic probe fails or recording
     * stops.
     */
    public boolean mIsRecording = false;
    /**
     * Created on the first onRecord call and reused afterwards, so every recording overwrites the
     * same file that playback and upload read.
     */
    private RecordingItem mRecordItem = null;
    public boolean mIsStartPlaying = false;
    /**
     * At most one player is kept: startPlaying releases any previous one, and stopPlaying releases
     * it and nulls it.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Written on the upload worker when an object is verified, and read on the main thread once
     * every upload has finished.
     */
    private String mRecordPath;

    public JsBridge(Activity mActivity, WebView mWebView) {
        super(mActivity, mWebView);
    }

    /**
     * Finishes the activity only if it exists and is not already finishing; release runs in every
     * case.
     */
    @JavascriptInterface
    public void closePage() {

        if (getMActivity() != null && !getMActivity().isFinishing()) {
            getMActivity().finish();
        }
        release();
    }


    /**
     * @param param 录音标志。用于开始录音，录制完成后停止录音
     *              true：开始录制
     *              false：停止录制
     */
    @JavascriptInterface
    public void onRecord(String param) {
        // Posted to the WebView's thread because JavaScript interface calls arrive on a separate
        // thread, and the permission, service and window calls below belong on the UI side.
        getMWebView().post(() -> {

            if (mRecordItem == null) {
                mRecordItem = new RecordingItem();
                String audioName = LiveVoiceApplication.getInstance().getCacheDir().toString() + "/SoundRecorder/Voice_Record.mp4";
                mRecordItem.setFilePath(audioName);
            }

            // Only the exact string "true" starts recording; any other value, including "false",
            // stops it.
            boolean state = param.equals("true");
            boolean isAllPermissionGet = true;
            String[] permissions = new String[]{AppUtils.getStoragePermission("audio"), Manifest.permission.RECORD_AUDIO};
            // One missing permission is enough to request the whole set and abort this call.
            // mIsRecording stays unchanged, so the page has to call onRecord again after the user
            // grants access.
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(getMActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getMActivity(), permissions, 0);
                    isAllPermissionGet = false;
                }
            }
            if (!isAllPermissionGet) {
                return;
            }

            mIsRecording = state;
            Intent intent = new Intent(getMActivity(), RecordingService.class);

            if (state) {
                // Resets the stored duration to 0 before a new take; startUpload later sends this
                // value as the recording's seconds.
                GeneralPreference.setStoredTime(0);
                // Probes the mic before starting the service, so an occupied mic leaves
                // mIsRecording false and the service is never started.
                if (!validateMicAvailability()) {
                    mIsRecording = false;
                    return;
                }
                // start recording voice
                File folder = new File(LiveVoiceApplication.getInstance().getCacheDir().toString() + "/SoundRecorder");
                // Creates the same SoundRecorder folder that holds the fixed file path chosen
                // above, so the service has a directory to write into.
                if (!folder.exists()) {
                    //folder /SoundRecorder doesn't exist, create the folder
                    folder.mkdir();
                }
                getMActivity().startService(intent);
            } else {

                mIsRecording = false;
                //stop recording
                getMActivity().stopService(intent);
                // Clears the keep-screen-on flag; startPlaying sets the same flag.
                getMActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }

    /**
     * Opens a throwaway AudioRecord (44,100 Hz, mono, 44,100-byte buffer) and tries to start it.
     * The mic counts as unavailable if the state is not RECORDSTATE_RECORDING or if any exception
     * is thrown. The recorder is always released in finally, so the probe never keeps the mic from
     * RecordingService, and the toast appears only on failure.
     */
    private boolean validateMicAvailability() {
        Boolean available = true;
        AudioRecord recorder =
                new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                        AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_DEFAULT, 44100);
        try {
            recorder.startRecording();
            if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                available = false;

            }
        } catch (Exception e) {
            available = false;

        } finally {
            recorder.release();
            if (!available) {
                ToastUtils.showToast(getMActivity(), "Your mic has been ocuppied, cannot record voice.", Toast.LENGTH_LONG);
            }
        }
        return available;
    }

    @JavascriptInterface
    public void startPlaying() {
        // Replaces any earlier player before creating a new one, so repeated calls never leave two
        // players holding the file.
        getMWebView().post(() -> {
            if (mRecordItem == null) {
                return;
            }
            mIsStartPlaying = true;

            if (mMediaPlayer != null) {
                mMediaPlayer.release();
            }
            mMediaPlayer = new MediaPlayer();
            try {
                mMediaPlayer.setDataSource(mRecordItem.getFilePath());
                // prepare is synchronous and throws IOException if the file is missing or
                // unreadable, for example when no recording has finished yet; that lands in the
                // catch below.
                mMediaPlayer.prepare();
                mMediaPlayer.setOnPreparedListener(mp -> {
                    mMediaPlayer.start();
                });
                // When playback ends, stopPlaying runs, which releases the player and sends the
                // "stop" callback to the page.
                mMediaPlayer.setOnCompletionListener(mp -> stopPlaying());
                getMActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } catch (IOException e) {
                e.printStackTrace();
                mMediaPlayer.release();
                mMediaPlayer = null;
                mIsStartPlaying = false;
                RecordingInfo recordingInfo = new RecordingInfo();
                recordingInfo.setErrorMsg(e.getMessage());
                recordingInfo.setState(false);
                String json = (new Gson()).toJson(recordingInfo);
                getMWebView().loadUrl(WebDownloadHelper.Companion.buildJsCallback("startPlaying", json, null, e.getMessage()));
            }
        });
    }

    @JavascriptInterface
    public void stopPlaying() {
        // The "stop" callback is sent only when a player existed, so a second stopPlaying in a row
        // sends nothing.
        getMWebView().post(() -> {
            if (mRecordItem == null) {
                return;
            }
            mIsStartPlaying = false;
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.reset();
                mMediaPlayer.release();
                mMediaPlayer = null;
                getMActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                RecordingInfo recordingInfo = new RecordingInfo();
                recordingInfo.setState(true);
                recordingInfo.setType("stop");
                String jsonString = (new Gson()).toJson(recordingInfo);
                String jSStopPlayingMethodStr = WebDownloadHelper.Companion.buildJsCallback("stopPlaying", jsonString, "", "");
                getMWebView().loadUrl(jSStopPlayingMethodStr);
            }
        });
    }

    @JavascriptInterface
    public void startUpload() {
        // Sends the stored duration as bizParam to get upload credentials; a null result ends the
        // flow without any callback to the page.
        getMWebView().post(() -> {
            if (mRecordItem == null) {
                return;
            }
            RecordBizParam recordBizParam = new RecordBizParam();
            recordBizParam.setSeconds(GeneralPreference.getStoredTime() + "");
            String bizParam = (new Gson()).toJson(recordBizParam);
            UploadOSSApiImpl.Companion.get().uploadRecordVoice("mp4", bizParam)
                    .subscribe(resultLimitedInfo -> {
                        if (resultLimitedInfo != null) {
                            uploadRecordVoice(resultLimitedInfo, mRecordItem.getFilePath());
                        }
                    }, throwable -> {
                        throwable.printStackTrace();

                        RecordingInfo recordingInfo = new RecordingInfo();
                        recordingInfo.setErrorMsg(throwable.getMessage());
                        recordingInfo.setState(false);
                        String json = (new Gson()).toJson(recordingInfo);
                        String jSStartUploadMethodStr = WebDownloadHelper.Companion.buildJsCallback("startUpload", json, null, throwable.getMessage());
                        getMWebView().loadUrl(jSStartUploadMethodStr);

                    });
        });
    }

    /**
     * Builds a storage client from the temporary credentials and makes one Completable per object
     * key, each uploading the same local file. An upload succeeds only if the put returns HTTP 200
     * and the object then exists. Completable.merge completes when every upload has completed and
     * fails on the first error. Work is subscribed on the io scheduler and results are handled on
     * the main thread. With an empty key list merge completes at once, mRecordPath keeps its
     * previous value, and nothing is committed unless an earlier upload left it set.
     */
    public void uploadRecordVoice(ResultLimitedInfo resultLimitedInfo, String recordPathName) {
        OSSClient ossClient = OssClientFactory.createOssClient(getMActivity(), resultLimitedInfo.endpoint, resultLimitedInfo.ossSTSToken.stsAccessKey, resultLimitedInfo.ossSTSToken.stsAccessKeySecret, resultLimitedInfo.ossSTSToken.securityToken);
        String mBucket = resultLimitedInfo.bucket;
        List<Completable> completableList = new ArrayList<>();
        for (int i = 0; i < resultLimitedInfo.objectKeys.size(); i++) {
            String mObjectKey = resultLimitedInfo.objectKeys.get(i);

            Completable completable = Completable.create(emitter -> {
                try {
                    PutObjectRequest put = new PutObjectRequest(mBucket, mObjectKey, recordPathName);
                    // Asks the storage service to POST to the API base URL plus
                    // "oss/uploadCallback". The body template carries object, bucket, size and
                    // image fields, plus the custom variable x:uploadId set just below.
                    put.setCallbackParam(new HashMap<String, String>() {
                        {
                            put("callbackUrl", AppConfig.getApiBaseUrl() + "oss/uploadCallback");
                            put("callbackBody", "object=${object}&bucket=${bucket}&size=${size}&imageInfo.width=${imageInfo.width}&imageInfo.height=${imageInfo.height}&uploadId=${x:uploadId}");
                        }
                    });
                    put.setCallbackVars(new HashMap<String, String>() {
                        {
                            put("x:uploadId", resultLimitedInfo.uploadId);
                        }
                    });
                    if (ossClient.putObject(put).getStatusCode() == 200) {
                        if (ossClient.doesObjectExist(mBucket, mObjectKey)) {
                            mRecordPath = mObjectKey;
                            emitter.onComplete();
                        } else {
                            emitter.onError(new Throwable("File not exist"));
                        }
                    } else {
                        emitter.onError(new Throwable("Upload failed"));
                    }
                } catch (Exception e) {
                    emitter.onError(e);
                }
            });

            completableList.add(completable);
        }
        Completable.merge(completableList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // Status 1 marks success; the key recorded last in mRecordPath is the path
                    // committed later.
                    notifyUploadResult(mRecordPath, resultLimitedInfo.uploadId, 1, "");
                }, throwable -> {
                    CommonUtils.logDebug("UploadDebug", "Error : " + throwable.getMessage());

                    RecordingInfo recordingInfo = new RecordingInfo();
                    recordingInfo.setErrorMsg(throwable.getMessage());
                    recordingInfo.setState(false);
                    String json = (new Gson()).toJson(recordingInfo);
                    String jSStartUploadMethodStr = WebDownloadHelper.Companion.buildJsCallback("startUpload", json, null, "");
                    getMWebView().loadUrl(jSStartUploadMethodStr);

                    notifyUploadResult(mRecordPath, resultLimitedInfo.uploadId, 2, throwable.getMessage());

                });
    }

    /**
     * Reports the outcome through postRecordVoice. retry(3) resubscribes after an error up to
     * three times, so up to four attempts. Only a success status (1) with a non-empty path goes on
     * to commitToServer with the stored duration, and the returned URL is sent to the page with
     * state true. For status 2 the page already heard from the caller, so nothing more is sent. If
     * every attempt fails, the page gets a callback holding only the error message, without
     * setting state.
     */
    private void notifyUploadResult(String filePath, String uploadId, int status, String failDesc) {
        UploadOSSApiImpl.Companion.get().postRecordVoice(uploadId, status, failDesc)
                .retry(3)
                .subscribe(linkToken -> {
                    if (status == 1 && !TextUtils.isEmpty(filePath)) {
                        UploadOSSApiImpl.Companion.get().commitToServer(filePath, GeneralPreference.getStoredTime() + "").subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String uploadUrl) {
                                RecordingInfo recordingInfo = new RecordingInfo();
                                recordingInfo.setAudioUrl(uploadUrl);
                                recordingInfo.setState(true);
                                String json = (new Gson()).toJson(recordingInfo);

                                CommonUtils.logDebug("JsDebug", "Result Url : " + uploadUrl);
                                String jSStartUploadMethodStr = WebDownloadHelper.Companion.buildJsCallback("startUpload", json, null, "");
                                getMWebView().loadUrl(jSStartUploadMethodStr);
                            }
                        }, e -> {
                            RecordingInfo recordingInfo = new RecordingInfo();
                            recordingInfo.setErrorMsg(e.getMessage());
                            recordingInfo.setState(false);
                            String json = (new Gson()).toJson(recordingInfo);
                            String jSStartUploadMethodStr = WebDownloadHelper.Companion.buildJsCallback("startUpload", json, null, e.getMessage());
                            getMWebView().loadUrl(jSStartUploadMethodStr);
                        });
                    }
                }, e -> {
                    RecordingInfo recordingInfo = new RecordingInfo();
                    recordingInfo.setErrorMsg(e.getMessage());
                    String json = (new Gson()).toJson(recordingInfo);
                    String jSStartUploadMethodStr = WebDownloadHelper.Companion.buildJsCallback("startUpload", json, null, e.getMessage());
                    getMWebView().loadUrl(jSStartUploadMethodStr);
                    e.printStackTrace();
                });
    }

    @JavascriptInterface
    public String closePage(String data) {

        if (getMActivity() != null && !getMActivity().isFinishing()) {
            getMActivity().finish();
        }
        release();
        return buildReturnData("closePage", "", "", "");
    }

    @JavascriptInterface
    public void closeCurrentWebView() {
        if (getMActivity() != null && !getMActivity().isFinishing()) {
            getMActivity().finish();
        }
        release();
    }

    @JavascriptInterface
    public String closeEmptyWebView(String data) {
        // The RoomMessage of type 82 is posted later on the WebView's thread, so the return value
        // reaches JavaScript before the event is delivered.
        getMWebView().post(() -> {
            EventBus.getInstance().post(RoomMessage.forType(82L));
        });
        return buildReturnData("closeEmptyWebView", "", "", "");
    }

    @JavascriptInterface
    public void closeEmptyWebView() {
        // Same event as the overload above, without returning data to the page.
        getMWebView().post(() -> {
            EventBus.getInstance().post(RoomMessage.forType(82L));
        });
    }
}
