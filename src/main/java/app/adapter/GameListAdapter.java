/*
 * Lists game rooms in a two-column grid, loads each game icon as either an SVGA animation or a
 * plain image, and reports exposures and clicks to two analytics sinks. setGames replaces the
 * single items list and addGames appends to it. Binding sizes the cover, fills the texts and
 * starts the icon load. Attaching a holder to the window loads the icon again and sends the
 * exposure report the first time that item is attached. Icon loads finish asynchronously, so both
 * load paths check isBoundTo before drawing. A click enters the room and sends the click report to
 * both sinks.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.bean.ItemGame;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.ScreenMetrics;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.SvgaLoader;
import com.prilelor.livevoice.utils.aireport.AIDataHelper;
import com.prilelor.uikit.svgaplayer.SVGADrawable;
import com.prilelor.uikit.svgaplayer.SVGADynamicEntity;
import com.prilelor.uikit.svgaplayer.SVGAImageView;
import com.prilelor.uikit.svgaplayer.SVGAVideoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.analytics.AppEventLogger;
import app.resources2.IdResources;
import app.resources2.ResourceIds2;

public class GameListAdapter extends RecyclerView.Adapter {
    private ArrayList<ItemGame> items = new ArrayList<>();

    public void setGames(List<ItemGame> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends without clearing the list, yet still redraws the whole list rather than only the new
     * range.
     */
    public void addGames(List<ItemGame> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void bindGame(GameViewHolder holder, int position) {
        ItemGame item = items.get(position);

        // Two square covers per row
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.coverImage.getLayoutParams();
        // The cover side is half of the screen width minus 30dp; with a width of 1080 and 30dp at
        // 90 px, each cover is 495 square. The cast requires the cover's parent layout to be a
        // RelativeLayout. Unlike the family list, this runs on every bind and calls
        // setLayoutParams so the new size is applied.
        int width = (ScreenMetrics.getCachedWidth(holder.itemView.getContext()) - ScreenMetrics.dpToPx(holder.itemView.getContext(), 30.0F)) / 2;
        lp.width = lp.height = width;
        holder.coverImage.setLayoutParams(lp);

        // For a null entry, all filling is skipped and the recycled holder keeps what it was last
        // bound to.
        if (item != null) {
            ImageLoader.loadRoundedUrlFit(holder.itemView.getContext(), item.posterUrl, holder.coverImage, 8);
            holder.nameText.setText(item.name);
            holder.gameNameText.setText(item.gameName);
            holder.onlineCountText.setText(String.valueOf(item.onlineUserCount));
            // SVGA URLs go through SvgaLoader and are drawn only after the asynchronous load
            // finishes; any other URL goes through ImageLoader straight into the same
            // SVGAImageView.
            if (CommonUtils.isSvgaUrl(item.gameIconUrl)) {
                SvgaLoader.loadSvgaFromUrl(holder.itemView.getContext(), item.gameIconUrl, new SvgaLoader.LoadListener() {
                    @Override
                    public void loadFinished(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
                        // If the holder was recycled or the item moved before the download
                        // finished, the result is dropped rather than animated over another game's
                        // row.
                        if (!isBoundTo(holder, item)) {
                            return;
                        }
                        holder.animView.setImageDrawable(new SVGADrawable(videoItem, dynamicItem));
                        holder.animView.startAnimation();
                    }

                    // On failure, the icon view keeps whatever it showed before.
                    @Override
                    public void loadFailed() {
                    }
                });
            } else {
                ImageLoader.loadKeyedUrl(holder.itemView.getContext(), item.gameIconUrl, holder.animView);
            }
            holder.itemView.setOnClickListener(v -> onGameClick(holder, item, v));
        }
    }

    /** Whether the holder still shows this item, so a late icon load may draw on it. */
    private boolean isBoundTo(GameViewHolder holder, ItemGame item) {
        // The item is compared by reference, so after setGames a different but equal item object
        // counts as not bound. The size check covers a list that shrank after the position was
        // assigned.
        int pos = holder.getAdapterPosition();
        return pos != RecyclerView.NO_POSITION && pos < items.size() && items.get(pos) == item;
    }

    private void onGameClick(GameViewHolder holder, ItemGame item, View v) {
        // The last argument is a fixed source tag for taps from this list.
        RoomCommandHelper.enterRoomNoOpen(holder.itemView.getContext(), item.roomId, "diamond_game");
        reportGameEvent(holder.itemView.getContext(), item, true);
        reportFmEvent(holder.itemView.getContext(), item, true);
    }

    /**
     * Builds an AIDataHelper payload from the list type, the session, the room id used as the post
     * uid and the signed-in user id. It adds a one-entry list holding room, session and game mode,
     * then sends the payload's JSON through UsageApiImpl. The game mode is gameId turned into text
     * by string concatenation.
     */
    private void reportGameEvent(Context context, ItemGame item, boolean isClick) {
        AIDataHelper helper = new AIDataHelper();
        helper.data.playPostFromListType = item.listType;
        helper.data.sessionId = item.sessionId;
        helper.data.postUid = item.roomId;
        helper.data.uid = GeneralPreference.getUserId();

        HashMap<String, String> videoMap = new HashMap<>();
        videoMap.put("roomId", item.roomId);
        videoMap.put("sessionId", item.sessionId);
        videoMap.put("gameMode", item.gameId + "");

        List<HashMap<String, String>> list = new ArrayList<>();
        list.add(videoMap);
        // 13 for a click, 2 for an exposure
        if (isClick) {
            helper.data.eventType = 13;
            helper.clearExtractMap();
            helper.setList("13", list);
        } else {
            helper.data.eventType = 2;
            helper.clearExtractMap();
            helper.setList("2", list);
        }
        UsageApiImpl.get().aiReport(context, helper.getJsonStr());
    }

    /**
     * Sends the same fields as reportGameEvent as flat string parameters under one event name,
     * with eventType as text, so records from the two sinks line up field by field.
     */
    private void reportFmEvent(Context context, ItemGame item, boolean isClick) {
        HashMap<String, String> map = new HashMap<>();
        map.put("roomId", item.roomId);
        map.put("sessionId", item.sessionId);
        map.put("gameMode", item.gameId + "");
        map.put("playPostFromListType", item.listType + "");
        map.put("postUid", item.roomId);
        map.put("uid", GeneralPreference.getUserId());
        if (isClick) {
            map.put("eventType", "13");
        } else {
            map.put("eventType", "2");
        }
        AppEventLogger.logEventWithParams("fm_event_ai_report", map);
    }

    @Override
    public GameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(IdResources.item_game, parent, false);
        return new GameViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The fields are public so that bindGame and attachGameIcon can reach them directly.
     */
    static
    class GameViewHolder extends RecyclerView.ViewHolder {

        public ImageView coverImage;
        public TextView nameText;
        public TextView gameNameText;
        public TextView onlineCountText;
        public SVGAImageView animView;

        public GameViewHolder(View itemView) {
            super(itemView);
            animView = itemView.findViewById(ResourceIds2.game_icon);
            coverImage = itemView.findViewById(ResourceIds2.image);
            onlineCountText = itemView.findViewById(ResourceIds2.online_count);
            nameText = itemView.findViewById(ResourceIds2.name);
            gameNameText = itemView.findViewById(ResourceIds2.game_name);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGame((GameViewHolder) holder, position);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Delegates to attachGameIcon, which makes the super call itself.
        attachGameIcon((GameViewHolder) holder);
    }

    /**
     * Runs each time a holder comes on screen, which can be more often than binding. A holder
     * scrolled off and back without a rebind gets its icon reloaded here and its SVGA animation
     * restarted.
     */
    public void attachGameIcon(GameViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // If the layout has no game_icon view, neither the exposure report nor the icon load
        // happens.
        if (holder.animView == null) {
            return;
        }
        int adapterPosition = holder.getAdapterPosition();
        // The position is NO_POSITION while the item is being removed or the data has changed and
        // not yet been laid out; nothing is reported in that state.
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return;
        }
        ItemGame item = items.get(adapterPosition);
        if (item == null) {
            return;
        }
        // Each item is reported as exposed only once
        if (!item.report) {
            // The flag is set before sending, and it lives on the item object itself. It therefore
            // survives rebinds and scrolling for as long as the same object stays in items.
            item.report = true;
            reportGameEvent(holder.itemView.getContext(), item, false);
            reportFmEvent(holder.itemView.getContext(), item, false);
        }
        if (CommonUtils.isSvgaUrl(item.gameIconUrl)) {
            SvgaLoader.loadSvgaFromUrl(holder.itemView.getContext(), item.gameIconUrl, new SvgaLoader.LoadListener() {
                @Override
                public void loadFinished(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
                    if (!isBoundTo(holder, item)) {
                        return;
                    }
                    holder.animView.setImageDrawable(new SVGADrawable(videoItem, dynamicItem));
                    holder.animView.startAnimation();
                }

                @Override
                public void loadFailed() {
                }
            });
        } else {
            ImageLoader.loadKeyedUrl(holder.itemView.getContext(), item.gameIconUrl, holder.animView);
        }
    }

}
