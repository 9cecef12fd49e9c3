/*
 * Reports one ad event. It builds an AdBehaviorRequest from the caller's fields plus the ad's
 * unique id, type, placement, request id and ecpm, then sends it with no loading indicator.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.ads

import com.cssky.adadapter.model.AdEcpmInfo
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseViewModel
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.LogUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.AdBehaviorRequest
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository.AdRepository

/**
 * 广告行为上报（全局共用一个实例：App.adsViewModel）
 */
class AdsViewModel : BaseViewModel() {
    /**
     * Created on the first report.
     */
    private val adRepository by lazy { AdRepository() }

    fun uploadAdBehavior(
        groupId: String,
        triggerPoint: String,
        behaviorType: Int,
        packageName: String,
        lookAdNum: Int,
        isPreAd: Boolean,
        adEcpmInfo: AdEcpmInfo
    ) {
        val request = AdBehaviorRequest(
            groupId, triggerPoint, behaviorType, packageName, lookAdNum, isPreAd,
            adEcpmInfo.adUniqueId, adEcpmInfo.adType, adEcpmInfo.placementId, adEcpmInfo.requestId, adEcpmInfo.ecpm
        )
        // A failure is only logged and never reaches errorState, so screens see nothing.
        launchRequestNoLoading(
            request = { adRepository.uploadAdBehavior(request) },
            onFailed = { LogUtil.e("AdsViewModel", "uploadAdBehavior failed: $it") }
        )
    }
}
