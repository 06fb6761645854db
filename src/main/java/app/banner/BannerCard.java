/*
 * Presents a banner list as one card item. The constructor stores the whole list as the single
 * element of the card data, matching BannerCardViewHolder.bindItem, which casts its bound object
 * back to a List. Item views inflate the banner layout and get a BannerCardViewHolder. Header and
 * default views inflate a spacer layout.
 */
package app.banner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilelor.uikit.view.cardbase.BaseCard;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.resources2.IdResources;

import app.card2.SpacerViewHolder;

public class BannerCard extends BaseCard {
    private List cardData = new ArrayList();
    private LayoutInflater inflater;
    private int cardsLocation;

    public BannerCard(List paramList, int paramInt) {
        if (paramList != null) {
            this.cardData.clear();
            // Adds the list itself, not its elements, so getCardData has size one; a null list
            // leaves it empty.
            this.cardData.add(paramList);
        }

        this.cardsLocation = paramInt;
    }

    @Override
    public List getCardData() {
        return this.cardData;
    }

    @Override
    public Integer getCardsLocation() {
        return cardsLocation;
    }

    @Override
    public void setCardData(List paramList) {
    }

    @Override
    public void setCardsLocation(int paramInt) {
    }

    @Override
    public BaseCardItemViewHolder getDefaultViewHolder(
            ViewGroup paramViewGroup) {
        // The inflater is built once from the first parent's context and shared by all three
        // view-holder factories.
        if (inflater == null) {
            inflater = LayoutInflater.from(paramViewGroup.getContext());
        }

        View view = inflater.inflate(IdResources.spacerLayout, null);
        return new SpacerViewHolder(view);
    }

    @Override
    public int getHeaderType() {
        return -1;
    }

    @Override
    public BaseCardItemViewHolder getHeaderViewHolder(
            ViewGroup paramViewGroup) {
        if (inflater == null) {
            inflater = LayoutInflater.from(paramViewGroup.getContext());
        }

        View view = inflater.inflate(IdResources.spacerLayout, null);
        return new SpacerViewHolder(view);
    }

    @Override
    public int getItemType() {
        return 10;
    }

    @Override
    public BaseCardItemViewHolder getItemViewHolder(
            ViewGroup paramViewGroup) {
        if (inflater == null) {
            inflater = LayoutInflater.from(paramViewGroup.getContext());
        }

        View view = inflater.inflate(IdResources.bannerLayout, null);
        return new BannerCardViewHolder(view);
    }

    @Override
    public String[] getExtras() {
        return new String[0];
    }

    @Override
    public void setExtras(String... paramVarArgs) {

    }
}
