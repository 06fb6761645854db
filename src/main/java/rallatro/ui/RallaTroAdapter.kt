/*
 * Builds a card list of room activities from data fetched through RallaTroApiImpl, with a banner
 * card and per-category list cards. Both loaders tag each item with its tabId and record the
 * activityId of type 1 items in SearchHistory before showing them. Failures are only printed.
 * loadCategory rebuilds one category's card, while loadCategoryItems appends paged results to a
 * single list card and reports through LoadMoreListener whether more pages exist.
 */
package rallatro.ui

import app.banner.BannerCard
import app.roomactive.cards.ActiveListCard
import app.search.SearchHistory
import com.prilelor.livevoice.model.rallatro.RoomActiveCategory
import com.prilelor.livevoice.model.rallatro.RallaTroApiImpl
import com.prilelor.uikit.view.cardbase.BaseCardAdapter

open class RallaTroAdapter : BaseCardAdapter() {

    private var bannerCard: BannerCard? = null
    private var listCard: ActiveListCard? = null

    interface LoadMoreListener {
        fun isHaveMore(haveMore: Boolean)
    }

    /**
     * Only the first call builds a banner card. Later calls are ignored while bannerCard is set,
     * even if they bring new banners.
     */
    fun setBanners(banners: List<Any>, i: Int) {
        if (bannerCard == null) {
            bannerCard = BannerCard(banners, i)
            removeCard(i)
            addCard(bannerCard!!)
            notifyDataSetChanged()
        }
    }

    fun loadCategory(tabId: String, category: RoomActiveCategory, i: Int) {
        RallaTroApiImpl.get().getRallaTroByCategory(tabId, category.id)
            .subscribe({
                if (it != null) {
                    // The card at slot i is removed before the refreshed list card for the same
                    // slot is added.
                    removeCard(i)
                    it.items.forEach { item ->
                        item.tabId = tabId
                        if (item.type == 1) {
                            SearchHistory.addSearch(item.activityId)
                        }
                    }
                    addCard(ActiveListCard(category.name, tabId, category.id, it.items, i))
                    notifyDataSetChanged()
                }
            }, {
                it.printStackTrace()
            })
    }

    fun loadCategoryItems(tabId: String, categoryId: String, i: Int, l: LoadMoreListener) {
        // Here i is passed to the API call. The first successful page creates listCard at slot 0,
        // and later pages append to it.
        RallaTroApiImpl.get().getRallaTroByCategory(tabId, categoryId, i)
            .subscribe({
                if (it != null) {
                    it.items.forEach { item ->
                        item.tabId = tabId
                        if (item.type == 1) {
                            SearchHistory.addSearch(item.activityId)
                        }
                    }
                    if (listCard == null) {
                        listCard = ActiveListCard(tabId, categoryId, it.items, 0)
                        addCard(listCard!!)
                    } else {
                        listCard!!.addCardData(it.items)
                    }
                    l.isHaveMore(it.isMore)
                    notifyDataSetChanged()
                }
            }, {
                it.printStackTrace()
            })
    }

}
