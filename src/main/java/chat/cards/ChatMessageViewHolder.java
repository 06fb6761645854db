/*
 * Fills one chat-message card in a list from an RmChatMessage parsed out of the card's data:
 * nickname styling, optional tags, badges and medals, avatar, click handlers, mention highlighting
 * and a bubble background. The constructor looks up every child view once, and bindItem forwards
 * to bindMessage each time the holder is bound. Because a holder is reused for other messages,
 * most branches both show and hide their views or reset them, so state from the previous message
 * does not leak. Asynchronous loads for the tag image and the bubble store the expected URL in the
 * target view's tag before the request, and their callbacks drop any result whose URL no longer
 * matches. The bubble file is decoded on the io scheduler and applied on the main thread.
 */
package chat.cards;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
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
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.ScreenMetrics;
import com.prilelor.livevoice.utils.RoomState2;
import com.prilelor.livevoice.utils.VoiceRoomState;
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
import java.util.regex.Pattern;

import app.event.model.RoomMessage;

import chat.cards.ResourceReadyListener;
import com.bumptech.glide.request.transition.Transition;

import app.resources2.ResourceIds;

import app.analytics.AnalyticsUtils;

/**
 * Keeps direct references to the card's child views so that binding never searches the layout
 * again, and reuses them for every message shown in this row.
 */
public class ChatMessageViewHolder extends BaseCardItemViewHolder {

    private NenoRobotoRegularTextView nickNameView;
    private TextView messageView;
    private LevelItemView levelView;
    private ImageView onlineStatusIcon, avatarView, vipMedalView;
    private ImageView svipLevelView;
    private ImageView diamondSellerView;
    private ImageView anniversaryView;
    //User tag item
    private TextView subtitleView, tagView;
    private ViewGroup tagContainer;
    /**
     * badgeIcons, badgeLevelIcons and badgeContainers are parallel lists: the constructor adds ten
     * views to each in slot order 1 to 10, and the bind loop reads the same index from all three.
     */
    private ArrayList<ImageView> badgeIcons = new ArrayList<>();
    private ArrayList<ImageView> badgeLevelIcons = new ArrayList<>();
    private ArrayList<View> badgeContainers = new ArrayList<>();

    //paddings
    private int paddingStart = 0;
    /**
     * Pixel insets for the message view, computed once in the constructor; in the bubble case
     * paddingTop is used for both the top and bottom edges.
     */
    private int paddingEnd = 0;
    private int extraPadding = 0;
    private int paddingTop = 0;

    //FamilyInfo
    private View familyTagContainer;
    private FamilyTagItemView familyTagView;
    private View selfMarkView;

