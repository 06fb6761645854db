/*
 * Supplies one card whose item, header and spacer views are each inflated from their own layout
 * and wrapped in NotifyMessageViewHolder, EmptyCardViewHolder and SpacerViewHolder. One
 * LayoutInflater is created lazily by whichever factory runs first and is then reused by all
 * three, so its context comes from that first call. Location and extras are fixed, and their
 * setters discard input.
 */
package com.pelvefen.masti.ui.view.card.notifymessagecard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvefen.masti.R;
import com.prilelor.base.AppBase;
import com.prilelor.uikit.view.cardbase.BaseCard;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.card.EmptyCardViewHolder;

import app.resources2.IdResources;

import app.card2.SpacerViewHolder;

public class NotifyMessageCard extends BaseCard {
    private List cardData;
    private LayoutInflater inflater;

    /**
     * Copies the given entries into a fresh list, so later changes to the caller's list do not
     * alter this card; a null list throws here.
     */
    public NotifyMessageCard(List data) {
        cardData = new ArrayList();
        cardData.clear();
        cardData.addAll(data);
    }

    @Override
    public List getCardData() {
        return cardData;
    }

    @Override
    public void setCardData(List data) {
        // Unlike the constructor, keeps the caller's list itself, so later edits to it show
        // through getCardData.
        cardData = data;
    }

    @Override
    public Integer getCardsLocation() {
        return 0;
    }

    @Override
    public void setCardsLocation(int location) {

    }

    @Override
    public int getItemType() {
        return 5;
    }

    @Override
    public int getHeaderType() {
        return 3;
    }

    @Override
    public BaseCardItemViewHolder getItemViewHolder(ViewGroup parent) {
        if (null == inflater) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View itemView = inflater.inflate(R.layout.item_notify_message, null);

        return new NotifyMessageViewHolder(itemView);
    }

    @Override
    public BaseCardItemViewHolder getHeaderViewHolder(ViewGroup parent) {
        if (null == inflater) {
            // Builds the shared inflater from the application instance rather than the parent, so
            // if the header is requested first, items and spacers inflate with that context too.
            inflater = LayoutInflater.from(AppBase.getInstance());
        }

        View itemView = inflater.inflate(R.layout.notify_message_header, null);

        return new EmptyCardViewHolder(itemView);
    }

    @Override
    public BaseCardItemViewHolder getDefaultViewHolder(ViewGroup parent) {
        if (null == inflater) {
            inflater = LayoutInflater.from(parent.getContext());
        }

        View view = inflater.inflate(IdResources.card_spacer, null);

        SpacerViewHolder holder = new SpacerViewHolder(view);
        return holder;
    }

    @Override
    public String[] getExtras() {
        return new String[0];
    }

    @Override
    public void setExtras(String... extras) {

    }
}
