/*
 * Runs a repeating countdown that decides when to show an interstitial ad, in one of two modes. In
 * global mode, the ad shows when the countdown ends. In page mode, the end only marks an ad as
 * ready, and showAd shows it once the current screen maps to an allowed position. Both paths hand
 * AdShowManager a TimedIntersDelegate, whose close callback calls start again, so the cycle
 * continues only after an ad closes. The countdownTimer and adShowReadied fields are shared by
 * start, cancel and showAd.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad

import android.os.CountDownTimer
import com.cssky.adadapter.model.AdEcpmInfo
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.App
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.IntersAdStateDelegate
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.LogUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.config.AppDataManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.MainActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.vip.VipFragment
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.ads.AdsViewModel

object IntersTimer {
    const val TAG = "IntersTimer"

    /**
     * Resolved from App on first use, which is when the first TimedIntersDelegate is built.
     */
    internal val adsViewModel: AdsViewModel by lazy {
        App.adsViewModel
    }

    private var countDownTimer: CountDownTimer? = null
    /**
     * Set when a page-mode countdown ends and cleared when that ad is handed off or cancel runs;
     * showAd does nothing while it is false.
     */
    internal var adShowReadied = false

    /** 定时插屏（GLOBAL_TIME、PAGE_TIME）：关闭后重新开始倒计时 */
    private class TimedIntersDelegate(trigger: AdTrigger) : IntersAdStateDelegate(adsViewModel, trigger.value, playAdWhenFail = true) {
        /**
         * super runs first, then the countdown restarts, so the next interval is measured from the
         * close of this ad.
         */
        override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
            super.onAdClose(adEcpmInfo, transId)
            start()
        }
    }

    fun start() {
        // The interval depends on VIP status, and a missing system info gives 0.
        val time = AppDataManager.getSystemInfoData()?.getIntersSeconds(App.isVip()) ?: 0L
        LogUtil.d(TAG, "start -> time: $time")
        // With 0 or less, nothing changes, and a timer that is already running keeps running.
        if (time > 0) {
            countDownTimer?.cancel()
            countDownTimer =
                object : CountDownTimer(time * 1000, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        LogUtil.d(TAG, "onTick: $millisUntilFinished")
                    }

                    override fun onFinish() {
                        LogUtil.d(TAG, "onFinish")
                        // If global mode is on but disabled or the VIP tab is showing, no ad is
                        // shown and start is not called again from this path.
                        if (AppDataManager.isGlobalIntersMode(App.isVip())) {
                            if (AppDataManager.globalIntersEnable(App.isVip()) && !isVipTabShowing()) {
                                AdShowManager.showIntersAd(
                                    App.getCurrentActivity(),
                                    TimedIntersDelegate(AdTrigger.GLOBAL_TIME),
                                    App.isVip()
                                )
                            }
                        } else {
                            // In page mode, the flag stays set if showAd declines now, so a later
                            // showAd call can still show the ad.
                            adShowReadied = true
                            showAd()
                        }
                    }
                }.apply { start() }
        }
    }

    /**
     * 取消
     */
    fun cancel() {
        // Clearing the flag also stops a ready page-mode ad from being shown by a later showAd
        // call.
        adShowReadied = false
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * 判断Vip Tab是否显示
     */
    private fun isVipTabShowing(): Boolean {
        val activity = App.getCurrentActivity()
        // Only a MainActivity whose current fragment is a VipFragment counts; any other activity
        // returns false.
        if (activity is MainActivity) {
            return activity.getCurrentFragment() is VipFragment
        }
        return false
    }

    fun showAd() {
        if (adShowReadied) {
            // Map the current page to an ad position
            var position = ""
            // If no activity exists or no branch matches, position stays empty and
            // shouldShowIntersAd decides for that empty value.
            App.getCurrentActivity()?.run {
                val className = javaClass.simpleName
                LogUtil.d(TAG, "className: $className")
                // Matching is by substring of the simple class name, and only the first matching
                // branch runs.
                when {
                    className.contains("ComicClassActivity") || className.contains("NovelClassActivity") -> {
                        position = "category"
                    }

                    className.contains("ComicDetailsActivity") || className.contains("NovelDetailsActivity") -> {
                        position = "detail"
                    }

                    className.contains("ReadingNovelActivity") -> {
                        position = "read"
                    }

                    className.contains("MainActivity") -> {
                        LogUtil.d(TAG, "MainActivity")
                        (this as MainActivity).apply {
                            // Inside MainActivity, only these two fragments set a position; any
                            // other fragment leaves it empty.
                            if (getCurrentFragment()?.javaClass?.simpleName?.contains("ComicLabelFragment") == true) {
                                position = "home"
                            }
                            if (getCurrentFragment()?.javaClass?.simpleName?.contains("MineFragment") == true) {
                                position = "profile"
                            }
                        }
                    }

                    className.contains("NovelSearchActivity") || className.contains("ComicSearchActivity") || className.contains(
                        "VideoSearchActivity"
                    ) -> {
                        position = "search"
                    }
                }

            }
            if (AppDataManager.shouldShowIntersAd(position, App.isVip())) {
                // The flag is cleared before showing, so a repeated showAd call cannot start a
                // second ad for the same countdown.
                adShowReadied = false
                AdShowManager.showIntersAd(
                    App.getCurrentActivity(),
                    TimedIntersDelegate(AdTrigger.PAGE_TIME),
                    App.isVip()
                )
            }
        }
    }
}
