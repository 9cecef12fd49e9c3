/*
 * Placement ids that AdShowManager passes to the ad SDK, one per ad format or slot.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad

/**
 * 各类广告的广告位 id
 */
object Config {
    const val bannerAdId = "10001"
    const val intersAdId = "10002"
    const val rewardAdId = "10003"
    const val nativeAdId = "10004"
    const val globalNativeAdId = "10005"
}
