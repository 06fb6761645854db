/*
 * Derives two yes/no answers from an ItemFamilyInfo for display decisions, and each of them
 * accepts a null item.
 */
package com.prilelor.livevoice.model.bean.family;

import com.prilelor.livevoice.model.family.FamilyMedal;

public final class ItemFamilyInfoKt {
    /**
     * Returns true unless a non-null mineRole other than 0 or -1 is present. A null item or null
     * role gives true, mineRole 0 gives true, -1 gives true and 3 gives false.
     */
    public static final boolean isNotYourFamily(ItemFamilyInfo itemFamilyInfo) {
        if((itemFamilyInfo != null?itemFamilyInfo.getMineRole():null) != null) {
            Integer mineRole = itemFamilyInfo.getMineRole();
            if((mineRole != null && mineRole.intValue() == 0) || ((mineRole = itemFamilyInfo.getMineRole()) != null && mineRole.intValue() == -1)) {
                return true;
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * True only when the item exists, openFamilyLevel is set, the medal exists and its small icon
     * is non-null with at least one character. An empty icon string yields false.
     */
    public static final boolean showFamilyLevel(ItemFamilyInfo itemFamilyInfo) {
        if(itemFamilyInfo != null && itemFamilyInfo.getOpenFamilyLevel()) {

            CharSequence medalSmallIcon;
            // The labelled block keeps the icon when one is found and falls back to null for a
            // missing medal or icon, so the single check below covers every case.
            resolveIcon: {
                CharSequence noIcon = (CharSequence)null;
                FamilyMedal familyMedal = itemFamilyInfo.getFamilyMedal();
                if(familyMedal != null) {
                    medalSmallIcon = familyMedal.getMedalSmallIcon();
                    if(medalSmallIcon != null) {
                        break resolveIcon;
                    }
                }
                medalSmallIcon = noIcon;
            }
            return  (medalSmallIcon != null && medalSmallIcon.length() != 0) == true;
        } else {
            return false;
        }
    }
}
