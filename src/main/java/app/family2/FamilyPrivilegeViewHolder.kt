/*
 * Binds a privilege row: after the base binding, a family privilege item with a tag shows the
 * content panel holding that tag and hides the tabs, and any other item hides the panel.
 */
package app.family2

import android.view.View

import com.prilelor.livevoice.model.family.FamilyPrivilegeItem

import app.ui.binding2.EldeLiaItemBinding

import model.ItemInfo
import model.PrivilegeViewHolder

class FamilyPrivilegeViewHolder(itemView: View) : PrivilegeViewHolder(itemView) {

    override fun bind(data: ItemInfo) {
        super.bind(data)
        val privilegeBinding = EldeLiaItemBinding.bind(itemView)
        (data as? FamilyPrivilegeItem)?.familyTag?.let {
            privilegeBinding.contentPanel.visibility = View.VISIBLE
            privilegeBinding.contentPanel.setFamilyTag(it)
            privilegeBinding.tabs.visibility = View.GONE
        } ?: run {
            privilegeBinding.contentPanel.visibility = View.GONE
        }
    }

}
