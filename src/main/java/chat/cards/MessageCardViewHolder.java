/*
 * Binds one chat-room message row: bindItem casts the item and calls bindMessage, which parses the
 * payload into an RmChatMessage and then sets up the name, seller, self, family, SVIP and tag
 * badges, up to ten badge slots, the avatar, the level, click handlers, the text color and the
 * chat bubble background. Tag and bubble images load asynchronously, so the holder stores the
 * expected URL in each target view's tag and each callback checks it first. A recycled row that
 * was rebound in the meantime therefore ignores stale results. The static handlers are attached as
 * listeners and only send user-info requests, analytics, events or dialogs.
 */
package chat.cards;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.net.message.NtFamilyInfo;
import com.prilelor.livevoice.net.message.NtFamilyTag;
import com.prilelor.livevoice.net.message.NtUser;
import com.prilelor.livevoice.net.message.RmChatMessage;
import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.livevoice.ui.LiveVoiceApplication;
import com.prilelor.livevoice.ui.base.view.DialogHelper;
import com.prilelor.livevoice.ui.view.common.FamilyTagItemView;
import com.prilelor.livevoice.ui.view.common.LevelItemView;
import com.prilelor.livevoice.utils.DensityUtils;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.RoomManager;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.uikit.textview.NenoRobotoRegularTextView;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.bumptech.glide.request.transition.Transition;

import chat.cards.ResourceReadyListener;

import resources.ResourceDrawables;
import app.resources2.ResourceIds;

import app.analytics.AnalyticsUtils;

import events.EventDispatcher;

import app.event.model.RoomMessage;

/**
 * All view references and pixel sizes are resolved once in the constructor and reused on every
 * bind, so bindMessage must reset every view it may have changed for an earlier message.
 */
public class MessageCardViewHolder extends BaseCardItemViewHolder {
    /**
     * extraViews, badgeIcons and badgeLevelIcons are parallel lists of ten entries each: index i
     * holds the container, icon and level icon of badge slot i+1, and the bind loop relies on all
     * three having the same order and size.
     */
    private ArrayList extraViews = new ArrayList<>();
    private ArrayList badgeIcons = new ArrayList<>();
    private ArrayList badgeLevelIcons = new ArrayList<>();
    private ImageView avatarView;
    private LevelItemView levelView;
    private NenoRobotoRegularTextView nameText;
    private TextView tagView;
    private ViewGroup tagContainer;
    private TextView extraText;
    private ImageView frameImage;
    private TextView messageText;
    private ImageView vipMedalView;
    private FamilyTagItemView familyTagView;
    private View familyContainer;
    private View selfBadge;
    private ImageView sellerBadge;
    /**
     * The four pixel sizes are converted from dp once per holder, from 14, 16, 20 and 13 dp
     * respectively, and serve as the message text padding in both bubble and plain modes.
     */
    private int avatarSizePx = 0;
    private int paddingLargePx = 0;
    private int tagSizePx = 0;
    private int paddingSmallPx = 0;
    private ImageView svipBadge;


