package family

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.family2.FamilyPrivilegeViewHolder
import app.resources2.IdResources
import com.prilelor.livevoice.model.family.FamilyPrivilegeItem
import model.PrivilegeAdapter

/**
 * The privilege list of the family level-up dialog: one privilege row per item, each showing the
 * family tag when the item carries one.
 */
class FamilyPrivilegeAdapter(privileges: List<FamilyPrivilegeItem>) : PrivilegeAdapter(privileges) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(IdResources.eldeLiaItemLayout, parent, false)
        return FamilyPrivilegeViewHolder(view)
    }
}
