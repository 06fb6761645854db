/*
 * Holds one share request set up through Builder and carries it out in share(), which branches on
 * shareType. Code 4 starts an invite activity for a room, 3 copies copyText to the clipboard, 15
 * hands shareContent to ActionRouter, and any other value builds an ACTION_SEND or
 * ACTION_SEND_MULTIPLE intent that getTargetIntent limits to one app's package or component. After
 * the branch a usage event records the channel name from getChannelName. shareSafely wraps share,
 * so a failed launch is reported and shown as a toast instead of propagating.
 */
package app.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.LiveVoiceApplication;
import com.prilelor.livevoice.utils.ToastUtils;

import java.util.ArrayList;

import app.gift.action.ActionRouter;
import app.resources2.ResourceIds3;

public class ShareParams2 {
    private String text;
    private ArrayList<Uri> uris;
    private String title;
    /**
     * Code that picks both the share path and the target app; the handled codes are the cases in
     * share, getTargetIntent and getChannelName.
     */
    private int shareType;
    private String roomId;
    /**
     * Context that launches every intent; an Activity gets a result back, while any other context
     * needs FLAG_ACTIVITY_NEW_TASK.
     */
    private Context context;
    private String objectMode;
    private String objectType;
    private String copyText;
    private String shareContent;
    private String shareKind = "share";

    /**
     * Codes 1 and 14 only set a package, so the system still picks the activity inside that app;
     * the other listed codes name an exact component. Code 13 and unlisted codes leave the intent
     * open to any app that handles it. If the named package or component is not installed,
     * startActivity throws ActivityNotFoundException, which shareSafely catches.
     */
    private Intent getTargetIntent(Intent intent, int shareType) {
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName name = null;
        switch (shareType) {
            case 13: //系统分享
                break;
            case 1: //WHATSAPP分享
                intent.putExtra("skip_preview", true);
                intent.setPackage("com.whatsapp");
                break;
            case 2: //FACEBOOK分享
                name = new ComponentName("com.facebook.katana", "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias");
                break;
            case 5: //QQ分享
                name = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                break;
            case 6: //QZONE分享
                name = new ComponentName("com.qzone", "com.qzonex.module.operation.ui.QZonePublishMoodActivity");
                break;
            case 7: //新浪微博分享
                name = new ComponentName("com.sina.weibo", "com.sina.weibo.composerinde.ComposerDispatchActivity");
                break;
            case 8: //INSTAGRAM分享
                name = new ComponentName("com.instagram.android", "com.instagram.direct.share.handler.DirectExternalPhotoShareActivity");
                break;
            case 9: //微信分享朋友圈
                name = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                break;
            case 10: //微信分享好友
                name = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                break;
            case 11: //推特分享
                name = new ComponentName("com.twitter.android", "com.twitter.composer.ComposerShareActivity");
                break;
            case 12: //Gmail分享
                name = new ComponentName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmailExternal");
                break;
            case 14:
                intent.setPackage("com.imo.android.imoim");
                break;
        }
        if (null != name) {
            intent.setComponent(name);
        }
        return intent;
    }


