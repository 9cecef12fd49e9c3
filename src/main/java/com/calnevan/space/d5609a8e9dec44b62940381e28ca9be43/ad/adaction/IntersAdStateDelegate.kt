/*
 * Interstitial listener that, when playAdWhenFail is set, requests once more after a load error.
 * It passes itself again, so the retry shares its ids.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction

import com.cssky.adadapter.AdType
import com.cssky.adadapter.listener.InterstitialAdListener
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.App
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdIdGenerator
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdShowManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.ads.AdsViewModel

/**
 * 插屏广告回调；playAdWhenFail 为 true 时加载失败会再请求一次
 */
open class IntersAdStateDelegate(
    viewModel: AdsViewModel,
    triggerPoint: String,
    groupId: String = AdIdGenerator.generateIdForAdGroupId(),
    isPreAd: Boolean = false,
    lookAdNum: Int = -1,
    val playAdWhenFail: Boolean = false,
) : AdStateDelegate(viewModel, triggerPoint, groupId, isPreAd, lookAdNum, AdType.INTERSTITIAL.id), InterstitialAdListener {
    /**
     * Limits the retry to one per delegate instance.
     */
    private var retried = false

    override fun onAdLoadError(errorCode: Int, errorMsg: String) {
        super<AdStateDelegate>.onAdLoadError(errorCode, errorMsg)
        if (playAdWhenFail && !retried) {
            retried = true
            // The retry targets whichever activity is resumed now and checks membership again.
            // With no such activity it does nothing; otherwise it reports a second AD_REQUEST.
            AdShowManager.showIntersAd(App.getCurrentActivity(), this, App.isVip())
        }
    }
}
