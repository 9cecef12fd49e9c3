/*
 * Ad events reported by AdStateDelegate, where type is the integer sent as the behavior code.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad

/**
 * 上报的广告行为
 */
enum class AdBehavior(val type: Int) {
    AD_REQUEST(1),
    AD_SHOW(2),
    AD_CLICK(3),
    AD_CLOSE(4),
    AD_REWARD(5),
    AD_LOAD_ERROR(6),
}
