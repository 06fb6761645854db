/*
 * Supplies a list of NewsTable rows to a card adapter and builds a view holder for each row.
 * Position 0 is always reported as header type 6, and every other position reports its row's
 * itemType. getViewHolderByType sends type 6 to the header factory and types found in
 * MomentTypes.mediaTypes to createViewHolder, which builds holders for types 7 and 8. A single
 * LayoutInflater, created from the first parent that reaches any factory method, is shared by all
 * of them.
 */
package app.card.news;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvefen.masti.R;
import com.pelvefen.masti.model.db.NewsTable;
import com.prilelor.uikit.view.cardbase.BaseCard;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.card.EmptyCardViewHolder;
import app.card.NoopCardViewHolder;

import moment.types.MomentTypes;

import app.resources2.IdResources;

import app.card2.SpacerViewHolder;

public class NewsCard extends BaseCard {
    /**
     * Null until the first factory call, then built from that parent's context and reused for
     * every later inflate.
     */
    private LayoutInflater inflater;
    private List cards;
    private int cardsLocation;

    /**
     * Copies the entries into a new ArrayList, so later addCards calls grow this card's own list
     * and not the caller's; a null argument throws from addAll.
     */
    public NewsCard(List cards, int cardLocation) {
        this.cards = new ArrayList<>();
        this.cardsLocation = cardLocation;
        this.cards.clear();
        this.cards.addAll(cards);
    }

    /**
     * Linear scan of MomentTypes.mediaTypes; a match is what lets getViewHolderByType and
     * isTypeHere accept a row type.
     */
    private boolean isNewsType(int type) {
        for (int mediaType : MomentTypes.mediaTypes) {
            if (type == mediaType)
                return true;
        }
        return false;
    }

    /**
     * Appends to whatever list cards currently refers to, which after setCardData is the caller's
     * list.
     */
    public void addCards(List newCards) {
        if (cards != null)
            cards.addAll(newCards);
    }

    @Override
    public List getCardData() {
        return cards;
    }

    @Override
    public void setCardData(List addCards) {
        // Stores the reference without copying, so later addCards calls append to the caller's
        // list, and null makes addCards skip its append.
        this.cards = addCards;
    }

    @Override
    public Integer getCardsLocation() {
        return cardsLocation;
    }

    @Override
    public void setCardsLocation(int cardLocation) {
    }

    @Override
    public String[] getExtras() {
        return new String[0];
    }

    @Override
    public void setExtras(String... extras) {
    }

    @Override
    public int getHeaderType() {
        return 6;
    }

    @Override
    public BaseCardItemViewHolder getHeaderViewHolder(ViewGroup parent) {
        if (inflater == null)
            inflater = LayoutInflater.from(parent.getContext());
        // Inflated with a null root, so the layout's own layout_* attributes on its root view are
        // not applied.
        View v = inflater.inflate(R.layout.card_header, null);

        return new EmptyCardViewHolder(v);
    }

    @Override
    public BaseCardItemViewHolder getItemViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public int getCurrentItemType(Object content, int position) {
        // Position 0 is the header whatever the content; at position 3 with a row whose itemType
        // is 8 this returns 8. Non-header content must be a NewsTable or the cast throws.
        return position == 0 ? getHeaderType() : ((NewsTable) content).itemType;
    }

    @Override
    public BaseCardItemViewHolder getViewHolderByType(ViewGroup viewGroup, int type) {
        // Header is checked first, so type 6 gets the header holder even if mediaTypes also holds
        // 6; types matching neither yield null.
        if (type == getHeaderType()) {
            return getHeaderViewHolder(viewGroup);
        } else if (isNewsType(type)) {
            return createViewHolder(viewGroup, type);
        } else {
            return null;
        }
    }

    @Override
    public BaseCardItemViewHolder getDefaultViewHolder(ViewGroup parent) {
        if (inflater == null)
            inflater = LayoutInflater.from(parent.getContext());

        // Spacer holder uses the shared inflater like the other factories, so whichever factory
        // runs first fixes its context.
        View view = inflater.inflate(IdResources.card_spacer, null);
        return new SpacerViewHolder(view);
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public boolean isTypeHere(int type) {
        // Same acceptance rule as getViewHolderByType: header type or a mediaTypes member.
        return type == getHeaderType() || isNewsType(type);
    }

    public BaseCardItemViewHolder createViewHolder(ViewGroup viewGroup, int type) {
        BaseCardItemViewHolder holder = null;
        // Type 7 gives a NoticeViewHolder and type 8 a NoopCardViewHolder; any other type, even
        // one accepted by isNewsType, returns null.
        if (type == 7) {
            if (inflater == null)
                inflater = LayoutInflater.from(viewGroup.getContext());

            View v = inflater.inflate(R.layout.item_news_notice, null);

            holder = new NoticeViewHolder(v);
        }
        else if (type == 8) {
            if (inflater == null)
                inflater = LayoutInflater.from(viewGroup.getContext());

            View v = inflater.inflate(R.layout.item_card_noop, null);

            holder = new NoopCardViewHolder(v);
        }
        return holder;
    }
}
