/*
 * Reward video listener that closes the caller's loading dialog on show or on failure, and records
 * whether a valid reward arrived.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction

import android.app.Dialog
import android.os.Bundle
import com.cssky.adadapter.AdType
import com.cssky.adadapter.listener.RewardAdListener
import com.cssky.adadapter.model.AdEcpmInfo
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdBehavior
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdIdGenerator
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.ads.AdsViewModel

/**
 * 激励视频回调：加载时显示 loadingDialog，展示或失败时关闭；isRewardArrived 表示本次已获得奖励
 */
open class RewardAdStateDelegate(
    adsViewModel: AdsViewModel,
    uniqueKey: String,
    val scene: String? = null,
    isPreAd: Boolean = false,
    lookAdNum: Int = -1,
    val loadingDialog: Dialog? = null,
    val skipFilterOnExpired: Boolean = false,
    groupId: String = AdIdGenerator.generateIdForAdGroupId(),
) : AdStateDelegate(adsViewModel, uniqueKey, groupId, isPreAd, lookAdNum, AdType.REWARD.id), RewardAdListener {

    /**
     * Only ever set to true and never reset, so one delegate covers a single reward attempt.
     */
    var isRewardArrived = false
        private set

    override fun onAdShow(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        // The dialog is dismissed first, then the show is reported as in the base class.
        loadingDialog?.dismiss()
        super.onAdShow(adEcpmInfo, transId)
    }

    override fun onAdLoadError(errorCode: Int, errorMsg: String) {
        loadingDialog?.dismiss()
        super<AdStateDelegate>.onAdLoadError(errorCode, errorMsg)
    }

    override fun onReward(adEcpmInfo: AdEcpmInfo?, transId: String?, isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
        // AD_REWARD is reported even when isRewardValid is false; only the flag depends on it.
        if (isRewardValid) isRewardArrived = true
        report(AdBehavior.AD_REWARD, adEcpmInfo)
    }

    override fun onVideoComplete(adEcpmInfo: AdEcpmInfo?, transId: String?) {}
}
