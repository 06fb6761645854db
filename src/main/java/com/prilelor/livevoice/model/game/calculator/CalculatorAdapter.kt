/*
 * Shows a ranked list of CalculatorUser rows in a RecyclerView. setDatas appends users to an
 * internal list, and each bound row shows that user's rank, avatar, name and score. Clicking a row
 * asks RoomCommandHelper for that user's info. The top ranks get an image badge, while the rest
 * show their number as text.
 */
package com.prilelor.livevoice.model.game.calculator

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.RoomCommandHelper

import app.resources2.IdResources
import app.resources2.ResourceIds2

class CalculatorAdapter : RecyclerView.Adapter<CalculatorAdapter.ViewHolder>() {

    /**
     * Created from the first parent seen in onCreateViewHolder and reused for every later row.
     */
    private var mInflater: LayoutInflater? = null
    /**
     * Entries are only ever added in this class, never removed or replaced.
     */
    private var mCalculatorList = ArrayList<CalculatorUser>()

    override fun getItemCount(): Int {
        return mCalculatorList.size
    }

    fun setDatas(users: List<CalculatorUser>) {
        // Appends rather than replaces, so passing the same users twice lists them twice; the full
        // refresh then rebinds every visible row.
        mCalculatorList.addAll(users)
        this.notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Guards against a position past the end of the list, in which case the holder keeps
        // whatever it showed before.
        if (mCalculatorList.size > position) {
            val calculatorUser = mCalculatorList[position]
            val context = holder.itemView.context
            calculatorUser?.let {
                // Ranks 1 to 3, and also 0 or below, show the icon: rank 2 loads rankIcon, while
                // rank 7 hides the icon and shows the text 7. Both branches set both visibilities
                // because holders are recycled between rows.
                if (it.rank <= 3) {
                    holder.rankIcon.visibility = View.VISIBLE
                    holder.rankCount.visibility = View.GONE
                    ImageLoader.loadKeyedUrl(context, it.rankIcon, holder.rankIcon)
                } else {
                    holder.rankIcon.visibility = View.GONE
                    holder.rankCount.visibility = View.VISIBLE
                    holder.rankCount.text = it.rank.toString()
                }
                ImageLoader.loadKeyedUrl(context, it.headUrl, holder.userIcon)
                holder.userName.text = it.name
                holder.contributeCount.text = it.score
                // The listener is replaced on every bind, so a recycled row reports the uid of the
                // user it currently shows.
                holder.itemView.setOnClickListener {
                    RoomCommandHelper.getUserInfo(calculatorUser?.uid, "chat_item")
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ViewHolder {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(parent.context)
        }
        val view = mInflater?.inflate(IdResources.calculatorItemLayout, null)
        return ViewHolder(view!!)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rankIcon: ImageView = itemView.findViewById(ResourceIds2.rankIconId)
        var rankCount: TextView = itemView.findViewById(ResourceIds2.rankCountId)
        var userIcon: ImageView = itemView.findViewById(ResourceIds2.userIconId)
        var userName: TextView = itemView.findViewById(ResourceIds2.userNameId)
        var contributeCount: TextView = itemView.findViewById(ResourceIds2.contributeCountId)
    }
}
