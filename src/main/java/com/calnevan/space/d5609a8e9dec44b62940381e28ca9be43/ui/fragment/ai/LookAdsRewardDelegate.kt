/*
 * Tracks whether a rewarded ad shown to unlock a companion role was watched through, and when the
 * ad closes it logs either a completion or a quit event through the fragment's view model.
 * onReward sets isComplete only for a valid reward, and onAdClose then reads that flag. The
 * outcome therefore depends on the reward callback arriving before the close callback. A completed
 * watch is also added to the tip dialog's ad count.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.ai

import android.os.Bundle
import com.cssky.adadapter.model.AdEcpmInfo
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.RewardAdStateDelegate
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.constants.BehaviorTrigger
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.LoadingDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.ai.AITipDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.ads.AdsViewModel

class LookAdsRewardDelegate(
    scene:String,
    private val fragment: PartnerPageFragment,
    private val tipDialog: AITipDialog,
    model: AdsViewModel,
    adPosition: String,
    dialog: LoadingDialog
) : RewardAdStateDelegate(model, adPosition, scene, false, 0,dialog) {
    /**
     * Set to true by onReward on a valid reward and not cleared anywhere in this class; being
     * public, callers can read or reset it.
     */
    var isComplete: Boolean = false

    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        super.onAdClose(adEcpmInfo, transId)
        if (isComplete) {
            // The label holds the companion id and the ad's ecpm, with ecpm falling back to 0 when
            // the info is null, e.g. "42-unlock_target-chat-0". A null companionData makes the id
            // print as "null".
            fragment.viewModel.behaviorAdd(
                BehaviorTrigger.AD_COMPLETE_ROLE_UNLOCK.value,
                "other", "userInto", "伴侣聊天", "ad-角色解锁广告完成", "AI伴侣-角色解锁广告完成",
                "${fragment.companionData?.id}-unlock_target-chat-${adEcpmInfo?.ecpm ?: 0}",
                "伴侣聊天","")
            // count the finished ad
            tipDialog.addAdsNum(adEcpmInfo)
        } else {
            // The quit label has the same id prefix but no ecpm suffix.
            fragment.viewModel.behaviorAdd(
                BehaviorTrigger.AD_QUIT_ROLE_UNLOCK.value,
                "other", "userInto", "伴侣聊天", "ad-角色解锁广告中途退出", "AI伴侣-角色解锁广告退出",
                "${fragment.companionData?.id}-unlock_target-chat",
                "伴侣聊天","")
        }
    }

    override fun onReward(
        adEcpmInfo: AdEcpmInfo?, transId: String?, isRewardValid: Boolean,
        rewardType: Int, extraInfo: Bundle?
    ) {
        super.onReward(adEcpmInfo, transId, isRewardValid, rewardType, extraInfo)
        // 激励广告真实有效
        if (isRewardValid) isComplete=true
    }

}
