/*
 * Shows honor vehicles as a grid of square icons. Tapping one opens a titleless dialog with the
 * vehicle's name and rarity and, when its url is a web link, a looping animation. The url goes to
 * UrlRouter.openUrl with two listeners, one for an SVGA result and one for a downloaded animation
 * file. Whichever result arrives decides which of the two animation views is visible. setVehicles
 * replaces the list, and onBindViewHolder delegates to bindVehicle.
 */
package app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.bean.ItemHonorVehicle;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.ScreenMetrics;
import com.prilelor.livevoice.utils.SvgaLoader;
import com.prilelor.livevoice.utils.UrlRouter;
import com.prilelor.uikit.animplayer.AnimView;
import com.prilelor.uikit.animplayer.util.ScaleType;
import com.prilelor.uikit.svgaplayer.SVGADrawable;
import com.prilelor.uikit.svgaplayer.SVGADynamicEntity;
import com.prilelor.uikit.svgaplayer.SVGAImageView;
import com.prilelor.uikit.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.resources2.IdResources;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;

import app.animation.MediaFileCache;

import rarity.CustomIccHolder;

public class HonorVehicleAdapter extends RecyclerView.Adapter {

    /**
     * Raw list of ItemHonorVehicle items, cast on each bind.
     */
    private ArrayList vehicles = new ArrayList();

    private void showVehicleDialog(Context context, final ItemHonorVehicle honorVehicle) {
        final Dialog dialog = new Dialog(context);
        View contentView = LayoutInflater.from(context).inflate(ResourceIds2.dialog_top_vehicle, null);
        TextView nameText = (TextView) contentView.findViewById(IdResources.name);
        nameText.setText(honorVehicle.name);
        CustomIccHolder.bindRarity(contentView, honorVehicle.rarity);
        // Without a non-empty web-link url the dialog shows only the name and rarity, and neither
        // animation view is made visible here.
        if (!TextUtils.isEmpty(honorVehicle.url) && UrlRouter.isWebLink(honorVehicle.url)) {
            final SVGAImageView svgaRef = contentView.findViewById(IdResources.svga_vehicle);
            // The SVGA view is shown before loading starts, so it holds the slot until a file
            // result hides it.
            svgaRef.setVisibility(View.VISIBLE);
            final AnimView animView = contentView.findViewById(IdResources.anim_vehicle);
            animView.setScaleType(ScaleType.FIT_CENTER);
            animView.supportMask(true, true);
            // A loop count of Integer.MAX_VALUE makes the file animation repeat for as long as the
            // dialog stays open in practice.
            animView.setLoop(Integer.MAX_VALUE);
            // Either an SVGA animation or an animation file is delivered; show whichever arrives.
            UrlRouter.openUrl(context, honorVehicle.url, new SvgaLoader.LoadListener() {
                @Override
                public void loadFinished(SVGAVideoEntity videoEntity, SVGADynamicEntity dynamicEntity) {
                    // Hides the file view. If both listeners fire, the one that fires last decides
                    // what is shown.
                    svgaRef.setVisibility(View.VISIBLE);
                    svgaRef.setImageDrawable(new SVGADrawable(videoEntity, dynamicEntity));
                    svgaRef.startAnimation();
                    animView.setVisibility(View.GONE);
                }
                // An SVGA failure changes nothing, so the SVGA view stays visible with no drawable
                // unless a file result arrives.
                @Override
                public void loadFailed() {
                }
            }, new MediaFileCache.LoadListener() {
                @Override
                public void loadSuccess(File file) {
                    // Mirrors the SVGA case: shows the file player and hides the SVGA view before
                    // playback starts.
                    animView.setVisibility(View.VISIBLE);
                    svgaRef.setVisibility(View.GONE);
                    animView.startPlay(file);
                }
                @Override
                public void loadFailed(String error) {
                }
            });
        }
        // The window feature request has to come before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Same width rule as the frame dialog: the cached screen width less 60 dp.
        params.width = ScreenMetrics.getCachedWidth(context) - ScreenMetrics.dpToPx(context, 60.0f);
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(ResourceIds.bg_dialog);
        dialog.show();
        View closeView = contentView.findViewById(IdResources.btn_close);
        closeView.setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * Uses the holder's view context, so the dialog opens in the context the list is shown in.
     */
    private void onVehicleClick(VehicleViewHolder holder, final ItemHonorVehicle honorVehicle, View view) { showVehicleDialog(holder.itemView.getContext(), honorVehicle); }

    @Override
    public VehicleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(ResourceIds2.layout_honor_vehicle_item, parent, false);
        return new VehicleViewHolder(itemView);
    }

    public void bindVehicle(final VehicleViewHolder holder, int position) {
        final ItemHonorVehicle honorVehicle = (ItemHonorVehicle) vehicles.get(position);
        // Null entries are skipped, so a recycled holder keeps its previous icon and listener.
        if (honorVehicle != null) {
            // Square cells, four per row.
            ViewGroup.LayoutParams params = holder.iconView.getLayoutParams();
            // (cached width - 72 dp) / 4 with integer truncation. For example, (1080 - 216) / 4 =
            // 216 px.
            params.height = params.width = (ScreenMetrics.getCachedWidth(holder.itemView.getContext()) - ScreenMetrics.dpToPx(holder.itemView.getContext(), 72.0f)) / 4;
            ImageLoader.loadKeyedUrl(holder.itemView.getContext(), honorVehicle.icon, holder.iconView);
            CustomIccHolder.bindRarity(holder.itemView, honorVehicle.rarity);
            holder.itemView.setOnClickListener(view -> HonorVehicleAdapter.this.onVehicleClick(holder, honorVehicle, view));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindVehicle((VehicleViewHolder) viewHolder, position);
    }

    @Override
    public int getItemCount() {
        return vehicles.size();
    }

    /**
     * Replaces the list with a copy of data's elements and rebinds every row. Null data throws
     * after the list has been cleared.
     */
    public void setVehicles(List data) {
        vehicles.clear();
        vehicles.addAll(data);
        notifyDataSetChanged();
    }

    static class VehicleViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;

        public VehicleViewHolder(View itemView) {
            super(itemView);
            this.iconView = (ImageView) itemView.findViewById(IdResources.icon);
        }
    }
}
