/*
 * Privilege entry used as an ItemInfo, giving avatar as its icon and name as its description.
 */
package com.prilelor.livevoice.model.family

import model.ItemInfo

class FamilyPrivilegeItem(
    val avatar: String = "",
    val name: String = "",
    val familyTag: FamilyTag? = null,): ItemInfo {
    override fun getIcon(): String = avatar

    override fun getDescription(): String = name


}
