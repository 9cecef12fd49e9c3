/*
 * Base listener for interstitial, native and reward ads. Each instance carries a trigger point, a
 * group id and a fresh unique id. onAdRequest and the show, click and close callbacks all funnel
 * into report, which stamps those ids on the info and uploads the event through AdsViewModel.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction

import com.cssky.adadapter.listener.AdListener
import com.cssky.adadapter.model.AdEcpmInfo
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.App
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdBehavior
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdIdGenerator
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.LogUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.ads.AdsViewModel
import java.util.UUID

/**
 * 插屏、原生、激励广告的回调基类：每个回调都带上本实例的 adUniqueId 上报，与 BannerAdStateDelegate 一致
 */
abstract class AdStateDelegate(
    private val viewModel: AdsViewModel,
    protected val triggerPoint: String,
    private val groupId: String,
    private val isPreAd: Boolean,
    private val lookAdNum: Int,
    private val adType: Int,
) : AdListener {
    /**
     * One per delegate, so every event from the same delegate shares this id, including retried
     * requests.
     */
    private val adUniqueId = UUID.randomUUID().toString()
    private val ksRequestId = AdIdGenerator.generateIdForKS()

    fun onAdRequest(placementId: String) {
        report(AdBehavior.AD_REQUEST, AdEcpmInfo(adType = adType, placementId = placementId))
    }

    protected fun report(behavior: AdBehavior, adEcpmInfo: AdEcpmInfo?) {
        // A null info from the SDK means nothing is reported.
        adEcpmInfo ?: return
        LogUtil.d(javaClass.simpleName, "${behavior.name} -> $triggerPoint, adEcpmInfo: $adEcpmInfo")
        adEcpmInfo.adUniqueId = adUniqueId
        // A missing, empty or "0" request id from the SDK is replaced by this delegate's fixed ks_
        // id.
        if (adEcpmInfo.requestId.isNullOrEmpty() || adEcpmInfo.requestId == "0") {
            adEcpmInfo.requestId = ksRequestId
        }
        viewModel.uploadAdBehavior(groupId, triggerPoint, behavior.type, App.instance.packageName, lookAdNum, isPreAd, adEcpmInfo)
    }

    override fun onAdShow(adEcpmInfo: AdEcpmInfo?, transId: String?) = report(AdBehavior.AD_SHOW, adEcpmInfo)

    override fun onAdClick(adEcpmInfo: AdEcpmInfo?, transId: String?) = report(AdBehavior.AD_CLICK, adEcpmInfo)

    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) = report(AdBehavior.AD_CLOSE, adEcpmInfo)

    /**
     * Load errors are only logged here, not uploaded.
     */
    override fun onAdLoadError(errorCode: Int, errorMsg: String) {
        LogUtil.e(javaClass.simpleName, "onAdLoadError -> $triggerPoint, $errorCode $errorMsg")
    }
}
