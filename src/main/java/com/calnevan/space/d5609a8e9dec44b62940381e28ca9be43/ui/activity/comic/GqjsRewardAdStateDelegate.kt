/*
 * Plays up to three rewarded ads in a row for the gqjs scene, with each delegate carrying how many
 * ads were already completed. When an ad closes and the reward has arrived, the count goes up by
 * one. At three it calls activity.unlockHd(). Otherwise it shows progress and asks the activity to
 * start the next ad with the new count, so each ad in the chain gets a fresh delegate.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.comic

import com.cssky.adadapter.model.AdEcpmInfo
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.RewardAdStateDelegate
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.ToastUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.mainHandler
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.ads.AdsViewModel

// ComicDetailsActivity 中的独立 delegate（用于高清画质顺序广告）
class GqjsRewardAdStateDelegate internal constructor(
    private val completedCount: Int,
    private val activity: ComicDetailsActivity,
    model: AdsViewModel
) : RewardAdStateDelegate(model, "gqjs") {
    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        super.onAdClose(adEcpmInfo, transId)
        // isRewardArrived is read 300 ms after closing, on the main handler, not at once.
        mainHandler.postDelayed({
            if (isRewardArrived) {
                val newCompletedCount = completedCount + 1
                // For example, a delegate built with 2 reaches 3 here and unlocks, while one built
                // with 0 shows 1/3 and starts the next ad with 1.
                if (newCompletedCount >= 3) {
                    activity.unlockHd()
                } else {
                    ToastUtil.showMessage("完成广告即可获取 $newCompletedCount/3")
                    mainHandler.postDelayed({
                        // The next ad is skipped if the activity starts finishing or is destroyed
                        // during the 600 ms wait.
                        if (!activity.isFinishing && !activity.isDestroyed) {
                            activity.showGqjsRewardAd(newCompletedCount)
                        }
                    }, 600) // 600ms 后播放下一个广告
                }
            } else {
                ToastUtil.showMessage("广告未看完，完整观看后解锁高清阅读。")
            }
        }, 300L)
    }
}
