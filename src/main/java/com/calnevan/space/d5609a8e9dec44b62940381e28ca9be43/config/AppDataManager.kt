/*
 * Keeps the server's system configuration in memory and answers ad-display questions from its
 * adSetting. It also stores two refund values in app_config preferences. For VIP users every ad
 * check returns false. With no configuration loaded, all checks also return false except
 * isShowReward, which returns true for non-VIP users because a missing showReward is not false.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.config

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.App
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.SpUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.AdData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.RefundPreview
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.SystemInfoData

/**
 * 启动时从服务端读取的系统配置与广告设置；会员不展示插屏
 */
object AppDataManager {
    private const val KEY_REFUND_AD_WATCHED = "KEY_REFUND_AD_WATCHED"
    /**
     * A stored value of zero or below reads back as null, and setting null writes 0, so 0 marks
     * "not recorded".
     */
    private const val KEY_REFUND_ACTIVATE_TIME = "KEY_REFUND_ACTIVATE_TIME"

    /**
     * Renames the generated getter to systemInfo() so it does not clash on the JVM with the
     * explicit getSystemInfoData() below.
     */
    @get:JvmName("systemInfo")
    var systemInfoData: SystemInfoData? = null

    fun getSystemInfoData(): SystemInfoData? = systemInfoData

    /**
     * Null whenever systemInfoData or its adSetting is null, which makes each check below fall to
     * its null branch.
     */
    private val adSetting get() = systemInfoData?.adSetting

    /**
     * intersMode must equal "global" exactly, so the AdSetting default "page" and a missing
     * setting both give false.
     */
    fun isGlobalIntersMode(isVip: Boolean): Boolean = !isVip && adSetting?.intersMode == "global"

    fun globalIntersEnable(isVip: Boolean): Boolean = !isVip && adSetting?.globalIntersEnable == true

    /**
     * An empty position always returns false, even if intersPositions contains an empty string.
     */
    fun shouldShowIntersAd(position: String, isVip: Boolean): Boolean =
        !isVip && position.isNotEmpty() && adSetting?.intersPositions?.contains(position) == true

    fun shouldShowSpecialIntersAd(trigger: String, isVip: Boolean): Boolean =
        !isVip && adSetting?.specialInters?.contains(trigger) == true

    fun isShowReward(isVip: Boolean): Boolean = !isVip && adSetting?.showReward != false

    fun getAdData(): AdData? = systemInfoData?.adData

    fun setRefundAdWatchedCount(count: Int) = SpUtil.putInt(App.instance, KEY_REFUND_AD_WATCHED, count)

    /** 会员开通时间（毫秒），未记录时为 null */
    var refundActivateTime: Long?
        get() = SpUtil.getLong(App.instance, KEY_REFUND_ACTIVATE_TIME, 0L).takeIf { it > 0 }
        set(value) = SpUtil.putLong(App.instance, KEY_REFUND_ACTIVATE_TIME, value ?: 0L)

    /** 最近一次读取的退款预览（已享用天数等） */
    var refundPreview: RefundPreview? = null
}
