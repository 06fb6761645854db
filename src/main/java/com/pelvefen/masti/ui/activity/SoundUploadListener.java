/*
 * Receives the upload outcome for a sound registered by SoundUploadInfoCallback. Progress reports
 * are ignored, and a failure shows the uploader's message as a toast. Success hands the string
 * reported by the uploader, together with the sound, to ActivityChat.sendMedia.
 */
package com.pelvefen.masti.ui.activity;

import com.prilelor.apisdk.upload.UploadApiImpl;
import com.prilelor.base.util.ToastHelper;

class SoundUploadListener implements UploadApiImpl.UploadListener {
    final SoundUploadInfoCallback callback;

    SoundUploadListener(SoundUploadInfoCallback soundUploadInfoCallback) {
        this.callback = soundUploadInfoCallback;
    }

    @Override // com.prilelor.apisdk.upload.UploadApiImpl.UploadListener
    public void onProcess(String str, float f) {
    }

    @Override // com.prilelor.apisdk.upload.UploadApiImpl.UploadListener
    public void onUploadFailed(String str, boolean z, String str2) {
        ToastHelper.showShortToast(this.callback.chat.getApplicationContext(), str2);
    }

    @Override // com.prilelor.apisdk.upload.UploadApiImpl.UploadListener
    public void onUploadSuccess(String str, boolean z, String str2) {
        SoundUploadInfoCallback soundUploadInfoCallback = this.callback;
        // The sound argument is set and the image is null, the reverse of ImageUploadListener.
        ActivityChat.sendMedia(soundUploadInfoCallback.chat, str, soundUploadInfoCallback.sound, null);
    }
}
