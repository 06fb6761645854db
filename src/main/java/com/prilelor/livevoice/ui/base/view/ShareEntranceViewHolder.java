/*
 * ViewHolder for one share entrance row that looks up its name text, icon image and subscript
 * image once at creation, so each bind reuses them instead of calling findViewById again.
 */
package com.prilelor.livevoice.ui.base.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import resources.ResourceIds;

class ShareEntranceViewHolder extends RecyclerView.ViewHolder {
    public TextView nameView;
    public ImageView iconView;
    public ImageView subscriptView;

    public ShareEntranceViewHolder(@NonNull View itemView) {
        super(itemView);
        nameView = itemView.findViewById(ResourceIds.tabNameId);
        iconView = itemView.findViewById(ResourceIds.tabIconId);
        subscriptView = itemView.findViewById(ResourceIds.tabSubscriptId);
    }
}
