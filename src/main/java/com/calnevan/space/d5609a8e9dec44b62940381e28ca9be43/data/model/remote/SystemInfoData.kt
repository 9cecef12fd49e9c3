/*
 * Models the system info reply that AppDataManager keeps: system flags, ad settings and the ad
 * prompt configuration. getIntersSeconds uses vipIntersSeconds for VIP users and intersSeconds for
 * everyone else, and returns 0 when adSetting is missing. For example, a VIP user with
 * vipIntersSeconds 0 gets no timed interstitial even when intersSeconds is 60.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote

/**
 * 启动时读取的系统配置与广告设置
 */
data class SystemInfoData(
    val system: SystemBean? = null,
    val adSetting: AdSetting? = null,
    val adData: AdData? = null,
) {
    /** 定时插屏的间隔（秒），0 表示不定时 */
    fun getIntersSeconds(isVip: Boolean): Long =
        (if (isVip) adSetting?.vipIntersSeconds else adSetting?.intersSeconds)?.toLong() ?: 0L
}

data class SystemBean(
    /** 为 true 时搜索不提供看广告解锁 */
    val searchBool: Boolean = false,
)

/**
 * When built with defaults, the settings mean page mode, no timed or special interstitial
 * positions, and rewards shown.
 */
data class AdSetting(
    val intersSeconds: Int = 0,
    val vipIntersSeconds: Int = 0,
    /** "global"：倒计时结束直接展示；"page"：按当前页面的广告位展示 */
    val intersMode: String = "page",
    val globalIntersEnable: Boolean = false,
    /** 允许定时插屏的页面位置：home、category、detail、read、search、profile */
    val intersPositions: List<String> = emptyList(),
    /** 允许特殊插屏的触发点 */
    val specialInters: List<String> = emptyList(),
    val showReward: Boolean = true,
)

/**
 * 看广告弹窗的配置
 */
data class AdData(
    val titleOfAds: String? = null,
    val numberOfAds: Int? = null,
    val buttonSettings: MutableList<AdButtonBean>? = null,
)

data class AdButtonBean(
    val button1Text: String? = null,
    val button2Text: String? = null,
    val enabled: Int? = null,
)
