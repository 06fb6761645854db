/*
 * Binds a plain relation card that shows only a time, a title and one action button. bindItem
 * casts the adapter's item to Relation and passes it to bindRelation, which returns without
 * changes on null. The time shows as hour:minute for today and otherwise as day/month year.
 */
package app.relation.card

import android.content.Context
import android.text.format.Time
import android.view.View
import android.widget.TextView
import app.router.ActionRouter
import com.pelvefen.masti.R
import com.pelvefen.masti.model.relation.Relation
import com.prilelor.uikit.view.cardbase.BaseCardAdapter
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder

class RelationSimpleCardViewHolder(view: View) : BaseCardItemViewHolder(view) {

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
        // Today means the same year, month and day of month as now, e.g. 9:05, with only the
        // minute zero-padded.
        if (year == now.year && time.month == now.month && time.monthDay == now.monthDay) {
            timeView?.text = "${time.hour}:${if (time.minute < 10) {"0"} else ""}${time.minute}"
        } else {
            // Month index is 0-based, so month 2 prints as 3.
            timeView?.text = "${time.monthDay}/${time.month + 1} $year"
        }

        // 设置标题
        val titleView = itemView.findViewById<TextView>(R.id.tv_title)
        titleView?.text = relation.content

        // 设置按钮
        itemView.findViewById<View>(R.id.btn_action).setOnClickListener { onButtonClick(context, relation, it) }
    }

    private fun onButtonClick(context: Context?, relation: Relation, view: View?) {
        // Passes the first button's action value as both arguments to startAction.
        ActionRouter.startAction(context, relation.buttons[0].buttonAction, relation.buttons[0].buttonAction)
    }

    override fun bindItem(adapter: BaseCardAdapter?, item: Any?, position: Int, type: Int, vararg args: String?) {
        bindRelation(adapter, item as Relation?, position, type, *args)
    }
}
