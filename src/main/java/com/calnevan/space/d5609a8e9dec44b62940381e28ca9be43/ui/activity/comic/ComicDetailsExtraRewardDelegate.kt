/*
 * Handles a rewarded ad on the fixed placement "zjfl". When the ad closes with isRewardArrived set
 * by the base delegate, it logs a behaviour event and calls chapterUnlockExtraAdComplete with the
 * taskToken from the constructor. Any error from that call is shown as a toast.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.comic

import com.cssky.adadapter.model.AdEcpmInfo
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.RewardAdStateDelegate
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.constants.BehaviorTrigger
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.ToastUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.LoadingDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.ads.AdsViewModel

class ComicDetailsExtraRewardDelegate(
    private val activity: ComicDetailsActivity,
    private val taskToken: String,
    model: AdsViewModel,
    dialog: LoadingDialog
) : RewardAdStateDelegate(model, "zjfl", loadingDialog = dialog) {

    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        super.onAdClose(adEcpmInfo, transId)
        // If the ad closes without a reward, nothing is logged and the server is not called.
        if (!isRewardArrived) return
        // The label joins the comic name and the ecpm, such as "Name-0" when adEcpmInfo or its
        // ecpm is null.
        activity.viewModel.behaviorAdd(BehaviorTrigger.AD_COMPLETE_CHAPTER_EXTRA.value, "other", "userInto", "漫画详情页", "ad-追加福利广告完成", "漫画产品-章节追加福利解锁", "${activity.comicDetailsData?.comicInfo?.name}-${adEcpmInfo?.ecpm?:0}", "漫画详情页", "")
        activity.viewModel.chapterUnlockExtraAdComplete(taskToken, error = {
            ToastUtil.showMessage(it)
        })
    }

}
