/*
 * Binds one followed or recommended user into a card row and handles the two taps on it. bindUser
 * fills avatar, name and bio, stamps exposure data on the FollowUser, sets the row's margins and
 * installs two click listeners. Tapping the row sends the type 13 analytics and AI reports, stores
 * the user's session id in RoomState2 and enters the user's current room; tapping the follow
 * button sends the follow request, sends the type 14 reports and hides the button. Each report
 * method builds a fresh map or AIDataHelper per call, so no report state is shared between rows.
 */
package app.feed.follow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilelor.livevoice.model.liveroom.followlist.FollowListApiImpl;
import com.prilelor.livevoice.model.liveroom.followlist.FollowUser;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.view.common.CharmItemView;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.RoomState2;
import com.prilelor.livevoice.utils.ChatUtils2;
import com.prilelor.livevoice.utils.DensityUtils;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.aireport.AIDataHelper;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

import app.analytics.AppEventLogger;

public class FollowUserCharmViewHolder extends BaseCardItemViewHolder {

    private ImageView avatarView;
    private TextView nameView;
    private View backgroundView;
    private TextView bioView;
    private View buttonBackground;
    private TextView charmView;
    private CharmItemView charmItemView;
    private TextView followButton;

    public FollowUserCharmViewHolder(View itemView, List charmList) {
        super(itemView);
        avatarView = itemView.findViewById(ResourceIds2.avatarImage);
        backgroundView = itemView.findViewById(ResourceIds2.backgroundView);
        nameView = itemView.findViewById(ResourceIds2.nameText);
        charmView = itemView.findViewById(ResourceIds2.charmText);
        bioView = itemView.findViewById(ResourceIds2.bioText);
        buttonBackground = itemView.findViewById(ResourceIds2.buttonBackground);
        followButton = itemView.findViewById(ResourceIds2.followButton);
        charmItemView = itemView.findViewById(ResourceIds2.charmItemView);
    }

    @Override
    public void bindItem(BaseCardAdapter adapter, Object extraData, int id, int position,String... extra) {
        bindUser(adapter, (FollowUser) extraData, id, position,extra);
    }

    public void bindUser(BaseCardAdapter adapter, FollowUser user, int id, int position,String... extra) {

        if (user != null) {
            // exposurePos takes the id argument, not the adapter position, and exposureTime takes
            // the bind time in milliseconds; both are rewritten each time the same user is bound
            // again.
            user.exposurePos = id;
            user.exposureTime = System.currentTimeMillis();
            Context context = itemView.getContext();
            ImageLoader.loadKeyedUrl(context, user.getAvatar(), avatarView);
            nameView.setText(user.getName());
            if (user.getCharmId() > 0) {
                charmView.setVisibility(View.GONE);
                charmItemView.setVisibility(View.VISIBLE);
                charmItemView.bindValues("" + String.format(Locale.US, itemView.getContext().getString(ResourceIds3.roomIdFormat), "" + user.getCurrentRoomId()),user.getCurrentRoomId(), user.getCharmId(),user.newSvip != null ? user.newSvip.svipCharmId:"");
            } else {
                charmView.setVisibility(View.VISIBLE);
                charmItemView.setVisibility(View.GONE);
            }
            // Charm info is always hidden in the end
            charmItemView.setVisibility(View.GONE);
            charmView.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(user.getBio())) {
                bioView.setText(user.getBio());
            } else {
                bioView.setText("");
            }
            // The item was inflated without a parent, so its layout params are set here: full
            // width, wrapped height, 8dp margins on the left, top and right, and none at the
            // bottom.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(DensityUtils.dpToPx(context, 8),
                    DensityUtils.dpToPx(context, 8), DensityUtils.dpToPx(context, 8), 0);
            buttonBackground.setBackgroundResource(ResourceIds.followCardBackground);
            itemView.setLayoutParams(layoutParams);
            // requestLayout makes the new margins take effect on recycled rows that were already
            // laid out.
            itemView.requestLayout();
            // The lambda captures this bind's user, position and extra, so each rebind replaces
            // them with the current row's values; a null user leaves the previous listeners in
            // place.
            itemView.setOnClickListener(view -> onFollowClick(user, position,extra, context, view));
            /**关注按钮**/
            if (!user.isFollowed()) {
                followButton.setVisibility(View.VISIBLE);
            }else
                followButton.setVisibility(View.GONE);


