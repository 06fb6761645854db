package com.prilelor.livevoice.model.bean

/** A user's CP (couple) relation as the profile shows it: both avatars and names, its level, its level art, the relation's icon and card background, and the days it has lasted. */
class ItemCpInfo {
    var hasRelation: Boolean = false
    var avatar: String? = null
    var username: String? = null
    var relationAvatar: String? = null
    var relationName: String? = null
    var level: String = "0"
    var levelTextColor: Int = 0
    var levelTextBg: String? = null
    var day: String? = null
    var relationUid: String? = null
    var relationIcon: String? = null
    var relationBackground: String? = null
}
