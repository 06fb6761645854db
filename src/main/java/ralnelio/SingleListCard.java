/*
 * Wraps a whole list as one card item and renders it through a RalneLioViewHolder, which is
 * created with the card's sessionId. Header and default rows use the spacer layout; the header
 * type is -1 and the card's item type is 1.
 */
package ralnelio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilelor.uikit.view.cardbase.BaseCard;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.resources2.IdResources;

import app.card2.SpacerViewHolder;

public class SingleListCard extends BaseCard {
  /**
   * After construction or setCardData it holds exactly one element: the passed list itself, not
   * the items in it.
   */
  private List cardData = new ArrayList();
  private int cardsLocation;
  private String sessionId;
  private LayoutInflater inflater;

  public SingleListCard(List cardData, String sessionId, int cardsLocation) {
    this.cardsLocation = cardsLocation;
    this.sessionId = sessionId;
    this.cardData.clear();
    // Uses add, not addAll, so a list of 5 ranks gives card data of size 1. The list is kept by
    // reference, so later changes to it show through.
    this.cardData.add(cardData);
  }

  @Override
  public int getItemType() {
    return 1;
  }

  @Override
  public List getCardData() {
    return cardData;
  }

  @Override
  public void setCardData(List data) {
    if (cardData != null) {
      cardData.clear();
      this.cardData.add(data);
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
    // The inflater is created from the first parent's context and shared by all three factory
    // methods.
    if (inflater == null)
      inflater = LayoutInflater.from(viewGroup.getContext());

    View itemView = inflater.inflate(IdResources.spacerLayout, null);
    SpacerViewHolder viewHolder = new SpacerViewHolder(itemView);
    return viewHolder;
  }

  @Override
  public BaseCardItemViewHolder getItemViewHolder(ViewGroup viewGroup) {
    if (inflater == null)
      inflater = LayoutInflater.from(viewGroup.getContext());

    View itemView = inflater.inflate(IdResources.ralneLioLayout, null);
    // The session id given to the constructor is passed on to each holder this card creates.
    RalneLioViewHolder viewHolder = new RalneLioViewHolder(itemView, sessionId);
    return viewHolder;
  }

  @Override
  public BaseCardItemViewHolder getDefaultViewHolder(ViewGroup viewGroup) {
    if (inflater == null)
      inflater = LayoutInflater.from(viewGroup.getContext());

    View itemView = inflater.inflate(IdResources.spacerLayout, null);
    SpacerViewHolder viewHolder = new SpacerViewHolder(itemView);
    return viewHolder;
  }

  @Override
  public void setExtras(String... extras) {
  }

  @Override
  public String[] getExtras() {
    return new String[0];
  }
}
