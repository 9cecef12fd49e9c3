/*
 * Reward ad delegate for the first late-night dialog. When the ad closes, it opens the second
 * dialog if the reward arrived and otherwise shows a toast prompt.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.comic

import com.cssky.adadapter.model.AdEcpmInfo
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.RewardAdStateDelegate
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.ToastUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.new_dialog.NightComic2Dialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.ads.AdsViewModel

internal class NightDialog1RewardDelegate(private val fragment: ComicLabelFragment, model: AdsViewModel) :
    RewardAdStateDelegate(model, "night_dialog1") {
    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        // super runs first so the base close handling finishes before isRewardArrived, which this
        // class inherits, is read.
        super.onAdClose(adEcpmInfo, transId)
        if (isRewardArrived) {
            // requireContext throws if the fragment lost its context while the ad was playing.
            NightComic2Dialog(
                fragment.requireContext(),
                NightComic2Listener(fragment)
            ).show()
        } else {
            ToastUtil.showMessage("观看完广告，即可免费申领全套资源哦~")
        }
    }
}
