/*
 * Supplies the view holder for the top-three block of a rank list. Unlike RankFooterCard, it
 * stores the whole incoming list as a single element of cardData, so the card holds one item whose
 * object is itself the list, which RankTopThreeViewHolder.bindItem casts back to List. Header and
 * default holders are spacers built from a lazily created LayoutInflater that later calls reuse.
 */
package rank.card;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prilelor.uikit.view.cardbase.BaseCard;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.resources2.IdResources;

import app.card2.SpacerViewHolder;

public class RankListCard extends BaseCard {
    private LayoutInflater inflater;
    private List cardData = new ArrayList();
    private String source;
    private int cardsLocation;

    public RankListCard(List list, int i, String str) {
        this.source = str;
        this.cardsLocation = i;
        this.cardData.clear();
        // Adds the list as one element rather than its contents, so getCardData has size 1;
        // setCardData keeps the same shape.
        this.cardData.add(list);
    }

    @Override
    public int getHeaderType() {
        return -1;
    }

    @Override
    public BaseCardItemViewHolder getHeaderViewHolder(ViewGroup viewGroup) {
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(viewGroup.getContext());
        }
        return new SpacerViewHolder(this.inflater.inflate(IdResources.layoutSpacer, null));
    }

    @Override
    public List getCardData() {
        return this.cardData;
    }

    @Override
    public void setCardData(List list) {
        if (this.cardData != null) {
            this.cardData.clear();
            cardData.add(list);
        }
    }

    @Override
    public BaseCardItemViewHolder getItemViewHolder(ViewGroup viewGroup) {
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(viewGroup.getContext());
        }
        // Passes source on so the holder can choose level visibility and the gift total shown.
        return new RankTopThreeViewHolder(this.inflater.inflate(IdResources.layoutTopThree, null), this.source);
    }

    @Override
    public void setExtras(String... strArr) {
    }

    @Override
    public String[] getExtras() {
        return new String[0];
    }

    @Override
    public Integer getCardsLocation() {
        return Integer.valueOf(this.cardsLocation);
    }

    @Override
    public void setCardsLocation(int i) {
        this.cardsLocation = i;
    }

    @Override
    public int getItemType() {
        // Returns 1, where RankFooterCard returns 0.
        return 1;
    }

    @Override
    public BaseCardItemViewHolder getDefaultViewHolder(ViewGroup viewgroup) {
        if (inflater == null) {
            inflater = LayoutInflater.from(viewgroup.getContext());
        }
        return new SpacerViewHolder(inflater.inflate(IdResources.layoutSpacer, null));
    }
}
