/*
 * Holds the room list for one feed card and turns each entry's item type into a view holder.
 * Position 0 is always the header, shown as a spacer; other positions read getItemType() from
 * their RoomInfo, and createItemViewHolder inflates the matching layout. addUniqueRooms appends
 * pages without repeating ids, mergeRooms rebuilds the list from an old list plus new entries, and
 * removeLoadMoreItem strips a trailing load-more row. setRecyclerView must be called before
 * holders are created, because the list is handed to the room holders when they are built.
 */
package app.roomcard;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.util.CollectionUtils;
import com.prilelor.livevoice.model.liveroom.roominfo.RoomInfo;
import com.prilelor.livevoice.ui.base.view.LoadMoreRecyclerView;
import com.prilelor.uikit.view.cardbase.BaseCard;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.resources2.IdResources;

import codes.IdConstants;

import app.card2.PlaceholderViewHolder;
import app.card2.SpacerViewHolder;

public class RoomListCard extends BaseCard {
    private LayoutInflater inflater;
    /**
     * Raw list of RoomInfo entries, possibly ending with a load-more entry of type 1100; the
     * constructor copies its input, but setCardData stores the caller's list itself and
     * getCardData returns the live list.
     */
    private List cardData;
    private String extra;
    private int cardsLocation;
    private LoadMoreRecyclerView recyclerView;
    private String sourceTab;

    public RoomListCard(List data, String sourceTab, String postfix, int cardsLocation) {
        super();
        cardData = new ArrayList();
        if (data != null) {
            cardData.addAll(data);
        }
        this.extra = postfix;
        this.cardsLocation = cardsLocation;
        this.sourceTab = sourceTab;
    }

    /**
     * Appends only entries whose id is not already in cardData; ids are checked against existing
     * entries alone, so with A and B present, newData A, C, C adds C twice. A null newData throws
     * NullPointerException in the loop.
     */
    public void addUniqueRooms(List newData) {
        if (this.cardData != null) {
            List temp = new ArrayList();
            for (RoomInfo info1 : (List<RoomInfo>) newData) {
                boolean exist = false;
                for (RoomInfo info2 : (List<RoomInfo>)this.cardData) {
                    if (info2.getId().equals(info1.getId())){
                        exist = true;
                        break;
                    }
                }
                if (!exist)
                    temp.add(info1);
            }
            this.cardData.addAll(temp);
        }
    }

    /**
     * Replaces cardData with oldData followed by each new entry whose id is not in oldData,
     * discarding whatever cardData held before. Nothing happens when oldData is null or empty. A
     * null entry or one with an empty id never matches, so it is always appended.
     */
    public void mergeRooms(List oldData, List newData) {
        if (!CollectionUtils.isEmpty(oldData)) {
            List temp = new ArrayList();
            temp.addAll(oldData);

            for (RoomInfo info1 : (List<RoomInfo>) newData) {
                boolean exist = false;
                for (RoomInfo info2 : (List<RoomInfo>) oldData) {
                    if (info1 != null && info2 != null && !TextUtils.isEmpty(info1.getId()) && !TextUtils.isEmpty(info2.getId()) && info1.getId().equals(info2.getId())){
                        exist = true;
                        break;
                    }
                }
                if (!exist)
                    temp.add(info1);
            }

            this.cardData.clear();
            this.cardData.addAll(temp);
        }

    }

    // Accepts every view type; unknown ones fall back to the spacer holder.
    private boolean isKnownType(int viewType) {
        for (int type : IdConstants.itemTypes)
            if (viewType == type)
                return true;
        return true;
    }

    @Override
    public String[] getExtras() {
        // The postfix given to the constructor is the only extra; setExtras below ignores its
        // arguments.
        return new String[]{this.extra};
    }

    @Override
    public void setExtras(String... extras) {

    }

    @Override
    public List getCardData() {
        return cardData;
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
    public boolean isTypeHere(int t) {
        return t == getHeaderType() || isKnownType(t);
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getHeaderType() {
        return -1;
    }

    @Override
    public int getCurrentItemType(Object rawData, int pos) {
        // Position 0 maps to header type -1 whatever its data; any other position must hold a
        // RoomInfo or the cast fails.
        if (pos == 0) return getHeaderType();
        RoomInfo data = (RoomInfo) rawData;
        return data.getItemType();
    }

    /**
     * Maps view type 100 to a live room holder, 1100 to the load-more placeholder, 103 to a wheel
     * game, 104 to Ludo, 105 to a game room, 101 to the create-room card and 106 to a room card;
     * any other type gets a spacer. The inflater is created once from the first parent's context
     * and reused. Inflating with a null parent means the root layout parameters in each XML file
     * are not applied.
     */
    public BaseCardItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 100) {
            if (inflater == null)
                inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(IdResources.layoutLiveRoomItem, null);
            // recyclerView is passed as it is at this moment, so holders built before
            // setRecyclerView receive null.
            return new LiveRoomCardHolder(recyclerView, view, sourceTab);
        } else if(viewType == 1100) {
            if (inflater == null)
                inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(IdResources.layoutLoadMore, null);
            return new PlaceholderViewHolder(view);
        } else if (viewType == 103) {
            if (inflater == null)
                inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(IdResources.layoutWheelGameItem, null);
            return new WheelGameCardHolder(recyclerView, view, sourceTab);
        } else if (viewType == 104) {
            if (inflater == null)
                inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(IdResources.layoutLudoItem, null);
            return new LudoCardHolder(recyclerView, view, sourceTab);
        } else if (viewType == 105) {
            if (inflater == null)
                inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(IdResources.layoutGameItem, null);
            return new RoomItemViewHolder(recyclerView, view);
        } else if (viewType == 101) {
            if (inflater == null)
                inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(IdResources.layoutCreateRoomItem, null);
            return new CreateCardHolder(view, sourceTab);
        } else if (viewType == 106) {
            if (inflater == null)
                inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(IdResources.layoutRoomCardItem,  null);
            return new RoomCardViewHolder(view);
        }
        if (inflater == null)
            inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(IdResources.layoutSpacer, null);
        return new SpacerViewHolder(view);
    }

    @Override
    public BaseCardItemViewHolder getHeaderViewHolder(ViewGroup parent) {
        if (inflater == null)
            inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(IdResources.layoutSpacer, null);
        return new SpacerViewHolder(view);
    }

    @Override
    public BaseCardItemViewHolder getItemViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public BaseCardItemViewHolder getDefaultViewHolder(ViewGroup parent) {
        if (inflater == null)
            inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(IdResources.layoutSpacer, null);
        return new SpacerViewHolder(view);
    }

    @Override
    public BaseCardItemViewHolder getViewHolderByType(ViewGroup parent, int t) {
        if (t == getHeaderType()) return getHeaderViewHolder(parent);
        if (isKnownType(t)) return createItemViewHolder(parent, t);
        return null;
    }

    @Override
    public void setCardData(List data) {
        cardData = data;
    }

    public void setRecyclerView(LoadMoreRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void removeLoadMoreItem() {
        if (cardData != null && cardData.size() > 0) {
            // Only the last entry is checked, and it is cast to RoomInfo; it is removed only when
            // its type is 1100, the load-more row that createItemViewHolder builds.
            RoomInfo last = (RoomInfo) cardData.get(cardData.size() - 1);
            if (last.getItemType() == 1100) cardData.remove(cardData.size() - 1);
        }
    }
}
