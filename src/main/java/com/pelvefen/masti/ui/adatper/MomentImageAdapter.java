/*
 * Shows a post's images as a grid of square thumbnails in a RecyclerView. setImages replaces the
 * list and redraws, and onCreateViewHolder sizes each cell to a third of the usable screen width.
 * A tap opens the full image viewer at that position and sends an AI data report for the post
 * given at construction.
 */
package com.pelvefen.masti.ui.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvefen.masti.R;
import com.pelvefen.masti.model.AIDataHelper;
import com.pelvefen.masti.model.item.ItemPost;
import com.pelvefen.masti.model.item.moment.ItemMomentImage;
import com.pelvefen.masti.ui.activity.ActivityBigImageList;
import com.pelvefen.masti.ui.fragment.BaseListFragment;
import com.prilelor.base.util.ImageLoadUtils;
import com.prilelor.base.util.MimeUtils;

import java.util.ArrayList;
import java.util.List;

import app.storage.ScreenMetrics;

public class MomentImageAdapter extends RecyclerView.Adapter {

    /**
     * setImages copies into this list, so later changes to the caller's list do not appear until
     * setImages is called again.
     */
    private List<ItemMomentImage> imageList = new ArrayList<>();

    /**
     * Sent as playPostFromListType in every report.
     */
    private int listType;
    private ItemPost post;
    private String sourceTag;

    static class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_moment_image);
        }
    }

    public MomentImageAdapter(int listType, ItemPost post) {
        this.listType = listType;
        this.post = post;
    }

    /**
     * list must be non-null because addAll is called on it; sourceTag is kept for the image viewer
     * opened on tap.
     */
    public void setImages(List<ItemMomentImage> list, String sourceTag) {
        this.sourceTag = sourceTag;
        imageList.clear();
        imageList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ItemMomentImage item = imageList.get(position);
        if (item != null) {
            final ImageViewHolder vh = (ImageViewHolder) holder;
            // The thumbnail is requested at 106 dp square, while the cell itself is sized in
            // onCreateViewHolder.
            ImageLoadUtils.loadThumbnailWithCorner(vh.itemView.getContext(), item.smallUrl, vh.image, ScreenMetrics.dpToPx(106.0F), ScreenMetrics.dpToPx(106.0F));
            // position is captured at bind time, so the viewer opens at the index this cell was
            // bound with.
            vh.image.setOnClickListener(view -> {
                onImageClicked(vh, position, view);
            });
        }
    }

    /**
     * Opens the viewer with the whole list and the tapped index, then reports event type 16 for
     * this adapter's post.
     */
    private void onImageClicked(ImageViewHolder vh, int position, View view) {
        ActivityBigImageList.start(vh.itemView.getContext(), imageList, sourceTag, position);
        reportAiData(vh.itemView.getContext(), post, 16);
    }

    /**
     * 发送数据给AI
     */
    private void reportAiData(Context context, ItemPost item, int actionType) {
        // AIDataHelper returns a shared instance; fields not set here keep their earlier values,
        // so postId stays from the previous report when item is null or its postId is blank or not
        // a number.
        AIDataHelper aiDataHelper = AIDataHelper.getInstance();
        aiDataHelper.data.eventType = actionType;
        aiDataHelper.data.playPostFromListType = listType;
        if (item != null) {
            aiDataHelper.data.postUid = item.apiPostUser == null ? "" : item.apiPostUser.uid;
            aiDataHelper.data.sessionId = item.sessionId;
            aiDataHelper.data.videoTime = item.durationValue;
            // A non-numeric postId raises NumberFormatException, which is caught so the report is
            // still sent without changing postId.
            try {
                if (!MimeUtils.isBlank(item.postId)) {
                    aiDataHelper.data.postId = Long.valueOf(item.postId);
                }
            } catch (NumberFormatException e) {
            }
        }
        BaseListFragment.requestReportAIDataNew(context, aiDataHelper.getJsonStr());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder =  new ImageViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_moment_image, parent, false));
        ViewGroup.LayoutParams lp = ((ImageViewHolder)viewHolder).image.getLayoutParams();
        // Three cells across after 42 dp is taken off the screen width; example: a 1080 px screen
        // at 3x density gives (1080 - 126) / 3 = 318 px, used for both width and height.
        int imageWidth = (ScreenMetrics.getScreenWidth() - ScreenMetrics.dpToPx(42.0F)) / 3;
        lp.width = imageWidth;
        lp.height = imageWidth;
        return viewHolder;
    }
}
