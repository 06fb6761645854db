/*
 * Binds a relation entry with two names, two avatars, content text and a timestamp. The timestamp
 * shows as hour:minute when it falls on the current local day, and otherwise as day/month followed
 * by the year.
 */
package app.relation.card

import android.content.Context
import android.text.format.Time
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.pelvefen.masti.R
import com.pelvefen.masti.model.relation.Relation
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.uikit.view.cardbase.BaseCardAdapter
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder

class RelationItemViewHolder(itemView: View?) : BaseCardItemViewHolder(itemView!!) {

    override fun bindItem(adapter: BaseCardAdapter?, o: Any?, position: Int, subPosition: Int, vararg extras: String) {
        bindRelation(adapter, o as Relation?, position, subPosition, *extras)
    }

    fun bindRelation(adapter: BaseCardAdapter?, relation: Relation?, position: Int, subPosition: Int, vararg extras: String?) {

        // A null item leaves the row's previous contents in place.
        if (relation != null) {

            val context: Context = itemView.context
            val time = Time()
            // relation.time is read as epoch milliseconds, as Time.set(long) expects.
            time.set(relation.time)

            val now = Time()
            now.setToNow()

            val switchedTimeTxt = itemView.findViewById<TextView>(R.id.relation_time)
            val year = time.year
            if (year == now.year && time.month == now.month && time.monthDay == now.monthDay) {
                if (switchedTimeTxt != null) {
                    val hour = time.hour
                    val minute = time.minute
                    // The hour is not padded but the minute is: hour 9 and minute 5 give "9:05".
                    switchedTimeTxt.text = hour.toString() + ":" + (if(minute < 10) "0" else "") + minute
                }
            } else {
                if (switchedTimeTxt != null) {
                    // Time.month counts from 0, hence the +1: monthDay 7 with month 2 renders as
                    // "7/3", then a space and the year.
                    switchedTimeTxt.text = time.monthDay.toString() + "/" + (time.month + 1) + " " + year
                }
            }

            val masterNameTxt = itemView.findViewById<TextView>(R.id.relation_name)
            masterNameTxt?.text = relation.name
            // The cast is to a nullable ImageView, so a missing view passes null to the loader
            // instead of throwing.
            ImageLoader.loadKeyedUrl(context, relation.avatar, itemView.findViewById<View>(R.id.relation_avatar) as ImageView?)

            val slaveNameTxt = itemView.findViewById<TextView>(R.id.relation_oppo_name)
            slaveNameTxt?.text = relation.oppoName
            ImageLoader.loadKeyedUrl(context, relation.oppoAvatar, itemView.findViewById<View>(R.id.relation_oppo_avatar) as ImageView?)

            val contentTxt = itemView.findViewById<TextView>(R.id.relation_content)
            contentTxt?.text = relation.content
        }
    }
}