    public void share(ShareCallback shareCallback) {
        Intent intent = new Intent();
        // The invite path needs a room id; an empty one returns before the usage report.
        if (shareType == 4) {
            if (TextUtils.isEmpty(roomId)) {
                ToastUtils.showShort(context, "RoomId is empty");
                return;
            }
            intent.setAction("com.pelvefen.masti.Invite");
            intent.putExtra("room_id", roomId);
            intent.putExtra("share_type", "1");
            intent.putExtra("object_mode", objectMode);
            intent.putExtra("object_type", objectType);
            // NEW_TASK lets a non-Activity context start this intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (shareType == 3) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(null, copyText));
            ToastUtils.showShort(context, context.getString(ResourceIds3.linkCopied));
        } else if (shareType == 15) {
            ActionRouter.startTarget(context, shareContent, shareContent);
        } else {
            intent = getTargetIntent(intent, shareType);
            // More than one Uri uses the multiple-send action with the whole list; otherwise a
            // single send carries only the first Uri, or no stream at all.
            if (null != uris && uris.size() > 1) {
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            } else {
                intent.setAction(Intent.ACTION_SEND);
                if (null != uris) {
                    // addUri always adds one element, so a non-null list is not empty here.
                    intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
                }
            }
            if (null != title) {
                intent.putExtra(Intent.EXTRA_TITLE, title);
            }
            if (null != text) {
                intent.putExtra(Intent.EXTRA_TEXT, text);
                intent.putExtra("Kdescription", text);
            }
            // setFlags replaces earlier flags. The read grant lets the receiving app open content
            // Uris in EXTRA_STREAM. NEW_TASK is added below only for a non-Activity context.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (null == uris || uris.isEmpty()) {
                intent.setType("text/*");
            } else {
                if (shareType == 14) {
                    intent.setType("text/plain");
                } else {
                    intent.setType("image/*");
                }
            }
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 1638);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }

        // Runs for every branch except an empty room id; codes without a case in getChannelName,
        // such as 15, report an empty channel name.
        UsageApiImpl.get().report(context, "event_share_item_click", getChannelName(shareType));
    }

    public void shareSafely(final Activity context) {
        try {
            // No callback is passed. Any exception from share, such as ActivityNotFoundException
            // when the target app is missing, is turned into a usage report and a toast.
            share(null);
        } catch (Exception e) {
            e.printStackTrace();
            UsageApiImpl.get().report(LiveVoiceApplication.getInstance(), "event_share_error", e.getMessage());
            // The toast is skipped when the Activity is null or finishing.
            if (context != null && !context.isFinishing()) {
                ToastUtils.showLong(context, context.getString(ResourceIds3.shareFailed));
            }
        }
    }

    private String getChannelName(int shareType) {
        String name = "";
        switch (shareType) {
            case 1:
                name = "Whatsapp";
                break;
            case 2:
                name = "Facebook";
                break;
            case 5:
                name = "QQ";
                break;
            case 6:
                name = "QZone";
                break;
            case 7:
                name = "Sina";
                break;
            case 8:
                name = "Instagram";
                break;
            case 9:
                name = "Wechat_Timeline";
                break;
            case 10:
                name = "Wechat";
                break;
            case 11:
                name = "Twitter";
                break;
            case 12:
                name = "Gmail";
                break;
            case 3:
                name = "CopyLink";
                break;
            case 4:
                name = "Masti";
                break;
            case 13:
                name = "SystemShare";
                break;
            case 14:
                name = "Imo";
                break;
            default:
                break;
        }

        return name;
    }

    /**
     * Writes straight into a single ShareParams2, and build returns that same object, so setters
     * called after build still change it.
     */
    public static class Builder {
        ShareParams2 params;

        public Builder(Context context) {
            params = new ShareParams2();
            params.context = context;
        }

        public Builder setShareContent(String url) {
            params.shareContent = url;
            return this;
        }

        public ShareParams2 build() {
            return params;
        }

        public Builder setText(String text) {
            params.text = text;
            return this;
        }

        public Builder addUri(Uri uri) {
            // Each call replaces the list with a new one holding only this Uri.
            params.uris = new ArrayList<>();
            params.uris.add(uri);
            return this;
        }

        public Builder setCopyText(String copyText) {
            params.copyText = copyText;
            return this;
        }

        public Builder setObjectType(String objectType) {
            params.objectType = objectType;
            return this;
        }

        public Builder setObjectMode(String objectMode) {
            params.objectMode = objectMode;
            return this;
        }

        public Builder setShareType(int shareType) {
            params.shareType = shareType;
            return this;
        }

        public Builder setRoomId(String roomId) {
            params.roomId = roomId;
            return this;
        }
    }
}
