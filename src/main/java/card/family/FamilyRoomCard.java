/*
 * Presents a list of RoomInfo entries as room card rows. Position 0 is a spacer header, and each
 * later entry's own getItemType decides its row: type 106 becomes a RoomCardViewHolder from the
 * room card layout, and any other accepted type becomes a spacer. getViewHolderByType builds a
 * holder only for the header type -1 or a type in IdConstants.QUAD_IDS and returns null otherwise.
 * A single LayoutInflater, created from the first parent's context, is reused by every holder
 * method.
 */
package card.family;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilelor.livevoice.model.liveroom.roominfo.RoomInfo;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.uikit.view.cardbase.BaseCard;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.resources2.IdResources;

import codes.IdConstants;

import app.card2.SpacerViewHolder;

import app.roomcard.RoomCardViewHolder;

public class FamilyRoomCard extends BaseCard {

    private int cardsLocation;
    private List cardData = new ArrayList();
    private LayoutInflater inflater;

    public FamilyRoomCard(List roomInfo) {
        // A null list leaves the card empty; otherwise entries are copied into the card's own list
        // and the count is logged under the tag "FamilyRoomDebug".
        if (roomInfo != null) {
            cardData.addAll(roomInfo);
            CommonUtils.logDebug("FamilyRoomDebug", "InfoSize : " + cardData.size());
        }

    }

    /**
     * 判断当前item的type是不是存在
     *
     * @param type item type
     * @return true or false
     */
    private boolean isCardType(int type) {
        // A linear scan of QUAD_IDS, used by both getViewHolderByType and isTypeHere.
        for (int itemType : IdConstants.QUAD_IDS) {
            if (type == itemType) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setCardsLocation(int cardsLocation) {
        this.cardsLocation = cardsLocation;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public Integer getCardsLocation() {
        return cardsLocation;
    }

    @Override
    public List getCardData() {
        return cardData;
    }

    @Override
    public void setCardData(List cardData) {
        // Keeps the caller's list itself rather than copying it, so later changes to it show here,
        // and null makes getCardData return null.
        this.cardData = cardData;
    }

    @Override
    public BaseCardItemViewHolder getViewHolderByType(ViewGroup parent, int viewType) {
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
        if (inflater == null)
            inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(IdResources.spacerLayout, null);
        return new SpacerViewHolder(view);
    }

    @Override
    public BaseCardItemViewHolder getDefaultViewHolder(ViewGroup parent) {
        if (inflater == null)
            inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(IdResources.spacerLayout, null);
        return new SpacerViewHolder(view);
    }

    @Override
    public int getCurrentItemType(Object object, int position) {
        // Position 0 is the header whatever it holds; later entries must be RoomInfo or the cast
        // throws ClassCastException.
        if (position == 0) {
            return this.getHeaderType();
        }

        return ((RoomInfo) object).getItemType();
    }

    public BaseCardItemViewHolder createViewHolder(ViewGroup parent, int type) {
        // Only 106 gets a room card; every other type that reaches here from QUAD_IDS becomes a
        // spacer row.
        if (type == 106) {
            if (inflater == null) {
                inflater = LayoutInflater.from(parent.getContext());
            }
            View view = inflater.inflate(IdResources.roomCardLayout, null);
            return new RoomCardViewHolder(view);
        } else {
            if (inflater == null) {
                inflater = LayoutInflater.from(parent.getContext());
            }
            View view = inflater.inflate(IdResources.spacerLayout, null);
            return new SpacerViewHolder(view);
        }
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
        // Claims exactly the types getViewHolderByType can build.
        return type == getHeaderType() || this.isCardType(type);
    }
}
