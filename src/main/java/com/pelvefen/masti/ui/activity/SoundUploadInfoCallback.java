/*
 * First step of sending a chat voice clip. When the uploader supplies upload info, a
 * SoundUploadListener carrying this callback is registered under that string, so the upload's
 * outcome reaches the chat along with this sound. If the info cannot be obtained, an upload-failed
 * toast is shown.
 */
package com.pelvefen.masti.ui.activity;

import com.prilelor.apisdk.upload.ImageUploader;
import com.prilelor.base.util.ToastHelper;
import com.prilelor.im.model.base.CustomSound;

import app.resources2.ResourceIds3;

class SoundUploadInfoCallback implements ImageUploader.UploadInfoCallback {
    final ActivityChat chat;
    final CustomSound sound;

    SoundUploadInfoCallback(ActivityChat activityChat, CustomSound customSound) {
        this.chat = activityChat;
        this.sound = customSound;
    }

    @Override // com.prilelor.apisdk.upload.ImageUploader.UploadInfoCallback
    public void getUploadInfo(String str) {
        ImageUploader.Companion.getInstance().registerListener(str, new SoundUploadListener(this));
    }

    @Override // com.prilelor.apisdk.upload.ImageUploader.UploadInfoCallback
    public void getUploadInfoFailed(String str) {
        ToastHelper.showShortToast(this.chat.getApplicationContext(), this.chat.getString(ResourceIds3.uploadFailed));
    }
}
