/*
 * Supplies one feed card to the card adapter: position 0 is always a header row of type -1, and
 * every later row takes its type from the FollowUser at that position. getCurrentItemType picks
 * the type, isTypeHere and getViewHolderByType accept the header plus the types listed in
 * IdConstants.followItemTypes, and createViewHolder inflates one of four row layouts for a type.
 * The card keeps its own copy of the incoming list, the location index and two extra strings; the
 * lists given to setHolderData are handed to user holders at creation time, so holders created
 * before that call receive null.
 */
package app.feed.follow;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilelor.livevoice.model.liveroom.followlist.FollowUser;
import com.prilelor.uikit.view.cardbase.BaseCard;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.resources2.IdResources;

import codes.IdConstants;

import app.card2.MarginTextViewHolder;
import app.card2.PlaceholderViewHolder;
import app.card2.SpacerViewHolder;

public class FollowRecommendCard extends BaseCard {

    private List wheatList;
    private List charmList;
    private String extraOne;
    private String extraTwo;
    private LayoutInflater inflater;


    /**
     * Own copy of the constructor's list, so later changes to the caller's list do not change the
     * rows; a null list leaves the card with no rows.
     */
    private List cardData = new ArrayList();

    private int cardsLocation;

    public FollowRecommendCard(List dataList,int location,String one,String two){
        cardsLocation = location;
        extraOne = one;
        extraTwo = two;
        if(dataList != null){
            cardData.addAll(dataList);
        }
    }

    @Override
    public int getHeaderType() {
        // -1 is checked before the known types in getViewHolderByType, so a follow item type equal
        // to -1 would get the header holder instead.
        return -1;
    }

    @Override
    public String[] getExtras() {
        return new String[]{extraOne,extraTwo};
    }

    @Override
    public void setExtras(String... extras) {

    }

    @Override
    public Integer getCardsLocation() {
        return cardsLocation;
    }

    @Override
    public void setCardsLocation(int location) {
        this.cardsLocation = location;
    }

    @Override
    public List getCardData() {
        return cardData;
    }

    @Override
    public void setCardData(List dataList) {

    }

    public void setHolderData(List wheatList, List charmList) {
        this.wheatList = wheatList;
        this.charmList = charmList;
    }

    @Override
    public boolean isTypeHere(int itemType) {
        return itemType == getHeaderType() || isKnownType(itemType);
    }

    @Override
    public int getCurrentItemType(Object objData, int position) {
        // Position 0 is the header whatever objData holds; every other position casts objData to
        // FollowUser, so any other object there throws ClassCastException.
        if (position == 0) {
            return getHeaderType();
        } else {
            FollowUser userData = (FollowUser) objData;
            return userData.getItemType();
        }
    }

    @Override
    public BaseCardItemViewHolder getViewHolderByType(ViewGroup parent, int type) {
        if (type == getHeaderType()) {
            return getHeaderViewHolder(parent);
        }
        // Types that are neither the header nor in the known list get no holder; null is returned.
        if (isKnownType(type)) {
            return createViewHolder(parent, type);
        }
        return null;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public BaseCardItemViewHolder getDefaultViewHolder(ViewGroup parent) {
        // The inflater is created once from the first parent's context and reused by every holder
        // factory in this card.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        // Inflating with a null root means the layout's own root layout parameters are not
        // applied; the user holders set their own LinearLayout params when they bind.
        View view = inflater.inflate(IdResources.itemFollowSpacer, null);
        return new SpacerViewHolder(view);
    }

    @Override
    public BaseCardItemViewHolder getHeaderViewHolder(ViewGroup parent) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View view = inflater.inflate(IdResources.itemFollowHeader, null);
        return new MarginTextViewHolder(view);
    }

    @Override
    public BaseCardItemViewHolder getItemViewHolder(ViewGroup parent) {
        return null;
    }

    // Whether the type is one of the follow list item types this card handles
    private boolean isKnownType(int type) {
        // Linear scan of the known type array; if the array is empty, every non-header type counts
        // as unknown.
        for (int t : IdConstants.followItemTypes) {
            if (type == t) {
                return true;
            }
        }
        return false;
    }

    public BaseCardItemViewHolder createViewHolder(ViewGroup parent, int type) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        BaseCardItemViewHolder holder = null;
        // Type 1100 gets the placeholder row, 201 the charm user row and 202 the placeholder card;
        // any other type, including remaining known types, falls through to the plain user row
        // built with wheatList.
        if (type == 1100) {
            View view = inflater.inflate(
                    IdResources.itemFollowPlaceholder,
                    null);
            holder = new PlaceholderViewHolder(view);
        } else if (type == 201) {
            View view = inflater.inflate(
                    IdResources.itemFollowCharm,
                    null);
            holder = new FollowUserCharmViewHolder(view, charmList);
        } else if (type == 202) {
            View view = inflater.inflate(
                    IdResources.itemFollowPlaceholderCard,
                    null);
            holder = new PlaceholderCardViewHolder(view);
        }else {
            View view = inflater.inflate(
                    IdResources.itemFollowUser,
                    null);
            holder = new FollowUserViewHolder(view, wheatList);
        }
        return holder;
    }
}
