/*
 * Builds the view holders for a rank card whose data is a flat list of Rank rows. The adapter asks
 * getCurrentItemType for a position's type, checks with isTypeHere that the type belongs to this
 * card, then calls getViewHolderByType. That yields a spacer for the header type, or through
 * createItemViewHolder a footer placeholder for 1100 and a RankItemViewHolder carrying source for
 * other accepted types. One LayoutInflater is created lazily from the first ViewGroup seen and
 * then reused by every holder factory here.
 */
package rank.card;

import android.view.LayoutInflater;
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

public class RankFooterCard extends BaseCard {
    private LayoutInflater inflater;
    /**
     * The constructor and setCardData copy the given elements in with addAll, so later changes to
     * the caller's list are not seen here.
     */
    private List cardData = new ArrayList();
    private int cardsLocation;
    private String source;

    public RankFooterCard(List list, int i, String str) {
        this.cardsLocation = i;
        this.source = str;
        this.cardData.clear();
        cardData.addAll(list);
    }

    /**
     * True only when the type equals one of IdConstants.PAIR_IDS, found by a linear scan of that
     * array.
     */
    private boolean isCardType(int i) {
        for (int i2 : IdConstants.PAIR_IDS) {
            if (i == i2) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getHeaderType() {
        return -1;
    }

    @Override
    public BaseCardItemViewHolder getHeaderViewHolder(ViewGroup viewGroup) {
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(viewGroup.getContext());
        }
        return new SpacerViewHolder(this.inflater.inflate(IdResources.layoutSpacer, null));
    }

    @Override
    public boolean isTypeHere(int i) {
        // Accepts the header type -1 as well as the listed pair types.
        return i == getHeaderType() || isCardType(i);
    }

    // 1100 marks the footer row, 2 a regular rank row
    @Override
    public int getCurrentItemType(Object obj, int i) {
        // Position 0 is always the header (-1) whatever the object; other positions must hold a
        // Rank, and "footer".equals tolerates a null id. E.g. position 3 with id "footer" gives
        // 1100, with id "42" gives 2.
        return i == 0 ? getHeaderType() : "footer".equals(((Rank) obj).getId())
                ? 1100 : 2;
    }

    @Override
    public List getCardData() {
        return this.cardData;
    }

    @Override
    public void setCardData(List list) {
        if (this.cardData != null) {
            this.cardData.clear();
            this.cardData.addAll(list);
        }
    }

    @Override
    public BaseCardItemViewHolder getItemViewHolder(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public BaseCardItemViewHolder getViewHolderByType(ViewGroup viewGroup, int i) {
        if (i == getHeaderType()) {
            return getHeaderViewHolder(viewGroup);
        }
        // A type that is neither the header nor in PAIR_IDS gets no holder from this card.
        if (isCardType(i)) {
            return createItemViewHolder(viewGroup, i);
        }
        return null;
    }

    @Override
    public void setExtras(String... strArr) {
    }

    @Override
    public String[] getExtras() {
        return new String[0];
    }

    @Override
    public Integer getCardsLocation() {
        return Integer.valueOf(this.cardsLocation);
    }

    @Override
    public void setCardsLocation(int i) {
        this.cardsLocation = i;
    }

    /**
     * Type 1100 inflates the footer layout into a placeholder; every other type inflates the rank
     * item layout and passes source on, which RankItemViewHolder uses to pick level visibility and
     * the value shown.
     */
    public BaseCardItemViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        if (i == 1100) {
            if (this.inflater == null) {
                this.inflater = LayoutInflater.from(viewGroup.getContext());
            }
            return new PlaceholderViewHolder(this.inflater.inflate(IdResources.layoutFooter, null));
        }
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(viewGroup.getContext());
        }
        return new RankItemViewHolder(this.inflater.inflate(IdResources.layoutRankItem, null), this.source);
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public BaseCardItemViewHolder getDefaultViewHolder(ViewGroup viewgroup) {
        if (inflater == null) {
            inflater = LayoutInflater.from(viewgroup.getContext());
        }
        return new SpacerViewHolder(inflater.inflate(IdResources.layoutSpacer, null));
    }

}
