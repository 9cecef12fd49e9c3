/*
 * Reports one banner ad's lifecycle events (request, click, show, close) to
 * AdsViewModel.uploadAdBehavior, tagged with the group id, trigger point, package name, look count
 * and pre-load flag. Each instance stamps its own random adUniqueId on every report, so all events
 * of one banner share that id. Callback records with a blank or "0" requestId get this instance's
 * generated request id instead. Show is reported at most once per instance and 100 ms after the
 * callback, while click and close are reported on every callback.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction

import com.cssky.adadapter.AdType
import com.cssky.adadapter.listener.BannerAdListener
import com.cssky.adadapter.model.AdEcpmInfo
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.App
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdBehavior
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdIdGenerator
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.Config
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.LogUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.mainHandler
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.ads.AdsViewModel
import java.util.UUID

open class BannerAdStateDelegate(
    protected val viewModel: AdsViewModel,
    private val triggerPoint: String,
    private val groupId: String = AdIdGenerator.generateIdForAdGroupId(),
    private val isPreAd: Boolean = false, // 是否是预加载广告
    private val lookAdNum: Int = -1,
) : BannerAdListener {
    /**
     * Fixed for the instance's life, so a new delegate is needed for each banner whose events
     * should be told apart.
     */
    private val adUniqueId = UUID.randomUUID().toString()
    /**
     * Generated once and reused, so the filled-in request id is the same for click, show and
     * close.
     */
    private val ksRequestId = AdIdGenerator.generateIdForKS()
    
    // 标记onAdShow是否已经上报过，防止重复上报
    private var hasShowReported = false

    /**
     * The SDK gives no record at request time, so this builds one with the banner type and the
     * configured banner placement id.
     */
    fun onAdRequest() {
        val adEcpmInfo = AdEcpmInfo().apply {
            this.adUniqueId = this@BannerAdStateDelegate.adUniqueId
            this.adType = AdType.BANNER.id
            this.placementId = Config.bannerAdId
        }
        LogUtil.d("BannerAdStateDelegate", "onAdRequest -> adEcpmInfo: $adEcpmInfo")
        viewModel.uploadAdBehavior(
            groupId,
            triggerPoint,
            AdBehavior.AD_REQUEST.type,
            App.instance.packageName,
            lookAdNum,
            isPreAd,
            adEcpmInfo
        )
    }


    override fun onAdClick(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        // A null record means nothing is reported for that callback.
        adEcpmInfo ?: return
        LogUtil.d("BannerAdStateDelegate", "onAdClick -> adEcpmInfo: $adEcpmInfo, transId: $transId")
        adEcpmInfo.adUniqueId = adUniqueId
        // Null, empty and the literal "0" all count as missing and are replaced.
        if (adEcpmInfo.requestId.isNullOrEmpty() || adEcpmInfo.requestId == "0") {
            adEcpmInfo.requestId = ksRequestId
        }
        viewModel.uploadAdBehavior(
            groupId,
            triggerPoint,
            AdBehavior.AD_CLICK.type,
            App.instance.packageName,
            lookAdNum,
            isPreAd,
            adEcpmInfo
        )
    }

    override fun onAdShow(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        // Returning before the flag is set means a null callback does not use up the single show
        // report.
        adEcpmInfo ?: return

        // 如果已经上报过，则不再重复上报
        if (hasShowReported) {
            LogUtil.d("BannerAdStateDelegate", "onAdShow -> duplicate callback ignored, transId: $transId")
            return
        }
        // The flag is set before the delayed post, so a second callback within the 100 ms window
        // is still ignored.
        hasShowReported = true

        LogUtil.d("BannerAdStateDelegate", "onAdShow -> adEcpmInfo: $adEcpmInfo, transId: $transId")
        adEcpmInfo.adUniqueId = adUniqueId
        if (adEcpmInfo.requestId.isNullOrEmpty() || adEcpmInfo.requestId == "0") {
            adEcpmInfo.requestId = ksRequestId
        }
        // The record is captured by reference and read when the post runs, so any change made to
        // it within the next 100 ms shows up in the report.
        mainHandler.postDelayed({
            viewModel.uploadAdBehavior(
                groupId,
                triggerPoint,
                AdBehavior.AD_SHOW.type,
                App.instance.packageName,
                lookAdNum,
                isPreAd,
                adEcpmInfo
            )
        }, 100)
    }

    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        adEcpmInfo ?: return
        LogUtil.d("BannerAdStateDelegate", "onAdClose -> adEcpmInfo: $adEcpmInfo, transId: $transId")
        adEcpmInfo.adUniqueId = adUniqueId
        if (adEcpmInfo.requestId.isNullOrEmpty() || adEcpmInfo.requestId == "0") {
            adEcpmInfo.requestId = ksRequestId
        }
        viewModel.uploadAdBehavior(
            groupId,
            triggerPoint,
            AdBehavior.AD_CLOSE.type,
            App.instance.packageName,
            lookAdNum,
            isPreAd,
            adEcpmInfo
        )
    }
}
