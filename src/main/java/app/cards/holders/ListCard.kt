/*
 * Wraps a whole list as one card item, shown through a grid holder, with spacer views in its
 * default and header slots. The constructor stores the list itself, not its elements, as the
 * single entry of cardItems, so GridListViewHolder receives the full list as its item.
 */
package app.cards.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import app.card2.SpacerViewHolder
import app.resources2.IdResources
import com.prilelor.uikit.view.cardbase.BaseCard
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder

class ListCard(cardData: List<*>?, cardLocation: Int) : BaseCard() {

    private val cardItems = ArrayList<Any?>()
    private var cardLocation : Int = 1
    private var inflater : LayoutInflater? = null

    init {
        // A null or empty list leaves cardItems empty, so the card has no item. A list of 6
        // entries gives cardItems a size of 1.
        cardData?.apply {
            if (!this.isNullOrEmpty()) {
                cardItems.clear()
                cardItems.add(cardData)
            }
        }
        this.cardLocation = cardLocation
    }

    override fun getCardData(): List<Any?> {
        return cardItems
    }

    override fun setCardData(data: List<*>?) {

    }

    override fun getCardsLocation(): Int {
        return cardLocation
    }

    override fun setCardsLocation(location: Int) {

    }

    override fun getItemType(): Int {
        return 12
    }

    override fun getHeaderType(): Int {
        return -1
    }

    override fun getDefaultViewHolder(parent: ViewGroup?): BaseCardItemViewHolder? {
        if (inflater == null)
            inflater = LayoutInflater.from(parent!!.context)
        val itemView = inflater?.inflate(IdResources.view_spacer, null)

        return SpacerViewHolder(itemView)
    }

    override fun getHeaderViewHolder(parent: ViewGroup?): BaseCardItemViewHolder? {
        if (inflater == null)
            inflater = LayoutInflater.from(parent!!.context)
        val itemView = inflater?.inflate(IdResources.view_spacer, null)

        return SpacerViewHolder(itemView)
    }

    override fun getItemViewHolder(parent: ViewGroup?): BaseCardItemViewHolder? {
        // The inflater is created from the first parent passed to any of the three holder
        // factories and is then shared by all of them. Views are inflated without a parent.
        if (inflater == null)
            inflater = LayoutInflater.from(parent!!.context)
        val itemView = inflater?.inflate(IdResources.view_grid_list, null)

        return GridListViewHolder(itemView!!)
    }

    override fun getExtras(): Array<String> {
        return arrayOf()
    }

    override fun setExtras(vararg extras: String) {

    }
}
