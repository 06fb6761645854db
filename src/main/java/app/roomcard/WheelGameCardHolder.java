/*
 * Binds a single-poster wheel-game card from a RoomInfo and reacts to taps. bindItem casts the
 * item and passes it to bindRoom, which stamps the exposure position and time, loads the poster
 * and sets a click listener. A tap sends a position-bearing JSON AI report through UsageApiImpl
 * and a flat map through AppEventLogger, both as event type 13, and then starts ActivityWheelGame.
 */
package app.roomcard;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.prilelor.livevoice.model.liveroom.roominfo.RoomInfo;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.activity.ActivityWheelGame;
import com.prilelor.livevoice.ui.base.view.LoadMoreRecyclerView;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.aireport.AIDataHelper;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.resources2.ResourceIds2;

import app.analytics.AppEventLogger;

public class WheelGameCardHolder extends BaseCardItemViewHolder {

    private ImageView posterImage;
    private LoadMoreRecyclerView recyclerView;
    /**
     * Stored from the constructor but not read by any code here.
     */
    private String pageSource;

    public WheelGameCardHolder(LoadMoreRecyclerView recyclerView, View itemView, String pageSource) {
        super(itemView);
        this.recyclerView = recyclerView;
        this.pageSource = pageSource;
        posterImage = itemView.findViewById(ResourceIds2.wheelGamePoster);
    }

    @Override
    public void bindItem(BaseCardAdapter adapter, Object item, int pos, int offset, String[] args) {
        RoomInfo roomInfo = (RoomInfo) item;
        bindRoom(adapter, roomInfo, pos, offset, args);
    }

    /**
     * Both reports run before the wheel screen starts; the host context must be an Activity
     * because ActivityWheelGame.start takes one.
     */
    private void onItemClick(RoomInfo info, int pos, View v) {
        reportAiEventWithPosition(info, pos, true);
        reportAiEvent(info, true);
        ActivityWheelGame.start((Activity) itemView.getContext(), 3, 1);
    }

    /**
     * Unlike the live-room card's flat map, this one carries no game mode; exposeOrClick true
     * writes "13", false writes "2".
     */
    private void reportAiEvent(RoomInfo item, boolean exposeOrClick) {
        HashMap<String, Object> extractMap = new HashMap<>();
        extractMap.put("roomId", item.getId());
        extractMap.put("sessionId", item.getSessionId());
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
     * Builds the JSON report without a postId and without game mode, sending only room id, session
     * id and list position in the extract list.
     */
    private void reportAiEventWithPosition(RoomInfo item, int position, boolean exposeOrClick) {
        AIDataHelper aiDataHelper = new AIDataHelper();
        aiDataHelper.data.playPostFromListType = item.getListType();
        aiDataHelper.data.sessionId = item.getSessionId();
        aiDataHelper.data.postUid = item.getId();
        aiDataHelper.data.uid = GeneralPreference.getUserId();

        HashMap<String, Object> extractMap = new HashMap<>();
        extractMap.put("roomId", item.getId());
        extractMap.put("sessionId", item.getSessionId());
        extractMap.put("position", position + "");
        List extractList = new ArrayList<HashMap<String, Object>>();
        extractList.add(extractMap);
        if (exposeOrClick) {
            aiDataHelper.data.eventType = 13;
            // The extract map is cleared before the list is set so the payload holds only this
            // event's entry.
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
     * A null info leaves the poster and listener from the previous binding in place.
     */
    public void bindRoom(BaseCardAdapter adapter, RoomInfo info, int pos, int offset, String... args) {
        if (info == null) {
            return;
        }
        info.exposurePos = pos;
        info.exposureTime = System.currentTimeMillis();

        CommonUtils.logDebug("BannerDebug", "BindItem");
        ImageLoader.loadRoundedUrlFit(itemView.getContext(), info.getPosterUrl(), posterImage, 4);

        // The listener captures the bind-time position, which is the position sent in the AI
        // report when the card is tapped.
        itemView.setOnClickListener(v -> onItemClick(info, pos, v));
    }
}
