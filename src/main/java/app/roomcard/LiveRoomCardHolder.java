/*
 * Binds one RoomInfo to a room-list card and handles taps on it. The adapter calls bindItem, which
 * casts the item and passes it to bindRoom; that method fills text, badges, images and layout
 * margins, and installs the click listener. A tap reports the same click through two analytics
 * channels, stores the session id in the RoomState2 singleton, and then either enters the room or
 * starts the login screen. The boundInfo field records the most recently bound room, so
 * asynchronous image callbacks from an earlier binding can tell they are stale.
 */
package app.roomcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.prilelor.livevoice.model.liveroom.roominfo.RoomInfo;
import com.prilelor.livevoice.model.liveroom.roominfo.RoomInfoExtraKt;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.activity.ActivityRoomList;
import com.prilelor.livevoice.ui.base.view.LoadMoreRecyclerView;
import com.prilelor.livevoice.ui.fragment.LiveSquareFragment;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.FormatUtils;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.RoomState2;
import com.prilelor.livevoice.utils.ScreenMetrics;
import com.prilelor.livevoice.utils.aireport.AIDataHelper;
import com.prilelor.uikit.util.TextViewUtils;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;

import app.analytics.AppEventLogger;

/**
 * Every view field is looked up once in the constructor and reused on each rebind, so bindRoom
 * must set every view's visibility explicitly, or state from a previous room would carry over.
 */
public class LiveRoomCardHolder extends BaseCardItemViewHolder {
    private ImageView posterImage;
    private TextView announcementText;
    private TextView onlineCountText;
    private TextView nameText;
    private View itemFrame;
    private ImageView borderImage;
    private ImageView roleBadge;
    private TextView algorithmText;
    private LottieAnimationView animationView;
    private View indicatorView;
    private TextView lastReviewUserText;
    private TextView lastReviewTimeText;
    private View reviewContainer;
    private ImageView socialIconImage;
    private ImageView countryFlagImage;
    private ImageView roomTypeBadge;
    private final ImageView levelBadgeImage;
    private View socialPlaceholderView;
    private View official_icon;
    private View backgroundView;
    private LoadMoreRecyclerView recyclerView;
    /**
     * Compared against "3" on each click to decide whether the indicator click/no-click event is
     * reported.
     */
    private String indicatorType;
    private TextView tagText;
    /**
     * The room last passed to bindRoom; image callbacks compare their captured room to it and drop
     * their result when the holder has since been rebound.
     */
    private RoomInfo boundInfo;

    public LiveRoomCardHolder(LoadMoreRecyclerView recyclerView, View itemView, String indicatorType) {
        super(itemView);
        this.recyclerView = recyclerView;
        posterImage = itemView.findViewById(ResourceIds2.posterImage);
        announcementText = itemView.findViewById(ResourceIds2.announcementText);
        onlineCountText = itemView.findViewById(ResourceIds2.onlineCountText);
        nameText = itemView.findViewById(ResourceIds2.nameText);
        itemFrame = itemView.findViewById(ResourceIds2.itemFrame);
        borderImage = itemView.findViewById(ResourceIds2.borderImage);
        roleBadge = itemView.findViewById(ResourceIds2.roleBadge);
        algorithmText = itemView.findViewById(ResourceIds2.algorithmText);
        animationView = itemView.findViewById(ResourceIds2.animationView);
        indicatorView = itemView.findViewById(ResourceIds2.indicatorView);
        lastReviewUserText = itemView.findViewById(ResourceIds2.lastReviewUserText);
        lastReviewTimeText = itemView.findViewById(ResourceIds2.lastReviewTimeText);
        reviewContainer = itemView.findViewById(ResourceIds2.reviewContainer);
        socialIconImage = itemView.findViewById(ResourceIds2.socialIconImage);
        countryFlagImage = itemView.findViewById(ResourceIds2.countryFlagImage);
        roomTypeBadge = itemView.findViewById(ResourceIds2.roomTypeBadge);
        this.indicatorType = indicatorType;
        tagText = itemView.findViewById(ResourceIds2.tagText);
        official_icon = itemView.findViewById(ResourceIds2.official_icon);
        socialPlaceholderView = itemView.findViewById(ResourceIds2.socialPlaceholderView);
        backgroundView = itemView.findViewById(ResourceIds2.backgroundView);
        levelBadgeImage = itemView.findViewById(ResourceIds2.levelBadgeImage);
    }

