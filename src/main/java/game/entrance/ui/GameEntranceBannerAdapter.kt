/*
 * Pages game entrances in a ViewPager as a looping banner. Positions wrap by modulo over the
 * entrance list, and each page is an EntranceView whose click opens the entrance through
 * GameEntranceClickListener with no callback. updateTreasure edits the treasure entrance in place.
 * Because getItemPosition returns POSITION_NONE, the following notifyDataSetChanged rebuilds every
 * page with the new data.
 */
package game.entrance.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import active.view.EntranceView
import com.prilelor.livevoice.model.liveroom.common.entrance.Entrance
import com.prilelor.livevoice.net.message.GameId
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.game.GameEntranceClickListener

class GameEntranceBannerAdapter(private val context: Context, listData: List<Entrance>) : PagerAdapter() {
    private val entrances = ArrayList<Entrance>()

    init {
        entrances.clear()
        entrances.addAll(listData)
    }

    fun getEntranceList(): List<Entrance> {
        return entrances
    }

    /**
     * Maps a virtual pager position to a list index; with 3 entrances, position 7 gives index 1.
     */
    fun getEntrance(position: Int): Entrance {
        return entrances[position % entrances.size]
    }

    /**
     * Only the first entrance named with the treasure id gets the new icon URL and ext value.
     */
    fun updateTreasure(treasureIcon: String, ext: Long) {
        for (e in entrances) {
            if (e.getName() == GameId.Treasure.number.toString()) {
                e.url = treasureIcon
                e.ext = ext
                break
            }
        }
        notifyDataSetChanged()
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        // A single entrance is shown once; several are looped through a large virtual count
        val count = if (entrances.size == 1) 1 else 10000
        CommonUtils.logDebug("GameEntranceDebug", "Count : $count")
        return count
    }

    override fun getItemPosition(obj: Any): Int {
        // Forces every page to be recreated on notifyDataSetChanged
        return POSITION_NONE
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Uses the same wrap as getEntrance, so position 10 with 4 entrances shows index 2.
        val entry = entrances[position % entrances.size]
        val view: View = EntranceView(context, entry)
        view.setOnClickListener(GameEntranceClickListener(entry, null, "Banner"))
        container.addView(view)
        return view
    }

    /**
     * Each page view is its own key object, returned as-is by instantiateItem.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }
}
