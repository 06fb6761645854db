/*
 * Shows a header label. bindItem ignores its item and writes the first extras string into
 * header_text, so extras needs at least one entry.
 */
package app.roomactive.cards

import android.view.View
import android.widget.TextView
import app.resources2.ResourceIds2
import com.prilelor.uikit.view.cardbase.BaseCardAdapter
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder

class TextViewHolder(itemView: View?) : BaseCardItemViewHolder(itemView!!) {

    override fun bindItem(adapter: BaseCardAdapter?, item: Any?, position: Int, cardPosition: Int, extras: Array<String>) {
        itemView.findViewById<TextView>(ResourceIds2.header_text).text = extras[0]
    }

}
