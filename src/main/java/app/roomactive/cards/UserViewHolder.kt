/*
 * Binds a RoomUser row: avatar, name, optional level, up to three medal icons, a time label, and a
 * click that routes to the user's action. bindItem casts the item and passes it to bindUser. The
 * fixed views are looked up once in init, while the medal views are collected again on each bind.
 */
package app.roomactive.cards

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.router.ActionRouter
import app.resources2.ResourceIds2
import com.prilelor.livevoice.model.rallatro.RoomUser
import com.prilelor.livevoice.ui.view.common.LevelItemView
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.uikit.view.cardbase.BaseCardAdapter
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder

class UserViewHolder(itemView: View) : BaseCardItemViewHolder(itemView) {

    private val titleView: TextView
    private val avatarView: ImageView
    private val nameView: TextView
    private val levelView: LevelItemView
    private val levelBadgeView: ImageView
    private val timeView: TextView
    /**
     * This list is refilled on every bind with the three medal ImageViews in order, so index i
     * matches medalUrlList[i].
     */
    private val medalViews: ArrayList<View> = ArrayList()

    init {
        titleView = itemView.findViewById(ResourceIds2.user_title)
        avatarView = itemView.findViewById(ResourceIds2.user_avatar)
        nameView = itemView.findViewById(ResourceIds2.user_name)
        levelView = itemView.findViewById(ResourceIds2.user_level)
        levelBadgeView = itemView.findViewById(ResourceIds2.level_badge)
        timeView = itemView.findViewById(ResourceIds2.user_time)
    }

    fun bindUser(adapter: BaseCardAdapter?, item: RoomUser?, position: Int, cardPosition: Int, vararg extras: String) {
        CommonUtils.logDebug("RoomActiveDebug", "bind detail item")
        item?.apply {
            val context = itemView.context

            // The title is hidden for every user row.
            titleView.visibility = View.GONE

            ImageLoader.loadKeyedUrl(context, this.avatar, avatarView)
            nameView.text = this.name

            // A positive level shows the level view, loads the badge URL and sets the level.
            // Otherwise only the level view is hidden.
            if (this.level > 0) {
                levelView.visibility = View.VISIBLE
                ImageLoader.loadKeyedUrl(context, this.levelBadgeUrl,
                        levelBadgeView)
                levelView.setLevel(this.level)
            } else {
                levelView.visibility = View.GONE
            }

            medalViews.clear()
            medalViews.add(itemView.findViewById(ResourceIds2.medal_1))
            medalViews.add(itemView.findViewById(ResourceIds2.medal_2))
            medalViews.add(itemView.findViewById(ResourceIds2.medal_3))
            // One medal is shown per URL, up to three. With two URLs, medal_1 and medal_2 load and
            // medal_3 is hidden with its drawable cleared, so a recycled row shows no old icon.
            for (i in 0..2) {
                if (this.medalUrlList.size > i) {
                    (medalViews[i] as ImageView).visibility = View.VISIBLE
                    ImageLoader.loadKeyedUrl(itemView.context, this.medalUrlList[i]
                            , medalViews[i] as ImageView)
                } else {
                    (medalViews[i] as ImageView).visibility = View.GONE
                    (medalViews[i] as ImageView).setImageDrawable(null)
                }
            }

            timeView.text = this.time

            // The listener captures this RoomUser, so each rebind replaces it with the current
            // row's user.
            itemView.setOnClickListener { openUserAction(context, this, it) }
        }
    }

    private fun openUserAction(context: Context, user: RoomUser, view: View) {
        // Routes by the user's client action, with its default action passed alongside.
        ActionRouter.startTarget(context, user.apiClientAction.action,
                user.apiClientAction.defaultAction)
    }

    override fun bindItem(adapter: BaseCardAdapter?, item: Any?, position: Int, cardPosition: Int, extras: Array<String>) {
        bindUser(adapter, item as RoomUser?, position, cardPosition, *extras)
    }

}