    /**
     * Every lookup happens here, once per holder, so bindMessage only reads fields; the badge
     * lists must end up with exactly ten entries each because the bind loop indexes 0 to 9.
     */
    public ChatMessageViewHolder(View itemView) {

        super(itemView);
        nickNameView = itemView.findViewById(app.resources2.ResourceIds2.nickName);
        messageView = itemView.findViewById(app.resources2.ResourceIds2.message);
        levelView = itemView.findViewById(app.resources2.ResourceIds2.level);
        onlineStatusIcon = itemView.findViewById(app.resources2.ResourceIds2.onlineStatus);
        subtitleView = itemView.findViewById(app.resources2.ResourceIds2.subtitle);
        avatarView = itemView.findViewById(app.resources2.ResourceIds2.avatar);
        vipMedalView = itemView.findViewById(app.resources2.ResourceIds2.vipMedal);

        badgeIcons.add((ImageView) itemView.findViewById(app.resources2.ResourceIds2.badgeIcon1));
        badgeIcons.add((ImageView) itemView.findViewById(app.resources2.ResourceIds2.badgeIcon2));
        badgeIcons.add((ImageView) itemView.findViewById(app.resources2.ResourceIds2.badgeIcon3));
        badgeIcons.add((ImageView) itemView.findViewById(app.resources2.ResourceIds2.badgeIcon4));
        badgeIcons.add((ImageView) itemView.findViewById(app.resources2.ResourceIds2.badgeIcon5));
        badgeIcons.add((ImageView) itemView.findViewById(app.resources2.ResourceIds2.badgeIcon6));
        badgeIcons.add((ImageView) itemView.findViewById(app.resources2.ResourceIds2.badgeIcon7));
        badgeIcons.add((ImageView) itemView.findViewById(app.resources2.ResourceIds2.badgeIcon8));
        badgeIcons.add((ImageView) itemView.findViewById(app.resources2.ResourceIds2.badgeIcon9));
        badgeIcons.add((ImageView) itemView.findViewById(app.resources2.ResourceIds2.badgeIcon10));

        badgeLevelIcons.add((ImageView) itemView.findViewById(app.resources2.ResourceIds2.badgeLevelIcon1));
        badgeLevelIcons.add((ImageView) itemView.findViewById(app.resources2.ResourceIds2.badgeLevelIcon2));
        badgeLevelIcons.add((ImageView) itemView.findViewById(app.resources2.ResourceIds2.badgeLevelIcon3));
        badgeLevelIcons.add((ImageView) itemView.findViewById(app.resources2.ResourceIds2.badgeLevelIcon4));
        badgeLevelIcons.add((ImageView) itemView.findViewById(app.resources2.ResourceIds2.badgeLevelIcon5));
        badgeLevelIcons.add((ImageView) itemView.findViewById(app.resources2.ResourceIds2.badgeLevelIcon6));
        badgeLevelIcons.add((ImageView) itemView.findViewById(app.resources2.ResourceIds2.badgeLevelIcon7));
        badgeLevelIcons.add((ImageView) itemView.findViewById(app.resources2.ResourceIds2.badgeLevelIcon8));
        badgeLevelIcons.add((ImageView) itemView.findViewById(app.resources2.ResourceIds2.badgeLevelIcon9));
        badgeLevelIcons.add((ImageView) itemView.findViewById(app.resources2.ResourceIds2.badgeLevelIcon10));

        badgeContainers.add(itemView.findViewById(app.resources2.ResourceIds2.badgeContainer1));
        badgeContainers.add(itemView.findViewById(app.resources2.ResourceIds2.badgeContainer2));
        badgeContainers.add(itemView.findViewById(app.resources2.ResourceIds2.badgeContainer3));
        badgeContainers.add(itemView.findViewById(app.resources2.ResourceIds2.badgeContainer4));
        badgeContainers.add(itemView.findViewById(app.resources2.ResourceIds2.badgeContainer5));
        badgeContainers.add(itemView.findViewById(app.resources2.ResourceIds2.badgeContainer6));
        badgeContainers.add(itemView.findViewById(app.resources2.ResourceIds2.badgeContainer7));
        badgeContainers.add(itemView.findViewById(app.resources2.ResourceIds2.badgeContainer8));
        badgeContainers.add(itemView.findViewById(app.resources2.ResourceIds2.badgeContainer9));
        badgeContainers.add(itemView.findViewById(app.resources2.ResourceIds2.badgeContainer10));

        tagView = itemView.findViewById(app.resources2.ResourceIds2.tag);
        tagContainer = itemView.findViewById(app.resources2.ResourceIds2.tagContainer);

        // Converts dp to pixels so the insets scale with screen density; for example, 14dp is
        // about 28px on a device with density 2.0.
        paddingStart = ScreenMetrics.dpToPx(itemView.getContext(), 14.0f);
        paddingEnd = ScreenMetrics.dpToPx(itemView.getContext(), 16.0f);
        extraPadding = ScreenMetrics.dpToPx(itemView.getContext(), 20.0f);
        paddingTop = ScreenMetrics.dpToPx(itemView.getContext(), 13.0f);

        //FamilyInfo
        familyTagContainer = itemView.findViewById(app.resources2.ResourceIds2.familyTagContainer);
        familyTagView = itemView.findViewById(app.resources2.ResourceIds2.familyTag);
        selfMarkView = itemView.findViewById(app.resources2.ResourceIds2.selfMark);
        svipLevelView = itemView.findViewById(app.resources2.ResourceIds2.svipLevel);
        diamondSellerView = itemView.findViewById(app.resources2.ResourceIds2.diamondSeller);

        anniversaryView = itemView.findViewById(app.resources2.ResourceIds2.anniversaryTag);
    }

