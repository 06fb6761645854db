/*
 * Keeps the users of a room and a viewer count, which the header shows through getExtras. The
 * count is tracked apart from the list size: addUsers overwrites it, addUserToTop raises it by one
 * for a new uid, and removeUser lowers it, never below zero. Position 0 takes header type 312 with
 * a TextViewHolder. Other RoomUser items take 313 when they have a uid and 314 when it is empty,
 * filtered through IdConstants.ROOM_USER_TYPES. The same list object is kept for the card's life,
 * because getCardData hands out that reference.
 */
package app.roomactive.cards;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilelor.livevoice.model.rallatro.RoomUser;
import com.prilelor.uikit.view.cardbase.BaseCard;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.resources2.IdResources;

import codes.IdConstants;

import app.card2.PlaceholderViewHolder;
import app.card2.SpacerViewHolder;

public class RoomUserCard extends BaseCard {

    /**
     * Can differ from users.size(); for example, a page of 20 users may come with a viewer count
     * of 500.
     */
    private int userCount;
    private int location;
    private List users = new ArrayList<>();

    private LayoutInflater inflater;

    /**
     * The location is set only here, since setCardsLocation ignores its argument.
     */
    public RoomUserCard(int effectLocation) {
        this.location = effectLocation;
    }

    private boolean isUserType(int viewType) {
        int[] types = IdConstants.ROOM_USER_TYPES;
        for (int type : types) {
            if (viewType == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * The count is replaced, not summed: addUsers(three users, 120) after an earlier count of 80
     * leaves userCount at 120.
     */
    public void addUsers(List list, int viewerCount) {
        this.users.addAll(list);
        this.userCount = viewerCount;
    }

    public void addUserToTop(RoomUser userToAdd) {
        boolean isUserExist = false;
        // Matches on uid with equals, so every stored item must be a RoomUser with a non-null uid
        // or this throws.
        for(Object item : users) {
            if(((RoomUser) item).getUid().equals(userToAdd.getUid())) {
                isUserExist = true;
                break;
            }
        }

        if(!isUserExist) {
            // Builds the new order in a scratch list, then refills the same users instance,
            // keeping the reference that getCardData returned valid.
            List items = new ArrayList<>();
            items.add(userToAdd);
            items.addAll(users);
            this.users.clear();
            this.users.addAll(items);
            // A count of 120 becomes 121; a uid already present changes neither the list nor the
            // count.
            ++this.userCount;
        }
    }

    public BaseCardItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseCardItemViewHolder holder = null;

        // Types other than 313 and 314 fall through and return null.
        switch (viewType) {
            // 313: user with uid, 314: placeholder without uid
            case 313:
                if (inflater == null) inflater = LayoutInflater.from(parent.getContext());
                holder = new UserViewHolder(inflater.inflate(IdResources.roomUserItem, null));
                break;

            case 314:
                if (inflater == null) inflater = LayoutInflater.from(parent.getContext());
                holder = new PlaceholderViewHolder(inflater.inflate(IdResources.roomUserPlaceholder, null));
                break;
        }

        return holder;
    }

    /**
     * Removes only the first user whose uid matches; an unknown uid leaves both the list and the
     * count unchanged.
     */
    public void removeUser(RoomUser userToRemove) {
        Object userAvail = null;
        for(Object item : users) {
            if(((RoomUser) item).getUid().equals(userToRemove.getUid())) {
                userAvail = item;
                break;
            }
        }

        if(userAvail != null) {
            users.remove(userAvail);
            --userCount;
            // Clamps at zero, because the count may already be lower than the list size; for
            // example, with a count of 0 and one listed user, removal gives -1, then 0.
            if(userCount < 0) {
                userCount = 0;
            }
        }
    }

    @Override
    public List getCardData() {
        return users;
    }

    @Override
    public Integer getCardsLocation() {
        return location;
    }

    @Override
    public int getCurrentItemType(Object item, int position) {
        if(position == 0) {
            return getHeaderType();
        } else if(item instanceof RoomUser) {
            RoomUser ru = (RoomUser)item;
            // A null or empty uid selects the placeholder type 314.
            return TextUtils.isEmpty(ru.getUid()) ? 314 : 313;
        }
        // Items that are not RoomUser get type 0, which isTypeHere accepts only if ROOM_USER_TYPES
        // contains it.
        return 0;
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
        // The header's single extra is the viewer count as text, for example "121".
        return new String[] {String.valueOf(userCount)};
    }

    @Override
    public int getHeaderType() {
        return 312;
    }

    @Override
    public BaseCardItemViewHolder getHeaderViewHolder(ViewGroup parent) {
        if (inflater == null) inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(IdResources.roomUserHeader, null);
        BaseCardItemViewHolder holder = new TextViewHolder(view);
        return holder;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public BaseCardItemViewHolder getItemViewHolder(ViewGroup parent) {
        // Item holders come from getViewHolderByType, so this single-type path returns null.
        return null;
    }

    @Override
    public BaseCardItemViewHolder getViewHolderByType(ViewGroup parent, int type) {
        if (type == getHeaderType()) {
            return getHeaderViewHolder(parent);
        }

        if (isUserType(type)) {
            return createItemViewHolder(parent, type);
        }
        return null;
    }

    @Override
    public boolean isTypeHere(int type) {
        if (type == getHeaderType()) return true;
        return isUserType(type) ? true : false;
    }

    @Override
    public void setCardData(List list) {
        // Appends without touching userCount, which is one way the count and the list size drift
        // apart.
        this.users.addAll(list);
    }

    /**
     * Ignored; the location stays as the constructor set it.
     */
    @Override
    public void setCardsLocation(int cardLocation) {
        //ignore
    }

    @Override
    public void setExtras(String... extras) {
        //ignore
    }
}
