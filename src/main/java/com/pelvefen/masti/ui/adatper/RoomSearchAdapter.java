/*
 * Searches rooms by keyword and shows the results as a two-column grid of room cells. search sends
 * the keyword through CommonSettingsApiImpl. A non-empty result replaces the whole list and
 * reports its size through SearchCallback, while an empty result or an error only reports failure
 * and leaves the previous results on screen. bindRoom sizes each cell from the screen width, marks
 * live rooms, shows charm details and opens the room on tap.
 */
package com.pelvefen.masti.ui.adatper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvefen.masti.R;
import com.prilelor.livevoice.model.liveroom.common.CommonSettingsApiImpl;
import com.prilelor.livevoice.model.liveroom.search.RoomSearch;
import com.prilelor.livevoice.ui.view.common.CharmItemView;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.ScreenMetrics;
import com.prilelor.uikit.util.TextViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RoomSearchAdapter extends RecyclerView.Adapter<RoomSearchAdapter.SearchViewHolder> {

    /**
     * May be null; every callback call is guarded.
     */
    private SearchCallback listener;

    /**
     * onLoadFinished gets the number of rooms in the new result; onLoadFailed covers both empty
     * results and errors.
     */
    public interface SearchCallback {
        void onLoadFinished(int size);
        void onLoadFailed();
    }

    public RoomSearchAdapter(SearchCallback listener) {
        this.listener = listener;
    }

    /**
     * Backing list for the grid; only a non-empty search result replaces it, and always as a
     * whole.
     */
    private List<RoomSearch> rooms = new ArrayList<>();

    @NonNull
    @Override
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.o000OO0O, parent, false);
        return new SearchViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchViewHolder holder, int position) {
        bindRoom(holder, position);
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder {

        ImageView cover;
        ImageView badge;
        TextView name;
        TextView onlineCount;
        TextView idText;
        View bottomBar;
        CharmItemView charmView;
        View liveFrame;

        public SearchViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.o00o0Oo0);
            name = itemView.findViewById(R.id.o0oOOOoo);
            onlineCount = itemView.findViewById(R.id.o000O0);
            idText = itemView.findViewById(R.id.o000o0OO);
            badge = itemView.findViewById(R.id.o0OoOOOO);
            bottomBar = itemView.findViewById(R.id.OooooO0);
            charmView = itemView.findViewById(R.id.o0000Ooo);
            liveFrame = itemView.findViewById(R.id.o00ooo0o);
        }
    }

    public void search(String keyword) {
        CommonSettingsApiImpl.get().getSearchResponse(keyword)
                .subscribe(rooms -> {
                    onSearchResults(rooms);
                }, exception -> {
                    onSearchError(exception);
                });
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    private void onSearchResults(List<RoomSearch> rooms) {

        // A null or empty result keeps the existing rooms and does not notify the adapter, so the
        // old results stay visible.
        if(rooms != null && rooms.size() > 0) {
            this.rooms.clear();
            this.rooms.addAll(rooms);
            notifyDataSetChanged();

            if(listener != null) {
                listener.onLoadFinished(rooms.size());
            }
        } else {
            if(listener != null) {
                listener.onLoadFailed();
            }
        }
    }

    private void onSearchError(Throwable exception) {
        exception.printStackTrace();
        if(listener != null) {
            listener.onLoadFailed();
        }
    }

    public void bindRoom(SearchViewHolder holder, int position) {

        // A position past the list end gets a blank cell with the badge hidden and no click
        // action, so a recycled holder cannot open a room it no longer shows.
        if(rooms.size() > position) {
            RoomSearch room = rooms.get(position);

            if(room == null) return;
            {
                TextViewUtils.setCustomText(holder.name, room.getName());
                holder.onlineCount.setText(String.valueOf(room.getOnlineUserCount()));
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.cover.getLayoutParams();
                // two columns with 26dp of total spacing
                params.height = params.width = (ScreenMetrics.getCachedWidth(holder.itemView.getContext())
                        - ScreenMetrics.dpToPx(holder.itemView.getContext(), 26.0F)) / 2;
                holder.cover.setLayoutParams(params);

                ImageLoader.loadRoundedUrlCorners(holder.itemView.getContext(), room.getPosterUrl(),
                        holder.cover, 8, false, false, false, false);

                // The bottom bar matches the cover width but has a fixed 50dp height. For example,
                // on a 1080px wide screen at density 3, 26dp is 78px, so each cell is (1080 - 78)
                // / 2 = 501px wide.
                params = (RelativeLayout.LayoutParams) holder.bottomBar.getLayoutParams();
                params.width = (ScreenMetrics.getCachedWidth(holder.itemView.getContext())
                        - ScreenMetrics.dpToPx(holder.itemView.getContext(), 26.0F)) / 2;
                params.height = ScreenMetrics.dpToPx(holder.itemView.getContext(), 50.0F);
                holder.bottomBar.setLayoutParams(params);

                // The live frame overlays the cover at the same square size and is shown only for
                // room type 1.
                params = (RelativeLayout.LayoutParams) holder.liveFrame.getLayoutParams();
                params.height = params.width = (ScreenMetrics.getCachedWidth(holder.itemView.getContext())
                        - ScreenMetrics.dpToPx(holder.itemView.getContext(), 26.0F)) / 2;
                holder.liveFrame.setLayoutParams(params);

                if(room.getRoomType() == 1) {
                    holder.liveFrame.setVisibility(View.VISIBLE);
                } else {
                    holder.liveFrame.setVisibility(View.GONE);
                }

                // Badge and ID text are hidden, and the room id is shown through the charm view
                // instead, formatted with a resource string under a fixed US locale.
                holder.badge.setVisibility(View.GONE);
                holder.idText.setVisibility(View.GONE);
                holder.charmView.setVisibility(View.VISIBLE);
                // The last argument falls back to an empty charm id when the room has no svip
                // data.
                holder.charmView.bindValues(String.format(Locale.US, holder.itemView.getContext().getString(app.resources2.ResourceIds3.roomIdFormat), room.getId() + ""),
                        room.getId(), room.getCharmId(), room.getNewSvip() != null ? room.getNewSvip().svipCharmId : "");
                holder.idText.setText("ID:" + room.getId());

                // The lambda captures this position's room, so each rebind replaces the listener
                // with the newly bound room.
                holder.itemView.setOnClickListener((v) -> {
                    openRoom(room, v);
                });
            }
        } else {
            holder.badge.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
        }
    }

    private static void openRoom(RoomSearch room, View v) {
        // Passes the fixed source tag Search_Room along with the room id.
        RoomCommandHelper.enterRoomNoOpen(v.getContext(), room.getId(), "Search_Room");
    }
}
