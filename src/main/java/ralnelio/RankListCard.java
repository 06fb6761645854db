/*
 * Holds a rank list and hands out view holders for its rows. getCurrentItemType maps position 0 to
 * the header type, and maps each later RalneLio to 1100, 1000 or 2 from its item type.
 * getViewHolderByType turns those types into a spacer, placeholder, member count or rank item
 * holder. Types other than the header are only served when they appear in IdConstants.TRIPLE_IDS.
 */
package ralnelio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilelor.livevoice.model.ralnelio.RalneLio;
import com.prilelor.uikit.view.cardbase.BaseCard;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.resources2.IdResources;

import codes.IdConstants;

import app.card2.PlaceholderViewHolder;
import app.card2.SpacerViewHolder;

public class RankListCard extends BaseCard {
  /**
   * The card owns this list; the constructor and setters copy element references into it, so
   * changes to the caller's list later do not show here.
   */
  private List cardData = new ArrayList();
  private int cardsLocation;
  private LayoutInflater inflater;

  public RankListCard(List cardData, int location) {
    this.cardsLocation = location;
    this.cardData.clear();
    this.cardData.addAll(cardData);
  }

  @Override
  public int getItemType() {
    return 0;
  }

  @Override
  public List getCardData() {
    return cardData;
  }

  @Override
  public void setCardData(List data) {
    if (cardData != null) {
      cardData.clear();
      this.cardData.addAll(data);
    }
  }

  /**
   * Drops the last current item, then appends the given items.
   */
  public void appendItems(List item) {
    // Example: with [a, b, c] and the argument [d, e], the result is [a, b, d, e]; an empty list
    // drops nothing and just takes the new items.
    if (cardData != null) {
      if (cardData.size() > 0) {
        cardData.remove(cardData.size() - 1);
      }
      this.cardData.addAll(item);
    }
  }

  @Override
  public void setCardsLocation(int location) {
    this.cardsLocation = location;
  }

  @Override
  public Integer getCardsLocation() {
    return cardsLocation;
  }

  @Override
  public int getHeaderType() {
    return -1;
  }

  @Override
  public BaseCardItemViewHolder getHeaderViewHolder(ViewGroup viewGroup) {
    // The inflater is created from the first parent's context and reused by all three factory
    // methods.
    if (inflater == null)
      inflater = LayoutInflater.from(viewGroup.getContext());

    // Inflated with a null parent, so the layout root's own layout params are not applied against
    // the parent.
    View itemView = inflater.inflate(IdResources.spacerLayout, null);
    SpacerViewHolder viewHolder = new SpacerViewHolder(itemView);
    return viewHolder;
  }

  @Override
  public BaseCardItemViewHolder getItemViewHolder(ViewGroup viewGroup) {
    // Gives no generic item holder; row holders come from createViewHolder, chosen by type.
    return null;
  }

  @Override
  public BaseCardItemViewHolder getDefaultViewHolder(ViewGroup viewGroup) {
    if (inflater == null)
      inflater = LayoutInflater.from(viewGroup.getContext());

    View itemView = inflater.inflate(IdResources.spacerLayout, null);
    SpacerViewHolder viewHolder = new SpacerViewHolder(itemView);
    return viewHolder;
  }

  public BaseCardItemViewHolder createViewHolder(ViewGroup viewGroup, int type) {
    if (inflater == null)
      inflater = LayoutInflater.from(viewGroup.getContext());
    // Any type other than 1100 or 1000 yields a rank item holder, which covers the type 2 returned
    // by getCurrentItemType.
    if (type == 1100) {
      View itemView = inflater.inflate(IdResources.placeholderLayout, null);
      PlaceholderViewHolder placeholderViewHolder = new PlaceholderViewHolder(itemView);
      return placeholderViewHolder;
    } else if (type == 1000) {
      View itemView = inflater.inflate(IdResources.rankCountLayout, null);
      RankCountViewHolder rankCountViewHolder = new RankCountViewHolder(itemView);
      return rankCountViewHolder;
    } else {
      View itemView = inflater.inflate(IdResources.rankItemLayout, null);
      RankItemViewHolder rankItemViewHolder = new RankItemViewHolder(itemView);
      return rankItemViewHolder;
    }
  }

  @Override
  public BaseCardItemViewHolder getViewHolderByType(ViewGroup viewGroup, int type) {
    // The header type -1 is matched before the known-type lookup, so the header always gets the
    // spacer.
    if (type == getHeaderType()) {
      return getHeaderViewHolder(viewGroup);
    } else if (isKnownType(type)) {
      BaseCardItemViewHolder viewHolder = createViewHolder(viewGroup, type);
      return viewHolder;
    } else {
      // types this card does not handle get no view holder
      return null;
    }
  }

  @Override
  public int getCurrentItemType(Object object, int position) {
    // Position 0 is the header whatever object sits there. Other positions must hold a RalneLio,
    // or the cast throws. A RalneLio with item type 3 maps to 2.
    if (position == 0) {
      return getHeaderType();
    } else {
      RalneLio rank = (RalneLio) object;
      if (rank.getItemType() == 1100) {
        return 1100;
      } else if (rank.getItemType() == 1000) {
        return 1000;
      } else {
        return 2;
      }
    }
  }

  private boolean isKnownType(int type) {
    // Scans the shared id array in order. A type missing from it makes getViewHolderByType return
    // null and isTypeHere return false.
    int[] knownTypes = IdConstants.TRIPLE_IDS;
    for (int i : knownTypes) {
      if (type == i) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean isTypeHere(int type) {
    return type == getHeaderType() || isKnownType(type);
  }

  @Override
  public void setExtras(String... extras) {
  }

  @Override
  public String[] getExtras() {
    // Extras are never stored, so this always returns an empty array.
    return new String[0];
  }
}
