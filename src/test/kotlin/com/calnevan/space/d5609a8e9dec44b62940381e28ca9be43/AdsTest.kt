/*
 * Robolectric tests of the ad flow against BackendStub: each test starts the main screen, waits
 * for the user and system settings, drives an ad delegate or the interstitial timer, and checks
 * the ad behaviour events the stub recorded for one trigger point. They cover reward ads reporting
 * request, show, reward and close under one id, no reward when closed early, no banner, reward ad
 * or report for a VIP, a single report for a repeated banner show, timed interstitials waiting for
 * an allowed position and returning after the last one closes, and one retry after a failed
 * interstitial load.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import backend.BackendStub
import com.cssky.adadapter.AdSdk
import com.cssky.adadapter.model.AdEcpmInfo
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdBehavior
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdShowManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.IntersTimer
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.BannerAdStateDelegate
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.IntersAdStateDelegate
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.RewardAdStateDelegate
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.config.AppDataManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.MainActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.comic.ComicDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class AdsTest : AppTest() {
    private fun startApp(): MainActivity {
        val activity = startMain()
        // Waits for both the user id and the system settings, so every test drives ads from the
        // same loaded state.
        waitUntil { App.instance.userInfo.id.isNotEmpty() && AppDataManager.systemInfoData != null }
        return activity
    }

    /**
     * Keeps only the events of one trigger point, so events from other ads the app shows meanwhile
     * do not reach the assertions.
     */
    private fun reported(trigger: String) = BackendStub.adBehaviors.filter { it["triggerPoint"].asString == trigger }

    @Test
    fun rewardAdReportsRequestShowAndCloseWithOneIdAndTheEcpm() {
        val activity = startApp()
        val delegate = object : RewardAdStateDelegate(App.adsViewModel, "test_reward") {}
        AdShowManager.showRewardAd(activity, delegate, App.isVip())
        // Advances the main looper by the SDK's reward play time, so the ad plays its full length
        // before the close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdSdk.REWARD_PLAY_MS))
        waitUntil { reported("test_reward").any { it["behaviorType"].asInt == AdBehavior.AD_CLOSE.type } }
        val events = reported("test_reward")
        // Each event is its own request to the backend, so they may arrive in any order.
        assertEquals(listOf(AdBehavior.AD_REQUEST, AdBehavior.AD_SHOW, AdBehavior.AD_REWARD, AdBehavior.AD_CLOSE).map { it.type }.sorted(),
            events.map { it["behaviorType"].asInt }.sorted())
        // All four events carry the same adUniqueId, which ties them to one showing.
        assertEquals(1, events.map { it["adUniqueId"].asString }.distinct().size)
        // The request event is left out; each of show, reward and close must carry the ecpm as the
        // string 30.00.
        assertEquals(listOf("30.00", "30.00", "30.00"),
            events.filter { it["behaviorType"].asInt != AdBehavior.AD_REQUEST.type }.map { it["ecpm"].asString })
        assertTrue(delegate.isRewardArrived)
    }

    @Test
    fun rewardAdClosedEarlyGivesNoReward() {
        val activity = startApp()
        val delegate = object : RewardAdStateDelegate(App.adsViewModel, "test_early") {}
        AdShowManager.showRewardAd(activity, delegate, App.isVip())
        // Clicking the dialog's close button before time is advanced ends the ad early, so
        // advancing the looper afterwards must not grant the reward.
        ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.closeButton).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdSdk.REWARD_PLAY_MS))
        waitUntil { reported("test_early").any { it["behaviorType"].asInt == AdBehavior.AD_CLOSE.type } }
        assertFalse(delegate.isRewardArrived)
        assertTrue(reported("test_early").none { it["behaviorType"].asInt == AdBehavior.AD_REWARD.type })
    }

    @Test
    fun vipIsShownNoAd() {
        val activity = startApp()
        // copy makes a new user info with vip set, and App.isVip() is read after this, so both
        // show calls below receive true.
        App.instance.userInfo = App.instance.userInfo.copy(vip = true)
        val container = FrameLayout(activity)
        // Counts the dialogs already shown, such as the home's, so only dialogs opened by this
        // test are compared.
        val dialogs = ShadowDialog.getShownDialogs().size
        AdShowManager.showBannerAd(activity, container, object : BannerAdStateDelegate(App.adsViewModel, "test_vip") {}, App.isVip())
        AdShowManager.showRewardAd(activity, object : RewardAdStateDelegate(App.adsViewModel, "test_vip") {}, App.isVip())
        // There is no event to wait for when nothing should happen, so the test sleeps and idles
        // to give any stray report or dialog time to appear before asserting none did.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, container.childCount)
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
        assertTrue(reported("test_vip").isEmpty())
    }

    @Test
    fun bannerShowIsReportedOnce() {
        val activity = startApp()
        val container = FrameLayout(activity)
        val delegate = object : BannerAdStateDelegate(App.adsViewModel, "test_banner") {}
        AdShowManager.showBannerAd(activity, container, delegate, App.isVip())
        // Calls onAdShow a second time by hand with another ecpm; the assertion below still
        // expects a single show event, so the delegate must ignore the repeat.
        delegate.onAdShow(AdEcpmInfo(ecpm = "5.00"), "again")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        waitUntil { reported("test_banner").size >= 2 }
        // After two events arrive it waits a little longer, so a third, duplicate report would
        // have time to land before the list is checked.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(AdBehavior.AD_REQUEST.type, AdBehavior.AD_SHOW.type), reported("test_banner").map { it["behaviorType"].asInt }.sorted())
        assertEquals(1, container.childCount)
    }

    @Test
    fun pageTimeAdWaitsForAnAllowedPosition() {
        val activity = startApp()
        IntersTimer.adShowReadied = true
        // The novel tab is no allowed position: the ad stays armed.
        activity.goNativeTab("novel")
        assertTrue(IntersTimer.adShowReadied)
        // The comic home is "home", allowed by the seeded settings: shown, and the timer disarmed.
        activity.goNativeTab("home")
        assertFalse(IntersTimer.adShowReadied)
        // Resuming the details screen is "detail".
        IntersTimer.adShowReadied = true
        // setup takes the activity through onResume, so the resume-time check runs before the
        // assertion.
        Robolectric.buildActivity(ComicDetailsActivity::class.java).setup()
        assertFalse(IntersTimer.adShowReadied)
        // Two shows under page_time: one on the comic home and one on the details screen, with
        // none from the novel tab.
        waitUntil { reported("page_time").count { it["behaviorType"].asInt == AdBehavior.AD_SHOW.type } == 2 }
    }

    /**
     * Counts only showing dialogs that have android.R.id.closeButton, so dialogs without it are
     * not taken for interstitials.
     */
    private fun intersShowing() = ShadowDialog.getShownDialogs().filter { it.isShowing && it.findViewById<View>(android.R.id.closeButton) != null }

    @Test
    fun failedIntersLoadIsRequestedOnceMore() {
        startApp()
        // playAdWhenFail = true makes a failed load request another ad; the test checks that this
        // happens only once.
        val delegate = object : IntersAdStateDelegate(App.adsViewModel, "test_retry", playAdWhenFail = true) {}
        // As the SDK reports a failed load, twice: only the first is requested again
        repeat(2) { delegate.onAdLoadError(-1, "no fill") }
        // One interstitial dialog is showing, so the retry loaded and displayed an ad.
        assertEquals(1, intersShowing().size)
        waitUntil { reported("test_retry").size == 2 }
        // Exactly one request and one show, both from the retry; the two errors raised by hand add
        // no events of their own.
        assertEquals(listOf(AdBehavior.AD_REQUEST.type, AdBehavior.AD_SHOW.type), reported("test_retry").map { it["behaviorType"].asInt }.sorted())
    }

    @Test
    fun timedIntersComesAgainAfterTheLastOneCloses() {
        startApp()
        // On the comic home ("home", allowed): each countdown ends in a page-time ad, and closing it starts the next
        repeat(2) {
            // Each check advances the main looper by ten seconds, so the countdown progresses
            // while waiting, until an interstitial is showing.
            waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); intersShowing().isNotEmpty() }
            // single() fails if two interstitials are showing at once, so a new countdown must not
            // stack a second ad on the first.
            intersShowing().single().findViewById<View>(android.R.id.closeButton).performClick()
        }
        // Two closes under page_time confirm that the second ad came from a new countdown after
        // the first one was closed.
        waitUntil { reported("page_time").count { it["behaviorType"].asInt == AdBehavior.AD_CLOSE.type } == 2 }
    }
}
