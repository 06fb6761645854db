/*
 * Shows badge details as icons, keeps one of them selected, and copies the selected detail's btn
 * text onto a TextView the caller owns. The selection is held in selectedPosition and
 * selectedDetail. The first bind after setDatas fills them from the worn entry, or else from
 * whichever row is bound first. A row click moves the selection and rebinds every row, so the
 * highlight and the button text follow it. Callers read the choice through getSelectedDetail and
 * must notify the adapter themselves after setDatas.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources2.IdResources
import app.resources2.ResourceIds
import app.resources2.ResourceIds2
import com.prilelor.livevoice.model.badge.BadgeDetail
import com.prilelor.livevoice.utils.ImageLoader

class BadgeDetailAdapter(
    btn: TextView
) : RecyclerView.Adapter<BadgeDetailAdapter.BadgeDetailHolder>() {

    /**
     * External button whose text is rewritten whenever the selection changes; the adapter only
     * writes to it and never reads it.
     */
    private val button: TextView = btn
    private var inflater: LayoutInflater? = null
    private val items: MutableList<BadgeDetail> = ArrayList()
    /**
     * -1 means nothing has been selected since the last setDatas, which makes the next bind pick a
     * default selection.
     */
    private var selectedPosition = -1
    private var selectedDetail: BadgeDetail? = null

    fun getSelectedDetail(): BadgeDetail? = selectedDetail

    fun bindDetail(holder: BadgeDetailHolder, position: Int) {
        if (items.size > position) {
            val badgeDetail: BadgeDetail = items[position]
            val context = holder.itemView.context
            if (badgeDetail != null) {
                // On first bind, preselect the worn badge, or this one if none is worn
                if (this.selectedPosition == -1) {
                    // Example: with items [A, B(worn), C] and row 0 bound first, the scan stops at
                    // index 1, so B is selected, the button shows B's btn and row 0 stays
                    // unhighlighted.
                    for (i in items.indices) {
                        val detail: BadgeDetail = items[i]
                        if (detail.isWorn) {
                            selectedPosition = i
                            this.selectedDetail = detail
                            button.text = detail.btn
                            break
                        }
                    }
                    if (this.selectedPosition == -1) {
                        selectedPosition = position
                        this.selectedDetail = badgeDetail
                        button.text = badgeDetail.btn
                    }
                }
                if (badgeDetail.worn) {
                    holder.wornIndicator.visibility = View.VISIBLE
                } else {
                    holder.wornIndicator.visibility = View.GONE
                }
                ImageLoader.loadRoundedUrlWithContext(
                    context,
                    badgeDetail.icon, ResourceIds.detailPlaceholder,
                    holder.icon
                )
                // The highlighted row also rewrites the button text, so after a click and the full
                // rebind the text matches the new choice.
                if (selectedPosition == position) {
                    holder.frame.setBackgroundResource(ResourceIds.selectedBackground)
                    button.text = badgeDetail.btn
                } else {
                    holder.frame.background = null
                }
                // The listener captures this bind's position; notifyDataSetChanged rebinds all
                // rows, which clears the old highlight and draws the new one.
                holder.itemView.setOnClickListener { view ->
                    selectedPosition = position
                    this.selectedDetail = badgeDetail
                    this.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BadgeDetailHolder {
        if (inflater == null) {
            inflater = LayoutInflater.from(viewGroup.context)
        }
        // The view is inflated with no parent and the RecyclerView attaches it later; the inflater
        // is cached from the first parent's context.
        val view = inflater?.inflate(IdResources.badgeDetailLayout, null)
        return BadgeDetailHolder(view!!)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: BadgeDetailHolder, position: Int) {
        bindDetail(holder, position)
    }

    fun setDatas(datas: List<BadgeDetail>) {
        // Resetting to -1 makes the next bind choose a default again; selectedDetail keeps its old
        // value until then, and nothing is redrawn until the caller notifies.
        selectedPosition = -1
        items.clear()
        items.addAll(datas)
    }

    inner class BadgeDetailHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val frame: View = itemView.findViewById(ResourceIds2.frame)
        val icon: ImageView = itemView.findViewById(ResourceIds2.icon)
        val wornIndicator: View = itemView.findViewById(ResourceIds2.wornIndicator)

    }

}
