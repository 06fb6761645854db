/*
 * Adapts one continent's country list to the card framework: the continent name becomes the header
 * text through the extras, each country becomes a CountryItemViewHolder row, and a spacer serves
 * as the default view. One LayoutInflater is created lazily from the first parent seen and shared
 * by the three view-holder factories.
 */
package app.phonecode.card

import android.view.LayoutInflater
import android.view.ViewGroup
import com.pelvefen.masti.R
import com.pelvefen.masti.model.phonecodesearch.PhoneArea
import com.prilelor.uikit.view.cardbase.BaseCard
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder
import app.resources2.IdResources
import app.card2.SpacerViewHolder

class PhoneAreaCard(area : PhoneArea, location: Int) : BaseCard() {


    private var inflater : LayoutInflater? = null
    private var area : PhoneArea? = area
    private var location : Int = location

    override fun getCardsLocation(): Int {
        return location
    }

    override fun setCardsLocation(cardsLocation: Int) {
        this.location = cardsLocation
    }

    override fun getHeaderViewHolder(parent: ViewGroup?): BaseCardItemViewHolder {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent?.context)
        }
        // Inflated with no parent, so the root layout params from the XML are not applied, unlike
        // item rows, which are inflated against the parent.
        val header = inflater?.inflate(R.layout.item_continent_header, null)
        return ContinentHeaderViewHolder(header)
    }

    override fun getItemViewHolder(parent: ViewGroup?): BaseCardItemViewHolder? {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent?.context)
        }
        val item = inflater?.inflate(R.layout.item_phone_area, parent, false)
        return CountryItemViewHolder(item)
    }

    override fun getDefaultViewHolder(parent: ViewGroup?): BaseCardItemViewHolder {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent?.context)
        }
        val item = inflater?.inflate(IdResources.defaultCardLayout, null)
        return SpacerViewHolder(item!!)
    }

    override fun getCardData(): MutableList<*>? {
        return area?.countryList
    }

    override fun setCardData(cardData: MutableList<*>?) {
    }

    override fun getItemType(): Int {
        return 1
    }

    override fun getHeaderType(): Int {
        return 0
    }

    /**
     * One-element array whose first entry ContinentHeaderViewHolder reads as extras[0], falling
     * back to an empty string when the area or its name is null.
     */
    override fun getExtras(): Array<String>? {
        return arrayOf(area?.continentName?: "")
    }

    override fun setExtras(vararg extras: String?) {
    }
}