    @Override
    public void bindItem(BaseCardAdapter adapter, Object item, int pos, int offset, String[] args) {
        // The cast assumes the adapter only hands RoomInfo items to this holder type.
        RoomInfo roomInfo = (RoomInfo) item;
        bindRoom(adapter, roomInfo, pos, offset, args);
    }

    /**
     * The info, position and args are the values captured when bindRoom installed the listener,
     * not re-read at tap time.
     */
    private void onItemClick(RoomInfo info, int position, String[] args, View v) {
        // Repeated taps inside CommonUtils' rapid-click window are dropped before any event is
        // reported or navigation starts.
        if (CommonUtils.isRapidClick()) {
            return;
        }

        int itemPosition = position;

        // Both reports pass true, so a tap is logged with event type 13 in the flat logger map and
        // in the AI JSON payload.
        reportUsageEvent(info, true);

        reportAiEvent(info, itemPosition, true);

        // Stored before entering the room so the shared room state carries this card's session id.
        RoomState2.getInstance().setSessionId(info.getSessionId());

        // Users who are logged in, or for whom the enabled preference is set, enter the room
        // directly; everyone else is sent to the login action.
        if (GeneralPreference.isLogined() || GeneralPreference.isEnabled()) {
            // With a non-empty first arg the usage tag is prefixed, e.g. args[0] "home" and usage
            // "hot" give "home_hot"; otherwise the plain usage is sent.
            if (args != null && args.length > 0 && !TextUtils.isEmpty(args[0])) {
                RoomCommandHelper.enterRoomNoOpen(itemView.getContext(), info.getId(), args[0] + "_" + info.usage);
            } else {
                RoomCommandHelper.enterRoomNoOpen(v.getContext(), info.getId(), info.usage);
            }
        } else {
            // The room id is kept in a static field on LiveSquareFragment before login starts, so
            // the chosen room is still available after the login result returns.
            LiveSquareFragment.roomListUrl = info.getId();
            Intent intent = new Intent("com.pelvefen.masti.internal.action.LiveLogin");
            // The login screen is started for a result, so the card's context must be an Activity;
            // only the "from" extra differs between the room-list page and other hosts.
            Activity activity = (Activity) v.getContext();
            if (activity instanceof ActivityRoomList) {
                intent.putExtra("from", "room_list_main_page");
                activity.startActivityForResult(intent, 311);
            } else {
                intent.putExtra("from", "tabs_live_click");
                activity.startActivityForResult(intent, 311);
            }
        }

        // The animation and indicator views are hidden after a tap; bindRoom hides them again on
        // every bind.
        animationView.setVisibility(View.GONE);
        indicatorView.setVisibility(View.GONE);

        // Only holders created with indicator type "3" report this, and a click counts as on the
        // indicator only when the indicator-dialog preference is set and the card is at position
        // 1.
        if (indicatorType.equals("3")) {
            if (GeneralPreference.isPopLiveRoomIndicatorDialog() && position == 1) {
                UsageApiImpl.get().report(itemView.getContext(), "event_live_room_indicator", "click_indicator");
            } else {
                UsageApiImpl.get().report(itemView.getContext(), "event_live_room_indicator", "click_not_indicator");
            }
        }
    }

