/*
 * Shows a list of ItemNoticeExtra entries as rows with an icon and a name. setItems replaces the
 * adapter's own list and redraws every row. RecyclerView then calls onCreateViewHolder, which
 * inflates an item_notice_extra row and has NoticeHolder look up its two views once. It also calls
 * onBindViewHolder, which hands each visible position to bindItem.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.bean.ItemNoticeExtra;
import com.prilelor.livevoice.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.NoticeHolder> {
    /**
     * The adapter keeps its own list. setItems copies the elements in, so later changes to the
     * caller's list do not reach the adapter until setItems is called again.
     */
    private List<ItemNoticeExtra> items = new ArrayList<>();

    @NonNull
    @Override
    public NoticeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(IdResources.item_notice_extra, parent, false);
        return new NoticeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NoticeHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<ItemNoticeExtra> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void bindItem(NoticeHolder holder, int position) {
        ItemNoticeExtra item = items.get(position);
        // A null entry is skipped, so a reused holder keeps the icon and name from the row it
        // showed before.
        if (item != null) {
            // The entry's icon URL and the holder's ImageView are passed to ImageLoader, using the
            // row view's own context.
            ImageLoader.loadKeyedUrl(holder.itemView.getContext(), item.iconUrl, holder.icon);
            holder.name.setText(item.name);
        }
    }

    static class NoticeHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        public NoticeHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(ResourceIds2.icon);
            name = itemView.findViewById(ResourceIds2.name);
        }
    }
}
