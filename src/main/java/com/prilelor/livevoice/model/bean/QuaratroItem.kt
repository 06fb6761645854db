/*
 * Turns one of five broadcast kinds into the fields a global banner draws. Each buildItem overload
 * copies the sender through fromUser, then copies its own message's room, reward icon, background
 * and extras. It returns the same instance, so a fresh item can be built and used in one
 * expression. Fields that no overload sets, such as message, stayTime or the end icons, keep their
 * defaults until other code fills them.
 */
package com.prilelor.livevoice.model.bean

import com.prilelor.livevoice.net.message.BcActivityOpenMessage
import com.prilelor.livevoice.net.message.BcRoomPkReceiveGiftNotice
import com.prilelor.livevoice.net.message.BcRoomSendRedPacketNotice
import com.prilelor.livevoice.net.message.BcTreasureOpenMessage
import com.prilelor.livevoice.net.message.BcUserRelationMessage
import com.prilelor.livevoice.net.message.NtGift
import com.prilelor.livevoice.net.message.NtUser

/**
 * One global banner ("quaratro") as the overlay shows it, built from the broadcast that announces it:
 * who (uid, name, start icon), where (roomId), what to say, its art, and what a tap opens. stayTime is
 * how long (milliseconds) it stays; the broadcast's own stay time replaces it when positive.
 */
class QuaratroItem {
    var uid: String? = null
    var name: String? = null
    var roomId: String? = null
    var message: String? = null
    var action: String? = null
    var defaultAction: String? = null
    var stayTime: Long = 0

    var startIcon: String? = null
    var endIcon: String? = null
    var rewardIcon: String? = null
    var fontRewardIcon: String? = null
    var backgroundUrl: String? = null
    var localEndIcon: Int = 0
    var localEndIconText: String? = null
    var localEndIconTextColor: Int? = null

    var pugcActivityLevel: Int = 0
    var redCoins: String? = null
    var pkCoins: String? = null

    var gift: NtGift? = null
    var toUser: NtUser? = null
    var giftReward: Boolean = false
    var luckyRewardTimes: Long = 0
    var gameName: String? = null
    var gameWinMoney: Long = 0

    /** Relation banners: both avatars and the relation kind (1 or 2). */
    var fromRelationAvatar: String? = null
    var toRelationAvatar: String? = null
    var relationType: Int = 0

    /**
     * Copies the sender's uid, name and avatar. With a null user, all three become null through
     * the safe calls and overwrite any earlier values.
     */
    private fun fromUser(user: NtUser?) {
        uid = user?.uid
        name = user?.name
        startIcon = user?.avatar
    }

    fun buildItem(msg: BcTreasureOpenMessage): QuaratroItem {
        fromUser(msg.user)
        roomId = msg.roomId
        rewardIcon = msg.rewardIcon
        backgroundUrl = msg.backgroundUrl
        return this
    }

    /**
     * Relation banners carry no roomId. The sender's avatar ends up in both startIcon and
     * fromRelationAvatar, and toUser keeps the whole receiver.
     */
    fun buildItem(msg: BcUserRelationMessage): QuaratroItem {
        fromUser(msg.fromUser)
        toUser = msg.toUser
        fromRelationAvatar = msg.fromUser?.avatar
        toRelationAvatar = msg.toUser?.avatar
        relationType = msg.relationType
        rewardIcon = msg.rewardIcon
        backgroundUrl = msg.backgroundUrl
        action = msg.action
        return this
    }

    /**
     * Sets both action and defaultAction. The treasure, red-packet and PK overloads set neither,
     * so their action stays as it was.
     */
    fun buildItem(msg: BcActivityOpenMessage): QuaratroItem {
        fromUser(msg.user)
        roomId = msg.roomId
        pugcActivityLevel = msg.pugcActivityLevel
        rewardIcon = msg.rewardIcon
        backgroundUrl = msg.backgroundUrl
        action = msg.action
        defaultAction = msg.defaultAction
        return this
    }

    /**
     * The red-packet and PK overloads keep their coins text in separate fields, redCoins and
     * pkCoins. Neither overload touches the other's field.
     */
    fun buildItem(msg: BcRoomSendRedPacketNotice): QuaratroItem {
        fromUser(msg.user)
        roomId = msg.roomId
        redCoins = msg.coins
        rewardIcon = msg.rewardIcon
        backgroundUrl = msg.backgroundUrl
        return this
    }

    fun buildItem(msg: BcRoomPkReceiveGiftNotice): QuaratroItem {
        fromUser(msg.user)
        roomId = msg.roomId
        pkCoins = msg.coins
        rewardIcon = msg.rewardIcon
        backgroundUrl = msg.backgroundUrl
        return this
    }
}
