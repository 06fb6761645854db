/*
 * Turns a flat list of Rank objects into rows. The entry at position 0 becomes a spacer header, an
 * entry whose id is "footer" becomes a placeholder row of type 1100 from the footer layout, and
 * every other entry becomes a RankItemViewHolder row of type 2. The host asks getCurrentItemType
 * for each entry's type, then getViewHolderByType builds a holder only for the header type or a
 * type listed in IdConstants.rankItemTypes. appendCards adds later pages, and one cached
 * LayoutInflater serves every holder.
 */
package app.cards.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilelor.livevoice.model.rank.Rank;
import com.prilelor.uikit.view.cardbase.BaseCard;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.resources2.IdResources;

import codes.IdConstants;

import app.card2.PlaceholderViewHolder;
import app.card2.SpacerViewHolder;

public class RankListCard extends BaseCard {
    private int cardsLocation;
    /**
     * Entries are copied in one by one, so the card owns its own list and does not keep the
     * caller's list.
     */
    private List cardData = new ArrayList();
    private LayoutInflater inflater;
    private String mode;

    public RankListCard(List aliens, int cardPosition, String mode) {
        this.cardsLocation = cardPosition;
        this.mode = mode;
        cardData.clear();
        cardData.addAll(aliens);
    }

    private boolean isCardType(int type) {
        for (int itemType : IdConstants.rankItemTypes) {
            if (type == itemType) {
                return true;
            }
        }
        return false;
    }

    /**
     * when there's pagination
     *
     * @param aliens metadata
     */
    public void appendCards(List aliens) {
        if (cardData != null) {
            // The current last entry is dropped before the new page is added, e.g. [h, a, b, f]
            // plus [c, d, f2] gives [h, a, b, c, d, f2]; on an empty list nothing is removed.
            if (cardData.size() > 0) {
                cardData.remove(cardData.size() - 1);
            }
            cardData.addAll(aliens);
        }
    }

    @Override
    public int getItemType() {
        return 0;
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
        if (cardData != null) {
            cardData.clear();
            cardData.addAll(aliens);
        }
    }

    @Override
    public BaseCardItemViewHolder getViewHolderByType(ViewGroup parent, int viewType) {
        // Returns null for a type that is neither the header type -1 nor listed in rankItemTypes.
        BaseCardItemViewHolder holder = null;
        if (viewType == this.getHeaderType()) {
            holder = this.getHeaderViewHolder(parent);
        } else if (this.isCardType(viewType)) {
            holder = this.createViewHolder(parent, viewType);
        }

        return holder;
    }

    @Override
    public int getHeaderType() {
        return -1;
    }

    @Override
    public BaseCardItemViewHolder getItemViewHolder(ViewGroup parent) {
        return null;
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
    public int getCurrentItemType(Object object, int position) {
        // Position 0 is always the header, whatever object sits there. Later positions are cast to
        // Rank, so a non-Rank entry throws ClassCastException, while comparing with
        // "footer".equals keeps a null id from throwing.
        if (position == 0) {
            return this.getHeaderType();
        }

        if ("footer".equals(((Rank) object).getId())) {
            return 1100;
        }

        return 2;
    }

    public BaseCardItemViewHolder createViewHolder(ViewGroup parent, int type) {
        // Any type other than 1100 falls through to a rank row, so callers must filter types
        // first, as getViewHolderByType does.
        if (type == 1100) {
            if (inflater == null) {
                inflater = LayoutInflater.from(parent.getContext());
            }

            View view = inflater.inflate(IdResources.footerLayout, null);
            return new PlaceholderViewHolder(view);
        } else {
            if (inflater == null) {
                inflater = LayoutInflater.from(parent.getContext());
            }

            View view = inflater.inflate(IdResources.rankItemLayout, null);
            return new RankItemViewHolder(view, mode);
        }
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

    @Override
    public boolean isTypeHere(int type) {
        // Uses the same two checks as getViewHolderByType, so the types this card claims are
        // exactly those it can build.
        return type == getHeaderType() || this.isCardType(type);
    }
}
