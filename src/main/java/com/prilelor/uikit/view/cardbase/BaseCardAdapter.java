package com.prilelor.uikit.view.cardbase;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter made of cards: the rows are the rows of each card in turn, each card's
 * header row and then its data. A view type is made by the first card that owns it
 * (BaseCard.isTypeHere). A card added twice stays in once.
 */
public class BaseCardAdapter extends RecyclerView.Adapter<BaseCardItemViewHolder> {

    protected final List<BaseCard> cards = new ArrayList<>();

    public BaseCardAdapter() {
    }

    public void addCard(BaseCard card) {
        if (card != null && !cards.contains(card)) {
            cards.add(card);
        }
    }

    public void addCard(int index, BaseCard card) {
        if (card != null && !cards.contains(card)) {
            cards.add(Math.max(0, Math.min(index, cards.size())), card);
        }
    }

    public void removeCard(int index) {
        if (index >= 0 && index < cards.size()) {
            cards.remove(index);
        }
    }

    public void removeCard(BaseCard card) {
        cards.remove(card);
    }

    public void removeAllCards() {
        cards.clear();
    }

    public List<BaseCard> getCardList() {
        return cards;
    }

    public int getCardCount() {
        return cards.size();
    }

    public BaseCard getCard(int index) {
        return index >= 0 && index < cards.size() ? cards.get(index) : null;
    }

    /** The card that shows the adapter row at position, or null. */
    public BaseCard getCardAt(int position) {
        int[] where = locate(position);
        return where == null ? null : cards.get(where[0]);
    }

    /** The element shown at an adapter row, or null (a header row shows none). */
    public Object getItem(int position) {
        int[] where = locate(position);
        return where == null ? null : itemAt(cards.get(where[0]), where[1]);
    }

    /** The element at a row of a card: row 0 is its header, row n its data's element n - 1. */
    private static Object itemAt(BaseCard card, int row) {
        return row == 0 ? null : card.getCardData().get(row - 1);
    }

    /** {card index, row in the card (0 the header)} of an adapter row, or null when out of range. */
    private int[] locate(int position) {
        if (position < 0) {
            return null;
        }
        int start = 0;
        for (int i = 0; i < cards.size(); i++) {
            int count = cards.get(i).getCount();
            if (position < start + count) {
                return new int[]{i, position - start};
            }
            start += count;
        }
        return null;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (BaseCard card : cards) {
            count += card.getCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] where = locate(position);
        if (where == null) {
            return 0;
        }
        BaseCard card = cards.get(where[0]);
        return card.getCurrentItemType(itemAt(card, where[1]), where[1]);
    }

    @NonNull
    @Override
    public BaseCardItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseCardItemViewHolder holder = null;
        for (BaseCard card : cards) {
            if (card.isTypeHere(viewType)) {
                holder = card.getViewHolderByType(parent, viewType);
                if (holder != null) {
                    break;
                }
            }
        }
        if (holder == null) {
            for (BaseCard card : cards) {
                holder = card.getDefaultViewHolder(parent);
                if (holder != null) {
                    break;
                }
            }
        }
        return holder != null ? holder : new EmptyHolder(new View(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseCardItemViewHolder holder, int position) {
        int[] where = locate(position);
        if (where == null) {
            return;
        }
        BaseCard card = cards.get(where[0]);
        Integer location = card.getCardsLocation();
        // A row is bound with its adapter position (a ranking row shows its place from it).
        holder.bindItem(this, itemAt(card, where[1]), position,
                location == null ? where[0] : location, card.getExtras());
    }

    private static final class EmptyHolder extends BaseCardItemViewHolder {
        EmptyHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItem(BaseCardAdapter adapter, Object item, int position, int cardsLocation, String... extras) {
        }
    }
}
