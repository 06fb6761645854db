/*
 * Binds a RoomUser into a user card showing the avatar, the name, an optional level, up to three
 * medals and a compact follower count, and sends taps through ActionRouter. bindItem casts the
 * adapter's item and forwards it to bindUser. Most child views are looked up once in init, but the
 * medal views are looked up again on every bind.
 */
package app.roomactive.cards

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.resources2.R
import app.router.ActionRouter
import com.prilelor.livevoice.model.rallatro.RoomUser
import com.prilelor.livevoice.ui.view.common.LevelItemView
import com.prilelor.livevoice.utils.FormatUtils
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.uikit.view.cardbase.BaseCardAdapter
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder

class RoomUserCardHolder(itemView: View) : BaseCardItemViewHolder(itemView) {
    private var headerView: TextView? = null
    private var avatarView: ImageView? = null
    private var nameView: TextView? = null
    private var levelView: LevelItemView? = null
    private var levelBadgeView: ImageView? = null
    private var followerCountView: TextView? = null

    /**
     * Refilled on each bind with medal1, medal2 and medal3 in that order, so index i matches
     * medalUrlList[i].
     */
    private var medalViews = ArrayList<View>()


    fun bindUser(
        adapter: BaseCardAdapter?,
        user: RoomUser?,
        position: Int,
        viewType: Int,
        vararg extras: String
    ) {
        // A null user returns before any view is touched, so the card keeps the previous bind's
        // content and click listener.
        if (user == null) {
            return
        }

        val context = itemView.context
        headerView!!.visibility = View.VISIBLE

        ImageLoader.loadKeyedUrl(context, user.avatar, avatarView!!)
        nameView!!.text = user.name

        // The level row is shown only for a level above 0, and the badge image is loaded only in
        // that branch.
        if (user.level > 0) {
            levelView!!.visibility = View.VISIBLE
            ImageLoader.loadKeyedUrl(context, user.levelBadgeUrl, levelBadgeView!!)
            levelView!!.setLevel(user.level)
        } else {
            levelView!!.visibility = View.GONE
        }

        medalViews!!.clear()
        medalViews!!.add(itemView.findViewById(R.id.medal1))
        medalViews!!.add(itemView.findViewById(R.id.medal2))
        medalViews!!.add(itemView.findViewById(R.id.medal3))
        // Shows as many medals as the list holds, capped at three, and hides and clears the rest
        // so a recycled card keeps no earlier user's images; with two URLs, medal1 and medal2 load
        // and medal3 becomes GONE.
        for (i in 0..2) {
            if (user.medalUrlList.size > i) {
                (medalViews!![i] as ImageView).visibility = View.VISIBLE
                ImageLoader.loadKeyedUrl(
                    itemView.context,
                    user.medalUrlList[i],
                    medalViews!![i] as ImageView
                )
            } else {
                (medalViews!![i] as ImageView).visibility = View.GONE
                (medalViews!![i] as ImageView).setImageDrawable(null)
            }
        }



        // FormatUtils.formatCompactLong shapes the number, and the suffix is a fixed English word
        // rather than a string resource.
        followerCountView!!.text =
            FormatUtils.formatCompactLong(user.getFollowerCount()) + " followers"

        // The action is read from user at tap time and passed to ActionRouter together with its
        // default action.
        itemView.setOnClickListener { v ->
            val action = user.apiClientAction
            ActionRouter.startTarget(context!!, action.action, action.getDefaultAction())
        }
    }

    /**
     * Casts item to RoomUser?, so an item of any other type throws ClassCastException.
     */
    override fun bindItem(
        adapter: BaseCardAdapter?,
        item: Any?,
        position: Int,
        viewType: Int,
        vararg extras: String
    ) {
        bindUser(adapter, item as RoomUser?, position, viewType, *extras)
    }

    init {
        headerView = itemView.findViewById(R.id.header_view)
        avatarView = itemView.findViewById(R.id.user_avatar)
        nameView = itemView.findViewById(R.id.user_name)
        levelView = itemView.findViewById(R.id.item_level_view)
        levelBadgeView = itemView.findViewById(R.id.level_img)
        followerCountView = itemView.findViewById(R.id.follow_times_view)
    }
}