    public MessageCardViewHolder(View itemView) {
        super(itemView);
        // Each lookup assumes the inflated layout contains the id, because every field is later
        // dereferenced without a null check.
        nameText = itemView.findViewById(ResourceIds.tv_name);
        messageText = itemView.findViewById(ResourceIds.tv_msg);
        levelView = itemView.findViewById(ResourceIds.tv_levelview);
        frameImage = itemView.findViewById(ResourceIds.iv_frame);
        extraText = itemView.findViewById(ResourceIds.tv_number);
        avatarView = itemView.findViewById(ResourceIds.iv_head);
        vipMedalView = itemView.findViewById(ResourceIds.iv_vip_medal);

        // Exactly ten slots are registered here; the bind loop iterates 0..9, so adding a slot
        // means adding an entry to all three lists.
        badgeIcons.add((ImageView) itemView.findViewById(ResourceIds.iv_badge1));
        badgeIcons.add((ImageView) itemView.findViewById(ResourceIds.iv_badge2));
        badgeIcons.add((ImageView) itemView.findViewById(ResourceIds.iv_badge3));
        badgeIcons.add((ImageView) itemView.findViewById(ResourceIds.iv_badge4));
        badgeIcons.add((ImageView) itemView.findViewById(ResourceIds.iv_badge5));
        badgeIcons.add((ImageView) itemView.findViewById(ResourceIds.iv_badge6));
        badgeIcons.add((ImageView) itemView.findViewById(ResourceIds.iv_badge7));
        badgeIcons.add((ImageView) itemView.findViewById(ResourceIds.iv_badge8));
        badgeIcons.add((ImageView) itemView.findViewById(ResourceIds.iv_badge9));
        badgeIcons.add((ImageView) itemView.findViewById(ResourceIds.iv_badge10));

        badgeLevelIcons.add((ImageView) itemView.findViewById(ResourceIds.iv_badge1_level));
        badgeLevelIcons.add((ImageView) itemView.findViewById(ResourceIds.iv_badge2_level));
        badgeLevelIcons.add((ImageView) itemView.findViewById(ResourceIds.iv_badge3_level));
        badgeLevelIcons.add((ImageView) itemView.findViewById(ResourceIds.iv_badge4_level));
        badgeLevelIcons.add((ImageView) itemView.findViewById(ResourceIds.iv_badge5_level));
        badgeLevelIcons.add((ImageView) itemView.findViewById(ResourceIds.iv_badge6_level));
        badgeLevelIcons.add((ImageView) itemView.findViewById(ResourceIds.iv_badge7_level));
        badgeLevelIcons.add((ImageView) itemView.findViewById(ResourceIds.iv_badge8_level));
        badgeLevelIcons.add((ImageView) itemView.findViewById(ResourceIds.iv_badge9_level));
        badgeLevelIcons.add((ImageView) itemView.findViewById(ResourceIds.iv_badge10_level));

        extraViews.add(itemView.findViewById(ResourceIds.ll_badge1));
        extraViews.add(itemView.findViewById(ResourceIds.ll_badge2));
        extraViews.add(itemView.findViewById(ResourceIds.ll_badge3));
        extraViews.add(itemView.findViewById(ResourceIds.ll_badge4));
        extraViews.add(itemView.findViewById(ResourceIds.ll_badge5));
        extraViews.add(itemView.findViewById(ResourceIds.ll_badge6));
        extraViews.add(itemView.findViewById(ResourceIds.ll_badge7));
        extraViews.add(itemView.findViewById(ResourceIds.ll_badge8));
        extraViews.add(itemView.findViewById(ResourceIds.ll_badge9));
        extraViews.add(itemView.findViewById(ResourceIds.ll_badge10));

        tagView = itemView.findViewById(ResourceIds.tv_country);
        tagContainer = itemView.findViewById(ResourceIds.lly_count_view);

        // On a 3.0-density screen, 14 dp becomes 42 px, which is the left padding in both bubble
        // and plain modes.
        avatarSizePx = DensityUtils.dpToPx(itemView.getContext(), 14);
        paddingLargePx = DensityUtils.dpToPx(itemView.getContext(), 16);
        tagSizePx = DensityUtils.dpToPx(itemView.getContext(), 20);
        paddingSmallPx = DensityUtils.dpToPx(itemView.getContext(), 13);

        familyContainer = itemView.findViewById(ResourceIds.rl_family_container);
        familyTagView = itemView.findViewById(ResourceIds.ftiv_family_tag);

        selfBadge = itemView.findViewById(ResourceIds.flly_self);
        svipBadge = itemView.findViewById(ResourceIds.iv_svip_badge);
        sellerBadge = itemView.findViewById(ResourceIds.iv_seller_badge);
    }

    /**
     * Clicking the name asks the room for the author's user info, tagging the request with the
     * "chat_item" source.
     */
    private static void reportAvatarClick(RmChatMessage msg, View v) {
        RoomCommandHelper.getUserInfo(msg.getUid(), "chat_item");
    }

    /**
     * Static accessor used by the anonymous image callbacks to read the holder's current message
     * view, and with it its tag, when a load completes.
     */
    static TextView getMessageText(MessageCardViewHolder holder) {
        return holder.messageText;
    }

    static TextView getTagView(MessageCardViewHolder holder) {
        return holder.tagView;
    }

    /**
     * Returning true consumes the long press, so the click listener on the same view does not also
     * fire. The analytics payload carries type "1" and the local user's fun id, not the author's
     * id.
     */
    private static boolean onNameLongPress(RmChatMessage data, View v) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("uid", GeneralPreference.getFunId());

        String jsonStr = new Gson().toJson(params);
        AnalyticsUtils.logEvent(v.getContext(), "event_live_message_longPress", jsonStr);

