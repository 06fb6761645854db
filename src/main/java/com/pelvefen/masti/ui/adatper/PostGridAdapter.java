/*
 * Shows ItemPost entries as a three-column grid in a RecyclerView and opens
 * ViewPagerVerticalActivity when a cover is tapped. Posts arrive through appendPosts, which adds a
 * page and records its number, or through refreshPosts and retainUploads, which keep posts marked
 * isUpload and drop the rest. bindPost picks the cover source and the visible icons from each
 * post's fields. openViewer packs up to 100 posts around the tapped one into the intent, along
 * with the page number and a user id, and starts the activity from the owning fragment with
 * request code 1.
 */
package com.pelvefen.masti.ui.adatper;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvefen.masti.R;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.item.ItemPost;
import com.pelvefen.masti.ui.activity.ViewPagerVerticalActivity;
import com.pelvefen.masti.ui.fragment.FragmentBase;
import com.pelvefen.masti.ui.fragment.FragmentMomentUserPage;
import com.pelvefen.masti.ui.fragment.UserPostListFragment;
import com.prilelor.base.util.DeviceUtils;
import com.prilelor.base.util.ImageLoadUtils;
import com.prilelor.base.util.MimeUtils;
import app.storage.ScreenMetrics;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PostGridAdapter extends RecyclerView.Adapter {
    private Fragment fragment;
    private Context context;
    /**
     * Raw list: every reader casts its elements to ItemPost, so only ItemPost objects may be
     * added.
     */
    private volatile ArrayList posts = new ArrayList();
    private volatile ArrayList cachedPosts = new ArrayList();
    private int page = 1;
    private String title = "";
    private boolean showHeader = false;
    private boolean isUserPostsFragment = false;
    public PostGridAdapter(Fragment fragment, Context context, boolean showHeader) {
        this.fragment = fragment;
        this.context = context;
        title = context.getString(StringRes.userPostsTitle);
        this.showHeader = showHeader;
        isUserPostsFragment = fragment instanceof UserPostListFragment;
    }

    /**
     * Adds one page of posts to the end and remembers its page number, which openViewer later
     * sends as current_page.
     */
    public void appendPosts(List data, int page) {
        posts.addAll(data);
        notifyDataSetChanged();
        this.page = page;
    }

    public void retainUploads() {
        List temp = new ArrayList(); //保留上传中的视频
        // Keeps only posts flagged isUpload, in their order, so uploads in progress survive the
        // clear. If none are flagged, the grid ends up empty.
        for (int i = 0; i < posts.size(); i++) {
            ItemPost curData = (ItemPost) posts.get(i);
            if (curData.isUpload) {
                temp.add(curData);
            }
        }
        posts.clear();

        if (temp.size() > 0) {
            posts.addAll(temp);
        }

        notifyDataSetChanged();
    }

    public void flush() {
        synchronized (this) {
        }
    }

    public void refreshPosts(List data) {
        // Applies the same isUpload filtering as retainUploads, then appends data after the kept
        // uploads, so uploads stay at the top. The whole rebuild runs while holding this adapter's
        // monitor.
        synchronized (this) {
            List temp = new ArrayList(); //保留上传中的视频
            for (int i = 0; i < posts.size(); i++) {
                ItemPost curData = (ItemPost) posts.get(i);
                if (curData.isUpload) {
                    temp.add(curData);
                }
            }
            posts.clear();

            if (temp.size() > 0) {
                posts.addAll(temp);
            }
            posts.addAll(data);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public PostViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_post_grid, parent, false);
        PostViewHolder viewHolder = new PostViewHolder(itemView);
        ImageView cover = viewHolder.cover;
        ViewGroup.LayoutParams layoutParams = cover.getLayoutParams();
        // Each cover is the screen width minus 4dp of gaps, divided by 3. For example, a 1080px
        // screen where 4dp is 12px gives (1080 - 12) / 3 = 356px. The params object is changed in
        // place.
        layoutParams.height = (ScreenMetrics.getScreenWidth() - ScreenMetrics.dpToPx(4.0F)) / 3;
        return viewHolder;
    }

    @Override
    public long getItemId(int position) {
        // Ids follow position, so an id changes whenever posts shift.
        return position;
    }

    @Override
    public int getItemCount() {
        if (posts == null) {
            return 0;
        }
        return posts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PostViewHolder postViewHolder = (PostViewHolder) holder;
        bindPost(postViewHolder, position);
    }

    public void bindPost(final PostViewHolder viewHolder, final int position) {
        final ItemPost post = (ItemPost) posts.get(position);
        if (post != null) {
            // Posts without a thumbnail, or still uploading, load coverPath through Glide as a
            // bitmap taken at frame 0 and bypass the disk cache.
            if (MimeUtils.isBlank(post.thumbnail) || post.isUpload) {
                RequestOptions opts = new RequestOptions();
                opts.frame(0L);
                Glide.with(context).asBitmap()
                                .load(post.coverPath)
                                .apply(opts)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(viewHolder.cover);
            } else {
                // Otherwise the thumbnail is loaded at a size scaled from heighDivideWidth.
                ScreenMetrics.Dimensions dimen = ScreenMetrics.getScaledSize(post.heighDivideWidth);
                ImageLoadUtils.loadSizedImage(
                        context.getApplicationContext(),
                        post.thumbnail,
                        viewHolder.cover,
                        dimen.width,
                        dimen.height);
            }

            if (post.type == 5) {
                viewHolder.momentIcon.setVisibility(View.VISIBLE);
                // A type 5 post with exactly one moment resource gets the single icon. A null
                // moment, a null list or any other count gets the multi icon.
                if (post.momentVO != null && post.momentVO.momentResourceVOList != null && post.momentVO.momentResourceVOList.size() == 1) { //单张图
                    viewHolder.momentIcon.setImageResource(R.drawable.ic_moment_single);
                } else { //多张图
                    viewHolder.momentIcon.setImageResource(R.drawable.ic_moment_multi);
                }
            } else {
                viewHolder.momentIcon.setVisibility(View.GONE);
            }

            if (post.postStatus == 2){
                viewHolder.typeIcon.setImageResource(R.drawable.ic_post_status);
                viewHolder.typeIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.typeIcon.setVisibility(View.GONE);
            }

            // The video layer replaces the view count only for a type 401 post at position 0.
            // Everywhere else the count is shown.
            if (post.type == 401 && position == 0) {
                viewHolder.videoLayer.setVisibility(View.VISIBLE);
                viewHolder.viewCountText.setVisibility(View.GONE);
            } else {
                viewHolder.videoLayer.setVisibility(View.GONE);
                viewHolder.viewCountText.setVisibility(View.VISIBLE);
            }
            viewHolder.viewCountText.setText(String.valueOf(post.view));

            // The listener captures this bind's post and position. Taps on uploading posts are
            // ignored, and DeviceUtils.isFastClick filters out rapid repeat taps.
            viewHolder.cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (post.isUpload) { //上传中的视频
                        return;
                    }
                    if (!DeviceUtils.isFastClick()) {
                        openViewer(post, position);
                    }
                }
            });

            // Both are hidden on every bind, so a reused holder never keeps them visible.
            viewHolder.divider.setVisibility(View.GONE);
            viewHolder.uploadLayer.setVisibility(View.GONE);
        }
    }

    private void openViewer(ItemPost item, int position) {
        Intent i = new Intent(context, ViewPagerVerticalActivity.class);
        String userId = UserManager.getInstance(context.getApplicationContext()).getUserId();
        int type = 0;

        // Above 100 posts, exactly 100 are sent: from the tapped post forward when more than 100
        // remain, otherwise the last 100. For example, with 250 posts a tap at 200 leaves 50
        // remaining, so posts 150–249 go out with start_pos 50 and interval_pos 150. A tap at 10
        // sends posts 10–109 with start_pos 0.
        if (posts.size() > 100) {
            int startPosIndex = position;
            int endPosIndex;
            if (posts.size() - startPosIndex > 100) {
                endPosIndex = startPosIndex + 100;
            } else {
                //从后面开始取100个
                endPosIndex = posts.size();
                startPosIndex = endPosIndex - 100;
            }
            final List<ItemPost> dataList = new ArrayList<>();
            for (int index = startPosIndex; index < endPosIndex; index++) {
                dataList.add((ItemPost) posts.get(index));
            }
            i.putExtra("data_list", (Serializable) dataList);
            i.putExtra("start_pos", position - startPosIndex);
            i.putExtra("interval_pos", startPosIndex);
        } else {
            List<ItemPost> dataList = new ArrayList<>();
            dataList.addAll(posts);

            // With 100 or fewer posts, a leading type 401 post is dropped from the copy and the
            // start position moves back by one, never below 0.
            ItemPost firstItem = dataList.get(0);
            if (firstItem.type == 401) {
                dataList.remove(0);
                position = Math.max(0, position - 1);
            }

            i.putExtra("data_list", (Serializable) dataList);
            i.putExtra("start_pos", position);
        }

        // For UserPostListFragment, the viewer gets the post author's uid instead of the signed-in
        // user's id. For FragmentMomentUserPage, sub type 1 is set.
        if (fragment instanceof UserPostListFragment) {
            userId = item.apiPostUser.uid;
        } else if (fragment instanceof FragmentMomentUserPage) {
            type = 1;
        } else if (fragment instanceof UserPostListFragment) {
            type = 2;
        }

        i.putExtra("current_page", page);
        i.putExtra("current_userid", userId);
        i.putExtra("data_list_sub_type", type);
        i.putExtra("data_list_type", 5);
        // The cast requires the owning fragment to be a FragmentBase. It is registered with
        // ViewPagerVerticalActivity before the activity starts.
        FragmentBase fragmentBase = (FragmentBase) this.fragment;
        ViewPagerVerticalActivity.pushFragment(fragmentBase);
        this.fragment.startActivityForResult(i, 1);
    }

    /**
     * Looks up the item_post_grid child views once per holder, so binding does no findViewById
     * calls.
     */
    static class PostViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        ImageView typeIcon;
        TextView viewCountText;
        View  videoLayer;
        TextView titleText;
        View divider;
        View uploadLayer;
        TextView durationText;
        TextView likeText;
        ImageView momentIcon;

        public PostViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover);
            typeIcon = itemView.findViewById(R.id.type_icon);
            viewCountText = itemView.findViewById(R.id.view_count_text);
            videoLayer = itemView.findViewById(R.id.video_layer);
            titleText = itemView.findViewById(R.id.title_text);
            divider = itemView.findViewById(R.id.divider);
            uploadLayer = itemView.findViewById(R.id.upload_layer);
            durationText = itemView.findViewById(R.id.duration_text);
            likeText = itemView.findViewById(R.id.like_text);
            momentIcon = itemView.findViewById(R.id.moment_icon);
        }
    }
}
