/*
 * Runs the share flow. share opens the share grid dialog, and the entrance chosen there is passed
 * to shareWithEntrance. That method maps the entrance type to a ShareParams2 share type and builds
 * the parameters from the entrance's link, action, object fields and formatted text. It then
 * either loads the image into a ShareImageTarget, which completes the share, or shares at once
 * without an image. saveBitmap separately writes a JPEG to the public DCIM/Camera folder and
 * reports the outcome on the UI thread.
 */
package com.prilelor.livevoice.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.prilelor.livevoice.model.share.SharePopEntrance;
import com.prilelor.livevoice.ui.base.view.DialogHelper;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import app.share.ShareParams2;

public abstract class ShareHelper {


    /**
     * Uses the "text" type, which skips the image step only when the chosen share type is 1.
     */
    public static void shareText(Activity activity, String title, String desc, String url, String imgUrl) {
        share(activity, title, desc, url, imgUrl, "text");
    }

    /**
     * The type is not passed to the dialog; it only reaches shareWithEntrance through the
     * callback.
     */
    public static void share(Activity activity,
                             String title, String desc, String URL, String imgUrl, String type) {
        DialogHelper.showShareGridDialog(activity, title, desc, URL, imgUrl,
                entrance -> ShareHelper.shareWithEntrance(activity, type, entrance));
    }

    /**
     * The media-scanner broadcast lets the system index the new file.
     */
    private static void onSaveSuccess(Activity activity, File file) {
        // notify system
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        ToastUtils.showToast(activity, "Save success", Toast.LENGTH_LONG);
    }

    private static void shareWithEntrance(Activity activity, String type, SharePopEntrance entrance) {
        int shareType;
        // map the entrance type onto the share type
        switch (entrance.getType()) {
            // Most types pass through unchanged, 100 becomes 13, and any other value becomes -1.
            case 1:
                shareType = 1;
                break;
            case 2:
                shareType = 2;
                break;
            case 3:
                shareType = 3;
                break;
            case 4:
                shareType = 4;
                break;
            case 14:
                shareType = 14;
                break;
            case 15:
                shareType = 15;
                break;
            case 100:
                shareType = 13;
                break;
            default:
                shareType = -1;
                break;
        }

        String shareImg = entrance.getShareImg();
        // 分享文本
        String text = String.format(Locale.US, entrance.getShareText(), entrance.getShareLink());

        ShareParams2.Builder shareParams2Builder = new ShareParams2.Builder(activity)
                .setShareType(shareType)
                .setRoomId(entrance.getRoomId())
                .setCopyText(entrance.getShareLink())
                .setShareContent(entrance.getShareAction())
                .setObjectMode(entrance.getObjectMode())
                .setObjectType(entrance.getObjectType())
                .setText(text);

        // Example: share type 1 with type "text", or with an empty image URL, is shared directly.
        // Every other share type, -1 included, goes through image loading even when the image URL
        // is empty.
        if ((!TextUtils.isEmpty(shareImg) && !"text".equals(type)) || shareType != 1) {
            ImageLoader.loadDrawableUrlForActivity(activity,
                    entrance.getShareImg(),
                    new ShareImageTarget(entrance, shareParams2Builder, activity));
        } else {
            ShareParams2 shareParams2 = shareParams2Builder
                    .build();
            shareParams2.shareSafely(activity);
        }
    }

    private static void onSaveFailed(Activity activity) {
        ToastUtils.showToast(activity, "Save failed", Toast.LENGTH_LONG);
    }

    public static void saveBitmap(Activity activity, Bitmap bitmap, String bitName) {
        // FileOutputStream truncates any existing file with the same name.
        File file = new File(Environment.getExternalStoragePublicDirectory("DCIM/Camera"), bitName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // Result handling is posted to the UI thread, so saveBitmap itself can run on a
            // background thread.
            activity.runOnUiThread(() -> {
                onSaveSuccess(activity, file);
            });
        } catch (Exception e) {
            activity.runOnUiThread(() -> {
                onSaveFailed(activity);
            });
            e.printStackTrace();
        } finally {
            // The stream is closed a second time here, and any exception from that close is
            // ignored.
            try {
                out.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Request code that BaseActivity.onActivityResult checks to recognise a returning share.
     */
    public static final int _SHARE_REQUEST = 5;

}
