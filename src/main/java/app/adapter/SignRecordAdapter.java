/*
 * Shows sign-in reward records as rows with a reward name, a description, a sign-in time and a
 * reward icon. setItems copies the given list into the adapter's own list and redraws every row.
 * onBindViewHolder hands each position to bindItem, which fills a SignRecordHolder. The holder
 * looks up its four views once, when its row is inflated from item_sign_record.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.bean.ItemSignRecord;
import com.prilelor.livevoice.utils.FormatUtils;
import com.prilelor.livevoice.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

public class SignRecordAdapter extends RecyclerView.Adapter<SignRecordAdapter.SignRecordHolder> {
    /**
     * The adapter keeps its own list, so the caller's list can change without affecting the rows
     * shown.
     */
    private List<ItemSignRecord> items = new ArrayList<>();

    @NonNull
    @Override
    public SignRecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(IdResources.item_sign_record, parent, false);
        return new SignRecordHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SignRecordHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A null argument makes addAll throw after clear has already run. The list is then left empty,
     * and no redraw is sent.
     */
    public void setItems(List<ItemSignRecord> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void bindItem(SignRecordHolder holder, int position) {
        ItemSignRecord item = items.get(position);
        // A null entry is skipped, so the recycled holder keeps the texts and icon from its
        // previous row.
        if (item != null) {
            holder.rewardName.setText(item.rewardName);
            holder.description.setText(item.description);
            // The time is formatted with the shared FormatUtils.dateFormatAlt pattern rather than
            // a format built here.
            holder.signTime.setText(FormatUtils.formatDate(item.signInTime, FormatUtils.dateFormatAlt));
            ImageLoader.loadKeyedUrl(holder.itemView.getContext(), item.rewardIcon, holder.icon);
        }
    }

    static class SignRecordHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView rewardName;
        TextView signTime;
        TextView description;

        public SignRecordHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(ResourceIds2.icon);
            // rewardName is the view with id name, and signTime is the view with id time.
            rewardName = itemView.findViewById(ResourceIds2.name);
            signTime = itemView.findViewById(ResourceIds2.time);
            description = itemView.findViewById(ResourceIds2.description);
        }
    }
}
