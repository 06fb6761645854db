/*
 * Shows a continent section header, taking the name from the first extra string rather than from
 * the bound item.
 */
package app.phonecode.card

import android.view.View
import android.widget.TextView
import com.pelvefen.masti.R
import com.prilelor.uikit.view.cardbase.BaseCardAdapter
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder

class ContinentHeaderViewHolder(view: View?) : BaseCardItemViewHolder(view!!) {

    override fun bindItem(adapter: BaseCardAdapter?, o: Any?, position: Int, subPosition: Int, vararg extras: String) {
        val continent = itemView?.findViewById<TextView>(R.id.continent_name)
        // Needs at least one extra; PhoneAreaCard supplies the continent name.
        continent?.text = extras[0]
    }
}
