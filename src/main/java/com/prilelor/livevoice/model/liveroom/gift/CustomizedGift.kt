package com.prilelor.livevoice.model.liveroom.gift

/**
 * @description: 定制礼物实体
 */
data class CustomizedGift(
    val status: Int,
    val reviewStatus: Int,
    val tagUrl: String,//标签背景url
    val validityTag: ValidityTag,//有效期标签
    val title: String,
    val name: String,
    val icon: String,
    val giftRes: String,
    val buttonText: String,
    val action: String,//按钮动作
    val validityCountdown: Long,
    val modificationsNum: Int,
    val oneDayModifyNum: Int,
    val rules: String,
)
