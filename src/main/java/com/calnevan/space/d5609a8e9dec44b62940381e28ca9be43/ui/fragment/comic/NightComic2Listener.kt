/*
 * Handles the second late-night dialog's callbacks for a ComicLabelFragment. A click sets
 * MainActivity.goVip and starts MainActivity, showing the dialog places a native ad under the
 * night_dialog2 placement, and closing shows an interstitial under the same placement.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.comic

import android.content.Intent
import android.view.ViewGroup

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.App
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdShowManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.MainActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.new_dialog.NightComic2Dialog

class NightComic2Listener(private val fragment: ComicLabelFragment) : NightComic2Dialog.IClickListener {
    override fun onClick() {
        // The flag is set before the activity check, so it stays true even when the fragment has
        // no activity and nothing is started.
        MainActivity.goVip = true
        fragment.activity?.let {
            it.startActivity(Intent(it, MainActivity::class.java))
        }
    }

    override fun onShow(feedContainer: ViewGroup?) {
        feedContainer?.let {
            AdShowManager.showNativeAd(
                fragment.requireActivity(),
                it,
                NightDialog2NativeAdDelegate(fragment.adsViewModel),
                App.isComicVip()
            )
        }
    }

    override fun onClose() {
        AdShowManager.showIntersAd(
            fragment.requireActivity(),
            NightDialog2IntersAdDelegate(fragment.adsViewModel),
            App.isVip()
        )
    }
}
