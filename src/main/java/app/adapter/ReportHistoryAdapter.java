/*
 * Lists handled report entries, each describing a room or a user along with who handled it and
 * when. setItems replaces the adapter's list and appendItems extends it, and both redraw every
 * row. bindItem picks a branch by whether room or user is present, fills a reused HistoryHolder
 * and sets the row tap. A room row enters item.room.id, and a user row enters item.user.roomId
 * when it is set. bindRecordLink runs in every branch, showing or hiding the record link and
 * sending its tap to ActionRouter.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.prilelor.livevoice.model.liveroom.roominfo.ReportHistoryInfo;
import com.prilelor.livevoice.ui.base.view.CircleImageView;
import com.prilelor.livevoice.utils.FormatUtils;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.RoomCommandHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

import app.gift.action.ActionRouter;

public class ReportHistoryAdapter extends RecyclerView.Adapter<ReportHistoryAdapter.HistoryHolder> {
    /**
     * Adapter-owned list, filled by copying from setItems and appendItems.
     */
    private List<ReportHistoryInfo> items = new ArrayList<>();

    @NonNull
    @Override
    public HistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(IdResources.item_report_history, parent, false);
        return new HistoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<ReportHistoryInfo> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Adds to the end without clearing. Every row is rebound, not only the appended ones.
     */
    public void appendItems(List<ReportHistoryInfo> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void bindItem(HistoryHolder holder, int position) {
        ReportHistoryInfo item = items.get(position);
        Context context = holder.itemView.getContext();
        // String concatenation turns a null handler into the text "Handler: null".
        holder.handler.setText("Handler: " + item.handler);
        holder.processingTime.setText("Processing Time: " + FormatUtils.formatDate(item.processingTime, new SimpleDateFormat("dd/MM HH:mm", Locale.US)));
        // An entry with neither room nor user sets only handler, time and record link. Its other
        // views and click listener are cleared so the reused holder shows nothing stale.
        if (item.room != null) {
            // room is checked first, so an entry carrying both a room and a user is shown as a
            // room.
            ImageLoader.loadKeyedUrl(context, item.room.posterUrl, holder.avatar);
            holder.idText.setText("Room id: " + item.room.id);
            holder.idText.setText(String.format(Locale.US, "Room id: %s(%s)", item.room.id, item.room.language));
            holder.title.setText(item.room.name);
            // Room rows never show the animation or the status label.
            holder.animation.setVisibility(View.GONE);
            holder.statusLabel.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> openRoomRecord(item, context, v));
            bindRecordLink(context, holder.recordLink, item.recordAction);
        } else if (item.user != null) {
            ImageLoader.loadKeyedUrl(context, item.user.avatar, holder.avatar);
            holder.idText.setText(String.format(Locale.US, "Masti id: %s(%s)", item.user.uid, item.user.language));
            holder.title.setText(item.user.name);
            // The animation and label appear only when the user has a non-empty roomId.
            // openUserRoom checks the same condition before entering.
            if (TextUtils.isEmpty(item.user.roomId)) {
                holder.animation.setVisibility(View.GONE);
                holder.statusLabel.setVisibility(View.GONE);
            } else {
                holder.animation.setVisibility(View.VISIBLE);
                holder.statusLabel.setVisibility(View.VISIBLE);
            }
            bindRecordLink(context, holder.recordLink, item.recordAction);
            holder.itemView.setOnClickListener(v -> openUserRoom(item, context, v));
        } else {
            holder.avatar.setImageDrawable(null);
            holder.idText.setText("");
            holder.title.setText("");
            holder.animation.setVisibility(View.GONE);
            holder.statusLabel.setVisibility(View.GONE);
            bindRecordLink(context, holder.recordLink, item.recordAction);
            holder.itemView.setOnClickListener(null);
        }
    }

    /**
     * Runs on every bind, so the link's visibility always matches the current item's recordAction.
     */
    private void bindRecordLink(Context context, TextView recordLink, String recordAction) {
        if (!TextUtils.isEmpty(recordAction)) {
            recordLink.setVisibility(View.VISIBLE);
            recordLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            recordLink.getPaint().setAntiAlias(true);
            // The listener captures this bind's recordAction, so a recycled link opens the current
            // item's target.
            recordLink.setOnClickListener(v -> copyText(context, recordAction, v));
        } else {
            recordLink.setVisibility(View.GONE);
        }
    }

    private static void copyText(Context context, String text, View v) {
        ActionRouter.startTarget(context, text, text);
    }

    private static void openRoomRecord(ReportHistoryInfo item, Context context, View v) {
        // This listener is set only in the room branch, so item.room is non-null here. An empty id
        // makes the tap do nothing.
        if (!TextUtils.isEmpty(item.room.id)) {
            RoomCommandHelper.enterRoomNoOpen(context, item.room.id, "report_super_admin_history");
        }
    }

    private static void openUserRoom(ReportHistoryInfo item, Context context, View v) {
        // This listener is set only in the user branch. The entry check mirrors the one that shows
        // the animation.
        if (!TextUtils.isEmpty(item.user.roomId)) {
            RoomCommandHelper.enterRoomNoOpen(context, item.user.roomId, "report_super_admin_history");
        }
    }

    static class HistoryHolder extends RecyclerView.ViewHolder {
        CircleImageView avatar;
        TextView title;
        TextView idText;
        TextView processingTime;
        TextView handler;
        LottieAnimationView animation;
        TextView statusLabel;
        TextView recordLink;

        public HistoryHolder(@NonNull View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(ResourceIds2.avatar);
            title = (TextView) itemView.findViewById(ResourceIds2.title);
            idText = (TextView) itemView.findViewById(ResourceIds2.id_text);
            processingTime = (TextView) itemView.findViewById(ResourceIds2.time);
            handler = (TextView) itemView.findViewById(ResourceIds2.handler);
            animation = (LottieAnimationView) itemView.findViewById(ResourceIds2.animation);
            // statusLabel is the view with id type_label.
            statusLabel = (TextView) itemView.findViewById(ResourceIds2.type_label);
            recordLink = (TextView) itemView.findViewById(ResourceIds2.record_link);
        }
    }
}
