/*
 * First step of sending a chat image. When the uploader supplies upload info, an
 * ImageUploadListener carrying this callback is registered under that string, so the upload's
 * outcome reaches the chat along with this image. If the info cannot be obtained, an upload-failed
 * toast is shown.
 */
package com.pelvefen.masti.ui.activity;

import com.prilelor.apisdk.upload.ImageUploader;
import com.prilelor.base.util.ToastHelper;
import com.prilelor.im.model.base.CustomImage;

import app.resources2.ResourceIds3;

class ImageUploadInfoCallback implements ImageUploader.UploadInfoCallback {
    final ActivityChat chat;
    final CustomImage image;

    ImageUploadInfoCallback(ActivityChat activityChat, CustomImage customImage) {
        this.chat = activityChat;
        this.image = customImage;
    }

    @Override // com.prilelor.apisdk.upload.ImageUploader.UploadInfoCallback
    public void getUploadInfo(String str) {
        ImageUploader.Companion.getInstance().registerListener(str, new ImageUploadListener(this));
    }

    @Override // com.prilelor.apisdk.upload.ImageUploader.UploadInfoCallback
    public void getUploadInfoFailed(String str) {
        ToastHelper.showShortToast(this.chat.getApplicationContext(), this.chat.getString(ResourceIds3.uploadFailed));
    }
}
