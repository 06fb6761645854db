package com.prilelor.livevoice.model.bean

/**
 * One friendship relation on a user's profile: the user and the friend (uid, name, avatar), the
 * relation's art, level and days, and the actions its detail and invite buttons open (the profile
 * sets these from its own answer).
 */
class ItemUserFriendShip {
    var uid: String? = null
    var username: String? = null
    var relationUid: String? = null
    var relationName: String? = null
    var relationAvatar: String? = null
    var relationIcon: String? = null
    var relationBackground: String? = null
    var level: String? = null
    var levelTextColor: Int = 0
    var levelTextBg: String? = null
    var day: String? = null
    var detailAction: String? = null
    var inviteAction: String? = null
}
