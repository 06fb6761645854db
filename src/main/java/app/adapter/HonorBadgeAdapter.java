/*
 * Shows honor badges in a RecyclerView grid. Each cell gets a square badge icon and a level icon,
 * each sized to a quarter of the screen width less 72 dp, plus a rarity binding and a tap handler
 * that opens a badge dialog through DialogHelper. setBadges replaces the whole list and redraws
 * it. onBindViewHolder casts the recycled holder to BadgeViewHolder and hands it to bindBadge,
 * which reads the item at that position.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.bean.ItemHonorBadge;
import com.prilelor.livevoice.ui.base.view.DialogHelper;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.ScreenMetrics;

import java.util.ArrayList;
import java.util.List;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

import rarity.CustomIccHolder;

public class HonorBadgeAdapter extends RecyclerView.Adapter {

    /**
     * Raw list of ItemHonorBadge entries. bindBadge casts each element, so storing any other type
     * here fails with a ClassCastException at bind time.
     */
    private ArrayList badges = new ArrayList();
    private String fallbackUrl;

    public HonorBadgeAdapter(String defaultUrl) {
        this.fallbackUrl = defaultUrl;
    }

    @Override
    public BadgeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing the
        // parent still resolves the item layout's parameters. viewType is ignored because every
        // row uses one layout.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(ResourceIds2.layout_honor_badge_item, parent, false);
        return new BadgeViewHolder(itemView);
    }

    public void bindBadge(final BadgeViewHolder holder, int position) {
        final ItemHonorBadge honorBadge = (ItemHonorBadge) badges.get(position);
        // A null entry is skipped entirely, so the recycled holder keeps the images and click
        // listener from whatever it showed before.
        if (honorBadge != null) {
            // Square cells, four per row.
            ViewGroup.LayoutParams params = holder.iconView.getLayoutParams();
            // Example: with a cached width of 1080 and 216 px returned for 72 dp, each side is
            // (1080 - 216) / 4 = 216. Integer division drops any remainder.
            params.height = params.width = (ScreenMetrics.getCachedWidth(holder.itemView.getContext()) - ScreenMetrics.dpToPx(holder.itemView.getContext(), 72.0f)) / 4;
            ImageLoader.loadKeyedUrl(holder.itemView.getContext(), honorBadge.icon, holder.iconView);
            ViewGroup.LayoutParams levelParams = holder.levelIconView.getLayoutParams();
            // The level icon gets the same computed side as the main icon, so the two always match
            // in size.
            levelParams.height = levelParams.width = (ScreenMetrics.getCachedWidth(holder.itemView.getContext()) - ScreenMetrics.dpToPx(holder.itemView.getContext(), 72.0f)) / 4;
            ImageLoader.loadKeyedUrl(holder.itemView.getContext(), honorBadge.levelIcon, holder.levelIconView);
            CustomIccHolder.bindRarity(holder.itemView, honorBadge.rarity);
            // The listener captures this item, so rebinding a recycled holder replaces it with a
            // listener for the new item.
            holder.itemView.setOnClickListener(view -> onBadgeClick(holder, honorBadge, view));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindBadge((BadgeViewHolder) viewHolder, position);
    }

    @Override
    public int getItemCount() {
        return badges.size();
    }

    private static void onBadgeClick(BadgeViewHolder holder, final ItemHonorBadge honorBadge, View view) { DialogHelper.showBadgeDialog(holder.itemView.getContext(), honorBadge); }

    /**
     * Copies data's elements into the adapter's own list, so later changes to the caller's list
     * are not seen until the next call. Null data throws NullPointerException from addAll after
     * the list has already been cleared.
     */
    public void setBadges(List data) {
        badges.clear();
        badges.addAll(data);
        notifyDataSetChanged();
    }

    static class BadgeViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        ImageView levelIconView;

        public BadgeViewHolder(View itemView) {
            super(itemView);
            this.iconView = (ImageView) itemView.findViewById(IdResources.icon);
            this.levelIconView = (ImageView) itemView.findViewById(IdResources.level_icon);
        }
    }
}
