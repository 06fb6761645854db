package com.prilelor.livevoice.model.liveroom.gift

/**
 * @description: 礼物左上角标签
 */
data class GiftLeftTag(
    val bgUrl: String,//标签背景url
    val text: String,//文本
    val textColor: String,//文本颜色
)
