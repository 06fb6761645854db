/*
 * Wraps a whole list of entries as one card. Its data list holds that list as its single element,
 * so the card shows as one item built by RankItemViewHolder2 from the rank group layout. Header
 * and default holders are spacer rows from the spacer layout. A single LayoutInflater, taken from
 * the first parent's context, serves all of them. The mode string is handed unchanged to each item
 * holder.
 */
package app.cards.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilelor.uikit.view.cardbase.BaseCard;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.resources2.IdResources;

import app.card2.SpacerViewHolder;

public class RankGroupCard extends BaseCard {
    private int cardsLocation;
    /**
     * Holds at most one element: the list given to the constructor or setCardData, added as one
     * object rather than element by element.
     */
    private List cardData = new ArrayList();
    private LayoutInflater inflater;
    private String mode;

    public RankGroupCard(List aliens, int cardPosition, String mode) {
        this.mode = mode;
        this.cardsLocation = cardPosition;
        cardData.clear();
        cardData.add(aliens);
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public Integer getCardsLocation() {
        return this.cardsLocation;
    }

    @Override
    public List getCardData() {
        return this.cardData;
    }

    @Override
    public void setCardData(List aliens) {
        // Clearing before adding keeps exactly one element, so after two calls only the later list
        // remains.
        if (cardData != null) {
            cardData.clear();
            cardData.add(aliens);
        }
    }

    @Override
    public int getHeaderType() {
        return -1;
    }

    @Override
    public BaseCardItemViewHolder getItemViewHolder(ViewGroup parent) {
        // The inflater is created once from the first parent seen and reused by all three holder
        // methods.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }

        View view = inflater.inflate(IdResources.rankGroupLayout, null);
        return new RankItemViewHolder2(view, mode);
    }

    @Override
    public BaseCardItemViewHolder getHeaderViewHolder(ViewGroup parent) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }

        View view = inflater.inflate(IdResources.spacerLayout, null);
        return new SpacerViewHolder(view);
    }

    @Override
    public BaseCardItemViewHolder getDefaultViewHolder(ViewGroup parent) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }

        View view = inflater.inflate(IdResources.spacerLayout, null);
        return new SpacerViewHolder(view);
    }

    @Override
    public void setCardsLocation(int cardsLocation) {
        this.cardsLocation = cardsLocation;
    }

    @Override
    public void setExtras(String... extras) {

    }

    @Override
    public String[] getExtras() {
        return new String[0];
    }
}
