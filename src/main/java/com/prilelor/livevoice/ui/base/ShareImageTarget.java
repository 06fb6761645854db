/*
 * Glide target that completes an image share. It receives the bitmap loaded for a share entrance
 * and writes it to a fixed png name in the ".cache" directory. If the entrance has a link, it
 * attaches that file's URI to the builder prepared by ShareHelper and shares. When the file is
 * missing it still shares, only without the image. An empty link cancels the share. Failures are
 * reported through UsageApiImpl and shown as a toast.
 */
package com.prilelor.livevoice.ui.base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.prilelor.livevoice.model.share.SharePopEntrance;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.LiveVoiceApplication;
import com.prilelor.livevoice.utils.AppUtils;
import com.prilelor.livevoice.utils.ByteCodec;
import com.prilelor.livevoice.utils.ToastUtils;

import java.io.File;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

import app.share.ShareParams2;

class ShareImageTarget extends SimpleTarget<Bitmap> {
    final SharePopEntrance entrance;
    final ShareParams2.Builder builder;
    final Activity activity;


    ShareImageTarget(SharePopEntrance entrance, ShareParams2.Builder builder,
                     Activity activity) {
        this.entrance = entrance;
        this.builder = builder;
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, Transition transition) {
        // The file name is fixed, so each share overwrites the previous image; the path is formed
        // by joining the directory string and the name.
        ByteCodec.saveBitmap(bitmap, AppUtils.createCacheDirectory(".cache") + "ic_get_share_live.png", 100);
        File file = new File(AppUtils.createCacheDirectory(".cache") + "ic_get_share_live.png");

        // An empty link cancels the share even though the image was already saved.
        if (!TextUtils.isEmpty(entrance.getShareLink())) {
            if (file.exists()) {
                builder.addUri(AppUtils.getFileUri(activity, file));
            } else {
                // The share still goes ahead below, only without the image.
                UsageApiImpl.get().report(LiveVoiceApplication.getInstance(), "event_share_img_failed", "Image file is not exists");
                ToastUtils.showShort(activity, "Image file is not exists");
            }
            ShareParams2 shareParams2 = builder.build();
            shareParams2.shareSafely(activity);
        } else {
            UsageApiImpl.get().report(LiveVoiceApplication.getInstance(), "event_share_img_failed", "Share Link is empty");
            ToastUtils.showShort(activity, "Share Link is empty");
        }
    }
}
