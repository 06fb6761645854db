package app.eldelia

import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.BaseListAdapter
import app.base.BaseViewHolder
import app.resources2.IdResources
import com.prilelor.livevoice.ui.view.roomlevel.EldeLiaItemView

/**
 * Inflates each row from the privilege item layout; the list is handed unchanged to
 * BaseListAdapter.
 */
class PrivilegeAdapter(privilegeList: MutableList<*>) : BaseListAdapter(privilegeList) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // The layout root must be a EldeLiaItemView or the cast throws; false leaves
        // attaching the row to the list.
        val view = LayoutInflater.from(parent.context)
            .inflate(IdResources.eldeLiaItemLayout, parent, false) as EldeLiaItemView
        return PrivilegeViewHolder(view)
    }

}
