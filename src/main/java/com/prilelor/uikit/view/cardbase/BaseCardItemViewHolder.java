package com.prilelor.uikit.view.cardbase;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A row of a {@link BaseCard}: bindItem gets the row's element, its position in the card, the card's location and extras. */
public abstract class BaseCardItemViewHolder extends RecyclerView.ViewHolder {

    public BaseCardItemViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void bindItem(BaseCardAdapter adapter, Object item, int position, int cardsLocation, String... extras);
}
