/*
 * Lists room activities for one category as a card. The header uses type 300 and is bound by
 * ActiveCategoryHolder from the extras title, tab id and category id. Every item uses type 301 and
 * is shown by RoomActiveCardHolder. The card keeps its own copy of the activities; both
 * setCardData and addCardData append to it instead of replacing it.
 */
package app.roomactive.cards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilelor.uikit.view.cardbase.BaseCard;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.resources2.IdResources;

import app.card2.SpacerViewHolder;

public class ActiveListCard extends BaseCard {

    private List cardData = new ArrayList<>();
    private String title;
    private String tabId;
    private String categoryId;
    private int location;

    private LayoutInflater inflater;

    /**
     * Leaves title null, so the header's ActiveCategoryHolder shows its empty view instead of a
     * title and link.
     */
    public ActiveListCard(String tabId, String categoryId, List activeList, int location) {
        this.tabId = tabId;
        this.categoryId = categoryId;
        cardData.clear();
        // addAll copies the elements into this card's list, so later changes to the caller's list
        // do not show here; a null list throws.
        cardData.addAll(activeList);
        this.location = location;
    }

    public ActiveListCard(String title, String tabId, String categoryId, List activeList, int location) {
        this.title = title;
        this.tabId = tabId;
        this.categoryId = categoryId;
        cardData.clear();
        cardData.addAll(activeList);
        this.location = location;
    }

    /**
     * Appends, so loading the same page twice duplicates its entries.
     */
    public void addCardData(List list) {
        this.cardData.addAll(list);
    }

    @Override
    public List getCardData() {
        return cardData;
    }

    @Override
    public Integer getCardsLocation() {
        return location;
    }

    @Override
    public BaseCardItemViewHolder getDefaultViewHolder(ViewGroup viewGroup) {
        if (inflater == null) inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(IdResources.cardSpacer, null);
        BaseCardItemViewHolder holder = new SpacerViewHolder(view);
        return holder;
    }

    @Override
    public String[] getExtras() {
        // This order is the contract ActiveCategoryHolder indexes into: 0 title, 1 tab id, 2
        // category id.
        return new String[] {title, tabId, categoryId};
    }

    @Override
    public int getHeaderType() {
        return 300;
    }

    @Override
    public BaseCardItemViewHolder getHeaderViewHolder(ViewGroup viewGroup) {
        if (inflater == null) inflater = LayoutInflater.from(viewGroup.getContext());

        View view = inflater.inflate(IdResources.activeCategoryHeader, null);
        BaseCardItemViewHolder holder = new ActiveCategoryHolder(view);
        return holder;
    }

    @Override
    public int getItemType() {
        return 301;
    }

    @Override
    public BaseCardItemViewHolder getItemViewHolder(ViewGroup viewGroup) {
        if (inflater == null) inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(IdResources.roomActiveItem, null);
        BaseCardItemViewHolder holder = new RoomActiveCardHolder(view);
        return holder;
    }

    @Override
    public void setCardData(List list) {
        // Appends like addCardData rather than replacing the current items.
        cardData.addAll(list);
    }

    @Override
    public void setCardsLocation(int i) {
        this.location = i;
    }

    /**
     * Does nothing; the extras come only from the constructor fields.
     */
    @Override
    public void setExtras(String... strings) {

    }
}
