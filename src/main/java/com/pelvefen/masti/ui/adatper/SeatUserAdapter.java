/*
 * Lays out the seats of a room in a RecyclerView, drawing each ItemUserInfo either as an occupied
 * seat or as an empty placeholder. setData stores a post id and a session id along with the seat
 * list and redraws every row. Each bound row gets a click handler that, whichever seat is tapped,
 * first sends an analytics report through the shared AIDataHelper and then enters the room
 * identified by the stored postUid.
 */
package com.pelvefen.masti.ui.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.pelvefen.masti.R;
import com.pelvefen.masti.model.AIDataHelper;
import com.pelvefen.masti.model.item.ItemUserInfo;
import com.pelvefen.masti.ui.fragment.BaseListFragment;
import com.prilelor.base.util.ImageLoadUtils;
import com.prilelor.base.util.MimeUtils;
import com.prilelor.livevoice.ui.base.view.CircleImageView;
import com.prilelor.livevoice.utils.RoomCommandHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:  席位用户展位
 */
public class SeatUserAdapter extends RecyclerView.Adapter {
    /**
     * Owned by the adapter; setData replaces its contents rather than the list reference.
     */
    private List<ItemUserInfo> items = new ArrayList<>();
    /**
     * Read when a seat is clicked, not when it is bound, so a later setData also changes where
     * rows bound earlier will lead.
     */
    private String postUid;
    private String sessionId;


    /**
     * An entry that is null or has a blank userName is drawn as an empty seat, showing only the
     * placeholder avatar. Otherwise the animation, status, picture and name are shown. nameView is
     * cleared for empty seats.
     */
    public void bindUser(SeatUserViewHolder holder, int position) {
        if (items == null) return;
        ItemUserInfo info = items.get(position);
        if (info == null || MimeUtils.isBlank(info.userName)) {
            holder.animationView.setVisibility(View.GONE);
            holder.statusView.setVisibility(View.GONE);
            holder.avatar.setVisibility(View.VISIBLE);
            holder.frameView.setVisibility(View.GONE);
            holder.nameView.setText("");
        } else {
            holder.animationView.setVisibility(View.VISIBLE);
            holder.statusView.setVisibility(View.VISIBLE);
            holder.avatar.setVisibility(View.GONE);
            holder.frameView.setVisibility(View.VISIBLE);
            // The picture goes into frameView; the separate avatar view is only the empty-seat
            // placeholder and is hidden here.
            ImageLoadUtils.loadCroppedImage(holder.itemView.getContext(), info.faceImgUrl, holder.frameView);
            holder.nameView.setText(info.userName);
        }
        // The listener is reset on every bind, including empty seats, and ignores the seat's own
        // user: the holder is used only for its context.
        holder.itemView.setOnClickListener(view -> onSeatClick(holder,view));
    }

    private void onSeatClick(SeatUserViewHolder holder,View view) {
        reportAiData(holder.itemView.getContext(), postUid, sessionId);
        RoomCommandHelper.enterRoomNoOpen(holder.itemView.getContext(), postUid, "full_screen_video_seat");
    }

    /**
     * Writes the event fields into the singleton's shared data object and then serialises it, so
     * every assignment must come before getJsonStr.
     */
    private void reportAiData(Context context, String postUid, String sessionId) {
        AIDataHelper dateHelper = AIDataHelper.getInstance();
        // Fixed event and list codes for this seat tap.
        dateHelper.data.eventType = 13;
        dateHelper.data.playPostFromListType = 59;
        dateHelper.data.sessionId = sessionId;
        dateHelper.data.postUid = postUid;
        BaseListFragment.requestReportAIDataNew(context, dateHelper.getJsonStr());
    }

    @Override
    public SeatUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_seat_user, parent, false);
        return new SeatUserViewHolder(view);
    }

    /**
     * Stores postUid and sessionId for later clicks, then copies the given seats into the
     * adapter's own list and redraws every row.
     */
    public void setData(List items, String postUid, String sessionId) {
        this.postUid = postUid;
        this.sessionId = sessionId;
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindUser((SeatUserViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Caches the five seat views once per inflated row; avatar is the empty-seat image and
     * frameView the occupied-seat picture, and bindUser shows only one of them at a time.
     */
    static class SeatUserViewHolder extends RecyclerView.ViewHolder {

        CircleImageView avatar;
        LottieAnimationView animationView;
        TextView statusView;
        TextView nameView;
        ImageView frameView;

        public SeatUserViewHolder(View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.iv_empty_seat);
            frameView = itemView.findViewById(R.id.iv_seat_avatar);
            animationView = itemView.findViewById(R.id.lav_seat);
            statusView = itemView.findViewById(R.id.tv_seat_status);
            nameView = itemView.findViewById(R.id.tv_seat_name);
        }
    }
}
