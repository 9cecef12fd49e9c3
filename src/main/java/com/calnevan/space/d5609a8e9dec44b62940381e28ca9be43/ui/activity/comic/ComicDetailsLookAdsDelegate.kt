/*
 * Tracks a rewarded chapter-unlock ad on the comic details screen. onReward sets isComplete when
 * the reward is valid, and onAdClose reads that flag to pick a path. On completion it logs an
 * event, reports the ecpm and the source string to the server, and closes the pay dialog. On an
 * early exit it only logs a quit event.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.comic

import android.os.Bundle

import com.cssky.adadapter.model.AdEcpmInfo
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.RewardAdStateDelegate
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.constants.BehaviorTrigger
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.LoadingDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.ads.AdsViewModel

class ComicDetailsLookAdsDelegate(
    private val activity: ComicDetailsActivity,
    private val source: String,
    model: AdsViewModel,
    placement: String,
    dialog: LoadingDialog
) : RewardAdStateDelegate(model, placement, null, false, -1, loadingDialog = dialog) {

    /**
     * Starts false and becomes true only after a valid reward. An invalid reward leaves it as it
     * was, and nothing here resets it.
     */
    var isComplete: Boolean = false

    override fun onReward(
        adEcpmInfo: AdEcpmInfo?,
        transId: String?,
        isRewardValid: Boolean,
        rewardType: Int,
        extraInfo: Bundle?
    ) {
        super.onReward(adEcpmInfo, transId, isRewardValid, rewardType, extraInfo)
        if (isRewardValid) {
            isComplete = true
        }
    }

    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        super.onAdClose(adEcpmInfo, transId)
        if (isComplete) {
            activity.viewModel.behaviorAdd(BehaviorTrigger.AD_COMPLETE_CHAPTER_UNLOCK.value, "other", "userInto", "漫画详情页", "ad-章节解锁广告完成", "漫画产品-章节广告解锁完成", "${activity.comicDetailsData?.comicInfo?.name}-${activity.futureChapterId}-${adEcpmInfo?.ecpm?:0}", "漫画详情页", "")
            // The ecpm goes into a string even when it is null, which sends the text "null".
            activity.viewModel.serverCallback("${adEcpmInfo?.ecpm}", source)
            // Skips touching the dialog once the activity is finishing or destroyed, and dismisses
            // only a dialog that is actually showing.
            if (!activity.isFinishing && !activity.isDestroyed) {
                if (activity.payDialog?.isShowing == true) {
                    activity.payDialog?.dismiss()
                }
            }
        }else{
            // The quit label joins only the comic name and futureChapterId and has no ecpm.
            activity.viewModel.behaviorAdd(BehaviorTrigger.AD_QUIT_CHAPTER_UNLOCK.value, "other", "userInto", "漫画详情页", "ad-章节解锁广告中途退出", "漫画产品-章节广告解锁退出", "${activity.comicDetailsData?.comicInfo?.name}-${activity.futureChapterId}", "漫画详情页", "")

        }
    }

}
