/*
 * Binds one text chat message into a recycled card row and shows it as either the user's own
 * bubble or the peer's bubble. bindItem hands the item to bindChatInfo, which sets the time label,
 * the bubble background and margins, the status and revoked views, and the avatar. It then calls
 * bindMessageText to rebuild the text label and attaches click and long-click handlers that
 * capture this message. Bubble images load asynchronously, and the view tag written before each
 * load is what lets a late result be ignored. Every bind resets each view it relies on, because
 * the holder is reused for other messages.
 */
package chat.card;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvefen.masti.R;
import com.pelvefen.masti.model.chat.ChatUtils;
import com.pelvefen.masti.ui.activity.ActivityUserPage;
import com.pelvefen.masti.ui.adatper.ChatCardAdapter;
import com.prilelor.im.model.base.ChatInfo;
import com.prilelor.im.model.base.CustomIMBuilder;
import com.prilelor.im.model.base.CustomText;
import com.prilelor.im.model.base.CustomTextRange;
import com.prilelor.im.model.base.MessageStatus;
import com.prilelor.im.model.customElem.CustomIMData;
import com.prilelor.livevoice.ui.LiveVoiceApplication;
import com.prilelor.livevoice.ui.base.view.LinkSpan;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.DensityUtils;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.uikit.textview.RobotoRegularTextView;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import app.resources2.ResourceIds;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

import app.event.model.RoomMessage;

import router.ActionRouter;

import events.EventBus;

public class ChatTextCardHolder extends BaseCardItemViewHolder {

    /**
     * Shown for the user's own messages unless revoked, and hidden for peer messages.
     */
    private LinearLayout statusLayout;
    /**
     * Shown only for peer messages that are not revoked.
     */
    private LinearLayout textLayout;
    private RelativeLayout selfBubbleLayout;
    private RelativeLayout otherBubbleLayout;
    private ImageView selfAvatar;
    private ImageView otherAvatar;
    private View selfPadding;
    private View timeContainer;
    private TextView timeText;
    private FrameLayout selfBubble;
    private FrameLayout otherBubble;
    private TextView otherRevokedText;
    private TextView selfRevokedText;

    /**
     * Becomes visible only when the user's own message has the send-failed status; a click deletes
     * the entry through deleteChatMessage.
     */
    private View retryView;

    public ChatTextCardHolder(View view) {
        super(view);
        statusLayout = view.findViewById(R.id.chat_card_text_self_audio_duration_layout);
        textLayout = view.findViewById(R.id.chat_card_text_other_audio_duration_layout);
        selfBubbleLayout = view.findViewById(R.id.chat_card_text_self_container);
        otherBubbleLayout = view.findViewById(R.id.chat_card_text_other_container);
        selfAvatar = view.findViewById(R.id.chat_card_text_self_avatar);
        otherAvatar = view.findViewById(R.id.chat_card_text_other_avatar);
        selfPadding = view.findViewById(R.id.chat_card_text_self_padding);
        timeContainer = view.findViewById(R.id.nebula_time_label_container);
        timeText = view.findViewById(R.id.nebula_time_label_text);
        selfBubble = view.findViewById(R.id.chat_card_text_self_item_bubble);
        otherBubble = view.findViewById(R.id.chat_card_text_other_item_bubble);
        otherRevokedText = view.findViewById(R.id.chat_card_text_other_revoked);
        selfRevokedText = view.findViewById(R.id.chat_card_text_self_revoked);
        retryView = view.findViewById(R.id.chat_card_text_retry);
    }

    @Override
    public void bindItem(BaseCardAdapter adapter, Object item, int position, int viewType, String[] payloads) {
        bindChatInfo(adapter, (ChatInfo) item, position, viewType, payloads);
    }

