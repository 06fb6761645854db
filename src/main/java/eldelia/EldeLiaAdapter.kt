package eldelia

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.resources2.IdResources
import model.ItemInfo
import model.PrivilegeAdapter
import model.PrivilegeViewHolder

/**
 * The privilege list of the room level-up dialog: one privilege row (icon and description) per
 * item; null items are dropped.
 */
class EldeLiaAdapter<T : ItemInfo?>(privileges: List<T>) : PrivilegeAdapter(privileges.filterNotNull()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(IdResources.eldeLiaItemLayout, parent, false)
        return object : PrivilegeViewHolder(view) {}
    }
}
