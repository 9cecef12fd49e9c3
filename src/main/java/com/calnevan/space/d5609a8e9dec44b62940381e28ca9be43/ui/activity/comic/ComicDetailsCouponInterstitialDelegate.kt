/*
 * Handles the close of an interstitial ad on the comic details screen. It first runs the base
 * delegate's close handling, then asks the activity to show its ad toast.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.comic

import com.cssky.adadapter.model.AdEcpmInfo
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.IntersAdStateDelegate
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.SpUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.ads.AdsViewModel

class ComicDetailsCouponInterstitialDelegate(
    private val activity: ComicDetailsActivity,
    model: AdsViewModel,
    placement: String
) : IntersAdStateDelegate(model, placement) {

    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        super.onAdClose(adEcpmInfo, transId)
        // The activity decides whether the toast appears, so this call can run on every close.
        activity.showAdAnnoyToastOnce()
        SpUtil.getLong(activity.applicationContext, "KEY_COUPON_TIME", 0L)
    }
}