        // The event carries only the author's name and uid, which is enough for listeners to build
        // a mention of that user.
        NtUser ntUser = NtUser.newBuilder().setName(data.getUserName()).setUid(data.getUid()).build();
        EventDispatcher.getDefault().post(RoomMessage.forUser(ntUser));
        UsageApiImpl.get().report(v.getContext(), "event_mention", "Long_Click");
        return true;
    }

    /**
     * Bound to both the avatar and the whole row, so tapping anywhere on the item opens the
     * author's user info.
     */
    private static void reportAvatarClickAction(RmChatMessage msg, View v) {
        RoomCommandHelper.getUserInfo(msg.getUid(), "chat_item");
    }

    /**
     * Logs the long press with type "2", then opens the share dialog with the author and the raw
     * message text. The view's context must be an Activity, or the cast throws.
     */
    private static boolean onMessageLongPress(RmChatMessage data, View v) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "2");
        params.put("uid", GeneralPreference.getFunId());

        String jsonStr = new Gson().toJson(params);
        AnalyticsUtils.logEvent(v.getContext(), "event_live_message_longPress", jsonStr);

        DialogHelper.showShareDialog((Activity) v.getContext(), data.getUserName(), data.getUid(), data.getMessage());
        return true;
    }

    /**
     * Everything after parsing sits in one try block, so a malformed payload or any binding error
     * is printed and leaves the row with whatever state the previous bind left. The adapter,
     * position, type and payloads are not used.
     */
    public void bindMessage(BaseCardAdapter adapter, RmMessage item, int position, int type, String... payloads) {

        try {
            RmChatMessage msg = RmChatMessage.parseFrom(item.getData());
            SpannableStringBuilder biaoti = new SpannableStringBuilder(msg.getUserName());
            // A name color of 0 means unset in the limits message, so the name falls back to a
            // fixed default color; a real color is applied over the whole name span.
            if (msg.getLimits().getNameFontColor() != 0) {
                biaoti.setSpan(new ForegroundColorSpan(msg.getLimits().getNameFontColor()), 0, biaoti.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                biaoti.setSpan(new ForegroundColorSpan(0xFF87868A), 0, biaoti.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            nameText.setText(biaoti);
            nameText.setOnClickListener(v -> reportAvatarClick(msg, v));

            // The seller badge appears only when the author is flagged as a diamond seller and the
            // RoomManager active flag is false; either condition failing hides it.
            if (msg.getDiamondSeller() > 0 && !RoomManager.getInstance().active) {
                sellerBadge.setVisibility(View.VISIBLE);
                ImageLoader.loadKeyedUrl(itemView.getContext(), msg.getSellerTag(), sellerBadge);
            } else {
                sellerBadge.setVisibility(View.GONE);
            }
            // The self badge is shown when the author's uid equals the current room's id. With no
            // room set, it keeps the visibility from the previous bind.
            if (RoomManager.getInstance().getRoom() != null) {
                selfBadge.setVisibility(msg.getUid().equals(RoomManager.getInstance().getRoom().getId()) ? View.VISIBLE : View.GONE);
            }
            NtFamilyInfo ntFamilyInfo = msg.getFamilyInfo();
            // Comparing against the default instance treats an unset family as absent. A family
            // without a tag still shows the container, but with its tag view hidden.
            if (ntFamilyInfo != null && !ntFamilyInfo.equals(NtFamilyInfo.getDefaultInstance())) {
                NtFamilyTag nftInfo = ntFamilyInfo.getFamilyTag();
                if (nftInfo != null && !nftInfo.equals(NtFamilyTag.getDefaultInstance())) {
                    familyTagView.setFamilyTagInfo(nftInfo.getFamilyIconUrl(), nftInfo.getFamilyBgUrl(), nftInfo.getText(),
                            nftInfo.getFamilyTextColor());
                    familyTagView.setVisibility(View.VISIBLE);
                } else {
                    familyTagView.setVisibility(View.GONE);
                }
                familyContainer.setVisibility(View.VISIBLE);
            } else {
                familyContainer.setVisibility(View.GONE);
            }
            // The SVIP level selects the name style: color name type 2 switches on the drawable
            // rendering, 1 draws gold text, and any other value uses normal text. Each branch sets
            // the style explicitly, so a reused row never keeps an earlier author's style.
            if (msg.getNewSvipLevel() > 0) {
                if (msg.getNewSvipLimits().getColorNameType() == 2) {
                    nameText.setNeedDrawable(true);
                } else {
                    nameText.setNeedDrawable(false);
                    if (msg.getNewSvipLimits().getColorNameType() == 1) {
                        nameText.setDrawGoldText();
                    } else {
                        nameText.setNormalText();
                    }
                }
                svipBadge.setVisibility(View.VISIBLE);
                ImageLoader.loadKeyedUrl(itemView.getContext(), msg.getNewSvipLimits().getLevelTagUrl(), svipBadge);
            } else {
                nameText.setNormalText();
                // Clearing the tag on the hidden SVIP badge keeps a recycled view from carrying a
                // previous author's keyed image tag.
                svipBadge.setTag(null);
                svipBadge.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(msg.getLimits().getTagUrl())) {
                // The URL is stored as the view tag before the load starts, so the callback can
                // tell whether this row still shows the same message when the drawable arrives.
                tagView.setTag(msg.getLimits().getTagUrl());
                ImageLoader.loadKeyedUrlCallback(itemView.getContext(), msg.getLimits().getTagUrl(), new ResourceReadyListener<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition transition) {
                        // A recycled row may have been rebound to a message with a different tag
                        // URL, or none, so the drawable is applied only if the tag still matches.
                        if (!msg.getLimits().getTagUrl().equals(getTagView(MessageCardViewHolder.this).getTag())) {
                            return;
                        }
                        int bannerHeight = DensityUtils.dpToPx(itemView.getContext(), 14);
                        // The width keeps the image's aspect ratio at a fixed 14 dp height: a
                        // 120x40 image with a 42 px height gives 42 * 120 / 40 = 126 px, using
                        // integer division.
                        int bannerWidth = bannerHeight * resource.getIntrinsicWidth() / resource.getIntrinsicHeight();
                        getTagView(MessageCardViewHolder.this).getLayoutParams().height = bannerHeight;
                        getTagView(MessageCardViewHolder.this).getLayoutParams().width = bannerWidth;
                        getTagView(MessageCardViewHolder.this).requestLayout();
                        getTagView(MessageCardViewHolder.this).setBackground(resource);
                        getTagView(MessageCardViewHolder.this).setVisibility(View.VISIBLE);
                    }
                });
            } else {
                // Nulling the tag makes any tag image still loading for an earlier message fail
                // the match check and leave this view untouched.
                tagView.setTag(null);
                tagView.setVisibility(View.GONE);
            }
            extraText.setVisibility(View.GONE);

            frameImage.setVisibility(View.GONE);

            // Slots beyond the message's badge count are hidden and their images cleared, and
            // badges past the tenth are not shown. With three badges, slots 0-2 are loaded and
            // made visible while slots 3-9 are emptied.
            for (int index = 0; index < 10; index++) {
                View extraBg = (View) extraViews.get(index);
                ImageView badgeIconView = (ImageView) badgeIcons.get(index);
                ImageView badgeLevelView = (ImageView) badgeLevelIcons.get(index);
                if (msg.getBadgeListCount() > index) {
                    String icon = msg.getBadgeList(index).getIcon();
                    String levelIcon = msg.getBadgeList(index).getLevelIcon();
                    ImageLoader.loadKeyedUrl(itemView.getContext(), icon, badgeIconView);
                    ImageLoader.loadKeyedUrl(itemView.getContext(), levelIcon, badgeLevelView);
                    extraBg.setVisibility(View.VISIBLE);
                } else {
                    extraBg.setVisibility(View.GONE);
                    badgeIconView.setImageDrawable(null);
                    badgeLevelView.setImageDrawable(null);
                }
            }
            levelView.setLevel(msg.getLevel());
            levelView.setVisibility(View.VISIBLE);
            ImageLoader.loadRoundedUrlWithContext(itemView.getContext(), msg.getAvatar(), ResourceDrawables.live_default_head, avatarView);
            // Long-pressing the avatar starts a mention of the author, while long-pressing the
            // name or the row opens the share dialog, and a plain tap on the name, avatar or row
            // requests user info.
            avatarView.setOnLongClickListener(v -> onNameLongPress(msg, v));
            View.OnClickListener onClickListener = v -> reportAvatarClickAction(msg, v);
            View.OnLongClickListener onLongClickListener = v -> onMessageLongPress(msg, v);
            nameText.setOnLongClickListener(onLongClickListener);
            avatarView.setOnClickListener(onClickListener);
            itemView.setOnClickListener(onClickListener);
            itemView.setOnLongClickListener(onLongClickListener);

            if (!TextUtils.isEmpty(msg.getLimits().getVipMedalUrl())) {
                vipMedalView.setVisibility(View.VISIBLE);
                ImageLoader.loadKeyedUrl(itemView.getContext(), msg.getLimits().getVipMedalUrl(), vipMedalView);
            } else {
                vipMedalView.setVisibility(View.GONE);
            }
            // As with the name, a font color of 0 means unset and falls back to opaque white.
            if (msg.getLimits().getFontColor() != 0) {
                messageText.setTextColor(msg.getLimits().getFontColor());
            } else {
                messageText.setTextColor(0xFFFFFFFF);
            }
            // The message body is treated as HTML markup, so tags inside it are rendered rather
            // than shown as text.
            messageText.setText(Html.fromHtml(msg.getMessage()));
            messageText.setLongClickable(false);

            final String targetUrl;
            // Screens above 320 dpi (xhdpi) use the main bubble URL and all others use the
            // alternate B2 URL, so each message has at most one bubble image request.
            if (itemView.getContext().getResources().getDisplayMetrics().densityDpi > 320) {
                targetUrl = msg.getLimits().getBubbleUrl();
            } else {
                targetUrl = msg.getLimits().getBubbleB2Url();
            }

            CommonUtils.logDebug("BubbleDebug", "Limits : " + msg.getLimits().toString());

            if (!TextUtils.isEmpty(targetUrl)) {
                CommonUtils.logDebug("BubbleDebug", "Bubble : " + targetUrl);
                // Bubble mode uses an asymmetric padding of 14 dp left, 13 dp top and bottom and
                // 16 dp right. The default background is set first so the text has a bubble shape
                // while the image loads or if it fails.
                messageText.setPadding(avatarSizePx, paddingSmallPx, paddingLargePx, paddingSmallPx);
                messageText.setBackgroundResource(ResourceDrawables.live_shape_rect_game_living_chat);
                // The tag ties this view to the requested URL; each later callback compares
                // against it and returns early once the row has been rebound.
                messageText.setTag(targetUrl);

                final String expectedUrl = targetUrl;
                ImageLoader.loadUrl(itemView.getContext(), targetUrl, new ResourceReadyListener<File>() {

                    @Override
                    public void onResourceReady(File resource, Transition transition) {
                        // Only apply the bubble if the view still shows the message it was requested for
                        if (getMessageText(MessageCardViewHolder.this).getTag() != null
                                && getMessageText(MessageCardViewHolder.this).getTag().equals(expectedUrl)) {
                            // The downloaded file is decoded on an IO thread and the result is
                            // applied on the main thread, since views may only be touched there.
                            Observable.defer(() -> decodeFile(resource))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(this::applyDrawable, this::onLoadError);
                        }
                    }

                    // If decoding fails while the row still expects this URL, the default chat
                    // background is set again.
                    private void onLoadError(Throwable throwable) {
                        if (!expectedUrl.equals(getMessageText(MessageCardViewHolder.this).getTag())) {
                            return;
                        }
                        getMessageText(MessageCardViewHolder.this).setBackgroundResource(ResourceDrawables.live_shape_rect_game_living_chat);
                    }

                    // The bitmap is decoded from the cached file and wrapped as a Drawable using
                    // the application context. If BitmapFactory returns null for an undecodable
                    // file, applyDrawable receives whatever bitmapToDrawable produces for it.
                    private ObservableSource<Drawable> decodeFile(File file) throws IOException {
                        FileInputStream fis = new FileInputStream(file);
                        Drawable drawable = ImageLoader.bitmapToDrawable(BitmapFactory.decodeStream(fis), LiveVoiceApplication.getInstance());
                        fis.close();
                        return Observable.just(drawable);
                    }

                    // The tag is checked again on the main thread because the row can be rebound
                    // while decoding runs in the background. A null drawable keeps the default
                    // background.
                    private void applyDrawable(Drawable drawable) {
                        if (!expectedUrl.equals(getMessageText(MessageCardViewHolder.this).getTag())) {
                            return;
                        }
                        if (drawable != null) {
                            getMessageText(MessageCardViewHolder.this).setBackground(drawable);
                        } else {
                            getMessageText(MessageCardViewHolder.this).setBackgroundResource(ResourceDrawables.live_shape_rect_game_living_chat);
                        }
                    }
                });
            } else {
                // A fixed non-URL tag makes any bubble still loading for an earlier message fail
                // its tag check. Plain mode uses an even 14 dp padding on all sides.
                messageText.setTag("NormalItem");
                messageText.setPadding(avatarSizePx, avatarSizePx, avatarSizePx, avatarSizePx);
                messageText.setBackgroundResource(ResourceDrawables.live_shape_rect_game_living_chat);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindItem(BaseCardAdapter adapter, Object data, int position, int type, String[] payloads) {
        // The adapter must pass an RmMessage, and the cast sits outside bindMessage's try block,
        // so a wrong type throws here.
        bindMessage(adapter, (RmMessage) data, position, type, payloads);
    }
}
