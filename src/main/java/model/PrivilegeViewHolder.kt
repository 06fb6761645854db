/*
 * Fills one privilege row: it loads the item's icon URL into the privilegeImage view and sets the
 * description text. Subclasses may extend bind.
 */
package model

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.prilelor.livevoice.utils.ImageLoader

import app.resources2.ResourceIds2

abstract class PrivilegeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    open fun bind(data: ItemInfo) {
        // With an empty icon, nothing is loaded, and a recycled view keeps whatever image it
        // showed before.
        if (data.icon.isNotEmpty()) {
            val holderIcon = itemView.findViewById<ImageView>(ResourceIds2.privilegeImage)
            ImageLoader.loadKeyedUrl(itemView.context, data.icon, holderIcon)
        }

        val description = itemView.findViewById<TextView>(ResourceIds2.privilegeText)
        description.text = data.description
    }
}
