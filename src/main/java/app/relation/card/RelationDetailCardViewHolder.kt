/*
 * Fills a relation card showing both users' names and avatars, a title, a time and one action
 * button. The adapter calls bindItem, which casts the item to Relation and passes it to
 * bindRelation. A null relation leaves every view unchanged. A tap on the button hands the first
 * entry of the relation's buttons to ActionRouter.
 */
package app.relation.card

import android.content.Context
import android.text.format.Time
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.router.ActionRouter
import com.pelvefen.masti.R
import com.pelvefen.masti.model.relation.Relation
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.uikit.view.cardbase.BaseCardAdapter
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder

class RelationDetailCardViewHolder(view: View) : BaseCardItemViewHolder(view) {

    fun bindRelation(adapter: BaseCardAdapter?, relation: Relation?, position: Int, type: Int, vararg args: String?) {
        relation ?: return
        val context = itemView?.context
        val time = Time()
        time.set(relation.time)
        val now = Time()
        now.setToNow()
        // 时间
        val timeView = itemView.findViewById<TextView>(R.id.tv_time)
        val year = time.year
        // Today means the same year, month and day of month as the device clock, and then only the
        // time shows, e.g. 9:05, with the minute padded to two digits and the hour left unpadded.
        if (year == now.year && time.month == now.month && time.monthDay == now.monthDay) {
            timeView?.text = "${time.hour}:${if (time.minute < 10) {"0"} else ""}${time.minute}"
        } else {
            // Time.month counts from 0, hence the + 1: day 7 of month index 2 prints as 7/3
            // followed by the year.
            timeView?.text = "${time.monthDay}/${time.month + 1} $year"
        }

        // 设置用户昵称
        itemView.findViewById<TextView>(R.id.tv_user_name)?.text = relation.name
        // 设置用户头像
        ImageLoader.loadKeyedUrl(context, relation.avatar, itemView.findViewById<ImageView>(R.id.iv_user_avatar))

        // 设置其他用户昵称
        itemView.findViewById<TextView>(R.id.tv_oppo_name)?.text = relation.oppoName
        // 设置其他用户头像
        ImageLoader.loadKeyedUrl(context, relation.oppoAvatar, itemView.findViewById<ImageView>(R.id.iv_oppo_avatar))

        // 设置标题
        val titleView = itemView.findViewById<TextView>(R.id.tv_title)
        titleView?.text = relation.content

        // 设置按钮
        itemView.findViewById<TextView>(R.id.btn_action)?.setOnClickListener { onButtonClick(context, relation, it) }
    }

    private fun onButtonClick(context: Context?, relation: Relation, view: View?) {
        // The same action value from the first button goes into both arguments, and the tapped
        // view is not used.
        ActionRouter.startAction(context, relation.buttons[0].buttonAction, relation.buttons[0]?.buttonAction)
    }

    override fun bindItem(adapter: BaseCardAdapter?, item: Any?, position: Int, type: Int, vararg args: String?) {
        bindRelation(adapter, item as Relation?, position, type, *args)
    }
}
