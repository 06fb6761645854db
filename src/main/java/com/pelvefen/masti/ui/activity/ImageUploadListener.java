/*
 * Receives the upload outcome for an image registered by ImageUploadInfoCallback. Progress reports
 * are ignored, and a failure shows the uploader's message as a toast. Success hands the string
 * reported by the uploader, together with the image, to ActivityChat.sendMedia.
 */
package com.pelvefen.masti.ui.activity;

import com.prilelor.apisdk.upload.UploadApiImpl;
import com.prilelor.base.util.ToastHelper;

class ImageUploadListener implements UploadApiImpl.UploadListener {
    final ImageUploadInfoCallback callback;

    ImageUploadListener(ImageUploadInfoCallback imageUploadInfoCallback) {
        this.callback = imageUploadInfoCallback;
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
        ImageUploadInfoCallback imageUploadInfoCallback = this.callback;
        // The sound argument is null and the image is set; SoundUploadListener passes them the
        // other way round.
        ActivityChat.sendMedia(imageUploadInfoCallback.chat, str, null, imageUploadInfoCallback.image);
    }
}
