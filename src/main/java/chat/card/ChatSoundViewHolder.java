/*
 * Renders a voice chat message on the own (self) or peer (other) side of a card row, or shows a
 * revoked notice in its place, based on the sender and the message status. bindChatInfo picks the
 * layout, and bindSoundDuration parses the voice JSON into a CustomSound. bindSoundDuration then
 * shows the length as "<n>s", sizes the bubble by clip length, shows an unread dot on unplayed
 * received clips, and wires tap-to-play. Playback goes through the shared AudioPlayer instance, so
 * only one clip plays at a time. A row knows it is the active clip by comparing the player's URL
 * with its own, and updatePlayIcon swaps the speaker icon on the main thread. An own message that
 * failed to send shows a fail icon; tapping it opens a confirm dialog whose answer is handled by
 * DeleteChatListener.
 */
package chat.card;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelvefen.masti.R;
import com.pelvefen.masti.model.chat.ChatUtils;
import com.pelvefen.masti.ui.activity.ActivityUserPage;
import com.prilelor.im.model.base.ChatInfo;
import com.prilelor.im.model.base.CustomSound;
import com.prilelor.im.model.base.MessageStatus;
import com.prilelor.livevoice.ui.base.view.CommonDialogs;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.DensityUtils;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

import app.resources2.ResourceIds;
import app.resources2.ResourceIds3;

import app.audio.AudioPlayer;

public class ChatSoundViewHolder extends BaseCardItemViewHolder {

    private LinearLayout selfLayout;
    private ImageView selfAvatar;
    private TextView selfRevokedText;
    private LinearLayout otherLayout;
    private RelativeLayout selfRowLayout;
    private RelativeLayout otherRowLayout;
    private ImageView otherAvatar;
    private View statusView;
    private View timeLayout;
    private TextView timeText;
    private TextView selfDurationText;
    private TextView otherDurationText;
    private TextView selfExtraText;
    private TextView revokedText;
    private ImageView selfVoiceIcon;
    private ImageView otherVoiceIcon;
    private FrameLayout selfBubble;
    private View failIcon;
    private FrameLayout otherBubble;
    private View unreadDot;
    private String defaultText;
    /**
     * The width read once from DensityUtils in the constructor; it sets the scale that
     * bindSoundDuration uses to size the bubble.
     */
    private int maxBubbleWidth;

    public ChatSoundViewHolder(View itemView) {
        super(itemView);
        selfLayout = itemView.findViewById(R.id.self_layout);
        otherLayout = itemView.findViewById(R.id.other_layout);
        selfRowLayout = itemView.findViewById(R.id.self_row_layout);
        otherRowLayout = itemView.findViewById(R.id.other_row_layout);
        selfAvatar = itemView.findViewById(R.id.self_avatar);
        otherAvatar = itemView.findViewById(R.id.other_avatar);
        statusView = itemView.findViewById(R.id.status_view);
        timeLayout = itemView.findViewById(R.id.time_layout);
        timeText = itemView.findViewById(R.id.time_text);
        selfDurationText = itemView.findViewById(R.id.self_text);
        otherDurationText = itemView.findViewById(R.id.other_text);
        selfExtraText = itemView.findViewById(R.id.self_extra_text);
        revokedText = itemView.findViewById(R.id.other_revoked_text);
        selfRevokedText = itemView.findViewById(R.id.self_revoked_text);
        selfVoiceIcon = itemView.findViewById(R.id.self_voice_icon);
        otherVoiceIcon = itemView.findViewById(R.id.other_voice_icon);
        selfBubble = itemView.findViewById(R.id.self_bubble);
        otherBubble = itemView.findViewById(R.id.other_bubble);
        failIcon = itemView.findViewById(R.id.fail_icon);
        unreadDot = itemView.findViewById(R.id.unread_dot);
        maxBubbleWidth = DensityUtils.getCachedWidth(itemView.getContext());
    }

    /**
     * Unlike the gift card, no account is excluded: any peer avatar opens that peer's user page.
     */
    private static void openPeerProfile(ChatInfo info, View clickedView) {
        ActivityUserPage.startUserPageWithHead((Activity)clickedView.getContext(), "ActivityChatDetails", info.getUid(), info.getUserIcon());
    }