    /**
     * isSelf() is nullable, so a message whose side is unknown is skipped entirely and the row
     * keeps whatever an earlier bind left in it.
     */
    public void bindChatInfo(BaseCardAdapter adapter, ChatInfo chatInfo, int position, int viewType, String... payloads) {
        if (chatInfo == null || chatInfo.isSelf() == null) {
            return;
        }
        Context context = itemView.getContext();
        // These locals shadow the avatar fields: they hold the adapter's targetId and targetName
        // strings, which are loaded as bubble background URLs, not avatars.
        String selfAvatar = null;
        String otherAvatar = null;
        if (adapter instanceof ChatCardAdapter) {
            selfAvatar = ((ChatCardAdapter) adapter).targetId;
            otherAvatar = ((ChatCardAdapter) adapter).targetName;
        }
        if (chatInfo.isDisplayTime()) {
            timeContainer.setVisibility(View.VISIBLE);
            // The stored timestamp is multiplied as seconds; for example 1500 becomes 1500000 ms,
            // and the long literal keeps large values from overflowing int.
            timeText.setText(CommonUtils.formatChatTime(chatInfo.getTimeStamp() * 1000L));
        } else {
            timeContainer.setVisibility(View.GONE);
        }
        // Reset on every bind because a recycled row may have shown it before.
        selfPadding.setVisibility(View.GONE);
        String messageText = null;
        if (chatInfo.isSelf()) {
            if (!TextUtils.isEmpty(selfAvatar)) {
                // The URL is stored as the tag before the load starts, so the callback can compare
                // against it once the file arrives.
                this.selfBubble.setTag(selfAvatar);
                final String bubbleTag = selfAvatar;
                ImageLoader.loadUrl(context, selfAvatar, new SimpleTarget() {
                    public void showImage(File resource, Transition transition) {
                        // the tag check skips images that arrive after the view was rebound
                        if (ChatTextCardHolder.this.selfBubble.getTag() != null && ChatTextCardHolder.this.selfBubble.getTag().equals(bubbleTag)) {
                            try (FileInputStream fis = new FileInputStream(resource)) {
                                Bitmap bimage = BitmapFactory.decodeStream(fis);
                                Drawable d = ImageLoader.bitmapToDrawable(bimage, LiveVoiceApplication.getInstance());
                                ChatTextCardHolder.this.selfBubble.setBackground(d);

                            } catch (Exception e) {
                                // If the downloaded file can't be read, the default self bubble
                                // drawable is used instead, so the bubble never keeps a stale
                                // background.
                                ChatTextCardHolder.this.selfBubble.setBackgroundResource(R.drawable.chat_bubble_self_bg);
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        showImage((File) resource, transition);
                    }
                });
                // The cast requires the bubble container's parent to be a FrameLayout; a custom
                // bubble image gets wider margins (17/14 dp sides, 19/28 dp top/bottom) than the
                // plain bubble.
                FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) this.selfBubbleLayout.getLayoutParams();
                param.setMarginStart(DensityUtils.dpToPx(context, 17));
                param.setMarginEnd(DensityUtils.dpToPx(context, 14));

                param.topMargin = DensityUtils.dpToPx(context, 19);
                param.bottomMargin = DensityUtils.dpToPx(context, 28);
                this.selfBubbleLayout.setLayoutParams(param);
            } else {
                this.selfBubble.setBackgroundResource(R.drawable.chat_bubble_self_bg);
                // Overwriting the tag means an image requested by an earlier bind of this row no
                // longer matches and can't replace the plain background.
                this.selfBubble.setTag("normalTag");

                FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) this.selfBubbleLayout.getLayoutParams();
                param.setMarginStart(DensityUtils.dpToPx(context, 8));
                param.setMarginEnd(DensityUtils.dpToPx(context, 8));
                param.topMargin = DensityUtils.dpToPx(context, 0);
                param.bottomMargin = DensityUtils.dpToPx(context, 12);
                this.selfBubbleLayout.setLayoutParams(param);
            }

            // Revoked takes precedence over send-failed. It hides the text views and retry button
            // and shows only the self revoked notice.
            if (chatInfo.getMessageData() != null && chatInfo.getMsgStatus() != null && chatInfo.getMsgStatus() == MessageStatus.INSTANCE.getMSG_STATUS_LOCAL_REVOKED()) {
                statusLayout.setVisibility(View.GONE);
                textLayout.setVisibility(View.GONE);
                retryView.setVisibility(View.GONE);
                selfRevokedText.setVisibility(View.VISIBLE);
                otherRevokedText.setVisibility(View.GONE);
            } else {
                // Send failure keeps the status row and adds the retry button; the remaining case
                // shows the status row without retry.
                if (chatInfo.getMessageData() != null && chatInfo.getMsgStatus() != null && chatInfo.getMsgStatus() == MessageStatus.INSTANCE.getMSG_STATUS_SEND_FAIL()) {
                    statusLayout.setVisibility(View.VISIBLE);
                    retryView.setVisibility(View.VISIBLE);
                    textLayout.setVisibility(View.GONE);
                    selfRevokedText.setVisibility(View.GONE);
                    otherRevokedText.setVisibility(View.GONE);

                } else {
                    statusLayout.setVisibility(View.VISIBLE);
                    textLayout.setVisibility(View.GONE);
                    retryView.setVisibility(View.GONE);
                    selfRevokedText.setVisibility(View.GONE);
                    otherRevokedText.setVisibility(View.GONE);
                }
            }
            // Returns null for non-text message types; that value is what the retry and long-click
            // handlers later receive.
            messageText = bindMessageText(context, chatInfo, selfBubbleLayout, selfPadding, selfAvatar);

            ImageLoader.loadRoundedUrlWithContext(context, chatInfo.getUserIcon(), ResourceIds.avatar_placeholder, this.selfAvatar);
        } else {
            if (!TextUtils.isEmpty(otherAvatar)) {
                this.otherBubble.setTag(otherAvatar);
                final String bubbleTag = otherAvatar;
                ImageLoader.loadUrl(context, otherAvatar, new SimpleTarget() {
                    public void showImage(File resource, Transition transition) {
                        // the tag check skips images that arrive after the view was rebound
                        if (ChatTextCardHolder.this.otherBubble.getTag() != null && ChatTextCardHolder.this.otherBubble.getTag().equals(bubbleTag)) {
                            try (FileInputStream fis = new FileInputStream(resource)) {
                                Bitmap bimage = BitmapFactory.decodeStream(fis);
                                Drawable d = ImageLoader.bitmapToDrawable(bimage, LiveVoiceApplication.getInstance());
                                ChatTextCardHolder.this.otherBubble.setBackground(d);

                            } catch (Exception e) {
                                // Fallback for the peer side mirrors the self branch, using the
                                // peer's default bubble drawable.
                                ChatTextCardHolder.this.otherBubble.setBackgroundResource(R.drawable.chat_bubble_other_bg);
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        showImage((File) resource, transition);
                    }
                });
                FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) this.otherBubbleLayout.getLayoutParams();
                param.setMarginStart(DensityUtils.dpToPx(context, 17));
                param.setMarginEnd(DensityUtils.dpToPx(context, 14));
                param.topMargin = DensityUtils.dpToPx(context, 19);
                param.bottomMargin = DensityUtils.dpToPx(context, 28);
                this.otherBubbleLayout.setLayoutParams(param);
            } else {
                this.otherBubble.setBackgroundResource(R.drawable.chat_bubble_other_bg);
                this.otherBubble.setTag("normalTag");
                FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) this.otherBubbleLayout.getLayoutParams();
                param.setMarginStart(DensityUtils.dpToPx(context, 8));
                param.setMarginEnd(DensityUtils.dpToPx(context, 8));
                param.topMargin = DensityUtils.dpToPx(context, 0);
                param.bottomMargin = DensityUtils.dpToPx(context, 12);
                this.otherBubbleLayout.setLayoutParams(param);
            }

            // The peer branch never changes retryView's visibility; only the revoked notice and
            // the text layout are switched here.
            if (chatInfo.getMessageData() != null && chatInfo.getMsgStatus() != null && chatInfo.getMsgStatus() == MessageStatus.INSTANCE.getMSG_STATUS_LOCAL_REVOKED()) {
                statusLayout.setVisibility(View.GONE);
                selfRevokedText.setVisibility(View.GONE);
                textLayout.setVisibility(View.GONE);
                otherRevokedText.setVisibility(View.VISIBLE);
            } else {
                statusLayout.setVisibility(View.GONE);
                selfRevokedText.setVisibility(View.GONE);
                textLayout.setVisibility(View.VISIBLE);
                otherRevokedText.setVisibility(View.GONE);
            }

            // No padding view is passed for the peer side.
            messageText = bindMessageText(context, chatInfo, otherBubbleLayout, null, otherAvatar);

            // The team account gets a fixed avatar; clearing the image first removes any picture a
            // recycled row loaded for an earlier message.
            if (chatInfo.getUid().equals(ChatUtils.TEAM_ID)) {
                this.otherAvatar.setImageDrawable(null);
                this.otherAvatar.setBackgroundResource(ResourceIds.team_avatar);
            } else {
                ImageLoader.loadRoundedUrlWithContext(context, chatInfo.getUserIcon(), ResourceIds.avatar_placeholder, this.otherAvatar);
            }
        }

        // Listeners are reassigned on every bind so the lambdas capture this message rather than
        // one bound earlier to the same row.
        this.otherAvatar.setOnClickListener((v) -> {
            openPeerUserPage(chatInfo, v);
        });

        this.selfAvatar.setOnClickListener((v) -> {
            openSelfUserPage(chatInfo, v);
        });

        // Copied into a final local because messageText is reassigned above and lambdas need an
        // effectively final value.
        final String clickText = messageText;
        this.retryView.setOnClickListener((v) -> {
            deleteChatMessage(chatInfo, clickText, v);
        });

        // Long-press goes on the bubble of the side that is showing; isSelf() is already known
        // non-null from the check at the top.
        View longClickView = this.selfBubble;
        if (chatInfo.isSelf() != null && !chatInfo.isSelf()) {
            longClickView = this.otherBubble;
        }
        longClickView.setOnLongClickListener((v) -> {
            return showChatOpMenu(chatInfo, clickText, v);
        });
    }

