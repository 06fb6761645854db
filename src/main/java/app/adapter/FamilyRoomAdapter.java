/*
 * Shows family rooms as a grid of square covers, each with the room name and its online count, and
 * enters a room when its row is tapped. setRooms replaces the backing list and redraws everything.
 * onCreateViewHolder sizes each cover once, when the holder is made. onBindViewHolder hands off to
 * bindRoom, which fills the holder's cached views through its static getters.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.bean.ItemFamilyRoom;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.ScreenMetrics;

import java.util.ArrayList;
import java.util.List;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

public class FamilyRoomAdapter extends RecyclerView.Adapter {

    private ArrayList<ItemFamilyRoom> rooms = new ArrayList<>();

    /**
     * The caller's entries are copied into the adapter's own list, so later changes to the
     * caller's list are not shown until setRooms is called again.
     */
    public void setRooms(List<ItemFamilyRoom> list) {
        rooms.clear();
        rooms.addAll(list);
        notifyDataSetChanged();
    }

    public void bindRoom(FamilyRoomViewHolder holder, int position) {
        ItemFamilyRoom room = rooms.get(position);
        holder.getRoomNameText(holder).setText(room.roomName);
        ImageLoader.loadRoundedUrlFit(holder.itemView.getContext(), room.roomCover, holder.getCoverImage(holder), 8);
        holder.getOnlineText(holder).setText(String.valueOf(room.online));
        // The listener captures the bound room object. A recycled holder gets a new listener on
        // each rebind, so a tap enters the room the row currently shows.
        holder.itemView.setOnClickListener(v -> onRoomClick(holder, room, v));
    }

    private static void onRoomClick(FamilyRoomViewHolder holder, ItemFamilyRoom room, View v) {
        // The last argument is a fixed source tag for taps coming from this list.
        RoomCommandHelper.enterRoomNoOpen(holder.itemView.getContext(), room.roomId, "family_room_item");
    }

    @Override
    public FamilyRoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(IdResources.item_family_room, parent, false);
        FamilyRoomViewHolder holder = new FamilyRoomViewHolder(view);
        ViewGroup.LayoutParams lp = holder.getCoverImage(holder).getLayoutParams();
        // The side is half of the screen width minus 30dp, computed once per holder rather than on
        // every bind. For example, a width of 1080 with 30dp at 90 px gives (1080 - 90) / 2 = 495.
        // The width and height fields are written into the existing LayoutParams of a freshly
        // inflated, not yet attached view, so the size takes effect at its first layout.
        int width = (ScreenMetrics.getCachedWidth(view.getContext()) - ScreenMetrics.dpToPx(view.getContext(), 30.0F)) / 2;
        lp.width = lp.height = width;
        return holder;
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRoom((FamilyRoomViewHolder) holder, position);
    }

    static class FamilyRoomViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverImage;
        private TextView roomNameText;
        private TextView onlineText;

        public FamilyRoomViewHolder(View view) {
            super(view);
            coverImage = view.findViewById(ResourceIds2.room_cover);
            roomNameText = view.findViewById(ResourceIds2.title);
            onlineText = view.findViewById(ResourceIds2.online);
        }

        static ImageView getCoverImage(FamilyRoomViewHolder holder) {
            return holder.coverImage;
        }

        static TextView getRoomNameText(FamilyRoomViewHolder holder) {
            return holder.roomNameText;
        }

        static TextView getOnlineText(FamilyRoomViewHolder holder) {
            return holder.onlineText;
        }
    }
}
