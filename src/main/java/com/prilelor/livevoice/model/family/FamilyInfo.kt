/*
 * Mutable holder for one family's profile, member counts, the viewing user's own family and role,
 * and display assets such as medal, tag, theme and skins. Every field has a default, so a fresh
 * instance is usable before any value is set, and most numeric fields are nullable yet start at 0
 * rather than null.
 */
package com.prilelor.livevoice.model.family

class FamilyInfo {
    var name: String = ""
    var avatar: String = ""
    var fid: Int? = 0
    var joinMode: Int? = 0 //加入方式
    var joinableMembershipLevel: Int? = 0 //可加入会员等级：默认值0
    var createFunid: Int? = 0
    var createUid: String? = null
    var state: Int? = 0
    var areaType: Int? = 0
    var dissolvedReason: Int? = 0 //解散原因
    var dissolvedTime: String? = null //解散时间
    var approveTime: String? = null
    var maxMembers: Int? = 0
    var currentMembers: Int? = 0 //当前成员
    var level: Int? = 0
    var approveMembers: Int? = 0
    /**
     * Kept apart from fid; nothing in this class keeps the two in sync.
     */
    var mineFid: Int? = 0 //我的家族Id
    var mineRole: Int? = 0 //我在家族中的角色
    var createTime: String? = null
    var updateTime: String? = null
    var notice: String = ""
    var countryCode: String? = null
    /**
     * The only numeric field whose default is null instead of 0.
     */
    var ranking: Long? = null
    var treasureSmallIcon: String = ""
    var treasureDescription: String = "" //礼物描述
    var buttonName: String = ""
    //是否显示红点：true显示，false不显示
    var taskRewardRedDot: Boolean = false
    //收藏宝箱领取 action
    var taskTreasureAction: String? = null

    var familyMedal: FamilyMedal? = null
    //家族共享页面 action
    var shareViewAction: String? = null
    var levelMedalAction: String? = null
    //家族当前主题&皮肤标识
    var familyTheme: String? = null
    //是否展示家族等级 true展示
    var openFamilyLevel: Boolean = false
    var availableTreasureCount: Int = 0
    var familyTag: FamilyTag? = null
    var familyHeaderSkin: String? = null //家族头部皮肤
    var familyPageEffect: String? = null //家族页面特效
}
