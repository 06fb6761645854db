/*
 * Supplies NewsTable rows to a card adapter, with position 0 reported as header type 9 and other
 * positions using each row's itemType. Types found in MomentTypes.extendedTypes are routed to
 * createViewHolder, which inflates an app-link, news-item or no-op layout for types 10, 1 and 11.
 * setCardsLocation updates the stored location that getCardsLocation returns. All factory methods
 * share one lazily created LayoutInflater taken from the first parent they receive.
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

public class NewsCardWithHeader extends BaseCard {
    /**
     * Null until a factory method first runs, then reused for every inflate regardless of which
     * parent later calls pass.
     */
    private LayoutInflater inflater;
    private List cards;
    private int cardsLocation;

    /**
     * Copies the given entries into a new ArrayList; a null list throws from addAll.
     */
    public NewsCardWithHeader(List cards, int cardLocation) {
        this.cards = new ArrayList<>();
        this.cardsLocation = cardLocation;
        this.cards.clear();
        this.cards.addAll(cards);
    }

    /**
     * Membership test against MomentTypes.extendedTypes; only types found here reach
     * createViewHolder.
     */
    private boolean isNewsType(int type) {
        for (int mediaType : MomentTypes.extendedTypes) {
            if (type == mediaType)
                return true;
        }
        return false;
    }

    /**
     * Appends in place to the list built in the constructor, after any rows already there.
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
    }

    @Override
    public Integer getCardsLocation() {
        return cardsLocation;
    }

    @Override
    public void setCardsLocation(int cardLocation) {
        this.cardsLocation = cardLocation;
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
        return 9;
    }

    @Override
    public BaseCardItemViewHolder getHeaderViewHolder(ViewGroup parent) {
        if (inflater == null)
            inflater = LayoutInflater.from(parent.getContext());
        // Inflated with a null root, so the root view's layout_* attributes from the XML are not
        // applied.
        View v = inflater.inflate(R.layout.card_header, null);

        return new EmptyCardViewHolder(v);
    }

    @Override
    public BaseCardItemViewHolder getItemViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public int getCurrentItemType(Object content, int position) {
        // Position 0 always maps to 9; for a later position holding a row with itemType 1 this
        // returns 1. Non-header content is cast to NewsTable.
        return position == 0 ? getHeaderType() : ((NewsTable) content).itemType;
    }

    @Override
    public BaseCardItemViewHolder getViewHolderByType(ViewGroup viewGroup, int type) {
        // Header type 9 is tested before extendedTypes, so it always gets the header holder;
        // unknown types give null.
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

        // Same spacer layout and holder as the other cards, inflated with the shared inflater.
        View view = inflater.inflate(IdResources.card_spacer, null);
        return new SpacerViewHolder(view);
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public boolean isTypeHere(int type) {
        // Accepts exactly the types getViewHolderByType can route: 9 or any extendedTypes member.
        return type == getHeaderType() || isNewsType(type);
    }

    public BaseCardItemViewHolder createViewHolder(ViewGroup viewGroup, int type) {
        BaseCardItemViewHolder holder = null;
        // Type 10 maps to AppLinkViewHolder, 1 to NewsItemHolder and 11 to NoopCardViewHolder;
        // other types, even ones listed in extendedTypes, leave holder null.
        if (type == 10) {
            if (inflater == null)
                inflater = LayoutInflater.from(viewGroup.getContext());

            View v = inflater.inflate(R.layout.item_news_app_link, null);

            holder = new AppLinkViewHolder(v);
        } else if (type == 1) {

            if (inflater == null)
                inflater = LayoutInflater.from(viewGroup.getContext());

            View v = inflater.inflate(R.layout.item_news, null);

            holder = new NewsItemHolder(v);
        } else if (type == 11) {
            if (inflater == null)
                inflater = LayoutInflater.from(viewGroup.getContext());

            View v = inflater.inflate(R.layout.item_card_noop, null);

            holder = new NoopCardViewHolder(v);
        }

        return holder;
    }
}
