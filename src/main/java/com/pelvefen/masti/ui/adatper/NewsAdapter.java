/*
 * Shows a list of news entries in a RecyclerView, one row per NewsTable, each with an avatar, a
 * title, the content and a relative time. Callers fill the list with addItems to append or
 * setItems to replace it, and both redraw the whole list. onBindViewHolder passes each position to
 * bindNews, which reads the entry held at that index.
 */
package com.pelvefen.masti.ui.adatper;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvefen.masti.R;
import com.pelvefen.masti.model.db.NewsTable;
import com.pelvefen.masti.util.NormalUtils;
import com.prilelor.base.util.ImageLoadUtils;
import com.prilelor.base.util.MimeUtils;

import java.util.ArrayList;
import java.util.List;

import com.pelvefen.masti.ui.adatper.DrawableRes;

/**
 * Items are held in a raw list and cast to NewsTable only when a row is bound.
 */
public class NewsAdapter extends RecyclerView.Adapter {

    private List items = new ArrayList();
    /**
     * Context used both for image loading and for formatting the time text.
     */
    private Activity activity;

    public NewsAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Appends after the existing entries, but notifyDataSetChanged rebinds every visible row, not
     * only the new ones.
     */
    public void addItems(List tables) {
        items.addAll(tables);
        notifyDataSetChanged();
    }

    public void setItems(List updateNews) {
        items.clear();
        items.addAll(updateNews);
        notifyDataSetChanged();
    }

    public void bindNews(NewsViewHolder holder, int pos) {
        NewsTable news = (NewsTable) items.get(pos);
        if (news != null) {

            // A blank userIcon falls back to the built-in default avatar, so a reused row does not
            // keep an earlier picture.
            if (!MimeUtils.isBlank(news.userIcon)) {
                ImageLoadUtils.loadCroppedImage(activity, news.userIcon, holder.avatarView);
            } else {
                holder.avatarView.setImageResource(DrawableRes.default_avatar);
            }

            // When levelImgUrl is blank the title is a fixed label; otherwise that field's own
            // text becomes the title.
            if (MimeUtils.isBlank(news.levelImgUrl)) {
                holder.titleView.setText("Masti Official");
            } else {
                holder.titleView.setText(news.levelImgUrl);
            }
            holder.contentView.setText(news.content);
            // noticeTime goes to NormalUtils.formatTimeAgo with the activity as context to produce
            // the shown time text.
            holder.timeView.setText(NormalUtils.formatTimeAgo(activity, news.noticeTime));
        }
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View container = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
        NewsViewHolder holder = new NewsViewHolder(container);
        return holder;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindNews((NewsViewHolder) holder, position);
    }

    /**
     * Ids are plain positions, so the same news entry gets a new id once items are inserted before
     * it or the list is replaced.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Finds the four row views once when the row is inflated, so binding never calls findViewById
     * again.
     */
    static class NewsViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarView;
        TextView contentView;
        TextView titleView;
        TextView timeView;

        public NewsViewHolder(View itemView) {
            super(itemView);

            contentView = itemView.findViewById(R.id.tv_news_content);
            avatarView = itemView.findViewById(R.id.iv_news_icon);
            timeView = itemView.findViewById(R.id.tv_news_time);
            titleView = itemView.findViewById(R.id.tv_news_title);
        }
    }
}
