/*
 * Shows relationship cards sized so three fit across the screen. updateData copies the given
 * entries into the adapter's own list and redraws every row. Each bind then picks one of two
 * layouts: an entry with an empty uid becomes an add-relation slot, and any other entry becomes a
 * related user's card whose images load asynchronously. Taps go through the private companion
 * helpers, which start actions or open the user page.
 */
package com.pelvefen.masti.ui.adatper

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelvefen.masti.R
import com.pelvefen.masti.ui.activity.ActivityUserPage
import com.prilelor.livevoice.model.bean.ItemUserFriendShip
import com.prilelor.livevoice.model.useage.UsageApiImpl
import com.prilelor.livevoice.utils.GeneralPreference
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.ScreenMetrics

import action.ActionRouter
import app.ui.binding.ProfileCardBinding
import com.pelvefen.masti.ui.adatper.StringRes

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class FriendShipAdapter : RecyclerView.Adapter<FriendShipAdapter.FriendShipViewHolder>() {
    /**
     * The adapter's own copy of the entries; only updateData changes it.
     */
    private val itemList: ArrayList<ItemUserFriendShip> = ArrayList()
    private var isMe: Boolean = false
    private var funId: String? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FriendShipViewHolder {
        val inflater = LayoutInflater.from(parent.context);
        // Inflated against the parent for correct layout params but not attached, because
        // RecyclerView attaches the row itself.
        val binding = ProfileCardBinding.inflate(inflater,parent,false)
        return FriendShipViewHolder(binding.root)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(
        holder: FriendShipViewHolder,
        position: Int
    ) {
        bindItem(holder, position)
    }

    private fun bindItem(holder: FriendShipViewHolder, position: Int) {
        val context = holder.itemView.context
        // Guards against a position past the end of the list; the holder then keeps whatever it
        // showed before.
        if (itemList.size <= position) {
            return
        }
        val item = itemList[position]
        // Three cards per row, 54dp taken by margins
        val size = ScreenMetrics.getCachedWidth(context)
        // For example, a cached width of 1080 px with 54dp at 162 px gives (1080 - 162) / 3 = 306
        // px per card.
        val width = (size - ScreenMetrics.dpToPx(context, 54f)) / 3
        holder.getCoverView().getLayoutParams().width = width
        // Keeps a 102:148 width-to-height ratio using integer division, so a 306 px card is 306 *
        // 148 / 102 = 444 px tall.
        holder.getCoverView().getLayoutParams().height = (width * 148) / 102
        // An entry without uid is the empty slot used to invite a new relation
        if (TextUtils.isEmpty(item.uid)) {
            holder.getCoverView().setBackgroundResource(R.drawable.bg_relation_add)
            // GONE, so the badge takes no space. The level view stays INVISIBLE and
            // keeps its space.
            holder.getBadgeView().setVisibility(View.GONE)
            holder.getLevelView().setVisibility(View.INVISIBLE)
            val addColor = context.resources.getColor(R.color.relation_add_text)
            holder.getUserName().setTextColor(addColor)
            holder.getUserName().setText(context.getString(StringRes.relation_add))
            ImageLoader.loadResId(context, R.drawable.ic_relation_add, holder.getAvatarView())
            // In the add slot the avatar works as the invite button, while a tap elsewhere on the
            // card opens the detail action.
            holder.getAvatarView().setOnClickListener {
                sendInvite(context, item)
            }
            holder.itemView.setOnClickListener {
                openProfileDetail(context, item)
            }
            // Returns early so none of the related-user bindings below run for this slot.
            return
        }


        // The relation background is set as the cover's view background rather than as an image
        // source, so it is loaded through a custom target instead of straight into a view.
        ImageLoader.loadKeyedUrlCallback(
            context,
            item.relationBackground,
            RelationBackgroundTarget(holder)
        )
        ImageLoader.loadKeyedUrl(context, item.relationIcon, holder.getRelationIconView())
        ImageLoader.loadKeyedUrl(context, item.relationAvatar, holder.getAvatarView())

        holder.getUserName().setText(item.username)
        ImageLoader.loadKeyedUrlCallback(
            context,
            item.levelTextBg,
            LevelBackgroundTarget(holder)
        )


        holder.getLevelView().setTextColor(item.levelTextColor)
        holder.getLevelView().setText("Lv." + item.level)
        // Made visible again because a recycled holder may come from an add slot, where the level
        // view was hidden; the badge and the name colour below are reset for the same reason.
        holder.getLevelView().setVisibility(View.VISIBLE)
        val textView3: TextView = holder.getDayView()
        // item.day fills the days format string taken from resources.
        textView3.setText(
            java.lang.String.format(
                context.getString(StringRes.relation_days_format),
                item.day
            )
        )
        holder.getBadgeView().setVisibility(View.VISIBLE)
        // -0x1 is 0xFFFFFFFF, opaque white, which replaces the add-slot text colour.
        holder.getUserName().setTextColor(-0x1)
        holder.getUserName().setText(item.relationName)
        // For a related user the avatar opens that user's page, unlike the add slot, where it
        // sends an invite.
        holder.getAvatarView().setOnClickListener {
            openUserPage(context, item)
        }
        holder.itemView.setOnClickListener {
            openDetail(context, item)
        }
    }

    /**
     * Glide target that sets the loaded drawable as the cover background of the holder it was
     * created for.
     */
    private class RelationBackgroundTarget(private val holder: FriendShipViewHolder) :
        SimpleTarget<Drawable>() {
        override fun onResourceReady(
            resource: Drawable,
            transition: Transition<in Drawable>?
        ) {
            holder.getCoverView().setBackground(resource)
        }
    }

    /**
     * Works like RelationBackgroundTarget, but applies the loaded drawable as the level label's
     * background.
     */
    private class LevelBackgroundTarget(private val holder : FriendShipViewHolder) :
        SimpleTarget<Drawable>() {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            holder.getLevelView().setBackground(resource)
        }
    }

    /**
     * Stores funid and isMe, then replaces the list only when items is non-null. With null the old
     * entries stay, yet notifyDataSetChanged still redraws every row.
     */
    fun updateData(items: List<ItemUserFriendShip>?, isMe: Boolean, funid: String) {
        this.funId = funid;
        this.isMe = isMe;
        if (items != null) {
            this.itemList.clear()
            this.itemList.addAll(items)
        }
        this.notifyDataSetChanged()
    }

    /**
     * Looks up each child view once, when the row is created, so later binds reuse the same
     * references.
     */
    inner class FriendShipViewHolder(view : View) : RecyclerView.ViewHolder(view) {
        private val coverView: android.view.View = view.findViewById(R.id.o000Ooo)
        private val levelView: TextView = view.findViewById(R.id.o00oOooo)
        private val avatarView: ImageView = view.findViewById(R.id.Oooo0O0)
        private val userNameView: TextView = view.findViewById(R.id.o000o00o)
        private val badgeView: android.view.View = view.findViewById(R.id.oooo00o)
        private val dayView: TextView = view.findViewById(R.id.o0o00Oo0)
        private val relationIconView: ImageView = view.findViewById(R.id.o0OOOo)

        fun getCoverView(): android.view.View {
            return this.coverView
        }

        fun getLevelView(): TextView {
            return this.levelView
        }

        fun getAvatarView(): ImageView {
            return this.avatarView
        }

        fun getBadgeView(): android.view.View {
            return this.badgeView
        }

        fun getUserName(): TextView {
            return this.userNameView
        }

        fun getDayView(): TextView {
            return this.dayView
        }


        fun getRelationIconView(): ImageView {
            return this.relationIconView
        }

    }



    companion object {
        /**
         * Starts the entry's detail action with an empty string as the last argument;
         * openProfileDetail starts the same detailAction for add slots.
         */
        private fun openDetail(context: Context, item: ItemUserFriendShip) {
            ActionRouter.startTarget(context, item.detailAction, "")

        }

        /**
         * Records the invite event through UsageApiImpl before starting the entry's invite action.
         */
        private fun sendInvite(context: Context, item: ItemUserFriendShip) {
            val params: MutableMap<String, String?> = HashMap()
            params.put("uid", GeneralPreference.getFunId())
            params.put("relationType", "2")
            UsageApiImpl.get().report(context,"event_profile_relation_invite","")
            ActionRouter.startTarget(context, item.inviteAction, "")


        }

        private fun openProfileDetail(context: Context, item: ItemUserFriendShip) {
            val action = item.detailAction
            ActionRouter.startTarget(context, action, "")

        }

        private fun openUserPage(context: Context, item: ItemUserFriendShip) {
            // The context must be an Activity because it is cast before the page starts;
            // relationUid and relationAvatar are passed through.
            ActivityUserPage.startUserPageWithHead(context as Activity, "FriendShipIM", item.relationUid, item.relationAvatar)

        }
    }
}
