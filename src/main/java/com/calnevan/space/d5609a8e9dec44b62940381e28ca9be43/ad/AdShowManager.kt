/*
 * Single entry point for banner, interstitial, reward and native ads. Every method first checks
 * usable, then reports a request through the delegate. It then hands the activity, the placement
 * id from Config and the delegate to the ad SDK, which calls the delegate back.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad

import android.app.Activity
import android.view.ViewGroup
import com.cssky.adadapter.AdSdk
import com.cssky.adadapter.AdType
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.BannerAdStateDelegate
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.IntersAdStateDelegate
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.NativeAdStateDelegate
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.RewardAdStateDelegate
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.LogUtil

/**
 * 广告展示入口：会员不展示任何广告；其余情况向广告 SDK 请求，并把 SDK 的回调交给 delegate
 */
object AdShowManager {
    private const val TAG = "AdShowManager"

    /**
     * Returns null for members, or for a missing, finishing or destroyed activity. Callers then
     * return at once, so no request is reported and the SDK is not called.
     */
    private fun usable(activity: Activity?, isVip: Boolean): Activity? {
        if (isVip) {
            LogUtil.d(TAG, "vip, no ad")
            return null
        }
        return activity?.takeUnless { it.isFinishing || it.isDestroyed }
    }

    fun showBannerAd(activity: Activity?, adContainer: ViewGroup, adStateDelegate: BannerAdStateDelegate, isVip: Boolean) {
        val act = usable(activity, isVip) ?: return
        // The request is reported before the SDK call, so it is counted even if loading then
        // fails.
        adStateDelegate.onAdRequest()
        AdSdk.loadInto(act, adContainer, AdType.BANNER, Config.bannerAdId, adStateDelegate)
    }

    fun showIntersAd(activity: Activity?, adStateDelegate: IntersAdStateDelegate, isVip: Boolean) {
        val act = usable(activity, isVip) ?: return
        adStateDelegate.onAdRequest(Config.intersAdId)
        AdSdk.showInterstitial(act, Config.intersAdId, adStateDelegate)
    }

    fun showRewardAd(activity: Activity?, adStateDelegate: RewardAdStateDelegate, isVip: Boolean) {
        val act = usable(activity, isVip) ?: return
        // The dialog is shown before loading and is closed by RewardAdStateDelegate in onAdShow or
        // onAdLoadError. If usable returned null, it is never shown.
        adStateDelegate.loadingDialog?.show()
        adStateDelegate.onAdRequest(Config.rewardAdId)
        AdSdk.showReward(act, Config.rewardAdId, adStateDelegate)
    }

    fun showNativeAd(activity: Activity?, adContainer: ViewGroup, adStateDelegate: NativeAdStateDelegate, isVip: Boolean) =
        showNative(activity, adContainer, adStateDelegate, isVip, Config.nativeAdId)

    /** 全局信息流广告位（弹窗中的原生广告） */
    fun showGlobalNativeAd(activity: Activity?, adContainer: ViewGroup, adStateDelegate: NativeAdStateDelegate, isVip: Boolean) =
        showNative(activity, adContainer, adStateDelegate, isVip, Config.globalNativeAdId)

    /**
     * Shared by both native placements; only the placement id differs.
     */
    private fun showNative(activity: Activity?, adContainer: ViewGroup, adStateDelegate: NativeAdStateDelegate, isVip: Boolean, placementId: String) {
        val act = usable(activity, isVip) ?: return
        adStateDelegate.onAdRequest(placementId)
        AdSdk.loadInto(act, adContainer, AdType.NATIVE, placementId, adStateDelegate)
    }
}
