/*
 * Handles the new late-night dialog's callbacks for a ComicLabelFragment, sharing the night_comic
 * placement between its native and interstitial ads. A click first records a behavior event
 * through the fragment's viewModel and then hands off to the fragment's reward ad flow. Showing
 * the dialog fills its container with a native ad, and closing it shows an interstitial.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.comic

import android.view.ViewGroup

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.App
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdShowManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.constants.BehaviorTrigger
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.new_dialog.NightComicNewDialog

class NightComicNewListener(private val fragment: ComicLabelFragment) : NightComicNewDialog.IClickListener {
    override fun onClick() {
        // Records a CLICK_NIGHT_RESERVE event with fixed page and source labels; the empty strings
        // leave those fields blank.
        fragment.viewModel.behaviorAdd(
            BehaviorTrigger.CLICK_NIGHT_RESERVE.value,
            "other",
            "userClick",
            "首页",
            "深夜预约-点击预约",
            "漫画作品-首页-深夜预约",
            "",
            "首页",
            ""
        )
        // Unlike NightComic1Listener, the reward ad is started by the fragment itself rather than
        // built here.
        fragment.showNightComicRewardAd()
    }

    /**
     * A null container means no native ad is requested.
     */
    override fun onShow(feedContainer: ViewGroup?) {
        feedContainer?.let {
            AdShowManager.showNativeAd(
                fragment.requireActivity(),
                it,
                NightComicNativeAdDelegate(fragment.adsViewModel),
                App.isComicVip()
            )
        }
    }

    override fun onClose() {
        AdShowManager.showIntersAd(
            fragment.requireActivity(),
            NightComicIntersAdDelegate(fragment.adsViewModel),
            App.isVip()
        )
    }
}
