/*
 * Shows recharge payment types in a RecyclerView and tracks a single selection. Callers pass a
 * list to submitForCountry or submitFiltered, which keep the matching types, choose a preselected
 * one and refresh every row. Each bind highlights the row whose key matches the selection and
 * reports it to RechargeListener. A click moves the highlight by clearing the remembered label
 * view, so other rows are not rebound. getSelectedType returns the current choice.
 */
package app.recharge.ui

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.resources2.ResourceIds
import app.resources2.ResourceIds2
import app.ui.binding2.ItemRechargeTypeBinding

import com.prilelor.livevoice.model.recharge.CountryInfo
import com.prilelor.livevoice.model.recharge.RechargeType
import com.prilelor.livevoice.utils.ImageLoader

class RechargeAdapter(listener: RechargeListener) : RecyclerView.Adapter<RechargeAdapter.ItemHolder>() {
    interface RechargeListener {
        fun onRechargeSelected(type: RechargeType)
    }

    interface PositionListener {
        fun onPositionSelected(position: Int)
    }

    /**
     * Created on the first onCreateViewHolder call from that parent's context, then reused.
     */
    private var inflater: LayoutInflater? = null
    private val items: MutableList<RechargeType> = ArrayList<RechargeType>()
    private var selectedType: RechargeType? = null
    /**
     * Label view of the highlighted row; it is cleared on each submit, and the next bind or click
     * sets it again.
     */
    private var selectedView: View? = null
    private var listener: RechargeListener?

    init {
        this.listener = listener
    }

    fun submitForCountry(list: List<RechargeType>?, country: CountryInfo?) {
        // An empty saved key never matches, so the first kept type becomes the selection and no
        // position is reported.
        submitFiltered(list, country, "", null)
    }

    fun submitFiltered(
        list: List<RechargeType>?,
        country: CountryInfo?,
        saved: String?,
        check: PositionListener?
    ) {
        // A null or empty list returns early, leaving the current items and selection unchanged.
        if (list == null || list.size <= 0) {
            return
        }

        // Position of the saved type within the filtered list, not the input list; it stays 0 when
        // nothing matches.
        var found = 0
        var index = 0
        var savedType: RechargeType? = null
        val filtered = ArrayList<RechargeType>()
        for (t in list) {
            // keep the types of the given country plus Google products
            if (t.countryCode == country?.key || t.googleProduct == true) {
                filtered.add(t)
                // The saved key is matched by a dash-delimited part, e.g. channelId 3 and thirdPayId 12
                // look for "3-12" bounded by dashes or the key ends. Only the first match is kept.
                if (savedType == null && saved != null && !TextUtils.isEmpty(saved) && ("-" + saved + "-").contains(
                        "-" + t.channelId.toString() + "-" + t.thirdPayId + "-"
                    )
                ) {
                    found = index
                    savedType = t
                }
                index++
            }
        }

        // Falls back to the first kept type; it is null when the filter kept nothing.
        selectedType = savedType ?: filtered.firstOrNull()
        selectedView = null

        items.clear()
        items.addAll(filtered)
        notifyDataSetChanged()
        // Called even without a saved match, and then it reports 0.
        check?.onPositionSelected(found)
    }

    fun getSelectedType(): RechargeType? {
        return selectedType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.context)
        }
        val b: ItemRechargeTypeBinding = ItemRechargeTypeBinding.inflate(inflater!!)
        return ItemHolder(b.getRoot())
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        // Ignores positions beyond the current list.
        if (items.size <= position) {
            return
        }

        val context = holder.itemView.context
        val labelView = holder.itemView.findViewById<LinearLayout>(ResourceIds2.ll_pay_type)
        val nameView = holder.itemView.findViewById<TextView>(ResourceIds2.tv_pay_name)
        val iconView = holder.itemView.findViewById<ImageView>(ResourceIds2.iv_pay_icon)
        val rateView = holder.itemView.findViewById<TextView>(ResourceIds2.tv_extra_reward)
        val type = items[position]
        nameView.setText(type.thirdPayName)
        ImageLoader.loadKeyedUrl(context, type.thirdPayIconUrl, iconView)
        // The tag marks views that already have the background, so a recycled view sets it only
        // once.
        if (labelView.getTag() != "label") {
            labelView.setTag("label")
            labelView.setBackgroundResource(ResourceIds.bg_pay_type)
        }

        // select the first item when nothing is selected yet, or the item matching the current selection
        if ((selectedType == null && position == 0) || (selectedType != null && "1-" + selectedType!!.countryCode + "-" + selectedType!!.channelId + "-" + selectedType!!.thirdPayId + "-" + selectedType!!.currency == "1-" + type.countryCode + "-" + type.channelId + "-" + type.thirdPayId + "-" + type.currency)) {
            selectedType = type
            labelView.setSelected(true)
            selectedView = labelView
            if (listener != null) {
                listener!!.onRechargeSelected(type)
            }
        } else {
            labelView.setSelected(false)
        }

        val extraRate = type.extraRewardRate
        // A null or empty rate hides the reward label.
        if (TextUtils.isEmpty(extraRate)) {
            rateView.setVisibility(View.GONE)
        } else {
            rateView.setText(extraRate)
            rateView.setVisibility(View.VISIBLE)
        }

        // Only the previous and the new label change state; no notify call is made.
        holder.itemView.setOnClickListener(View.OnClickListener { view: View? ->
            selectedType = type
            if (selectedView != null) {
                selectedView!!.setSelected(false)
            }
            labelView.setSelected(true)
            selectedView = labelView
            if (listener != null) {
                listener!!.onRechargeSelected(type)
            }
        })
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Holds only the root view; child views are looked up by id on each bind.
     */
    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
