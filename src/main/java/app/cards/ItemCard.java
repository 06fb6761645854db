/*
 * Card definition for a card list: it keeps its own copy of the row data and builds view holders
 * by inflating layout resources, using the rank-card layout for data rows and a spacer layout for
 * both the default and the header slots. One LayoutInflater is created lazily from the first
 * parent passed in and reused for every later holder. Location and extras are fixed: their setters
 * ignore the input and their getters return constants.
 */
package app.cards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilelor.uikit.view.cardbase.BaseCard;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.resources2.IdResources;

import app.card2.SpacerViewHolder;

public class ItemCard extends BaseCard {

    private LayoutInflater inflater;
    private List mCardData = new ArrayList();

    @Override
    public List getCardData() {
        // Returns the live backing list, so a caller that modifies it changes the card's data
        // directly.
        return this.mCardData;
    }

    @Override
    public void setCardData(List dataObj) {
        // Null or empty input leaves the previous rows in place instead of clearing them, so
        // passing an empty list does not reset the card.
        if (dataObj != null && dataObj.size() > 0) {
            this.mCardData.clear();
            this.mCardData.addAll(dataObj);
        }
    }

    @Override
    public int getItemType() {
        return 400;
    }

    @Override
    public BaseCardItemViewHolder getItemViewHolder(ViewGroup parent) {
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(parent.getContext());
        }
        // With a null root the layout's own root layout params are not applied; the view is
        // attached later by whatever hosts the holder.
        View view = inflater.inflate(IdResources.item_active_rank_card, null);
        RalneLioCardViewHolder holder = new RalneLioCardViewHolder(view);
        return holder;
    }

    @Override
    public BaseCardItemViewHolder getDefaultViewHolder(ViewGroup parent) {
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(parent.getContext());
        }
        View view = inflater.inflate(IdResources.card_spacer, null);
        SpacerViewHolder holder = new SpacerViewHolder(view);
        return holder;
    }

    @Override
    public int getHeaderType() {
        return  -1;
    }

    @Override
    public BaseCardItemViewHolder getHeaderViewHolder(ViewGroup parent) {
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(parent.getContext());
        }
        View view = inflater.inflate(IdResources.card_spacer, null);
        SpacerViewHolder holder = new SpacerViewHolder(view);
        return holder;
    }

    @Override
    public void setCardsLocation(int location) {
    }

    @Override
    public Integer getCardsLocation() {
        return 1;
    }

    @Override
    public String[] getExtras() {
        return new String[0];
    }

    @Override
    public void setExtras(String... extras) {
    }
}