    /**
     * Only message type 6 gets a label; for any other type the container is left untouched and
     * null is returned.
     */
    public String bindMessageText(Context context, ChatInfo chatInfo, RelativeLayout bubbleLayout, View padding, String selfAvatar) {
        String messageText = null;

        if (chatInfo.getMessageType().intValue() == 6) {
            CustomIMData imData = chatInfo.getMessageData();

            // A new label is built on each bind and marked selectable and long-clickable, so it
            // can take its own long-press inside the bubble.
            RobotoRegularTextView messageLabel = new RobotoRegularTextView(context);
            messageLabel.setEnabled(true);
            messageLabel.setLongClickable(true);
            messageLabel.setTextIsSelectable(true);
            messageLabel.setFocusable(true);
            // Own messages use white text and peer messages use opaque dark gray (alpha ff).
            messageLabel.setTextColor(chatInfo.isSelf() ? Color.WHITE : 0xff333333);
            // With custom IM data, the parsed content and its link ranges drive the label. Without
            // it, the plain message text is shown with no links.
            if (imData != null) {
                CustomText customText = CustomIMBuilder.Companion.parseTextMessage(imData);
                messageText = customText.getContent();
                setLinkText(messageLabel, messageText, customText.getLinkRanges());
            } else {
                messageText = chatInfo.getMessageText();
                messageLabel.setText(messageText);
            }

            final String text = messageText;
            messageLabel.setOnLongClickListener((v) -> {
                return showTextOpMenu(chatInfo, text, v);
            });

            // Clearing first keeps rebinds from stacking several labels in one bubble.
            bubbleLayout.removeAllViews();
            bubbleLayout.addView(messageLabel);
        }
        return messageText;
    }