            followButton.setOnClickListener(view -> followUser(context,user,position,view));
        }
    }

    private static void printError(Throwable throwable) {
        throwable.printStackTrace();
    }

    private static void handleFollowResponse(BasicResponse response) {

    }

    /**
     * Both reports are sent before the room is entered, and the session id is stored in RoomState2
     * before enterRoomNoOpen is called.
     */
    private void onFollowClick(FollowUser user,int position,String[] extra,Context context, View view) {
        reportAnalyticsEvent(user,true);
        reportAiEvent(user,position,true);

        RoomState2.getInstance().setSessionId(user.getSessionId());
        // A non-empty second extra becomes a prefix of the source tag: extra {"x", "home"} gives
        // "home_live_square_me_follow_recommend"; a null extra, a one-element extra or an empty
        // second element uses the bare tag.
        if(extra != null && extra.length > 1 && !TextUtils.isEmpty(extra[1])){
            ChatUtils2.enterRoomNoOpen(context, user.getCurrentRoomId(), extra[1] + "_live_square_me_follow_recommend");
        }else
            ChatUtils2.enterRoomNoOpen(context, user.getCurrentRoomId(),"live_square_me_follow_recommend");
    }

    private void followUser(Context context,FollowUser user,int position,View view){
        // The response goes to handleFollowResponse and errors go to printError; the lines below
        // do not depend on either outcome.
        FollowListApiImpl.get().requestFollow(context, user.getUid())
                .subscribe(
                        followResponse ->  handleFollowResponse(followResponse),
                        error -> printError(error));
        reportFollowAiEvent(user);
        reportFollowPosition(user,position);
        // The local model is marked followed and the button hidden whatever the request's outcome,
        // so a later rebind of this user keeps the button hidden.
        user.setFollowed(true);
        followButton.setVisibility(View.GONE);
    }



    /**
     * Logs a flat analytics event; isRecommend true gives event type "13" and false gives "2", and
     * the only call here passes true.
     */
    private void reportAnalyticsEvent(FollowUser user, boolean isRecommend){
        HashMap roomParams = new HashMap();
        roomParams.put("roomId", user.getCurrentRoomId());
        roomParams.put("sessionId", user.getSessionId());
        roomParams.put("playPostFromListType", "" + user.getListType());
        roomParams.put("postUid", user.getUid());
        roomParams.put("uid", GeneralPreference.getUserId());
        if (isRecommend) {
            roomParams.put("eventType", "13");
        } else {
            roomParams.put("eventType", "2");
        }
        AppEventLogger.logEventWithParams("fm_event_ai_report", roomParams);
    }

    /**
     * Same parameters as reportAnalyticsEvent but with the fixed event type "14", sent when the
     * follow button is tapped.
     */
    private void reportFollowAiEvent(FollowUser user){
        HashMap roomParams = new HashMap();
        roomParams.put("roomId", user.getCurrentRoomId());
        roomParams.put("sessionId", user.getSessionId());
        roomParams.put("playPostFromListType", "" + user.getListType());
        roomParams.put("postUid", user.getUid());
        roomParams.put("uid", GeneralPreference.getUserId());
        roomParams.put("eventType", "14");
        AppEventLogger.logEventWithParams("fm_event_ai_report", roomParams);
    }



    /**
     * Builds an AI report for a row tap: the helper's data carries list type, session, user ids
     * and event type, and a one-item list holding room id, session id and the position as a string
     * is stored under the event-type key, so a tap at position 3 gives "13" mapped to a list with
     * position "3".
     */
    private void reportAiEvent(FollowUser user, int pos,boolean isRecommend) {
        AIDataHelper aiDataHelper = new AIDataHelper();
        aiDataHelper.data.playPostFromListType = user.getListType();
        aiDataHelper.data.sessionId = user.getSessionId();
        aiDataHelper.data.postUid = user.getUid();
        aiDataHelper.data.uid = GeneralPreference.getUserId();
        try {
            // A null or non-numeric room id throws here; the exception is printed and postId keeps
            // the helper's own value.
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
        if (isRecommend) {
            aiDataHelper.data.eventType = 13;
            aiDataHelper.clearExtractMap();
            aiDataHelper.setList("13", roomList);
        } else {
            aiDataHelper.data.eventType = 2;
            aiDataHelper.clearExtractMap();
            aiDataHelper.setList("2", roomList);
        }
        String aiReportJsonStr = aiDataHelper.getJsonStr();
        UsageApiImpl.get().aiReport(itemView.getContext(), aiReportJsonStr);
    }

    /**
     * Same report shape as reportAiEvent with event type 14, sent after a follow tap; uid is set
     * after the postId parse here, which does not change the result.
     */
    private void reportFollowPosition(FollowUser user, int pos) {
        AIDataHelper aiDataHelper = new AIDataHelper();
        aiDataHelper.data.playPostFromListType = user.getListType();
        aiDataHelper.data.sessionId = user.getSessionId();
        aiDataHelper.data.postUid = user.getUid();
        try {
            aiDataHelper.data.postId = Long.parseLong(user.getCurrentRoomId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        aiDataHelper.data.uid = GeneralPreference.getUserId();
        HashMap roomParams = new HashMap();
        roomParams.put("roomId", user.getCurrentRoomId());
        roomParams.put("sessionId", user.getSessionId());
        roomParams.put("position", "" + pos);
        List roomList = new ArrayList();
        roomList.add(roomParams);
        aiDataHelper.data.eventType = 14;
        aiDataHelper.clearExtractMap();
        aiDataHelper.setList("14", roomList);
        String aiReportJsonStr = aiDataHelper.getJsonStr();
        UsageApiImpl.get().aiReport(itemView.getContext(), aiReportJsonStr);
    }
}
