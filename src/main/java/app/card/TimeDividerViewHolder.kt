/*
 * Binds a chat row whose only content is a time divider: bindItem casts the untyped item to
 * ChatInfo and hands it to bindTime, which shows or hides the divider.
 */
package app.card

import android.view.View
import android.widget.TextView
import com.pelvefen.masti.R
import com.prilelor.im.model.base.ChatInfo
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.uikit.view.cardbase.BaseCardAdapter
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder

class TimeDividerViewHolder(itemView: View) : BaseCardItemViewHolder(itemView) {

    private val timeDividerView: View? = itemView.findViewById(R.id.time_divider)
    private val timeText: TextView? = itemView.findViewById(R.id.time_text)

    /**
     * With a null chatInfo no view is touched, so the row keeps its current visibility and text.
     */
    fun bindTime(adapter: BaseCardAdapter?, chatInfo: ChatInfo?, i: Int, i2: Int, vararg strArr: String?) {
        if (chatInfo != null) {
            if (chatInfo.isDisplayTime == true) {
                timeDividerView?.visibility = View.VISIBLE
                // timeStamp is multiplied by 1000 before formatting, e.g. 1,234 becomes 1,234,000.
                timeText?.text = CommonUtils.formatChatTime(chatInfo.timeStamp * 1000)
            } else {
                timeDividerView?.visibility = View.GONE
            }
        }
    }

    override fun bindItem(
        baseCardAdapter: BaseCardAdapter?,
        obj: Any?,
        i: Int,
        i2: Int,
        vararg strArr: String?
    ) {
        bindTime(baseCardAdapter, obj as ChatInfo?, i, i2, *strArr)
    }
}
