package app.eldelia

import app.base.BaseViewHolder
import com.prilelor.livevoice.ui.view.roomlevel.EldeLiaItemView

/**
 * Takes only EldeLiaItemView, so rows cannot hold another view type.
 */
class PrivilegeViewHolder(itemView: EldeLiaItemView) :
    BaseViewHolder(itemView)
