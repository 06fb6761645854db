package com.prilelor.livevoice.model.liveroom.gift

/**
 * @description: 定制礼物审核实体
 */
data class CustomizedGiftReview(
    val auditId: Long,
    val auditStatus: Int,
    val auditMsg: String,
    val name: String,//礼物名称
    val icon: String,
    val giftRes: String,
    val nameAuditDesc: String,
    val iconAuditDesc: String,
    val giftResAuditDesc: String,
    val reviewTitle: String,
    val reviewDesc: String,
)
