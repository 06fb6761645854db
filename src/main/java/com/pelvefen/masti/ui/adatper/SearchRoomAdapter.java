/*
 * Pages through agency rooms matching a keyword and shows them in the same two-column room cell
 * layout. setKeyword starts a new search at page 0, and loadNextPage fetches further pages. Both
 * go through requestRooms, whose results onRoomsLoaded merges into the list and reports through
 * LoadCallback. Together, page and hasMore decide whether the next call advances or repeats the
 * current page.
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

import com.google.android.gms.common.util.CollectionUtils;
import com.pelvefen.masti.R;
import com.prilelor.livevoice.model.liveroom.common.CommonSettingsApiImpl;
import com.prilelor.livevoice.model.liveroom.search.RoomSearch;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.ScreenMetrics;

import java.util.ArrayList;
import java.util.List;

public class SearchRoomAdapter extends RecyclerView.Adapter<SearchRoomAdapter.RoomViewHolder> {

    private LoadCallback listener;
    /**
     * Search term sent with every page request; only setKeyword sets it.
     */
    private String keyword;

    /**
     * Accumulates pages; it is cleared only when a page-0 result arrives.
     */
    private List<RoomSearch> rooms = new ArrayList<>();

    /**
     * onLoadFinished receives the total number of rooms shown so far, not the size of the latest
     * page.
     */
    public interface LoadCallback {
        void onLoadFinished(int size);
        void onLoadFailed();
    }

    public SearchRoomAdapter(LoadCallback listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RoomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.o000OO0O, parent, false);
        return new RoomViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RoomViewHolder holder, int position) {
        bindRoom(holder, position);
    }

    public class RoomViewHolder extends RecyclerView.ViewHolder {

        ImageView cover;
        ImageView badge;
        TextView name;
        TextView onlineCount;
        TextView idText;
        View bottomBar;

        public RoomViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.o00o0Oo0);
            name = itemView.findViewById(R.id.o0oOOOoo);
            onlineCount = itemView.findViewById(R.id.o000O0);
            idText = itemView.findViewById(R.id.o000o0OO);
            badge = itemView.findViewById(R.id.o0OoOOOO);
            bottomBar = itemView.findViewById(R.id.OooooO0);
        }
    }

    /**
     * Current page, starting at 0; setKeyword resets it but leaves hasMore unchanged.
     */
    private int page = 0;
    private boolean hasMore;
    public void loadNextPage() {

        // Advances only if the previous load returned rooms; otherwise the same page is requested
        // again. For example, after page 2 returns nothing, the next call fetches page 2 again.
        if(hasMore) {
            page++;
        }

        requestRooms();
    }

    private void requestRooms() {
        CommonSettingsApiImpl.get().getSearchAgencyRoom(keyword, page)
                .subscribe(rooms -> {
                    onRoomsLoaded(rooms);
                }, exception -> {
                    onLoadError(exception);
                });
    }

    private void onRoomsLoaded(List<RoomSearch> roomBarBasicInfo) {

        if(roomBarBasicInfo != null && roomBarBasicInfo.size() > 0) {

            // A page-0 result replaces the list, so a new keyword never mixes with earlier
            // results.
            if(page == 0) {
                this.rooms.clear();
            }

            this.rooms.addAll(roomBarBasicInfo);
            notifyDataSetChanged();

            if(listener != null) {
                listener.onLoadFinished(this.rooms.size());
            }
           hasMore = true;
        } else {
            hasMore = false;
            // An empty first page clears the grid.
            if(page == 0) {
                this.rooms.clear();
                notifyDataSetChanged();
            }
            // The failure callback fires only when the adapter's own list is empty. An empty later
            // page, with earlier rooms still shown, produces no callback.
            if(listener != null && CollectionUtils.isEmpty(rooms)) {
                listener.onLoadFailed();
            }
        }
    }

    private void onLoadError(Throwable exception) {
        exception.printStackTrace();
        if(listener != null) {
            listener.onLoadFailed();
        }
    }


    /**
     * Starts a fresh search: page returns to 0 and the first page is requested at once.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        this.page = 0;
        requestRooms();
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    public void bindRoom(RoomViewHolder holder, int position) {

        // Positions past the list end get a blank cell with no click action.
        if(rooms.size() > position) {
            RoomSearch room = rooms.get(position);

            if(room == null) return;
            {
                holder.name.setText(room.getName());
                holder.onlineCount.setText(String.valueOf(room.getOnlineUserCount()));
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.cover.getLayoutParams();
                // two columns with 26dp of total spacing
                params.height = params.width = (ScreenMetrics.getCachedWidth(holder.itemView.getContext())
                        - ScreenMetrics.dpToPx(holder.itemView.getContext(), 26.0F)) / 2;
                holder.cover.setLayoutParams(params);

                ImageLoader.loadRoundedUrlCorners(holder.itemView.getContext(), room.getPosterUrl(),
                        holder.cover, 8, false, false, false, false);

                // Bottom bar width matches the cover, and its height is fixed at 50dp.
                params = (RelativeLayout.LayoutParams) holder.bottomBar.getLayoutParams();
                params.width = (ScreenMetrics.getCachedWidth(holder.itemView.getContext())
                        - ScreenMetrics.dpToPx(holder.itemView.getContext(), 26.0F)) / 2;
                params.height = ScreenMetrics.dpToPx(holder.itemView.getContext(), 50.0F);
                holder.bottomBar.setLayoutParams(params);

                // Unlike RoomSearchAdapter, the id stays visible in its own text view, and the
                // name is set directly rather than through the custom text helper.
                holder.badge.setVisibility(View.GONE);
                holder.idText.setText("ID:" + room.getId());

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
        // Enters the room with the same Search_Room source tag as the keyword search adapter.
        RoomCommandHelper.enterRoomNoOpen(v.getContext(), room.getId(), "Search_Room");
    }


}