    private static void openSelfProfile(ChatInfo info, View clickedView) {
        ActivityUserPage.startUserPageWithHead((Activity)clickedView.getContext(), "ActivityChatDetails", GeneralPreference.getFunId(), info.getUserIcon());
    }

    /**
     * Returns early when the message has no extra data. Otherwise it shows a cancel/confirm
     * notice, and confirming is handled by a DeleteChatListener that carries this holder, the
     * parsed sound, the tapped view and the message.
     */
    private void showDeleteDialog(ChatInfo info, CustomSound sound, View clickedView) {
        if (info.getExtra() == null) {
            return;
        }

        Context context = clickedView.getContext();
        String message = context.getString(ResourceIds3.fail_dialog_title);
        String description = context.getString(ResourceIds3.fail_dialog_message);
        String cancelText = context.getString(ResourceIds3.dialog_cancel);
        String confirmText = context.getString(ResourceIds3.dialog_confirm);
        CommonDialogs.showNoticeDialog((Activity)context, message, description, cancelText, confirmText, new DeleteChatListener(this, sound, clickedView, info));
    }

    /**
     * For received clips it parses the voice JSON again to hand the clip URL to the menu; own
     * clips pass an empty string.
     */
    private boolean showPopMenu(ChatInfo info, View clickedView) {
        // The Boolean is unboxed below, which works because bindChatInfo only attaches this
        // listener after checking that isSelf() is not null.
        Boolean isSelf = info.isSelf();
        String url = "";
        if (!isSelf) {
            Gson gson = new Gson();
            String customData = info.getMessageData().getCustomData().getData();
            CustomSound sound = gson.fromJson(customData, CustomSound.class);
            url = sound.getUrl();
        }

        // A null or empty URL is passed on as "".
        ChatUtils.popChatOpView(itemView, info, !TextUtils.isEmpty(url) ? url : "", info.isSelf() ? selfBubble : otherBubble);
        return true;
    }

    /**
     * AudioPlayer calls this back; whatever state it reports, the icon goes back to the idle
     * drawable.
     */
    private void onPlayStateChanged(View clickedView, ChatInfo info, Boolean isPlaying) {
        Context context = clickedView.getContext();
        this.updatePlayIcon(context, info, false);
    }

    /**
     * Playing a received clip marks it as listened (local status 1) and hides its dot at once,
     * which is the same status bindSoundDuration checks when the row is bound again.
     */
    private void togglePlay(ChatInfo info, CustomSound sound, View clickedView) {
        if (!info.isSelf()) {
            info.setLocalMsgStatus(1);
            unreadDot.setVisibility(View.GONE);
        }

        AudioPlayer.Companion companion = AudioPlayer.Companion;
        // A matching player URL means this clip is the active one, so the tap acts as stop and the
        // icon is reset first.
        if (companion.getInstance().getUrl() != null && companion.getInstance().getUrl().equals(sound.getUrl())) {
            updatePlayIcon(clickedView.getContext(), info, Boolean.FALSE);
            companion.getInstance().stop();
        } else {
            // Any other clip is stopped before this one starts, and the icon is switched to
            // playing before playback begins.
            companion.getInstance().stop();
            updatePlayIcon(clickedView.getContext(), info, Boolean.TRUE);
            companion.getInstance().play(sound.getUrl(), playing -> onPlayStateChanged(clickedView, info, playing));
        }
    }