    /**
     * Opens the sender's user card with the source label "chat_item", the same action
     * onMessageClick performs; it is wired to the nickname click.
     */
    private static void reportUserClick(RmChatMessage message, View view) {
        RoomCommandHelper.showUserCard(message.getUid(), "chat_item");
    }

    /**
     * Package-level accessor that the anonymous load callbacks use, through
     * ChatMessageViewHolder.this, to reach this holder's message view when a result arrives.
     */
    static TextView getMessageView(ChatMessageViewHolder holder) {
        return holder.messageView;
    }

    /**
     * Accessor for the tag view, used by the tag drawable callback to check the view's tag and to
     * resize it.
     */
    static TextView getTagView(ChatMessageViewHolder holder) {
        return holder.tagView;
    }

    /**
     * Avatar long-press handler: logs a long-press event of type "1" with the local user's id,
     * builds an NtUser from the message's name and uid, and posts it on the message bus as a
     * RoomMessage. It returns true so the long press is consumed.
     */
    private static boolean onMentionLongClick(RmChatMessage message, View view) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("uid", GeneralPreference.getFunId());
        AnalyticsUtils.logEvent(view.getContext(), "event_live_message_longPress", new Gson().toJson(map));
        NtUser user = NtUser.newBuilder().setName(message.getUserName()).setUid(message.getUid()).build();
        events.MessageBus.getInstance().post(RoomMessage.forUser(user));
        UsageApiImpl.get().report(view.getContext(), "event_mention", "Long_Click");
        return true;
    }

    private static void onMessageClick(RmChatMessage message, View view) {
        RoomCommandHelper.showUserCard(message.getUid(), "chat_item");
    }

    /**
     * Long-press handler for the nickname and the whole row: logs a long-press event of type "2",
     * then opens the share dialog with the sender's name, uid and text. The view's context must be
     * an Activity, or the cast throws.
     */
    private static boolean onMessageLongClick(RmChatMessage message, View view) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "2");
        map.put("uid", GeneralPreference.getFunId());
        AnalyticsUtils.logEvent(view.getContext(), "event_live_message_longPress", new Gson().toJson(map));
        DialogHelper.showShareDialog((Activity) view.getContext(), message.getUserName(), message.getUid(), message.getMessage());
        return true;
    }

    /**
     * The whole bind runs inside one try block, so a parse failure or any exception stops the
     * remaining steps and only prints the stack trace, leaving later views as the previous bind
     * left them.
     */
    public void bindMessage(BaseCardAdapter adapter, final RmMessage _cardData, final int groupPosition, final int position, String... params) {

        try {
            final RmChatMessage message = RmChatMessage.parseFrom(_cardData.getData());

            // A name colour of 0 counts as unset and falls back to the fixed grey; the span covers
            // the whole name from 0 to its length.
            SpannableStringBuilder ssBuilder = new SpannableStringBuilder(message.getUserName());
            if (message.getLimits().getNameFontColor() != 0) {
                ssBuilder.setSpan(new ForegroundColorSpan(message.getLimits().getNameFontColor()), 0, ssBuilder.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                ssBuilder.setSpan(new ForegroundColorSpan(0xFF87868A), 0, ssBuilder.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            nickNameView.setText(ssBuilder);
            nickNameView.setOnClickListener((view) -> reportUserClick(message, view));

            //show diamond seller tag or not
            if (message.getDiamondSeller() > 0 && !VoiceRoomState.getInstance().hideSellerTag) {
                diamondSellerView.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(itemView.getContext(), message.getSellerTag(), diamondSellerView);
            } else {
                diamondSellerView.setVisibility(View.GONE);
            }

            // The self mark is updated only when the room knows the current user; if that user is
            // null, the mark keeps whatever visibility the previous bind gave it.
            if (VoiceRoomState.getInstance().getCurrentUser() != null) {

                selfMarkView.setVisibility(message.getUid().equals(VoiceRoomState.getInstance().getCurrentUser().getUid()) ? View.VISIBLE : View.GONE);
            }

            //show or not show family tag
            NtFamilyInfo familyInfo = message.getFamilyInfo();
            // Comparing against the default instance treats an unset family block as absent, so
            // the container is shown only when a non-default family tag is present.
            if(familyInfo!=null && !familyInfo.equals(NtFamilyInfo.getDefaultInstance())){
                //设置标签
                NtFamilyTag familyTag = familyInfo.getFamilyTag();
                if (familyTag != null && !familyTag.equals(NtFamilyTag.getDefaultInstance())) {
                    familyTagView.setFamilyTagInfo(familyTag.getFamilyIconUrl(),familyTag.getFamilyBgUrl(),familyTag.getText(),familyTag.getFamilyTextColor());
                    familyTagContainer.setVisibility(View.VISIBLE);
                } else {
                    familyTagContainer.setVisibility(View.GONE);
                }
            }else{
                familyTagContainer.setVisibility(View.GONE);
            }

            // The anniversary image is loaded and shown whenever the string is non-empty, and
            // hidden otherwise.
            String saturn = message.getAnniversaryTag();
            if (!TextUtils.isEmpty(saturn)) {
                ImageLoader.loadImage(itemView.getContext(), saturn, anniversaryView);
                anniversaryView.setVisibility(View.VISIBLE);
            } else {
                anniversaryView.setVisibility(View.GONE);
            }

            //show or not show svip level
            if (message.getNewSvipLevel() > 0) {
                if (message.getNewSvipLimits().getColorNameType() == 2) {
                    nickNameView.setNeedDrawable(true);
                } else {
                    nickNameView.setNeedDrawable(false);
                    if (message.getNewSvipLimits().getColorNameType() == 1) {
                        nickNameView.setDrawGoldText();
                    } else {
                        nickNameView.setNormalText();
                    }
                }
                svipLevelView.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(itemView.getContext(), message.getNewSvipLimits().getLevelTagUrl(), svipLevelView);
            } else {
                nickNameView.setNormalText();
                svipLevelView.setTag(null);
                svipLevelView.setVisibility(View.GONE);
            }

            // The URL is stored as the tag view's tag before the request so that the callback can
            // tell whether this holder still shows the same message.
            if (!TextUtils.isEmpty(message.getLimits().getTagUrl())) {
                tagView.setTag(message.getLimits().getTagUrl());
                ImageLoader.loadDrawable(itemView.getContext(), message.getLimits().getTagUrl(), new ResourceReadyListener<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition transition) {
                        // Drops the drawable if the holder was rebound to a message with a
                        // different tag URL, or with no tag at all (tag null), while the load was
                        // in flight.
                        if (!message.getLimits().getTagUrl().equals(getTagView(ChatMessageViewHolder.this).getTag())) return;

                        int height = ScreenMetrics.dpToPx(itemView.getContext(), 14);
                        // Scales the width to keep the image's aspect ratio at a fixed 14dp
                        // height. For example, a 28px height and a 60x20 drawable give a width of
                        // 28*60/20 = 84px. The intrinsic height must be positive for this
                        // division.
                        int width = (height * resource.getIntrinsicWidth()) / resource.getIntrinsicHeight();

                        getTagView(ChatMessageViewHolder.this).getLayoutParams().height = height;
                        getTagView(ChatMessageViewHolder.this).getLayoutParams().width = width;
                        getTagView(ChatMessageViewHolder.this).requestLayout();
                        getTagView(ChatMessageViewHolder.this).setBackground(resource);
                        getTagView(ChatMessageViewHolder.this).setVisibility(View.VISIBLE);
                    }
                });
            } else {
                tagView.setTag(null);
                tagView.setVisibility(View.GONE);
            }

            // This card never uses the subtitle or online-status views, so both are hidden on
            // every bind.
            subtitleView.setVisibility(View.GONE);
            onlineStatusIcon.setVisibility(View.GONE);

            //check whether should display user badges
            for (int badgeIndex = 0; badgeIndex < 10; badgeIndex++) {

                View badgeContainer = badgeContainers.get(badgeIndex);
                ImageView badge = badgeIcons.get(badgeIndex);
                ImageView badgeLevel = badgeLevelIcons.get(badgeIndex);

                if (message.getBadgeListCount() > badgeIndex) {

                    String badgeUrl = message.getBadgeList(badgeIndex).getIcon();
                    String levelUrl = message.getBadgeList(badgeIndex).getLevelIcon();

                    ImageLoader.loadImage(itemView.getContext(), badgeUrl, badge);
                    ImageLoader.loadImage(itemView.getContext(), levelUrl, badgeLevel);
                    badgeContainer.setVisibility(View.VISIBLE);
                } else {
                    badgeContainer.setVisibility(View.GONE);
                    badge.setImageDrawable(null);
                    badgeLevel.setImageDrawable(null);
                }
            }

            // The level view is always shown, whatever the level value.
            levelView.setLevel(message.getLevel());
            levelView.setVisibility(View.VISIBLE);

            // Shows the placeholder image until the avatar URL loads.
            ImageLoader.loadImageWithPlaceholder(itemView.getContext(), message.getAvatar(), ResourceIds.avatarPlaceholder, avatarView);

            // Listener wiring: a long press on the avatar inserts a mention; a click on the avatar
            // or the row opens the user card; a long press on the nickname or the row opens the
            // share dialog. The nickname click was set earlier to reportUserClick.
            avatarView.setOnLongClickListener((view) -> onMentionLongClick(message, view));

            View.OnClickListener clickListener = (view) -> onMessageClick(message, view);

            View.OnLongClickListener longClickListener = (view) -> onMessageLongClick(message, view);

            nickNameView.setOnLongClickListener(longClickListener);
            avatarView.setOnClickListener(clickListener);
            itemView.setOnClickListener(clickListener);
            itemView.setOnLongClickListener(longClickListener);

            if (!TextUtils.isEmpty(message.getLimits().getVipMedalUrl())) {
                vipMedalView.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(itemView.getContext(), message.getLimits().getVipMedalUrl(), vipMedalView);
            } else {
                vipMedalView.setVisibility(View.GONE);
            }

            // A font colour of 0 counts as unset, and white is used instead.
            if (message.getLimits().getFontColor() != 0)
                messageView.setTextColor(message.getLimits().getFontColor());
            else
                messageView.setTextColor(0xFFFFFFFF);

            //highlight the mention of the current user
            if (RoomState2.getInstance().getRoomUser() != null
                    && RoomState2.getInstance().getRoomUser().getUser() != null
                    && message.getMentionUidsList().contains(RoomState2.getInstance().getRoomUser().getUser().getUid())) {
                if (message.getMessage().contains("@" + RoomState2.getInstance().getRoomUser().getUser().getName())) {
                    // Pattern.quote makes split match the name literally, so a name containing
                    // characters such as '.' or '(' is not read as a regex.
                    String nick = Pattern.quote(RoomState2.getInstance().getRoomUser().getUser().getName());
                    // For "hi @Ann ok" and the name Ann, head is "hi " and tail is " ok". For "hi
                    // @Ann", the tail is empty. Splitting at most once keeps any later text in the tail.
                    String split[] = message.getMessage().split("@" + nick, 2);
                    if (split != null && split.length > 1) {
                        String head = split[0];
                        String tail = split[1];
                        SpannableStringBuilder textSpan = new SpannableStringBuilder(head);
                        // The highlighted piece is rebuilt from the raw name rather than the
                        // quoted pattern, so the text shown reads exactly as the name does.
                        SpannableStringBuilder searchedText = new SpannableStringBuilder("@" + RoomState2.getInstance().getRoomUser().getUser().getName());
                        searchedText.setSpan(new ForegroundColorSpan(0xFF4EE5FF), 0, searchedText.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textSpan.append(searchedText);
                        textSpan.append(tail);
                        messageView.setText(textSpan);
                    } else {
                        messageView.setText(message.getMessage());
                    }
                } else {
                    messageView.setText(message.getMessage());
                }
            } else {
                messageView.setText(message.getMessage());
            }
            // Turns off long-press on the text view itself so that the row's long-press listener
            // handles it.
            messageView.setLongClickable(false);

            // Screens denser than 320 dpi (above xhdpi) take getBubbleUrl and others take
            // getBubbleB2Url; for example, a 480 dpi device uses getBubbleUrl.
            String bubbleUrl = itemView.getContext().getResources().getDisplayMetrics().densityDpi > 320 ? message.getLimits().getBubbleUrl() : message.getLimits().getBubbleB2Url();
            CommonUtils.logDebug("BubbleDebug", "Limits : " + message.getLimits().toString());
            if (!TextUtils.isEmpty(bubbleUrl)) {

                CommonUtils.logDebug("BubbleDebug", "Bubble : " + bubbleUrl);
                // Bubble layout: horizontal insets of 14dp and 16dp, with the 13dp inset on both
                // top and bottom.
                messageView.setPadding(paddingStart, paddingTop, paddingEnd, paddingTop);
                // The default bubble resource is set first, so the row has a background while the
                // download runs and keeps it if the download fails.
                messageView.setBackgroundResource(app.resources2.ResourceIds.bubbleBackground);
                // The bubble URL becomes the message view's tag; each later step compares against
                // it so that results for an earlier bind are ignored.
                messageView.setTag(bubbleUrl);
                final String uri = bubbleUrl;
                ImageLoader.downloadFile(itemView.getContext(), bubbleUrl, new ResourceReadyListener<File>() {

                    @Override
                    public void onResourceReady(File resourceFile, Transition transition) {

                        // Decodes only if the view still carries this URL. Observable.defer delays
                        // decodeBubble until subscription, so the file read and the bitmap decode
                        // run on the io scheduler, and the result is delivered on the main thread.
                        if (getMessageView(ChatMessageViewHolder.this).getTag() != null && getMessageView(ChatMessageViewHolder.this).getTag().equals(uri)) {
                            //decode the downloaded bubble off the main thread
                            Observable<Drawable> resourceDrawable = Observable.defer(() -> decodeBubble(resourceFile))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread());
                            resourceDrawable.subscribe(d -> onBubbleDecoded(d), t -> onBubbleFailed(t));
                        }
                    }

                    // Runs on the main thread when opening or decoding the file throws. It checks
                    // the tag again, because the holder may have been rebound during decoding, and
                    // then restores the default bubble.
                    private void onBubbleFailed(Throwable t) {
                        if (!uri.equals(getMessageView(ChatMessageViewHolder.this).getTag())) return;
                        getMessageView(ChatMessageViewHolder.this).setBackgroundResource(app.resources2.ResourceIds.bubbleBackground);
                    }

                    // The tag is checked again after the thread hop. A null drawable, which can
                    // happen when BitmapFactory cannot decode the file, falls back to the default
                    // bubble.
                    private void onBubbleDecoded(Drawable d) {
                        if (!uri.equals(getMessageView(ChatMessageViewHolder.this).getTag())) return;
                        if (d != null)
                            getMessageView(ChatMessageViewHolder.this).setBackground(d);
                        else
                            getMessageView(ChatMessageViewHolder.this).setBackgroundResource(app.resources2.ResourceIds.bubbleBackground);
                    }

                    // Reads the downloaded file into a Bitmap and wraps it as a Drawable using the
                    // application context. A FileInputStream failure surfaces as an error and
                    // reaches onBubbleFailed.
                    private ObservableSource<Drawable> decodeBubble(File file) throws IOException {

                        FileInputStream fis = new FileInputStream(file);
                        Bitmap bmp = BitmapFactory.decodeStream(fis);
                        Drawable drawable = ImageLoader.bitmapToDrawable(bmp, LiveVoiceApplication.getInstance());
                        fis.close();
                        return Observable.just(drawable);
                    }
                });
            } else {
                // Without a bubble URL, the tag is set to a fixed marker, so any bubble download
                // still pending from an earlier bind fails its URL check. The inset is 14dp on all
                // four sides.
                messageView.setTag("NormalItem");
                messageView.setPadding(paddingStart, paddingStart, paddingStart, paddingStart);
                messageView.setBackgroundResource(app.resources2.ResourceIds.bubbleBackground);
            }
        } catch (Exception ex) {
            // Exceptions are only printed, so a malformed message leaves the row partly bound
            // instead of crashing the list.
            ex.printStackTrace();
        }
    }


    /**
     * Adapter entry point: casts the card data to RmMessage outside bindMessage's try block, so
     * data of any other type throws a ClassCastException back to the caller.
     */
    @Override
    public void bindItem(BaseCardAdapter adapter, Object cardData, int groupPosition, int position, String[] params) {
        bindMessage(adapter, (RmMessage) cardData, groupPosition, position, params);
    }
}
