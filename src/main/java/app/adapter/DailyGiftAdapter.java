/*
 * Shows a list of daily extra gifts as rows, each with an icon, a name, a description, a progress
 * bar with "current/max" text and a completion badge. The caller hands over a list through
 * setGifts; the adapter copies it into its own list and asks the RecyclerView to rebind. Each row
 * is bound by reading the gift at that position and writing it into the views the GiftViewHolder
 * looked up once when it was created.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.liveroom.dailybuy.DailyExtraGift;
import com.prilelor.livevoice.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import app.resources2.LayoutResources;
import app.resources2.ResourceIds2;

/**
 * Adapter for daily extra gift progress
 */
public class DailyGiftAdapter extends RecyclerView.Adapter {

    /**
     * Raw-typed list, so bindGift has to cast each element back to DailyExtraGift; setGifts is the
     * only place that fills it.
     */
    private List gifts = new ArrayList<>();
    /**
     * Cached from the first parent's context and reused for every later row.
     */
    private LayoutInflater inflater;

    /**
     * A null list is ignored and the current rows stay. An empty list clears every row. Items are
     * copied, so later changes to the caller's list do not reach the adapter until it calls this
     * method again.
     */
    public void setGifts(List<DailyExtraGift> gifts) {
        if (gifts == null) {
            return;
        }
        this.gifts.clear();
        this.gifts.addAll(gifts);
        notifyDataSetChanged();
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View rootView = inflater.inflate(LayoutResources.item_daily_extra_gift, null);
        return new GiftViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds only GiftViewHolder instances.
        GiftViewHolder vh = (GiftViewHolder) holder;
        this.bindGift(vh, position);
    }


    public void bindGift(GiftViewHolder holder, int position) {

        // Returns without binding when the position is past the end of the list, leaving the row's
        // views as they were.
        if (gifts.size() <= position) {
            return;
        }
        Context context = holder.itemView.getContext();
        DailyExtraGift gift = (DailyExtraGift) gifts.get(position);

        // A null entry is skipped, so a reused holder keeps whatever it showed before.
        if (gift != null) {
            ImageLoader.loadKeyedUrl(
                    context,gift.getIconUrl(), holder.getIcon()
            );
            holder.getName().setText(gift.getName());
            holder.getDesc().setText(gift.getDesc());
            // The bar's range is 0 to getMax() and its position is getMin(). For example, min 3
            // and max 5 give a bar three-fifths full and the text "3/5". The padding is set to
            // zero so that any padding the SeekBar carries from its style does not inset the
            // track.
            holder.getProgressBar().setMax(gift.getMax());
            holder.getProgressBar().setPadding(0,0,0,0);

            //set progress
            holder.getProgressBar().setProgress(gift.getMin());
            holder.getProgressText().setText(
                    gift.getMin() + "/" + gift.getMax()
            );

            // The badge is set on every bind because holders are reused across positions. With min
            // 5 and max 5 it shows; with 3 and 5 it is removed from the layout.
            if (gift.getMin() == gift.getMax()){
                holder.getCompleteBadge().setVisibility(View.VISIBLE);
            } else {
                holder.getCompleteBadge().setVisibility(View.GONE);
            }


        }

    }


    /**
     * Counts the copied list, so it matches what bindGift can index.
     */
    public int getItemCount() {
        return gifts.size();
    }

    /**
     * Looks up its six child views once per inflated row, so binding does not search the view tree
     * again. Its getters are private but still reachable from the enclosing adapter.
     */
    public class GiftViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView name;
        private TextView desc;
        private View completeBadge;
        private AppCompatSeekBar progressBar;
        private TextView progressText;


        public GiftViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(ResourceIds2.iv_icon);
            name = itemView.findViewById(ResourceIds2.tv_name);
            desc = itemView.findViewById(ResourceIds2.tv_desc);
            completeBadge = itemView.findViewById(ResourceIds2.complete_badge);
            progressBar = itemView.findViewById(ResourceIds2.seek_bar_progress);
            progressText = itemView.findViewById(ResourceIds2.tv_progress);
        }

        private ImageView getIcon(){
            return icon;
        }

        private TextView getName(){
            return name;
        }

        private TextView getDesc(){
            return desc;
        }

        private View getCompleteBadge(){
            return completeBadge;
        }

        private AppCompatSeekBar getProgressBar(){
            return progressBar;
        }

        private TextView getProgressText(){
            return progressText;
        }
    }
}
