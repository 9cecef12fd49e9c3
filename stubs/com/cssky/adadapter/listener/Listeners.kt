// Stand-in for the ad SDK com.cssky.adadapter: the callbacks it makes.
package com.cssky.adadapter.listener

import android.os.Bundle
import com.cssky.adadapter.model.AdEcpmInfo

interface AdListener {
    fun onAdShow(adEcpmInfo: AdEcpmInfo?, transId: String?)
    fun onAdClick(adEcpmInfo: AdEcpmInfo?, transId: String?)
    fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?)
    fun onAdLoadError(errorCode: Int, errorMsg: String) {}
}

interface BannerAdListener : AdListener

interface InterstitialAdListener : AdListener

interface NativeAdListener : AdListener

interface RewardAdListener : AdListener {
    fun onReward(adEcpmInfo: AdEcpmInfo?, transId: String?, isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?)
    fun onVideoComplete(adEcpmInfo: AdEcpmInfo?, transId: String?)
}
