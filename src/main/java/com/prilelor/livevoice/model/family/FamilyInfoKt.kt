package com.prilelor.livevoice.model.family

/** True when the viewer has no role in the family: no info, no role, or role 0 or -1. */
fun isNotYourFamily(info: FamilyInfo?): Boolean {
    val role = info?.mineRole ?: return true
    return role == 0 || role == -1
}

/** True when the family shows its level: the flag is on and the medal has a small icon. */
fun showFamilyLevel(info: FamilyInfo?): Boolean {
    return info != null && info.openFamilyLevel && !info.familyMedal?.medalSmallIcon.isNullOrEmpty()
}
