/*
 * Fills one RalneLioTop card's views. The constructor looks up every child view once and puts the
 * four rank images and four rank names into two parallel lists, so a rank slot can be filled by
 * index. bindItem casts its data and hands it to bindRankTop. bindRankTop picks the header
 * background from the column span, shows or hides four image-and-name sections, then clears the
 * rank slots and refills them. Each bind with a non-null top sets the visibility of every section
 * and clears every rank slot, so no values from an earlier bind stay on screen.
 */
package app.cards

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.resources2.ResourceIds
import app.resources2.ResourceIds2
import com.prilelor.livevoice.model.ralnelio.RalneLioTop
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.uikit.view.cardbase.BaseCardAdapter
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder

/**
 * Binds one RalneLioTop card: a top background chosen by column span, four optional
 * image-and-name sections, and up to four ranked entries with a "more" label.
 */
class RalneLioCardViewHolder(itemView: View): BaseCardItemViewHolder (itemView) {
    private lateinit var othersTitle: TextView
    private lateinit var rankImage1: ImageView
    private lateinit var rankImage2: ImageView
    private lateinit var rankImage3: ImageView
    private lateinit var rankImage4: ImageView
    private lateinit var rankName1: TextView
    private lateinit var rankName2: TextView
    private lateinit var rankName3: TextView
    private lateinit var rankName4: TextView
    private lateinit var topBackground: View
    private lateinit var title: TextView
    private lateinit var backgroundContainer: View
    private lateinit var backgroundName: TextView
    private lateinit var backgroundImage: ImageView
    private lateinit var backupContainer: View
    private lateinit var backupName: TextView
    private lateinit var backupImage: ImageView
    private lateinit var roomCoverContainer: View
    private lateinit var roomCoverName: TextView
    private lateinit var roomCoverImage: ImageView
    private lateinit var bannerContainer: View
    private lateinit var bannerName: TextView
    private lateinit var bannerImage: ImageView
    /**
     * Holds the others title and the more label, in that order.
     */
    private var headerTextViews: MutableList<TextView> = ArrayList<TextView>()
    private lateinit var othersMore: TextView
    /**
     * Parallel to rankNameViews: index i in both lists is the same rank slot. bindRankTop indexes
     * both lists up to 3, so each list must keep four entries.
     */
    private var rankImageViews:MutableList<ImageView> = ArrayList<ImageView>()
    private var rankNameViews:MutableList<TextView> = ArrayList<TextView>()
    init{
        othersTitle = itemView.findViewById(ResourceIds2.others_title)
        othersMore = itemView.findViewById(ResourceIds2.others_more)
        rankImage1 = itemView.findViewById(ResourceIds2.rank_image_1)
        rankImage2 = itemView.findViewById(ResourceIds2.rank_image_2)
        rankImage3 = itemView.findViewById(ResourceIds2.rank_image_3)
        rankImage4 = itemView.findViewById(ResourceIds2.rank_image_4)
        rankName1 = itemView.findViewById(ResourceIds2.rank_name_1)
        rankName2 = itemView.findViewById(ResourceIds2.rank_name_2)
        rankName3 = itemView.findViewById(ResourceIds2.rank_name_3)
        rankName4 = itemView.findViewById(ResourceIds2.rank_name_4)
        topBackground = itemView.findViewById(ResourceIds2.top_background)
        title = itemView.findViewById(ResourceIds2.title)
        backgroundContainer = itemView.findViewById(ResourceIds2.background_container)
        backgroundName = itemView.findViewById(ResourceIds2.background_name)
        backgroundImage = itemView.findViewById(ResourceIds2.background_image)
        backupContainer = itemView.findViewById(ResourceIds2.backup_container)
        backupName = itemView.findViewById(ResourceIds2.backup_name)
        backupImage = itemView.findViewById(ResourceIds2.backup_image)
        roomCoverContainer = itemView.findViewById(ResourceIds2.room_cover_container)
        roomCoverName = itemView.findViewById(ResourceIds2.room_cover_name)
        roomCoverImage = itemView.findViewById(ResourceIds2.room_cover_image)
        bannerContainer = itemView.findViewById(ResourceIds2.banner_container)
        bannerName = itemView.findViewById(ResourceIds2.banner_name)
        bannerImage = itemView.findViewById(ResourceIds2.banner_image)
        headerTextViews.add(othersTitle)
        headerTextViews.add(othersMore)

        // The order in which views are added sets the slot order: index 0 is rank_image_1.
        rankImageViews.add(rankImage1)
        rankImageViews.add(rankImage2)
        rankImageViews.add(rankImage3)
        rankImageViews.add(rankImage4)

        rankNameViews.add(rankName1)
        rankNameViews.add(rankName2)
        rankNameViews.add(rankName3)
        rankNameViews.add(rankName4)
    }

