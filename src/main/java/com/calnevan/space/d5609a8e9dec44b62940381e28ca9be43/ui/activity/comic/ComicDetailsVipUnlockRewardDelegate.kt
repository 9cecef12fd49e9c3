/*
 * Counts completed rewarded ads toward a VIP chapter unlock. The counter and the tip dialog are
 * Ref holders shared with ComicDetailsVipUnlockTipListener, which builds a new delegate for each
 * ad, so progress carries across instances. A valid reward sets isComplete. On close, the count
 * rises, the dialog shows how many ads are left, and at the target it unlocks the chapter.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.comic

import android.os.Bundle

import com.cssky.adadapter.model.AdEcpmInfo
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.RewardAdStateDelegate
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.dialog.VipUnlockDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.LoadingDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.ads.AdsViewModel

import kotlin.jvm.internal.Ref

class ComicDetailsVipUnlockRewardDelegate(
    private val adsNum: Ref.IntRef,
    private val tipDialog: Ref.ObjectRef<VipUnlockDialog>,
    private val activity: ComicDetailsActivity,
    model: AdsViewModel,
    placement: String,
    dialog: LoadingDialog
) : RewardAdStateDelegate(model, placement, null, false, -1, loadingDialog = dialog) {

    /**
     * Set only by a valid reward, and this instance serves a single ad.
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
            adsNum.element++
            tipDialog.element.setContent("观看${activity.unlockModuleItem.unlockValue - adsNum.element}广告即可解锁章节")
            // With unlockValue 3, the third completed ad makes adsNum 3. Since 3 >= 3, the dialog
            // is dismissed and the unlock is requested.
            if (adsNum.element >= activity.unlockModuleItem.unlockValue) {
                tipDialog.element.dismiss()
                // The member id falls back to "0" when memberBean is null.
                activity.viewModel.menberUserClicksOnChapter(activity.memberBean?.id ?: "0", activity.futureChapterId, "3")
            }
        }
    }

}