    /**
     * Builds a spannable copy of the text with one clickable, colored span per valid range and
     * then installs it on the label.
     */
    private void setLinkText(TextView tv, String text, List<CustomTextRange> linkRanges) {
        if (tv != null) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            if (linkRanges != null && linkRanges.size() > 0) {
                for (final CustomTextRange textRange : linkRanges) {
                    // Invalid ranges are skipped rather than thrown on. For text of length 10, a
                    // range 8..12 fails to > length and is dropped, while 10..10 passes as an
                    // empty span.
                    if (textRange == null || textRange.from < 0 || textRange.to > ssb.length() || textRange.from > textRange.to) {
                        continue;
                    }
                    // The click routes through ActionRouter with the range's action and
                    // defaultAction, then clears the press highlight on the clicked view.
                    ssb.setSpan(new LinkSpan() {
                        @Override
                        public void onClick(View view) {
                            ActionRouter.startTarget(view.getContext(), textRange.action, textRange.defaultAction);
                            clearHighlightColor(view.getContext(), view);
                        }
                    }, textRange.from, textRange.to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Exclusive bounds keep text inserted at either edge from taking on the link
                    // or its color.
                    ssb.setSpan(new ForegroundColorSpan(textRange.color), textRange.from, textRange.to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            tv.setText(ssb);
            // Without LinkMovementMethod the LinkSpan clicks would not be delivered.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Sets the highlight to transparent so the tapped link stops showing a selection tint; views
     * that aren't TextViews are left alone.
     */
    private void clearHighlightColor(Context context, View v) {
        if (v instanceof TextView) {
            ((TextView) v).setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        }
    }

    /**
     * The popup is anchored on the bubble of the message's side, whatever view was pressed;
     * returning true consumes the long-press.
     */
    private boolean showChatOpMenu(ChatInfo chatInfo, String text, View v) {
        View view = chatInfo.isSelf() ? selfBubble : otherBubble;
        ChatUtils.popChatOpView(itemView, chatInfo, text, view);
        return true;
    }

    /**
     * Does the same as showChatOpMenu but is reached from the text label's long-press, so a
     * long-press on the text inside the bubble opens the popup.
     */
    private boolean showTextOpMenu(ChatInfo chatInfo, String text, View v) {
        View view = chatInfo.isSelf() ? selfBubble : otherBubble;
        ChatUtils.popChatOpView(itemView, chatInfo, text, view);
        return true;
    }

    /**
     * Skips messages with no extra data. The context must be an Activity for the cast, and the id
     * passed comes from GeneralPreference.getFunId(), not from the message.
     */
    private static void openSelfUserPage(ChatInfo chatInfo, View v) {
        if (chatInfo.getExtra() == null) {
            return;
        }

        ActivityUserPage.startUserPageWithHead((Activity) v.getContext(), "ChatCardTextItem", GeneralPreference.getFunId(), chatInfo.getUserIcon());
    }

    /**
     * The team account has no user page, so clicks on its avatar do nothing.
     */
    private static void openPeerUserPage(ChatInfo chatInfo, View v) {
        if (chatInfo.getUid().equals(ChatUtils.TEAM_ID)) {
            return;
        }

        ActivityUserPage.startUserPageWithHead((Activity) v.getContext(), "ChatCardTextItem", chatInfo.getUid(), chatInfo.getUserIcon());
    }

    /**
     * Does nothing when extra is null. Otherwise the text is posted on the event bus as a RoomMessage
     * before the local chat entry is deleted.
     */
    private static void deleteChatMessage(ChatInfo chatInfo, String text, View v) {
        if (chatInfo.getExtra() == null) {
            return;
        }
        // text is null whenever the bound message was not type 6, because bindMessageText returns
        // null in that case.
        EventBus.getInstance().post(RoomMessage.forVersion(text));
        ChatUtils.deleteChat(v.getContext(), chatInfo);
    }

}
