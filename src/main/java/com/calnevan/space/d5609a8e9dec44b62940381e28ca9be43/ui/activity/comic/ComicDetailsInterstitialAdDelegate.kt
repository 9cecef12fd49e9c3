/*
 * Interstitial delegate for the comic details screen whose only extra step on close, after the
 * base close handling, is asking the activity to show its ad toast.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.comic

import com.cssky.adadapter.model.AdEcpmInfo
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.IntersAdStateDelegate
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.ads.AdsViewModel

class ComicDetailsInterstitialAdDelegate(
    private val activity: ComicDetailsActivity,
    model: AdsViewModel,
    placement: String
) : IntersAdStateDelegate(model, placement) {

    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        super.onAdClose(adEcpmInfo, transId)
        activity.showAdAnnoyToastOnce()
    }

}
