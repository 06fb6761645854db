/*
 * Shows one activity detail as a card with exactly two items: the activity and its owner, in that
 * order. getCurrentItemType gives the header type -1 to position 0 and types the rest by class,
 * with 310 for a RoomActive and 311 for anything else. getViewHolderByType maps a type back to a
 * holder: the header type builds the header, and types found in IdConstants.ACTIVE_DETAIL_TYPES go
 * to createItemViewHolder. One LayoutInflater is created lazily from the first parent it sees and
 * reused afterwards.
 */
package app.roomactive.cards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilelor.livevoice.model.rallatro.ActiveDetail;
import com.prilelor.livevoice.model.rallatro.RoomActive;
import com.prilelor.uikit.view.cardbase.BaseCard;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.resources2.IdResources;

import codes.IdConstants;

import app.card2.SpacerViewHolder;

public class ActiveDetailCard extends BaseCard {

    /**
     * Index 0 holds the activity and index 1 holds the owner; nothing outside the constructor
     * changes this list.
     */
    private List items = new ArrayList<>();
    private int location;
    private LayoutInflater inflater;

    /**
     * detail must be non-null; its two getters fill the list in the fixed order that
     * getCurrentItemType relies on.
     */
    public ActiveDetailCard(ActiveDetail detail, int cardLocation) {
        items.add(detail.getRoomActivity());
        items.add(detail.getOwner());
        this.location = cardLocation;
    }

    /**
     * Linear scan of the allowed type ids; both getViewHolderByType and isTypeHere use it as their
     * filter.
     */
    private boolean isKnownType(int type) {
        int[] types = IdConstants.ACTIVE_DETAIL_TYPES;
        for (int item : types) {
            if (type == item) {
                return true;
            }
        }
        return false;
    }

    public BaseCardItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseCardItemViewHolder holder = null;

        switch (viewType) {
            // 310: the activity itself
            case 310:
                if (inflater == null) inflater = LayoutInflater.from(parent.getContext());
                holder = new ActiveDetailViewHolder(inflater.inflate(IdResources.activeDetailItem, null));
                break;

            // Every type other than 310, including 311, gets a user holder.
            default:
                if (inflater == null) inflater = LayoutInflater.from(parent.getContext());
                holder = new RoomUserCardHolder(inflater.inflate(IdResources.roomUserItem, null));
        }

        return holder;
    }

    @Override
    public List getCardData() {
        return items;
    }

    @Override
    public Integer getCardsLocation() {
        return location;
    }

    @Override
    public int getCurrentItemType(Object item, int position) {
        // Position 0 always reports the header type whatever its item is, so the item at index 0
        // is typed -1 and not 310.
        if (position == 0) {
            return getHeaderType();
        }

        if (item instanceof RoomActive) {
            return 310;
        }

        return 311;
    }

    @Override
    public BaseCardItemViewHolder getDefaultViewHolder(ViewGroup parent) {
        if (inflater == null) inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(IdResources.cardSpacer, null);
        BaseCardItemViewHolder holder = new SpacerViewHolder(view);
        return holder;
    }

    @Override
    public String[] getExtras() {
        // No extras are supplied, so bound holders receive an empty array.
        return new String[]{};
    }

    @Override
    public int getHeaderType() {
        return -1;
    }

    @Override
    public BaseCardItemViewHolder getHeaderViewHolder(ViewGroup parent) {
        if (inflater == null) inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(IdResources.activeDetailHeader, null);
        // The header reuses SpacerViewHolder over the detail header layout, so its content is not
        // bound from card data.
        BaseCardItemViewHolder holder = new SpacerViewHolder(view);
        return holder;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public BaseCardItemViewHolder getItemViewHolder(ViewGroup parent) {
        // Item holders are built through getViewHolderByType instead, so this single-type path
        // returns null.
        return null;
    }

    @Override
    public BaseCardItemViewHolder getViewHolderByType(ViewGroup parent, int type) {
        if (type == getHeaderType()) {
            return getHeaderViewHolder(parent);
        }

        if (isKnownType(type)) {
            return createItemViewHolder(parent, type);
        }
        // A type that is neither the header nor listed in ACTIVE_DETAIL_TYPES gets no holder.
        return null;
    }

    @Override
    public boolean isTypeHere(int type) {
        if (type == getHeaderType()) return true;
        return isKnownType(type) ? true : false;
    }

    /**
     * Does nothing; the two items are fixed at construction.
     */
    @Override
    public void setCardData(List list) {

    }

    @Override
    public void setCardsLocation(int cardLocation) {
        this.location = cardLocation;
    }

    @Override
    public void setExtras(String... extras) {

    }
}
