/*
 * Handles the first late-night dialog's callbacks for a ComicLabelFragment, with each callback
 * building a new ad delegate from the fragment's adsViewModel. A click plays a reward ad, which
 * later opens the second dialog, showing the dialog fills its container with a native ad, and
 * closing it shows an interstitial.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.comic

import android.view.ViewGroup

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.App
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdShowManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.new_dialog.NightComic1Dialog

class NightComic1Listener(private val fragment: ComicLabelFragment) : NightComic1Dialog.IClickListener {
    override fun onClick() {
        // activity?.let skips the reward ad when the fragment has no activity, whereas onShow and
        // onClose call requireActivity and throw in that case.
        fragment.activity?.let {
            AdShowManager.showRewardAd(
                it,
                NightDialog1RewardDelegate(fragment, fragment.adsViewModel),
                App.isVip()
            )
        }
    }

    /**
     * A null container means no native ad is requested.
     */
    override fun onShow(feedContainer: ViewGroup?) {
        feedContainer?.let {
            AdShowManager.showNativeAd(
                fragment.requireActivity(),
                it,
                NightDialog1NativeAdDelegate(fragment.adsViewModel),
                App.isComicVip()
            )
        }
    }

    override fun onClose() {
        AdShowManager.showIntersAd(
            fragment.requireActivity(),
            NightDialog1IntersAdDelegate(fragment.adsViewModel),
            App.isVip()
        )
    }
}