    /**
     * Does nothing when top is null, so the views keep whatever the last bind left in them.
     */
    fun bindRankTop(adapter: BaseCardAdapter?, top: RalneLioTop?, cspan: Int, exuid: Int, vararg refs: String?) {
        top?.let { data ->
            if (cspan == 1) {
                topBackground.setBackgroundResource(ResourceIds.bg_rank_top_single)
            } else {
                topBackground.setBackgroundResource(ResourceIds.bg_rank_top)
            }

            // Set title
            val context = itemView.context
            // A null title shows as empty text, because TextView treats null text as empty.
            title.text = data.title

            data.background?.let {
                // The section is shown when either field has text. With url null and name set, the
                // container is still visible and the name is shown.
                if (!it.url.isNullOrEmpty() || !it.name.isNullOrEmpty()) {
                    backgroundContainer.visibility = View.VISIBLE
                    ImageLoader.loadRoundedUrlFit(context, it.url, backgroundImage, 8)
                    backgroundName.text = it.name
                } else {
                    backgroundContainer.visibility = View.GONE
                }
            } ?: run { backgroundContainer.visibility = View.GONE }

            // The backup, room cover and banner sections follow the same show-or-hide rule as the
            // background section.
            data.bgBackup?.let {
                if (!it.url.isNullOrEmpty() || !it.name.isNullOrEmpty()) {
                    backupContainer.visibility = View.VISIBLE
                    ImageLoader.loadRoundedUrlFit(context, it.url, backupImage, 8)
                    backupName.text = it.name
                } else {
                    backupContainer.visibility = View.GONE
                }
            } ?: run { backupContainer.visibility = View.GONE }

            data.roomCover?.let {
                if (!it.url.isNullOrEmpty() || !it.name.isNullOrEmpty()) {
                    roomCoverContainer.visibility = View.VISIBLE
                    ImageLoader.loadRoundedUrlFit(context, it.url, roomCoverImage, 8)
                    roomCoverName.text = it.name
                } else {
                    roomCoverContainer.visibility = View.GONE
                }
            } ?: run { roomCoverContainer.visibility = View.GONE }

            // Set banner
            data.banner?.let { 
                if (!it.url.isNullOrEmpty() || !it.name.isNullOrEmpty()) {
                    bannerContainer.visibility = View.VISIBLE
                    ImageLoader.loadRoundedUrlFit(context, it.url, bannerImage, 8)
                    bannerName.text = it.name
                } else {
                    bannerContainer.visibility = View.GONE
                }
            } ?: run { bannerContainer.visibility = View.GONE }

            // Set other items with layout visibility
            for (j in rankImageViews.indices) {
                rankImageViews[j].setImageDrawable(null)
                rankNameViews[j].text = ""
            }
            // When others is null or empty, the title and more label are hidden. The slots stay
            // cleared, but their own visibility is not changed.
            if (data.others != null && data.others.size > 0) {
                othersTitle.visibility = View.VISIBLE
                othersMore.visibility = View.GONE
                var i = 0
                for (other in data.others) {
                    // Binds at most four entries and stops at the fifth, because there are only
                    // four slot views. A fifth index would be out of range for both lists.
                    if (i > 3) break
                    ImageLoader.loadRoundedUrlFit(context, other.url, rankImageViews[i], 8)
                    rankNameViews[i].text = other.name
                    // The more label appears once the entry at index 2 is bound. With two others
                    // it stays hidden; with three or more it becomes visible.
                    if (i >= 2) othersMore.visibility = View.VISIBLE
                    i++
                }
            } else {
                othersTitle.visibility = View.GONE
                othersMore.visibility = View.GONE
            }
        }
    }

    /**
     * data must be an RalneLioTop or null; any other type throws ClassCastException at the cast.
     */
    override fun bindItem(adapter: BaseCardAdapter?, data: Any?, cspan: Int, exuid: Int, vararg refs: String?) {
        // The spread operator passes the caller's refs on as separate varargs.
        bindRankTop(adapter, data as RalneLioTop?, cspan, exuid, *refs)
    }
}
