package com.prilelor.livevoice.model.liveroom.gift

/**
 * @description: 礼物有效期标签
 */
data class ValidityTag(
    val color: String,//标签背景色
    val text: String,//标签文本
    val textColor: String,//文本颜色
)
