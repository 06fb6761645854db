/*
 * Holds a sorted list of relation items for one card and turns view types into view holders. The
 * constructor appends the given list and sorts it by natural order. getCurrentItemType gives
 * position 0 the header type 100 and every other position the item's Relation.getMessageType().
 * getViewHolderByType then sends 100 to the header holder and any other type to
 * createItemViewHolder. Every holder is inflated through one LayoutInflater, which is built from
 * the first parent's context and then reused.
 */
package app.relation.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvefen.masti.R;
import com.pelvefen.masti.model.relation.Relation;
import com.prilelor.uikit.view.cardbase.BaseCard;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.resources2.IdResources;

import app.card2.SpacerViewHolder;

import app.card.EmptyCardViewHolder;

public class MomentCard extends BaseCard
{
   /**
    * Position value stored by setCardsLocation and returned boxed by getCardsLocation; it starts
    * at 0.
    */
   private int cardsLocation;
    /**
     * Raw list that Collections.sort reorders, so its elements must be mutually Comparable or
     * sorting throws ClassCastException.
     */
    private List cardData = new ArrayList();
    /**
     * Created lazily from the first parent passed to any holder method, then reused for all later
     * inflations.
     */
    private LayoutInflater inflater;

    public MomentCard(List data)
    {
        cardsLocation = 0;
        addSortedData(data);
    }

    private boolean isTypeAllowed(int type)
    {
        return true;
    }

    public void addSortedData(List data)
    {
        cardData.addAll(data);
        // The whole list is re-sorted after each append, so old and new items end up interleaved
        // in natural order rather than new items sitting at the end.
        Collections.sort(cardData);
    }

    public BaseCardItemViewHolder createItemViewHolder(ViewGroup parent, int viewType)
    {
        // Only -2, -1, 1, 2 and 3 get dedicated layouts; any other value falls through to the
        // empty-card layout in the final branch.
        if(viewType == -2)
        {
            if(inflater == null)
                inflater = LayoutInflater.from(parent.getContext());
            View result = inflater.inflate(R.layout.item_relation_item, null);
            return new RelationItemViewHolder(result);
        }
        if(viewType == -1)
        {
            if(inflater == null)
                inflater = LayoutInflater.from(parent.getContext());
            View result = inflater.inflate(R.layout.item_relation_simple_card, null);
            return new RelationSimpleCardViewHolder(result);
        }
        if(viewType == 1)
        {
            if(inflater == null)
                inflater = LayoutInflater.from(parent.getContext());
            View result = inflater.inflate(R.layout.item_relation, null);
            return new RelationViewHolder(result);
        }
        if(viewType == 2)
        {
            if(inflater == null)
                inflater = LayoutInflater.from(parent.getContext());
            View result = inflater.inflate(R.layout.item_relation_invite_card, null);
            return new RelationInviteCardViewHolder(result);
        }
        if(viewType == 3)
        {
            if(inflater == null)
                inflater = LayoutInflater.from(parent.getContext());
            View result = inflater.inflate(R.layout.item_relation_detail_card, null);
            return new RelationDetailCardViewHolder(result);
        } else
        {
            if(inflater == null)
                inflater = LayoutInflater.from(parent.getContext());
            View result = inflater.inflate(R.layout.item_empty_card, null);
            return new EmptyCardViewHolder(result);
        }
    }

    @Override
    public List getCardData()
    {
        return cardData;
    }

    @Override
    public Integer getCardsLocation()
    {
        return Integer.valueOf(cardsLocation);
    }

    @Override
    public int getCurrentItemType(Object obj, int position)
    {
        // Position 0 is always the header whatever obj is; every other position must hold a
        // Relation, or the cast throws ClassCastException.
        if(position == 0)
            return getHeaderType();
        else
            return ((Relation)obj).getMessageType();
    }

    @Override
    public BaseCardItemViewHolder getDefaultViewHolder(ViewGroup parent)
    {
        if(inflater == null)
            inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(IdResources.item_spacer, null);
        return new SpacerViewHolder(view);
    }

    @Override
    public String[] getExtras()
    {
        return new String[0];
    }

    @Override
    public int getHeaderType()
    {
        return 100;
    }

    @Override
    public BaseCardItemViewHolder getHeaderViewHolder(ViewGroup parent)
    {
        if(inflater == null)
            inflater = LayoutInflater.from(parent.getContext());
        View result = inflater.inflate(R.layout.item_empty_card, null);
        return new EmptyCardViewHolder(result);
    }

    @Override
    public int getItemType()
    {
        return 0;
    }

    @Override
    public BaseCardItemViewHolder getItemViewHolder(ViewGroup parent)
    {
        return null;
    }

    @Override
    public BaseCardItemViewHolder getViewHolderByType(ViewGroup parent, int type)
    {
        // The header type is tested first, so 100 reaches getHeaderViewHolder instead of
        // createItemViewHolder's empty-card fallback.
        if(type == getHeaderType())
            return getHeaderViewHolder(parent);
        if(isTypeAllowed(type))
            return createItemViewHolder(parent, type);
        else
            return null;
    }

    @Override
    public boolean isTypeHere(int type)
    {
        if(type == getHeaderType())
            return true;
        else
        {
            // The result of the check is discarded, so every type, known or not, is reported as
            // present.
            isTypeAllowed(type);
            return true;
        }
    }

    @Override
    public void setCardData(List lst)
    {
    }

    @Override
    public void setCardsLocation(int i)
    {
        cardsLocation = i;
    }

    @Override
    public void setExtras(String params[])
    {
    }
}