    /**
     * Loads the icon inside a deferred Observable subscribed on the Android main thread, so the
     * view update runs on the UI thread even when it is triggered from the player callback.
     */
    private void updatePlayIcon(Context context, ChatInfo info, boolean isPlaying) {
        Observable.defer(() -> buildIconObservable(isPlaying, info, context)).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    /**
     * Chooses one of four drawables from playing state and side and changes only that side's icon;
     * the single TRUE item it returns just lets the deferred chain complete.
     */
    private ObservableSource buildIconObservable(boolean playing, ChatInfo info, Context context) {
        if (playing) {
            if (info.isSelf()) {
                ImageLoader.loadResId(context, R.drawable.ic_voice_playing_self, selfVoiceIcon);
            } else {
                ImageLoader.loadResId(context, R.drawable.ic_voice_playing_other, otherVoiceIcon);
            }
        } else if (info.isSelf()) {
            ImageLoader.loadResId(context, R.drawable.ic_voice_self, selfVoiceIcon);
        } else {
            ImageLoader.loadResId(context, R.drawable.ic_voice_other, otherVoiceIcon);
        }

        return Observable.just(Boolean.TRUE);
    }

    public void bindChatInfo(BaseCardAdapter adapterObj, ChatInfo info, int position, int viewType, String... extras) {
        if (info != null) {
            if (info.isSelf() != null) {
                Context context = itemView.getContext();
                if (TextUtils.isEmpty(defaultText)) {
                    defaultText = this.itemView.getResources().getString(ResourceIds3.chat_default_text);
                }

                // The time row starts hidden and is shown only when the message asks for a
                // timestamp.
                timeLayout.setVisibility(View.GONE);
                if (info.isDisplayTime()) {
                    timeLayout.setVisibility(View.VISIBLE);
                    // Seconds to milliseconds, for example 1234 s becomes 1234000 ms.
                    long msgTime = info.getTimeStamp() * 1000L;
                    timeText.setText(CommonUtils.formatChatTime(msgTime));
                } else {
                    timeLayout.setVisibility(View.GONE);
                }

                // Hidden up front; for own messages bindSoundDuration then shows or hides it again
                // through its failView argument.
                statusView.setVisibility(View.GONE);
                if (info.isSelf()) {
                    ImageLoader.loadRoundedUrlWithContext(context, info.getUserIcon(), ResourceIds.default_avatar, selfAvatar);
                    // Own messages with no data or no status fall to the plain sent layout in the
                    // last else.
                    if (info.getMessageData() != null && info.getMsgStatus() != null) {
                        MessageStatus messageStatus = MessageStatus.INSTANCE;
                        // A locally revoked own message hides both bubbles and the fail icon and
                        // shows only the own revoked text; bindSoundDuration is skipped, so no
                        // duration, width or play listener is bound.
                        if (info.getMsgStatus() == messageStatus.getMSG_STATUS_LOCAL_REVOKED()) {
                            selfLayout.setVisibility(View.GONE);
                            failIcon.setVisibility(View.GONE);
                            otherLayout.setVisibility(View.GONE);
                            selfRevokedText.setVisibility(View.VISIBLE);
                            revokedText.setVisibility(View.GONE);
                        } else if (info.getMessageData() != null && info.getMsgStatus() != null && info.getMsgStatus() == messageStatus.getMSG_STATUS_SEND_FAIL()) {
                            bindSoundDuration(info, statusView);
                            selfLayout.setVisibility(View.VISIBLE);
                            failIcon.setVisibility(View.VISIBLE);
                            otherLayout.setVisibility(View.GONE);
                            selfRevokedText.setVisibility(View.GONE);
                            revokedText.setVisibility(View.GONE);
                        } else {
                            bindSoundDuration(info, statusView);
                            selfLayout.setVisibility(View.VISIBLE);
                            failIcon.setVisibility(View.GONE);
                            otherLayout.setVisibility(View.GONE);
                            selfRevokedText.setVisibility(View.GONE);
                            revokedText.setVisibility(View.GONE);
                        }
                    } else {
                        bindSoundDuration(info, statusView);
                        selfLayout.setVisibility(View.VISIBLE);
                        failIcon.setVisibility(View.GONE);
                        otherLayout.setVisibility(View.GONE);
                        selfRevokedText.setVisibility(View.GONE);
                        revokedText.setVisibility(View.GONE);
                    }
                } else {
                    ImageLoader.loadRoundedUrlWithContext(context, info.getUserIcon(), ResourceIds.default_avatar, otherAvatar);

                    if (info.getMessageData() != null && info.getMsgStatus() != null) {
                        MessageStatus messageStatus = MessageStatus.INSTANCE;
                        // A locally revoked received message shows the peer revoked text in place
                        // of the clip.
                        if (info.getMsgStatus() == messageStatus.getMSG_STATUS_LOCAL_REVOKED()) {
                            selfLayout.setVisibility(View.GONE);
                            selfRevokedText.setVisibility(View.GONE);
                            failIcon.setVisibility(View.GONE);
                            otherLayout.setVisibility(View.GONE);
                            revokedText.setVisibility(View.VISIBLE);
                        } else {
                            // Received messages pass no fail view, because the blocked indicator
                            // applies only to the user's own messages.
                            bindSoundDuration(info, (View) null);
                            selfLayout.setVisibility(View.GONE);
                            selfRevokedText.setVisibility(View.GONE);
                            failIcon.setVisibility(View.GONE);
                            otherLayout.setVisibility(View.VISIBLE);
                            revokedText.setVisibility(View.GONE);
                        }
                    } else {
                        bindSoundDuration(info, (View) null);
                        selfLayout.setVisibility(View.GONE);
                        selfRevokedText.setVisibility(View.GONE);
                        failIcon.setVisibility(View.GONE);
                        otherLayout.setVisibility(View.VISIBLE);
                        revokedText.setVisibility(View.GONE);
                    }
                }

                // Both avatars get listeners whatever the side; the avatar of the hidden layout
                // can't be tapped.
                otherAvatar.setOnClickListener((view) -> openPeerProfile(info, view));
                selfAvatar.setOnClickListener((view) -> openSelfProfile(info, view));
                View bubbleView = info.isSelf() ? selfBubble : otherBubble;
                bubbleView.setOnLongClickListener((view) -> showPopMenu(info, view));
            }
        }
    }

    /**
     * The voice JSON is parsed again on every bind. With no message data the method returns
     * without binding the duration, width or tap listeners.
     */
    public void bindSoundDuration(ChatInfo info, View failView) {
        if (info != null && info.getMessageData() != null) {
            CustomSound sound = (new Gson()).fromJson(info.getMessageData().getCustomData().getData(), CustomSound.class);
            if (info.isSelf()) {
                selfDurationText.setText(sound.getSecond() + "s");
                // For own messages the fail view is shown when the custom data is marked blocked
                // and hidden otherwise.
                if (info.getMessageData() != null && info.getMessageData().getCustomData() != null && info.getMessageData().getCustomData().isBlock() && failView != null) {
                    failView.setVisibility(View.VISIBLE);
                } else {
                    failView.setVisibility(View.GONE);
                }
            } else {
                otherDurationText.setText(sound.getSecond() + "s");
                // Local status 1 means the clip has been played, so the unread dot stays hidden;
                // any other value shows it.
                if (info.getMsgLocalStatus() == 1) {
                    unreadDot.setVisibility(View.GONE);
                } else {
                    unreadDot.setVisibility(View.VISIBLE);
                }
            }

            // Bubble width grows with the clip length (full width at 60s), never below 100dp
            int minWidth = DensityUtils.dpToPx(itemView.getContext(), 100.0F);
            // Example: a width of 1080 px at density 3 gives (1080 - 342) = 738 px; a 30 s clip
            // gives 738 * 30 / 60 = 369 px, and a 10 s clip gives 123 px, which is raised to the
            // 300 px minimum. Only this lower bound is applied, so clips longer than 60 s come out
            // wider than the 60 s value.
            int durationWidth = (int)((this.maxBubbleWidth - DensityUtils.dpToPx(itemView.getContext(), 114.0F)) * sound.getSecond() / 60L);
            if (durationWidth < minWidth) {
                durationWidth = minWidth;
            }

            if (info.isSelf()) {
                // The computed width is written straight into the bubble's existing layout params.
                selfBubble.getLayoutParams().width = durationWidth;
            } else {
                otherBubble.getLayoutParams().width = durationWidth;
            }

            // Attached on every bind, even when the fail icon is hidden, and bound to this row's
            // message and sound.
            failIcon.setOnClickListener((view) -> showDeleteDialog(info, sound, view));
            AudioPlayer.Companion companion = AudioPlayer.Companion;
            // The global player may still be on this clip after the row was recycled, so the icon
            // is set from its current URL rather than from the row's previous state.
            if (companion.getInstance().getUrl() != null && companion.getInstance().getUrl().equals(sound.getUrl())) {
                this.updatePlayIcon(itemView.getContext(), info, Boolean.TRUE);
            } else {
                this.updatePlayIcon(itemView.getContext(), info, Boolean.FALSE);
            }

            View bubbleView = info.isSelf() ? selfBubble : otherBubble;
            // A tap on the visible bubble starts or stops this clip through togglePlay.
            bubbleView.setOnClickListener((view) -> togglePlay(info, sound, view));
        }
    }

    /**
     * Casts the adapter's item to ChatInfo; any other type fails with a ClassCastException.
     */
    @Override
    public void bindItem(BaseCardAdapter adapterObj, Object infoObj, int position, int viewType, String[] extras) {
        this.bindChatInfo(adapterObj, (ChatInfo) infoObj, position, viewType, extras);
    }

}
