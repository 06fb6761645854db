/*
 * Binds a followed user into a plain card row that has no follow action. bindUser fills avatar,
 * name and bio, stamps exposure data, shows either the on-wheat or the off-wheat indicator
 * depending on isOnWheat, sets the row's margins and installs a row click listener. The click
 * sends the type 13 analytics and AI reports plus a usage click event, stores the session id in
 * RoomState2 and enters the user's current room.
 */
package app.feed.follow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilelor.livevoice.model.liveroom.followlist.FollowUser;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.RoomState2;
import com.prilelor.livevoice.utils.ChatUtils2;
import com.prilelor.livevoice.utils.DensityUtils;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.aireport.AIDataHelper;
import com.prilelor.uikit.util.TextViewUtils;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;

import app.analytics.AppEventLogger;

public class FollowUserViewHolder extends BaseCardItemViewHolder {

    private ImageView avatarView;
    private TextView nameView;
    private View backgroundView;
    private TextView bioView;
    private View onWheatView;
    private View buttonBackground;
    private View followButton;

    public FollowUserViewHolder(View itemView,List wheatList) {
        super(itemView);
        avatarView = itemView.findViewById(ResourceIds2.avatarImage);
        backgroundView = itemView.findViewById(ResourceIds2.backgroundView);
        nameView = itemView.findViewById(ResourceIds2.nameText);
        bioView = itemView.findViewById(ResourceIds2.bioText);
        buttonBackground = itemView.findViewById(ResourceIds2.buttonBackground);
        onWheatView = itemView.findViewById(ResourceIds2.onWheatView);
        // The field named followButton is bound to the offWheatView id; this class sets no click
        // listener on it and only toggles its visibility.
        followButton = itemView.findViewById(ResourceIds2.offWheatView);
    }

    @Override
    public void bindItem(BaseCardAdapter adapter, Object extraData, int id, int position, String... extra) {
        bindUser(adapter, (FollowUser) extraData, id, position, extra);
    }

    public void bindUser(BaseCardAdapter adapter,FollowUser user, int id, int position,String... extra) {
        if (user != null) {
            // The exposure position is the id argument and exposureTime is the bind time in
            // milliseconds; a rebind overwrites both.
            user.exposurePos = id;
            user.exposureTime = System.currentTimeMillis();
            Context context = itemView.getContext();
            ImageLoader.loadKeyedUrl(context, user.getAvatar(), avatarView);
            TextViewUtils.setCustomText(nameView, user.getName());
            if (!TextUtils.isEmpty(user.getBio())) {
                bioView.setText(user.getBio());
            } else {
                bioView.setText("");
            }
            // Exactly one of the two indicators is visible after each bind, so a recycled row
            // never shows both.
            if (user.isOnWheat()) {
                followButton.setVisibility(View.GONE);
                onWheatView.setVisibility(View.VISIBLE);
            } else {
                followButton.setVisibility(View.VISIBLE);
                onWheatView.setVisibility(View.GONE);
            }
            // Items are inflated without a parent, so the row sets its own params: full width,
            // wrapped height, 8dp left, top and right margins and no bottom margin; requestLayout
            // applies them to rows already laid out.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(DensityUtils.dpToPx(context, 8), DensityUtils.dpToPx(context, 8), DensityUtils.dpToPx(context, 8), 0);
            buttonBackground.setBackgroundResource(ResourceIds.followCardBackground);
            itemView.setLayoutParams(layoutParams);
            itemView.requestLayout();
            // The listener captures this bind's user, position and extra; a null user skips the
            // whole bind and leaves the previous views and listener in place.
            itemView.setOnClickListener(view -> onFollowClick(user, position, context,extra,view));
        }
    }

    private void onFollowClick(FollowUser user, int position, Context context,String[] extra,View view) {
        reportRecommendEvent(user,true);
        reportAiEventWithPosition(user, position, true);

        RoomState2.getInstance().setSessionId(user.getSessionId());
        // This holder also sends a usage click event, which the charm row does not send; the two
        // AI reports go out first.
        UsageApiImpl.get().report(context, "event_live_square_me_follow_click", "click");
        // A non-empty second extra prefixes the source tag, so extra {"x", "home"} gives
        // "home_live_square_me_follow"; otherwise the bare tag is used.
        if(extra != null && extra.length > 1 && !TextUtils.isEmpty(extra[1])){
            ChatUtils2.enterRoomNoOpen(context, user.getCurrentRoomId(), extra[1] + "_live_square_me_follow");
        }else
            ChatUtils2.enterRoomNoOpen(context, user.getCurrentRoomId(), "live_square_me_follow");


    }


    /**
     * isRecommend true gives event type "13" and false gives "2"; the only caller passes true.
     */
    private void reportRecommendEvent(FollowUser user,boolean isRecommend) {
        HashMap roomParams = new HashMap();
        roomParams.put("roomId", user.getCurrentRoomId());
        roomParams.put("sessionId", user.getSessionId());
        roomParams.put("playPostFromListType", "" + user.getListType());
        roomParams.put("postUid", user.getUid());
        roomParams.put("uid", GeneralPreference.getUserId());
        if(isRecommend){
            roomParams.put("eventType", "13");
        }else
            roomParams.put("eventType", "2");
        AppEventLogger.logEventWithParams("fm_event_ai_report", roomParams);
    }


    /**
     * Builds the AI report: the helper's data carries list type, session, user ids and event type,
     * and a single-entry list with room id, session id and the position as a string is stored
     * under the event-type key.
     */
    private void reportAiEventWithPosition(FollowUser user, int pos,boolean isRecommend) {
        AIDataHelper aiDataHelper = new AIDataHelper();
        aiDataHelper.data.playPostFromListType = user.getListType();
        aiDataHelper.data.sessionId = user.getSessionId();
        aiDataHelper.data.postUid = user.getUid();
        aiDataHelper.data.uid = GeneralPreference.getUserId();
        try {
            // A null or non-numeric room id is caught and printed, leaving postId at the helper's
            // own value.
            aiDataHelper.data.postId = Long.parseLong(user.getCurrentRoomId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap roomParams = new HashMap();
        roomParams.put("roomId", user.getCurrentRoomId());
        roomParams.put("sessionId", user.getSessionId());
        roomParams.put("position", "" + pos);
        List roomList = new ArrayList();
        roomList.add(roomParams);
        if(isRecommend) {
            aiDataHelper.data.eventType = 13;
            aiDataHelper.clearExtractMap();
            aiDataHelper.setList("13", roomList);
        }else{
            aiDataHelper.data.eventType = 2;
            aiDataHelper.clearExtractMap();
            aiDataHelper.setList("2", roomList);
        }
        String aiReportJsonStr = aiDataHelper.getJsonStr();
        UsageApiImpl.get().aiReport(itemView.getContext(), aiReportJsonStr);
    }

}