    /**
     * Builds an AI report for one room and sends it as JSON through UsageApiImpl; exposeOrClick
     * true gives event type 13 and false gives 2, and the same code is used as the list key.
     */
    private void reportAiEvent(RoomInfo item, int position, boolean exposeOrClick) {
        AIDataHelper aiDataHelper = new AIDataHelper();
        aiDataHelper.data.playPostFromListType = item.getListType();
        aiDataHelper.data.sessionId = item.getSessionId();
        aiDataHelper.data.postUid = item.getId();
        aiDataHelper.data.uid = GeneralPreference.getUserId();
        // A numeric id such as "1234" becomes postId 1234; a non-numeric id throws, the trace is
        // printed and postId keeps whatever AIDataHelper set by default.
        try {
            aiDataHelper.data.postId = Long.parseLong(item.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The single map placed in the list carries room, session, game mode and the list position
        // as strings.
        HashMap<String, Object> extractMap = new HashMap<>();
        extractMap.put("roomId", item.getId());
        extractMap.put("sessionId", item.getSessionId());
        extractMap.put("gameMode", item.getRoomGameMode() + "");
        extractMap.put("position", position + "");
        List extractList = new ArrayList<HashMap<String, Object>>();
        extractList.add(extractMap);
        if (exposeOrClick) {
            aiDataHelper.data.eventType = 13;
            // The extract map is cleared before setList so only this event's list is sent.
            aiDataHelper.clearExtractMap();
            aiDataHelper.setList("13", extractList);
        } else {
            aiDataHelper.data.eventType = 2;
            aiDataHelper.clearExtractMap();
            aiDataHelper.setList("2", extractList);
        }
        UsageApiImpl.get().aiReport(itemView.getContext(), aiDataHelper.getJsonStr());
    }

    /**
     * Sends the same room fields as a flat string map through AppEventLogger under a fixed event
     * name, alongside the JSON report.
     */
    private void reportUsageEvent(RoomInfo item, boolean exposeOrClick) {
        HashMap<String, Object> extractMap = new HashMap<>();
        extractMap.put("roomId", item.getId());
        extractMap.put("sessionId", item.getSessionId());
        extractMap.put("gameMode", item.getRoomGameMode() + "");
        extractMap.put("playPostFromListType", item.getListType() + "");
        extractMap.put("postUid", item.getId());
        extractMap.put("uid", GeneralPreference.getUserId());
        if (exposeOrClick) {
            extractMap.put("eventType", "13");  // click
        } else {
            extractMap.put("eventType", "2");
        }
        AppEventLogger.logEventWithParams("fm_event_ai_report", extractMap);
    }

    /**
     * Returns without touching any view when info is null, so the card keeps whatever the previous
     * binding showed.
     */
    public void bindRoom(BaseCardAdapter adapter, RoomInfo info, int position, int offset, String... args) {
        if (info == null) {
            return;
        }

        // Records on the model the position and wall-clock time at which the card was bound.
        info.exposurePos = position;
        info.exposureTime = System.currentTimeMillis();
        // Set before any image request starts, so the callbacks below compare against this
        // binding.
        boundInfo = info;

        animationView.setVisibility(View.GONE);
        indicatorView.setVisibility(View.GONE);

        Context context = itemView.getContext();

        if (!TextUtils.isEmpty(info.getAnnouncementContent())) {
            announcementText.setVisibility(View.VISIBLE);
            announcementText.setText(info.getAnnouncementContent());
        } else {
            announcementText.setVisibility(View.GONE);
        }

        if (info.isShowOfficialIcon()) {
            official_icon.setVisibility(View.VISIBLE);
        } else {
            official_icon.setVisibility(View.GONE);
        }

        // The tag stays hidden until its background image loads; the text and background are set
        // together in the callback, and only if this room is still bound.
        if (info.getRoomMode() != null && !TextUtils.isEmpty(info.getRoomMode().getTagBgUrl())) {
            tagText.setVisibility(View.GONE);
            ImageLoader.loadKeyedUrlCallback(context, info.getRoomMode().getTagBgUrl(), new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    if (boundInfo != info) {
                        return;
                    }
                    tagText.setVisibility(View.VISIBLE);
                    tagText.setText(info.getRoomMode().getTag());
                    tagText.setBackground(resource);
                }
            });
        } else {
            tagText.setVisibility(View.GONE);
        }

        if (info.roomType == 1) {
            roomTypeBadge.setVisibility(View.VISIBLE);
        } else {
            roomTypeBadge.setVisibility(View.GONE);
        }

        // The review rows appear only while the shared RoomState2 loading flag is true and the
        // room has a last reviewer name.
        if (RoomState2.getInstance().getLoading()) {
            if (!TextUtils.isEmpty(info.getLastReviewUser())) {
                lastReviewUserText.setText("Last Check : " + info.getLastReviewUser());
                lastReviewTimeText.setText("Last Time : " + FormatUtils.formatRelativeTime(info.getLastReviewTime()));
                // Uses an absolute difference, so times in the future also count; more than
                // 1,800,000 ms (30 minutes) from now selects the first color for both rows,
                // otherwise the second color.
                if (Math.abs(System.currentTimeMillis() - info.getLastReviewTime()) > 30 * 60 * 1000) {
                    lastReviewUserText.setTextColor(0xFFB0171F);
                    lastReviewTimeText.setTextColor(0xFFB0171F);
                } else {
                    lastReviewUserText.setTextColor(0xFF308014);
                    lastReviewTimeText.setTextColor(0xFF308014);
                }
                reviewContainer.setVisibility(View.VISIBLE);
            } else {
                reviewContainer.setVisibility(View.GONE);
            }
        } else {
            reviewContainer.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(info.countryUrl)) {
            countryFlagImage.setVisibility(View.GONE);
        } else {
            countryFlagImage.setVisibility(View.VISIBLE);
            ImageLoader.loadKeyedUrl(context, info.countryUrl, countryFlagImage);
        }

        if (RoomInfoExtraKt.isShowLevelBadge(info)){
            levelBadgeImage.setVisibility(View.VISIBLE);
            ImageLoader.loadKeyedUrl(context, info.roomLevelMedal, levelBadgeImage);
        }else {
            levelBadgeImage.setVisibility(View.GONE);
        }

        // The count is shown through FormatUtils' compact long formatting.
        onlineCountText.setText(FormatUtils.formatCompactLong(info.getOnlineUserCount()));

        TextViewUtils.setCustomText(nameText, info.getName());
        if (TextUtils.isEmpty(info.algorithm)) {
            algorithmText.setVisibility(View.GONE);
        } else {
            algorithmText.setVisibility(View.VISIBLE);
            algorithmText.setText(info.algorithm);
        }

        // Exactly one of the social icon and its placeholder is visible, which keeps the row's
        // layout stable whether or not an icon URL exists.
        if (!TextUtils.isEmpty(info.socialIcon)) {
            socialIconImage.setVisibility(View.VISIBLE);
            socialPlaceholderView.setVisibility(View.GONE);
            ImageLoader.loadKeyedUrl(context, info.socialIcon, socialIconImage);
        } else {
            socialIconImage.setVisibility(View.GONE);
            socialPlaceholderView.setVisibility(View.VISIBLE);
        }

        // The poster is always requested with a corner value of 8, whatever the room data says.
        ImageLoader.loadRoundedUrlFit(context, info.getPosterUrl(), posterImage, 8);

        if (!TextUtils.isEmpty(info.roomListBorderUrl)) {
            borderImage.setVisibility(View.VISIBLE);
            ImageLoader.loadKeyedUrl(itemView.getContext(), info.roomListBorderUrl, borderImage);
        } else {
            // The drawable is cleared as well as hidden, so a recycled card does not keep a
            // previous room's border image.
            borderImage.setImageDrawable(null);
            borderImage.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(info.getItemBgUrl())) {
            // The old background is removed at once and the new one is applied only when it loads
            // and this room is still bound.
            backgroundView.setBackground(null);
            ImageLoader.loadKeyedUrlCallback(itemView.getContext(), info.getItemBgUrl(), new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable drawable, Transition<? super Drawable> imageTransition) {
                    if (boundInfo != info) {
                        return;
                    }
                    backgroundView.setBackground(drawable);
                }
            });
        } else {
            backgroundView.setBackground(null);
        }

        // Hidden first, then shown only when the first role is non-empty and CommonUtils maps it
        // to a resource other than -1; later roles are ignored.
        roleBadge.setVisibility(View.GONE);
        // Role
        if (info.getRoles() != null && info.getRoles().length > 0) {
            String role = info.getRoles()[0];
            if (!TextUtils.isEmpty(role)
                    && CommonUtils.getRoleRes(role) != -1) {
                roleBadge.setVisibility(View.VISIBLE);
                roleBadge.setBackgroundResource(CommonUtils.getRoleRes(role));
            }
        }

        // A new listener replaces the old one on every bind, so taps always use this binding's
        // room, position and args.
        itemView.setOnClickListener((v) -> onItemClick(info, position, args, v));

        // Fresh layout params are built on every bind: full width, wrapped height, 8 dp margins on
        // the left, top and right, and none at the bottom.
        ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(ScreenMetrics.dpToPx(context, 8.0F), ScreenMetrics.dpToPx(context, 8.0F), ScreenMetrics.dpToPx(context, 8.0F), 0);

        itemFrame.setBackgroundResource(ResourceIds.itemFrameBackground);
        itemView.setLayoutParams(lp);
        itemView.requestLayout();
    }
}
