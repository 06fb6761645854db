/*
 * Shows recommended ID strings and reports the tapped one to an OnRecommendClickListener. setDatas
 * replaces the contents and redraws all rows. Every row uses the view type passed to the
 * constructor: 1 selects the text-only layout, and any other value selects the recommendation item
 * layout.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources2.ResourceIds2
import app.ui.binding2.RecommendItemBinding
import app.ui.binding2.TextOnlyBinding

class CharmIdRecommendAdapter(listener: OnRecommendClickListener, private var viewType: Int = 0) :
    RecyclerView.Adapter<CharmIdRecommendAdapter.RecommendViewHolder>() {
    private var listener: OnRecommendClickListener? = listener
    /**
     * Compared against the constructor's viewType; the default of 0 therefore gives
     * RecommendItemBinding rows.
     */
    private val defaultViewType = 1
    private val datas: ArrayList<String> = ArrayList()

    interface OnRecommendClickListener {
        fun onClick(password: String)
    }

    /**
     * Elements are copied into the adapter's own list, so later changes to the caller's list do
     * not affect what is shown until setDatas is called again.
     */
    fun setDatas(datas: List<String>) {
        this.datas.clear()
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }

    inner class RecommendViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Both layouts need a view with the recommend_text id, because the lookup runs whichever
         * layout was inflated.
         */
        var textView: TextView = itemView.findViewById(ResourceIds2.recommend_text)
            private set
    }

    override fun getItemViewType(position: Int): Int {
        return viewType
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * These fields keep only the last inflated binding; holders hold their views directly.
     */
    private var binding: RecommendItemBinding? = null

    private var svipBinding: TextOnlyBinding? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendViewHolder {
        return if (viewType == defaultViewType) {
            svipBinding = TextOnlyBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            RecommendViewHolder(svipBinding!!.root)
        } else {
            binding = RecommendItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            RecommendViewHolder(binding!!.root)
        }
    }

    override fun onBindViewHolder(holder: RecommendViewHolder, position: Int) {
        bindItem(holder, position)
    }

    fun bindItem(holder: RecommendViewHolder, position: Int) {
        // A position beyond the list leaves the row untouched, keeping its previous text and click
        // handler.
        if (datas.size > position) {
            val item = datas[position]
            holder.textView.text = item
            holder.itemView.setOnClickListener {
                listener?.onClick(item)
            }
        }
    }
}
