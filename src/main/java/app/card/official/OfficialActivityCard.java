/*
 * Holds a sorted list of OfficialActivity entries and builds their view holders for a card
 * adapter. The constructor and addCards both add entries and then re-sort the whole list, so the
 * list stays in the element type's natural order. Position 0 is reported as header type 100, and
 * other positions take each entry's getType(). Types listed in MomentTypes.listTypes go to
 * createViewHolder, and every factory method shares one lazily created LayoutInflater.
 */
package app.card.official;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvefen.masti.R;
import com.pelvefen.masti.model.activitycard.OfficialActivity;
import com.prilelor.uikit.view.cardbase.BaseCard;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.card.EmptyCardViewHolder;

import moment.types.MomentTypes;

import app.resources2.IdResources;

import app.card2.SpacerViewHolder;

public class OfficialActivityCard extends BaseCard {
    /**
     * Built from the first parent a factory method receives and reused afterwards.
     */
    private LayoutInflater inflater;
    private List cards;
    private int cardsLocation;

    /**
     * Location starts at 0 and changes only through setCardsLocation.
     */
    public OfficialActivityCard(List cards) {
        this.cardsLocation = 0;
        this.cards = new ArrayList<>();
        // Going through addCards means the initial entries are sorted too.
        addCards(cards);
    }

    private boolean isOfficialType(int type) {
        // Linear scan of MomentTypes.listTypes; a match lets getViewHolderByType and isTypeHere
        // accept the type.
        for (int val : MomentTypes.listTypes) {
            if (type == val)
                return true;
        }
        return false;
    }

    public void addCards(List cards) {
        // Re-sorts the whole list after each append, so new entries are merged into order and not
        // left at the end. Collections.sort needs mutually Comparable elements or it throws
        // ClassCastException.
        this.cards.addAll(cards);
        Collections.sort(this.cards);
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
        // Returns 0 until setCardsLocation supplies another value.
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
        return 100;
    }

    @Override
    public BaseCardItemViewHolder getHeaderViewHolder(ViewGroup parent) {
        if (inflater == null)
            inflater = LayoutInflater.from(parent.getContext());
        // Inflated with a null root, so the root view's layout_* attributes are not applied.
        View v = inflater.inflate(R.layout.card_header, null);
        return new EmptyCardViewHolder(v);
    }

    @Override
    public BaseCardItemViewHolder getItemViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public int getCurrentItemType(Object content, int position) {
        // Position 0 is always header type 100; at later positions the entry is cast to
        // OfficialActivity and its getType() is used, for example 2 for a default entry.
        return position == 0 ? getHeaderType() : ((OfficialActivity) content).getType();
    }

    @Override
    public BaseCardItemViewHolder getViewHolderByType(ViewGroup viewGroup, int type) {
        // Header type 100 is matched first; types outside listTypes give null.
        if (type == getHeaderType()) {
            return getHeaderViewHolder(viewGroup);
        } else if (isOfficialType(type)) {
            return createViewHolder(viewGroup, type);
        } else {
            return null;
        }
    }

    @Override
    public BaseCardItemViewHolder getDefaultViewHolder(ViewGroup parent) {
        if (inflater == null)
            inflater = LayoutInflater.from(parent.getContext());

        // Spacer view comes from the same shared inflater as the item holders.
        View view = inflater.inflate(IdResources.card_spacer, null);
        return new SpacerViewHolder(view);
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public boolean isTypeHere(int type) {
        // Same acceptance rule as getViewHolderByType: 100 or a listTypes member.
        return type == getHeaderType() || isOfficialType(type);
    }

    // Types 1, 2 and 3 get their own layouts; any other type falls back to the header layout.
    public BaseCardItemViewHolder createViewHolder(ViewGroup viewGroup, int type) {
        BaseCardItemViewHolder holder;
        // Example: type 2 fails the first test, matches the second and gets the default layout;
        // type 5 fails all three and gets an EmptyCardViewHolder.
        if (type != 1) {
            if (type != 2) {
                if (type != 3) {
                    if (inflater == null)
                        inflater = LayoutInflater.from(viewGroup.getContext());

                    View v = inflater.inflate(R.layout.card_header, null);
                    holder = new EmptyCardViewHolder(v);
                } else {
                    if (inflater == null)
                        inflater = LayoutInflater.from(viewGroup.getContext());

                    View v = inflater.inflate(R.layout.item_official_activity_full, null);
                    holder = new OfficialActivityFullHolder(v);
                }
            }else {
                if (inflater == null)
                    inflater = LayoutInflater.from(viewGroup.getContext());

                View v = inflater.inflate(R.layout.item_official_activity_default, null);
                holder = new OfficialActivityDefaultHolder(v);
            }
        }
        else{
            if (inflater == null)
                inflater = LayoutInflater.from(viewGroup.getContext());

            View v = inflater.inflate(R.layout.item_official_activity_text, null);
            holder = new OfficialActivityTextHolder(v);
        }
        return holder;
    }
}
