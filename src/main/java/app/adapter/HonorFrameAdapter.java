/*
 * Shows honor frames as a grid of square icons and, on tap, opens a titleless dialog that previews
 * the frame around an avatar. The avatar always loads the URL given to the constructor. The frame
 * itself is either an SVGA animation played after an asynchronous load or a static image.
 * setFrames replaces the list. onBindViewHolder delegates to bindFrame, whose click listener leads
 * through onFrameClick to showFrameDialog.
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

import com.prilelor.livevoice.model.bean.ItemHonorFrame;
import com.prilelor.livevoice.model.common.SvgaProperty;
import com.prilelor.livevoice.ui.base.view.CircleImageView;
import com.prilelor.livevoice.utils.ClickUtils;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.ScreenMetrics;
import com.prilelor.livevoice.utils.SvgaLoader;
import com.prilelor.uikit.svgaplayer.SVGADrawable;
import com.prilelor.uikit.svgaplayer.SVGADynamicEntity;
import com.prilelor.uikit.svgaplayer.SVGAImageView;
import com.prilelor.uikit.svgaplayer.SVGAVideoEntity;

import java.util.ArrayList;
import java.util.List;

import app.resources2.IdResources;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;

import rarity.CustomIccHolder;

public class HonorFrameAdapter extends RecyclerView.Adapter {

    private ArrayList frames = new ArrayList();
    /**
     * Loaded into the dialog's avatar view for every frame shown.
     */
    private String fallbackUrl;

    public HonorFrameAdapter(String defaultUrl) {
        this.fallbackUrl = defaultUrl;
    }

    /**
     * Builds a new Dialog on each tap. The content view is inflated with a null parent because the
     * dialog supplies its own window.
     */
    private void showFrameDialog(final Context context, final ItemHonorFrame honorFrame) {
        final Dialog dialog = new Dialog(context);
        View contentView = LayoutInflater.from(context).inflate(ResourceIds2.dialog_top_personal_frame, null);
        CircleImageView circleImageView = contentView.findViewById(IdResources.avatar);
        ImageLoader.loadKeyedUrl(context, fallbackUrl, circleImageView);
        TextView nameText = contentView.findViewById(IdResources.name);
        nameText.setText(honorFrame.name);
        CustomIccHolder.bindRarity(contentView, honorFrame.rarity);
        // SVGA URLs take the animated branch. Anything else, including an empty url, shows a
        // static image.
        if (ClickUtils.isSvgaUrl(honorFrame.url)) {
            final SVGAImageView svgaImageView = contentView.findViewById(IdResources.svga_frame);
            svgaImageView.setVisibility(View.VISIBLE);
            // Loading is asynchronous: the dialog is shown before the animation arrives, and
            // loadFinished later fills and starts the already visible view. A failure changes
            // nothing.
            SvgaLoader.loadSvgaFromUrl(context, honorFrame.url, new SvgaLoader.LoadListener() {
                @Override
                public void loadFinished(SVGAVideoEntity videoEntity, SVGADynamicEntity dynamicEntity) {
                    List<SvgaProperty> propertyList = honorFrame.properties;
                    // Dynamic images are applied only when the frame lists properties. A null or
                    // empty list plays the animation as loaded.
                    if (propertyList != null && propertyList.size() > 0) {
                        SvgaLoader.Companion companion = SvgaLoader.Companion;
                        companion.applyDynamicImages(context, dynamicEntity, honorFrame.properties, 0);
                    }
                    svgaImageView.setVisibility(View.VISIBLE);
                    svgaImageView.setImageDrawable(new SVGADrawable(videoEntity, dynamicEntity));
                    svgaImageView.startAnimation();
                }
                @Override
                public void loadFailed() {
                }
            });
        } else {
            ImageView fallbackIcon = (ImageView) contentView.findViewById(IdResources.fallback_icon);
            fallbackIcon.setVisibility(View.VISIBLE);
            // Uses url when it is present and falls back to icon when url is null or empty.
            ImageLoader.loadKeyedUrl(context, TextUtils.isEmpty(honorFrame.url) ? honorFrame.icon : honorFrame.url, fallbackIcon);
        }
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Dialog width is the cached screen width less 60 dp. For example, 1080 - 180 = 900 px
        // when 60 dp maps to 180 px. Height keeps the window's default.
        params.width = ScreenMetrics.getCachedWidth(context) - ScreenMetrics.dpToPx(context, 60.0f);
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(ResourceIds.bg_dialog);
        dialog.show();
        // The close button lives in contentView, which was inflated above, so looking it up after
        // show still finds it.
        View closeView = contentView.findViewById(IdResources.btn_close);
        closeView.setOnClickListener(v -> dialog.dismiss());
    }

    private void onFrameClick(FrameViewHolder holder, final ItemHonorFrame honorFrame, View view) { showFrameDialog(holder.itemView.getContext(), honorFrame); }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(ResourceIds2.layout_honor_frame_item, parent, false);
        return new FrameViewHolder(itemView);
    }

    public void bindFrame(final FrameViewHolder holder, int position) {
        final ItemHonorFrame honorFrame = (ItemHonorFrame) frames.get(position);
        // Null entries are skipped, which leaves the recycled holder's old icon and click listener
        // in place.
        if (honorFrame != null) {
            // Square cells, four per row.
            ViewGroup.LayoutParams params = holder.iconView.getLayoutParams();
            // Same side length as the other honor grids: (cached width - 72 dp) / 4, truncated to
            // an integer.
            params.height = params.width = (ScreenMetrics.getCachedWidth(holder.itemView.getContext()) - ScreenMetrics.dpToPx(holder.itemView.getContext(), 72.0f)) / 4;
            ImageLoader.loadKeyedUrl(holder.itemView.getContext(), honorFrame.icon, holder.iconView);
            CustomIccHolder.bindRarity(holder.itemView, honorFrame.rarity);
            // Routed through the instance because the dialog reads this adapter's fallbackUrl.
            holder.itemView.setOnClickListener(view -> HonorFrameAdapter.this.onFrameClick(holder, honorFrame, view));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindFrame((FrameViewHolder) viewHolder, position);
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }

    /**
     * Replaces the list with a copy of data's elements and rebinds every row. Null data throws
     * after the list has already been cleared.
     */
    public void setFrames(List data) {
        frames.clear();
        frames.addAll(data);
        notifyDataSetChanged();
    }

    static class FrameViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;

        public FrameViewHolder(View itemView) {
            super(itemView);
            this.iconView = (ImageView) itemView.findViewById(IdResources.icon);
        }
    }
}
