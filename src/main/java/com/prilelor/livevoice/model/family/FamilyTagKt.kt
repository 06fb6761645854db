/*
 * Copies the text, colour, icon and background values from a network tag into a new FamilyTag, one
 * field at a time.
 */
package com.prilelor.livevoice.model.family

import com.prilelor.livevoice.net.message.NtFamilyTag

fun NtFamilyTag.convertToFamilyTag(): FamilyTag {
    val familyTag = FamilyTag()
    familyTag.text = this.text
    familyTag.familyTextColor = this.familyTextColor
    familyTag.familyIconUrl = this.familyIconUrl
    familyTag.familyBgUrl = this.familyBgUrl
    return familyTag
}
