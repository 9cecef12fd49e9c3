package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.mine

import java.io.Serializable

/**
 * 退款流程中传递的数据：要退的订单与退款前需看的广告数
 */
data class RefundFlowData(
    val orderId: String = "",
    val adCount: Int = 2,
) : Serializable

/**
 * 由会员开通时间（毫秒）算出已享用的天数；未记录时为 null
 */
fun refundUsedDaysOf(activateTime: Long?): Int? =
    activateTime?.let { ((System.currentTimeMillis() - it) / (24 * 60 * 60 * 1000L)).toInt() }
