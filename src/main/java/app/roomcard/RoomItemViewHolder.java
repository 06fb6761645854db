/*
 * Binds a game room entry in the room list: it shows the rounded poster, stamps exposure data on
 * the RoomInfo and may send a display event, and on tap sends click analytics through two channels
 * before opening ActivityGame. reportEvent logs a flat parameter map through AppEventLogger, while
 * reportAiData builds an AIDataHelper payload sent through UsageApiImpl; both tag display as 2 and
 * click as 13.
 */
package app.roomcard;

import android.view.View;
import android.widget.ImageView;

import com.prilelor.livevoice.model.liveroom.roominfo.RoomInfo;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.activity.game.ActivityGame;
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

public class RoomItemViewHolder extends BaseCardItemViewHolder {
    private ImageView coverImage;
    /**
     * May be null, and then no display event is ever sent.
     */
    private LoadMoreRecyclerView recyclerView;

    public RoomItemViewHolder(LoadMoreRecyclerView recyclerView, View itemView) {
        super(itemView);
        this.recyclerView = recyclerView;
        coverImage = (ImageView) itemView.findViewById(ResourceIds2.ivPoster);
    }

    public void bindRoom(BaseCardAdapter adapter, RoomInfo data, final int exposurePos, int position, String... extras) {
        if (data != null) {
            // Records the exposure position and bind time on the RoomInfo object itself rather
            // than in the holder.
            data.exposurePos = exposurePos;
            data.exposureTime = System.currentTimeMillis();
            ImageLoader.loadRoundedUrlFit(itemView.getContext(), data.getPosterUrl(), coverImage, 8);
            // Reports display only when the position is at or past getMaxLastVisiblePosition(); if
            // that returns 10, binding position 7 sends nothing while 10 or 12 send the event.
            if (this.recyclerView != null && exposurePos >= this.recyclerView.getMaxLastVisiblePosition()) {
                reportEvent(data, false);
            }
            itemView.setOnClickListener((View v) -> {
                onGameClicked(data, exposurePos, v);
            });
        }
    }

    @Override
    public void bindItem(BaseCardAdapter baseCardAdapter, Object item, final int exposurePos, int position, String[] extras) {
        // A non-RoomInfo item throws ClassCastException; a null item passes the cast and bindRoom
        // then binds nothing.
        RoomInfo data = (RoomInfo) item;
        bindRoom(baseCardAdapter, data, exposurePos, position, extras);
    }

    private void onGameClicked(RoomInfo data, final int exposurePos, View view) {
        // Drops taps that CommonUtils judges too fast, so a quick double tap neither logs twice
        // nor starts the screen twice.
        if (CommonUtils.isRapidClick()) {
            return;
        }
        reportEvent(data, true);
        reportAiData(data, exposurePos, true);
        ActivityGame.start(itemView.getContext());
    }

    private void reportEvent(RoomInfo data, boolean isClick) {
        HashMap<String, String> params = new HashMap<>();
        // roomId and postUid both carry the room id; numeric fields become strings by
        // concatenation with an empty string.
        params.put("roomId", data.getId());
        params.put("sessionId", data.getSessionId());
        params.put("gameMode", data.getRoomGameMode() + "");
        params.put("playPostFromListType", data.getListType() + "");
        params.put("postUid", data.getId());
        params.put("uid", GeneralPreference.getUserId());
        if (isClick) {
            params.put("eventType", "13");
        } else params.put("eventType", "2");
        AppEventLogger.logEventWithParams("fm_event_ai_report", params);
    }

    private void reportAiData(RoomInfo data, int exposurePos, boolean isClick) {
        AIDataHelper helper = new AIDataHelper();
        helper.data.playPostFromListType = data.getListType();
        helper.data.sessionId = data.getSessionId();
        helper.data.postUid = data.getId();
        helper.data.uid = GeneralPreference.getUserId();
        HashMap<String, String> params = new HashMap<>();
        params.put("roomId", data.getId());
        params.put("sessionId", data.getSessionId());
        params.put("position", exposurePos + "");
        List<HashMap<String, String>> list = new ArrayList<>();
        list.add(params);
        if (isClick) {
            helper.data.eventType = 13;
            // The extract map is cleared before the one-entry list of room id, session id and
            // position is attached under the event type key.
            helper.clearExtractMap();
            helper.setList("13", list);
        } else {
            helper.data.eventType = 2;
            helper.clearExtractMap();
            helper.setList("2", list);
        }
        UsageApiImpl.get().aiReport(itemView.getContext(), helper.getJsonStr());
    }
}
