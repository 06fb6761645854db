/*
 * Fills a grid of post previews for a fragment: uploads in progress first, then server posts up to
 * four cells, or one extra cell when uploads already fill four. Each cell is a square-ish tile a
 * quarter of the screen width high; tapping a moment post opens its details, and when the total
 * exceeds four the last cell shows "+total" and opens the full post list instead. Upload cells
 * show progress and a success or failure icon, register their upload id in the caller's
 * uploadTasks map, and open an options dialog when a matching entry exists in uploadStates. Both
 * maps are owned by the caller and may be null.
 */
package com.pelvefen.masti.ui.adatper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.util.CollectionUtils;
import com.pelvefen.masti.R;
import com.pelvefen.masti.model.item.ItemPost;
import com.pelvefen.masti.model.item.moment.ItemMoment;
import com.pelvefen.masti.ui.activity.ActivityMomentDetails;
import com.pelvefen.masti.ui.activity.ActivityUserPostMore;
import com.pelvefen.masti.ui.view.DialogHelper;
import com.prilelor.base.model.IModuleItem;
import com.prilelor.base.util.DeviceUtils;
import com.prilelor.base.util.ImageLoadUtils;
import com.prilelor.base.util.MimeUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.storage.ScreenMetrics;
import com.bumptech.glide.request.RequestOptions;
import app.resources2.ArrayRes;
import com.pelvefen.masti.ui.adatper.StringRes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PostGridAdapter2 extends RecyclerView.Adapter implements IModuleItem.ItemObserver {
    private Context context;
    /**
     * Total post count passed to updatePosts; above 4 it turns the last cell into the "more"
     * entry.
     */
    private int totalCount;
    /**
     * Replaced and refilled in updatePosts while holding the adapter's lock.
     */
    private volatile ArrayList<ItemPost> posts = new ArrayList<>();
    private volatile ArrayList<ItemPost> uploadingPosts = new ArrayList<>();

    private String placeholderText = "";

    private Fragment fragment;

    /**
     * Shared with the caller and keyed by upload id; either map may be null.
     */
    private LinkedHashMap uploadTasks;
    private LinkedHashMap uploadStates;

    public PostGridAdapter2(Fragment fragment, LinkedHashMap uploadTasks, LinkedHashMap uploadStates) {
        this.fragment = fragment;
        context = fragment.getContext();
        this.uploadTasks = uploadTasks;
        this.uploadStates = uploadStates;
        placeholderText = fragment.getResources().getString(StringRes.o0oOoOOo);
    }

    private void openPost(ItemPost postVO, int position) {
        // Example: totalCount 10 with 4 cells, tapping position 3 opens the full list. Otherwise
        // only type 5 posts open anything.
        if (totalCount > 4 && posts.size() == position + 1) {
            Intent intent = new Intent(fragment.getActivity(), ActivityUserPostMore.class);
            fragment.startActivity(intent);
            return;
        }
        if (postVO.type == 5) {
            Intent intent = new Intent(context, ActivityMomentDetails.class);
            // ItemPost must be Serializable at runtime for this cast; request code 3 routes the
            // result back to the fragment's onActivityResult.
            intent.putExtra("current_moment", (Serializable) posts.get(position));
            intent.putExtra("current_pos", position);
            intent.putExtra("current_moment_comment_click",false);
            fragment.startActivityForResult(intent, 3);
        }
    }


    public void refresh() {
        synchronized (this) {
            notifyDataSetChanged();
        }
    }

    public void updatePosts(List<ItemPost> postVOList, int totalCount) {
        // Set before taking the lock, so a concurrent bind may see the new total with the old
        // list.
        this.totalCount = totalCount;
        synchronized (this) {
            ArrayList<ItemPost> temp = new ArrayList<>();
            // Upload entries survive every refresh and stay at the front of the grid.
            for (ItemPost postVO : posts) {
                if (postVO.isUpload) {
                    temp.add(postVO);
                }
            }
            posts.clear();
            if (temp.size() > 0) {
                posts.addAll(temp);
            }
            // Example: 5 uploads give 5 uploads plus the first server post, 6 cells; 2 uploads
            // with 10 server posts give 2 uploads plus 2 posts; an empty server list leaves only
            // the uploads.
            if (posts.size() > 3) {
                if (postVOList.size() > 0)
                    posts.add(postVOList.get(0));
            } else {
                int i = 0;
                while (posts.size() < 4) {
                    if (postVOList.size() > i) {
                        posts.add(postVOList.get(i));
                        i++;
                    } else {
                        break;
                    }
                }
            }
            notifyDataSetChanged();
        }
    }


    @Override
    public int getItemCount() {
        return posts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPost((PostViewHolder) holder, position);
    }

    @Override
    public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.o000O0, parent, false);
        PostViewHolder postViewHolder = new PostViewHolder(view);
        // Integer division of the width minus 24dp; e.g. a 1080px screen at density 3 gives (1080
        // − 72) / 4 = 252px.
        postViewHolder.itemView.getLayoutParams().height = (ScreenMetrics.getScreenWidth() - ScreenMetrics.dpToPx(24f)) /4 ;
        return postViewHolder;
    }

    public void bindPost(PostViewHolder holder, int position) {
        final ItemPost post = posts.get(position);
        if (post == null) {
            return;
        }

        ItemMoment momentVO = post.momentVO;
        // Reset first because holders are recycled and only the moment branch shows the icon.
        holder.momentIcon.setVisibility(View.GONE);
        // Three image sources: a moment with resources uses its first resource's small URL at a
        // fitted size; a finished post with a thumbnail uses that thumbnail; anything else loads
        // the local coverPath directly.
        if (post.type == 5 && momentVO != null && !CollectionUtils.isEmpty(momentVO.momentResourceVOList)) {
            holder.momentIcon.setVisibility(View.VISIBLE);
            ScreenMetrics.Dimensions dimensions = ScreenMetrics.getFittedSize(momentVO.momentResourceVOList.get(0).heightDivideWidth,0.8f);
            ImageLoadUtils.loadThumbnailWithCorner(holder.itemView.getContext(), momentVO.momentResourceVOList.get(0).smallUrl, holder.coverImage, dimensions.width, dimensions.height);
        } else if (!MimeUtils.isBlank(post.thumbnail) && !post.isUpload) {
            ScreenMetrics.Dimensions dimensions = ScreenMetrics.getScaledSize(post.heighDivideWidth);
            ImageLoadUtils.loadSizedImage(context.getApplicationContext(), post.thumbnail, holder.coverImage, dimensions.width, dimensions.height);
        } else {
            RequestOptions imageLoadCallback = new RequestOptions();
            // Asks Glide to decode the frame at time 0, so a local video path shows its first
            // frame; disk caching is off for these local files.
            imageLoadCallback.frame(0L);
            Glide.with(this.context).asBitmap().load(post.coverPath)
                    .apply(imageLoadCallback)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.coverImage);
        }


        // The badge appears only for a type 401 post in the first cell.
        if (post.type == 401 && position == 0) {
            holder.typeBadge.setVisibility(View.VISIBLE);
        } else {
            holder.typeBadge.setVisibility(View.GONE);
        }


        // The position captured here stays valid because every list change calls
        // notifyDataSetChanged, which rebinds each cell.
        holder.coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upload cells and type 401 posts ignore taps, and DeviceUtils.isFastClick filters
                // repeated taps.
                if (post.isUpload) {
                    return;
                }
                if (post.type != 401) {
                    if (!DeviceUtils.isFastClick())
                        PostGridAdapter2.this.openPost(post, position);

                }
            }
        });

        if (post.isUpload) {
            if (post.uploadSuccess) {
                holder.successIcon.setVisibility(View.VISIBLE);
                holder.failIcon.setVisibility(View.GONE);
            } else {
                holder.successIcon.setVisibility(View.GONE);
                holder.failIcon.setVisibility(View.VISIBLE);
            }
            // Example: progress 42 is shown as "42%".
            holder.progressText.setText(post.progress + "%");

            final Object o = new Object();
            // Removing before putting moves the upload id to the end of the map's insertion order,
            // since a plain put on an existing key would keep its old place; the value is a fresh
            // marker object on every bind.
            if (uploadTasks != null) {
                uploadTasks.remove(post.uploadId);
                uploadTasks.put(post.uploadId, o);
            }
            if (uploadStates != null && uploadStates.get(post.uploadId) != null) {
                holder.actionText.setOnClickListener(new UploadClickListener(this, post , holder));
            }
        } else {
            holder.successIcon.setVisibility(View.GONE);
            holder.failIcon.setVisibility(View.GONE);
            // Example: totalCount 12 shows "+12" on the last cell.
            if (totalCount > 4 && posts.size() == position + 1) {
                holder.overflowCount.setVisibility(View.VISIBLE);
                holder.overflowCount.setText("+" + totalCount);
            } else {
                holder.overflowCount.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Captures the adapter, post and holder at bind time so the dialog's answer can update that
     * holder's icons.
     */
    class UploadClickListener implements View.OnClickListener {
        final  PostGridAdapter2 adapter;
        final ItemPost post;
        final  PostViewHolder holder;


        UploadClickListener(PostGridAdapter2 adapter,ItemPost post, PostViewHolder holder) {
            this.adapter =adapter;
            this.post = post;
            this.holder = holder;
        }

        @Override
        public void onClick(final View v) {
            // The option list depends on whether the upload is an image; the chosen index is
            // handled by PostUploadDialogListener.
            DialogHelper.showSingleButtonDialog(adapter.fragment.getActivity(),
                    new PostUploadDialogListener(this),
                    (post.isUploadImage ? ArrayRes.OooO00o : ArrayRes.OooO0OO));
        }

        class PostUploadDialogListener implements DialogInterface.OnClickListener {
            UploadClickListener uploadClickListener;

            PostUploadDialogListener(UploadClickListener uploadClickListener) {
                this.uploadClickListener = uploadClickListener;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // `which` indexes the dialog's options. Image uploads have three, with index 2
                // dismissing, and other uploads have four, with index 3 dismissing. What the other
                // options did with the upload's entry in uploadStates did not survive (the shrunk
                // code only looked it up and threw), so they change only this holder.
                if (post.isUploadImage) {
                    if (which == 0) {
                        // Option 0 marks the upload successful and flips the icons on the holder
                        // captured by the enclosing listener.
                        post.uploadSuccess = true;
                        uploadClickListener.holder.successIcon.setVisibility(View.VISIBLE);
                        uploadClickListener.holder.failIcon.setVisibility(View.GONE);
                        return;
                    } else if (which == 1) {
                        return;
                    } else if (which == 2) {
                        dialog.dismiss();
                        return;
                    }
                } else {
                    if (which == 0) {
                        // Same handling as for image uploads: option 0 marks success and updates
                        // the captured holder's icons.
                        post.uploadSuccess = true;
                        uploadClickListener.holder.successIcon.setVisibility(View.VISIBLE);
                        uploadClickListener.holder.failIcon.setVisibility(View.GONE);
                        return;
                    } else if (which == 1) {
                        return;
                    } else if (which == 2) {
                        return;
                    } else if (which == 3) {
                        dialog.dismiss();
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onItemStarted(IModuleItem in, IModuleItem.IWhichOperate which) {

    }

    @Override
    public void onItemError(IModuleItem in, IModuleItem.IWhichOperate which, int what, String extra) {

    }

    @Override
    public void onItemOperated(IModuleItem in, IModuleItem.IWhichOperate which) {

    }

    @Override
    public void onItemProgress(IModuleItem in, IModuleItem.IWhichOperate which, float progress) {

    }

    static class PostViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView overflowCount;
        View successIcon;
        View failIcon;
        View typeBadge;
        TextView progressText;
        TextView actionText;
        TextView subtitle;
        ImageView momentIcon;

        /**
         * Each view is looked up once per holder by id in the item layout, and the same holder is
         * rebound for different posts.
         */
        public PostViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.o00o0o0O);
            overflowCount = itemView.findViewById(R.id.o0OOooOo);
            typeBadge = itemView.findViewById(R.id.o000oooO);
            progressText = itemView.findViewById(R.id.o0OO0);
            successIcon = itemView.findViewById(R.id.o0OO0OoO);
            failIcon = itemView.findViewById(R.id.o0OOo000);
            actionText = itemView.findViewById(R.id.o0OOOooo);
            subtitle = itemView.findViewById(R.id.o0OOo00);
            momentIcon = itemView.findViewById(R.id.o0OoO00O);
        }
    }


}
