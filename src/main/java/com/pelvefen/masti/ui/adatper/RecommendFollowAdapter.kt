/*
 * Shows a list of recommended users, each row with an avatar, a name and a check mark that marks
 * the user as selected. setDatas replaces the rows and preselects every user. A row click toggles
 * that user's uid in a shared selection list, which callers read through getSelectedUids. While no
 * data is loaded, nine rows are reported and only get a default avatar. Holders are never
 * recycled, so each row keeps the click listener and check state set at bind time.
 */
package com.pelvefen.masti.ui.adatper

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.AvatarTitleBinding
import com.pelvefen.masti.R
import com.prilelor.livevoice.model.recommendfollow.RecommendFollow
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.uikit.util.TextViewUtils
import com.pelvefen.masti.ui.adatper.DrawableRes

class RecommendFollowAdapter : RecyclerView.Adapter<RecommendFollowAdapter.RecommendFollowViewHolder>() {
    private val items = ArrayList<RecommendFollow>()
    /**
     * Selected uids, kept in step with the check marks; a null uid is stored as "", so all users
     * without a uid share one entry.
     */
    private val followUids = ArrayList<String?>()
    private var inflater: LayoutInflater? = null
    private lateinit var binding: AvatarTitleBinding

    /**
     * Removing the uid before adding it keeps at most one copy of each uid in the selection list.
     */
    private fun toggleFollowSelection(item: RecommendFollow, holder: RecommendFollowViewHolder) {
        val isContainsUid = followUids.contains(item.uid ?: "")
        if (isContainsUid) {
            holder.checkView.visibility = View.GONE
            followUids.remove(item.uid ?: "")
            return
        }
        holder.checkView.visibility = View.VISIBLE
        val uid = item.uid ?: ""
        followUids.remove(uid)
        followUids.add(uid)
    }

    /**
     * Returns the live selection list rather than a copy, so later toggles and a later setDatas
     * call change what the caller holds.
     */
    fun getSelectedUids(): MutableList<String?> {
        return this.followUids
    }


    fun bindItem(holder: RecommendFollowViewHolder, position: Int) {
        val context = holder.itemView.context
        // A position past the data only happens for the nine rows reported while items is empty.
        if (this.items.size > position) {
            val item = this.items[position]
            ImageLoader.loadRoundedUrlWithContext(context, item.avatar, DrawableRes.o0OOo0oo, holder.avatarView)
            TextViewUtils.setCustomText(holder.userName, item.username)

            if (this.followUids.contains(item.uid ?: "")) {
                holder.checkView.visibility = View.VISIBLE
            } else {
                holder.checkView.visibility = View.GONE
            }

            // The listener captures this item and holder; because the holder is not recyclable,
            // they stay paired.
            holder.itemView.setOnClickListener { toggleFollowSelection(item, holder) }
        } else {
            ImageLoader.loadResId(context, DrawableRes.o0OOo0oo, holder.avatarView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendFollowViewHolder {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.context)
        }
        binding = AvatarTitleBinding.inflate(inflater!!)
        val holdet = RecommendFollowViewHolder(binding.root)
        // A non-recyclable holder is not reused for another position, so its listener and check
        // view are not carried over to a different user.
        holdet.setIsRecyclable(false)
        return holdet
    }

    override fun onBindViewHolder(holder: RecommendFollowViewHolder, position: Int) {
        this.bindItem(holder, position)
    }

    override fun getItemCount(): Int {
        // Nine placeholder rows are shown while there is no data
        if (this.items.size == 0) {
            return 9
        }
        return this.items.size
    }

    /**
     * A null or empty list leaves the current rows and selection untouched. Otherwise both are
     * replaced and every uid is selected, so loading three users gives a selection of three uids.
     */
    fun setDatas(lists: List<RecommendFollow>?) {
        if (!lists.isNullOrEmpty()) {
            this.items.clear()
            this.followUids.clear()
            for (recommendFollow in lists) {
                val id = recommendFollow.uid ?: ""
                this.followUids.add(id)
                this.items.add(recommendFollow)
            }
            notifyDataSetChanged()
        }
    }

    inner class RecommendFollowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarView:ImageView = itemView.findViewById(R.id.o0o00O0o)
        val userName: TextView = itemView.findViewById(R.id.o0o00Oo0)
        val checkView: View = itemView.findViewById(R.id.o0Oo00oo)
    }
}
