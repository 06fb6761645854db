package com.prilelor.uikit.view.cardbase;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * One block of rows in a {@link BaseCardAdapter}: a header row first, then one row per element of
 * its data list. The row at a position takes the view type getCurrentItemType gives (the header type
 * at 0, getItemType after it, unless a card says otherwise), and the card makes the view holders for
 * the types it owns (isTypeHere).
 */
public abstract class BaseCard {

    private List cardData = new ArrayList();
    private String[] extras = new String[0];
    private int cardsLocation;

    public BaseCard() {
    }

    public List getCardData() {
        return cardData;
    }

    public void setCardData(List data) {
        cardData = data == null ? new ArrayList() : data;
    }

    public String[] getExtras() {
        return extras;
    }

    public void setExtras(String... extras) {
        this.extras = extras == null ? new String[0] : extras;
    }

    public Integer getCardsLocation() {
        return cardsLocation;
    }

    public void setCardsLocation(int location) {
        cardsLocation = location;
    }

    public int getItemType() {
        return 0;
    }

    public int getHeaderType() {
        return -1;
    }

    public int getCurrentItemType(Object item, int position) {
        return position == 0 ? getHeaderType() : getItemType();
    }

    public boolean isTypeHere(int type) {
        return type == getItemType() || type == getHeaderType();
    }

    public BaseCardItemViewHolder getItemViewHolder(ViewGroup parent) {
        return null;
    }

    public BaseCardItemViewHolder getHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    public BaseCardItemViewHolder getDefaultViewHolder(ViewGroup parent) {
        return null;
    }

    public BaseCardItemViewHolder getViewHolderByType(ViewGroup parent, int type) {
        BaseCardItemViewHolder holder = null;
        if (type == getHeaderType()) {
            holder = getHeaderViewHolder(parent);
        } else if (type == getItemType()) {
            holder = getItemViewHolder(parent);
        }
        return holder != null ? holder : getDefaultViewHolder(parent);
    }

    /** The number of rows the card shows: its header and its data. */
    public int getCount() {
        List data = getCardData();
        return 1 + (data == null ? 0 : data.size());
    }
}
