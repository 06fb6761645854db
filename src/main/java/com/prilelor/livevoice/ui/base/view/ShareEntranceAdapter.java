/*
 * RecyclerView adapter that fills a share popup with one row per share entrance, showing its icon,
 * its subscript image, its name and its text color. Tapping a row reports the entrance type to the
 * server, passes the entrance to the callback and dismisses the dialog. The adapter keeps the list
 * it was given, not a copy, so getItemCount reflects that list's current size.
 */
package com.prilelor.livevoice.ui.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.common.CommonLiveApiImpl;
import com.prilelor.livevoice.model.share.SharePopEntrance;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;

import java.util.List;

import app.resources2.IdResources;

class ShareEntranceAdapter extends RecyclerView.Adapter {
    final List<SharePopEntrance> entrances;
    final Activity activity;
    final DialogHelper.SharePopCallback callback;
    final Dialog dialog;

    ShareEntranceAdapter(List<SharePopEntrance> shareEntrances, Activity activity, DialogHelper.SharePopCallback callback, Dialog dialog) {
        this.entrances = shareEntrances;
        this.activity = activity;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public int getItemCount() {
        return this.entrances.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Guards against a position past the end of the list; such a holder keeps whatever it last
        // showed and gets no new click listener.
        if (this.entrances.size() > position) {
            SharePopEntrance sharePopEntrance = this.entrances.get(position);
            ShareEntranceViewHolder shareEntranceViewHolder = (ShareEntranceViewHolder) viewHolder;
            ImageLoader.loadUrlKeyed(this.activity, sharePopEntrance.getTabIcon(), shareEntranceViewHolder.iconView);
            ImageLoader.loadUrlKeyed(this.activity, sharePopEntrance.getTabSubscript(), shareEntranceViewHolder.subscriptView);
            shareEntranceViewHolder.nameView.setText(sharePopEntrance.getTabName());
            // A missing or unparsable color falls back to #7f8284, because Color.parseColor throws
            // IllegalArgumentException on bad input and the catch absorbs it.
            if (!TextUtils.isEmpty(sharePopEntrance.getShareTextColor())) {
                try {
                    shareEntranceViewHolder.nameView.setTextColor(Color.parseColor(sharePopEntrance.getShareTextColor()));
                } catch (Exception e) {
                    shareEntranceViewHolder.nameView.setTextColor(Color.parseColor("#7f8284"));
                }
            } else {
                shareEntranceViewHolder.nameView.setTextColor(Color.parseColor("#7f8284"));
            }
            // The listener captures this row's entrance, so it is replaced on every bind to stay
            // correct when holders are recycled.
            shareEntranceViewHolder.itemView.setOnClickListener((view) -> {
                ShareEntranceAdapter.onShareClicked(this.callback, sharePopEntrance, this.dialog, view);
            });
        }
    }

    /**
     * Without a callback, nothing is reported or delivered, but the dialog is still dismissed.
     */
    private static void onShareClicked(DialogHelper.SharePopCallback callback, SharePopEntrance sharePopEntrance, Dialog dialog, View view) {
        if (callback != null) {
            // The type is turned into a string by concatenation, for example 3 becomes "3". The
            // report result is ignored, failures are only printed, and the callback fires without
            // waiting for the report.
            CommonLiveApiImpl.reportShareToServer(sharePopEntrance.getType() + "")
                    .subscribe(s -> ShareEntranceAdapter.onShareReported((BasicResponse) s), throwable -> ShareEntranceAdapter.printError(throwable));
            callback.onShareSelected(sharePopEntrance);
        }
        dialog.dismiss();
    }

    private static void onShareReported(BasicResponse basicResponse) {
    }

    private static void printError(Throwable throwable) {
        throwable.printStackTrace();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated against the parent so its layout params apply, but not attached, because
        // RecyclerView attaches item views itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(IdResources.shareEntranceLayout, viewGroup, false);
        return new ShareEntranceViewHolder(view);
    }
}
